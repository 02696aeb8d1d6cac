/*
 * Reads attribute values for XML-inflated resources, taking a value from the TypedArray only when
 * the element itself declares the attribute in the android namespace. The typed getters and
 * getComplexColor call hasAttribute first and return their default otherwise. That means theme or
 * style values for an attribute the element does not declare are ignored.
 */
package app.misc;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public final class AttributeReader {

    /**
     * Returns attr0 when the theme resolves it to a resource id, otherwise attr1. References are
     * followed, so an attribute whose final value is inline, such as a literal color, leaves
     * resourceId at 0 and also yields attr1.
     */
    public static int resolveAttributeOr(Context context, int attr0, int attr1) {
        int attr = attr0;

        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr0, value, true);
        if (value.resourceId == 0) {
            attr = attr1;
        }
        return attr;
    }

    public static String getStringAttribute(TypedArray typedArray, XmlResourceParser parser, String name, int index) {
        boolean defined = hasAttribute(parser, name);
        return defined ? typedArray.getString(index) : null;
    }

    public static int getIntAttribute(TypedArray typedArray, XmlPullParser parser, String name, int index, int defaultValue) {
        boolean defined = hasAttribute(parser, name);
        return defined ? typedArray.getInt(index, defaultValue) : defaultValue;
    }

    public static float getFloatAttribute(TypedArray typedArray, XmlPullParser parser, String str, int index, float f) {
        boolean hasAttribute = hasAttribute(parser, str);
        return hasAttribute ? typedArray.getFloat(index, f) : f;
    }

    /**
     * A null primary falls through to the fallback index, which can itself return null.
     */
    public static String getStringOrFallback(TypedArray typedArray, int indexPrimary, int indexFallback) {
        String value = typedArray.getString(indexPrimary);

        if (value == null) {
            return typedArray.getString(indexFallback);
        } else {
            return value;
        }
    }

    /**
     * A null value means the element does not declare the attribute.
     */
    public static boolean hasAttribute(XmlPullParser parser, String attrName) {
        // Looks the attribute up in the android namespace.
        String value = parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName);
        return value != null;
    }

    public static TypedArray obtainStyledAttributes(Resources resources, Resources.Theme theme,
                                                    AttributeSet set, int[] attrs) {
        // Without a theme the attributes are read unstyled, so theme references are not resolved;
        // with a theme, no default style attribute or style resource is applied.
        if (theme == null) {
            return resources.obtainAttributes(set, attrs);
        } else {
            return theme.obtainStyledAttributes(set, attrs, 0, 0);
        }
    }

    public static ComplexColor getComplexColor(TypedArray a, XmlPullParser parser,
                                               Resources.Theme theme, String name, int index) {
        if (hasAttribute(parser, name)) {
            final TypedValue tv = new TypedValue();
            a.getValue(index, tv);
            // Inline color values are used directly; anything else is treated as a resource to
            // inflate.
            if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                // It's just a simple color
                return new ComplexColor(null, null, tv.data);
            } else {
                final Resources res = a.getResources();
                final int resId = a.getResourceId(index, 0);
                ComplexColor complexColor = null;
                // Inflation failures are logged, not thrown, so a bad resource gets the same
                // transparent default as an undeclared attribute.
                try {
                    complexColor = ComplexColor.inflate(res, resId, theme);
                } catch (Exception e) {
                    Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
                }
                if (complexColor != null) {
                    return complexColor;
                }
            }
        }

        // Set default color
        return new ComplexColor(null, null, Color.TRANSPARENT);
    }

}
