/*
 * Static pass-throughs to framework calls that clip a path out of a canvas, set font variation
 * settings, and give a text view preset auto-size sizes measured in pixels.
 */
package app.ui.compat;

import android.graphics.Canvas;
import android.graphics.Path;
import android.util.TypedValue;
import android.widget.TextView;

public final class ViewApiHelper {

    public static void clipCanvasOutPath(Canvas c, Path path) {
        c.clipOutPath(path);
    }

    public static void setFontVariations(TextView t, String s) {
        t.setFontVariationSettings(s);
    }

    public static void setAutoSizePresetSizes(TextView t, int[] sizes) {
        t.setAutoSizeTextTypeUniformWithPresetSizes(sizes, TypedValue.COMPLEX_UNIT_PX);
    }
}
