package app.account

import app.net.BaseRepository
import app.ui.base.PublishTaskView

/**
 * Repository with no API of its own and any view. It declares no requests.
 */
class EmptyPresenter : BaseRepository<Any, PublishTaskView>()
