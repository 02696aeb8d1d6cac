/*
 * Thin wrappers over platform calls: parse HTML into a Spanned with flag 0 (legacy mode), register
 * a GNSS status callback on a LocationManager, and ask whether cleartext traffic to a hostname is
 * permitted.
 */
package android.support.v4.media;

import android.location.GnssStatus;
import android.location.LocationManager;
import android.security.NetworkSecurityPolicy;
import android.text.Html;
import android.text.Spanned;

public final class f_2 {
    public static Spanned e(String str) {
        return Html.fromHtml(str, 0);
    }

    public static void f(LocationManager locationManager, GnssStatus.Callback callback) {
        locationManager.registerGnssStatusCallback(callback);
    }

    public static boolean l(NetworkSecurityPolicy networkSecurityPolicy, String hostname) {
        return networkSecurityPolicy.isCleartextTrafficPermitted(hostname);
    }
}
