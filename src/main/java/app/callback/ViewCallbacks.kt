package app.callback

import app.ui.base.MainCallbacks

/**
 * Page prompt callbacks a presenter is handed by its page.
 */
interface ViewCallbacks : MainCallbacks
