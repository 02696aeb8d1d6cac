package mvp

import app.ui.base.Presenter

/**
 * The presenter of an OH page, of any view type; pages cast it to their contract.
 */
typealias OHPresenter = Presenter<*>
