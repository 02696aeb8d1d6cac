/*
 * Attaches one throwable to another as suppressed. It uses the parent's handling only when the
 * reflected SDK level is known and below KITKAT.
 */
package suppression

import android.os.Build
import compat.BaseSuppressionStrategy

/**
 * 异常抑制策略实现。
 *
 * SDK 版本未知或不低于 19 时使用 `addSuppressed`；低于 19 时交由父类处理。
 */
open class SuppressionStrategy : BaseSuppressionStrategy() {

    final override fun suppress(cause: Throwable, exception: Throwable) {
        // When Build$VERSION cannot be read or reports 0 or less, sdkInt is null and addSuppressed
        // is used.
        val sdkInt = SdkIntHolder.sdkInt
        if (sdkInt != null && sdkInt < Build.VERSION_CODES.KITKAT) {
            // SDK 版本低于 19 时交由父类处理。
            super.suppress(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

    /**
     * 通过反射读取 Build.VERSION.SDK_INT；读取失败或值不大于 0 时为 null。
     */
    object SdkIntHolder {
        val sdkInt: Int?

        init {
            // This is computed once, on first access to the object. Any reflection failure becomes
            // null through runCatching.
            sdkInt = runCatching {
                val buildClass = Class.forName("android.os.Build\$VERSION")
                val sdkField = buildClass.getField("SDK_INT")
                (sdkField.get(null) as? Int)?.takeIf { it > 0 }
            }.getOrNull()
        }
    }
}
