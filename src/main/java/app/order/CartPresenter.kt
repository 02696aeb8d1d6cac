/*
 * Presenter contract bound to a CartView, with no members of its own.
 */
package app.order

import app.ui.base.Presenter

interface CartPresenter : Presenter<CartView>
