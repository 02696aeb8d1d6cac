/*
 * Joins swipe state and control with view lookup by id.
 */
package app.ui.base

interface SwipeView :
    SwipeHost,
    ViewProvider
