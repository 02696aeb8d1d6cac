package app.ui.base

/**
 * The view side of a presenter. A presenter routes its prompts to the view when the view also
 * implements [TimerListener], [ReportListener] or [MessageSink].
 */
interface PublishTaskView
