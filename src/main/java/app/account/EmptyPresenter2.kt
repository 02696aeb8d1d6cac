package app.account

import app.net.BaseRepository

/**
 * Binds neither an API nor a view type and defines no requests.
 */
class EmptyPresenter2 : BaseRepository<Any, Any>()
