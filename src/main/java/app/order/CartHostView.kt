/*
 * Joins the cart view callbacks with the base task view for the host screen.
 */
package app.order

import app.ui.base.PublishTaskView

interface CartHostView : PublishTaskView, CartView
