/*
 * Returns the coarse location permission check result, granted or denied, for this context.
 */
package android.support.v4.media;

import android.content.Context;

public final class d_2 {
    public static int a(Context context) {
        return context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
    }
}
