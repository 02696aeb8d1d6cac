package androidx.core.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function2;
import permission.PermissionRequester;

/**
 * Background jobs chosen by kind. 13 checks again, after the user comes back from the app's
 * settings page, whether every requested permission is now granted, and reports it on the main
 * thread.
 */
public final class d_2 implements Runnable {
    public final int kind;
    public final Object target;

    public d_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 13:
                recheckPermissions((PermissionRequester) target);
                return;
            default:
                throw new IllegalStateException("Unknown kind: " + kind);
        }
    }

    private static void recheckPermissions(PermissionRequester requester) {
        Context context = requester.context;
        if (context == null) {
            return;
        }
        String denied = null;
        for (String permission : requester.getPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied = permission;
                break;
            }
        }
        String result = denied;
        Handler handler = requester.getMainHandler();
        if (handler != null) {
            handler.post(() -> {
                // A finished request can be made again.
                requester.requested = false;
                Function2 callback = requester.resultCallback;
                if (callback != null) {
                    callback.invoke(result == null, result == null ? "" : result);
                }
            });
        }
    }
}
