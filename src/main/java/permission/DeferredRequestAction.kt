/*
 * Builds a PendingRequest for the permission and runs it at once if the requester has already
 * resumed, otherwise parks it as the requester's single pendingRunnable.
 */
package permission

class DeferredRequestAction(
    private val requester: PermissionRequester,
    private val showRationale: Boolean,
    private val permission: String
) : () -> Unit {

    override fun invoke() {
        val runnable = PendingRequest(requester, showRationale, permission)
        // 界面未就绪时先暂存，待 onActivityResumed 时执行
        if (requester.finished) {
            runnable.run()
        } else {
            requester.pendingRunnable = runnable
        }
    }
}
