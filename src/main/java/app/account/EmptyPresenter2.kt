/*
 * Binds a PublishTaskView to a BaseRepository with no typed API.
 */
package app.account

import app.net.BaseRepository
import app.ui.base.PublishTaskView

class EmptyPresenter2 : BaseRepository<Any, PublishTaskView>()
