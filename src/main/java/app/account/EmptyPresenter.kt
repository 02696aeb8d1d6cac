package app.account

import app.net.BaseRepository

/**
 * Repository typed to Any for both its API and its view. It declares no requests.
 */
class EmptyPresenter : BaseRepository<Any, Any>()
