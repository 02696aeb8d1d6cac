package app.swipe.listener

/**
 * Listener a files preview pager takes for changes of the directory level it shows.
 */
interface DirLevelChangeListener
