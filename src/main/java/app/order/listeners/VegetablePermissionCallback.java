/*
 * Receives the result map of a multi-permission request and reduces it to one flag that is true
 * only when every value is true. It then clears the owner's locating flag and calls locate with
 * that flag.
 */
package app.order.listeners;

import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import norsatix.yoom.solladex.order.fragment.UserBuyVegetablesFragment;

public final class VegetablePermissionCallback implements ActivityResultCallback<Map<String, Boolean>> {

    public final UserBuyVegetablesFragment owner;

    public VegetablePermissionCallback(UserBuyVegetablesFragment userBuyVegetablesFragment) {
        this.owner = userBuyVegetablesFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Map<String, Boolean> granted) {
        UserBuyVegetablesFragment this$0 = this.owner;
        int i = UserBuyVegetablesFragment.RESULT_CODE_DEFAULT;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // 只有全部结果都为 true 时才算授予
        boolean allGranted = true;
        for (boolean result : granted.values()) {
            if (!result) {
                allGranted = false;
                break;
            }
        }
        // Cleared before locate runs, so locate starts with locating already false.
        this$0.locating = false;
        this$0.locate(allGranted);
    }
}
