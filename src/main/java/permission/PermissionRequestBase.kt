/*
 * Shared resume state for requesters: a resumed flag and one parked runnable.
 */
package permission

import java.io.Closeable

/**
 * 权限请求助手的基类。
 */
abstract class PermissionRequestBase : Closeable {

    @JvmField
    var finished = false

    @JvmField
    var pendingRunnable: Runnable? = null
}
