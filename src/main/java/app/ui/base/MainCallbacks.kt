/*
 * Combines timer, report, message and alert dialog hosting into one callback type.
 */
package app.ui.base

interface MainCallbacks :
    TimerListener,
    ReportListener,
    MessageSink,
    AlertDialogHost
