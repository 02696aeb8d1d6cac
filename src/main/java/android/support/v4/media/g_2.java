/*
 * Thin wrappers over platform calls: check the fine and media location permissions (granted or
 * denied), set a media description's URI, and clear a popup's exit transition so no transition
 * plays on dismissal.
 */
package android.support.v4.media;

import android.content.Context;
import android.media.MediaDescription;
import android.net.Uri;

import android.widget.PopupWindow;

public final class g_2 {
    public static int b(Context context) {
        return context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
    }

    public static void m(MediaDescription.Builder builder, Uri uri) {
        builder.setMediaUri(uri);
    }

    public static void r(PopupWindow popup) {
        popup.setExitTransition(null);
    }

    public static int u(Context context) {
        return context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
    }
}
