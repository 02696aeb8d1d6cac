/*
 * Static helpers for fragment view state: b applies a state code to a View by removing it or
 * setting it VISIBLE, GONE or INVISIBLE, and c and d read a View back into the same codes. a finds
 * a style name through i and returns its number from j. The other methods build strings, put
 * entries into a HashMap, map small int codes to ints, booleans or names, and scale a float.
 */
package android.support.v4.media;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import handlers.EntryHandler;

import java.io.IOException;
import java.util.HashMap;

import entries.IndexedEntry;

import kotlin.jvm.internal.Intrinsics;

public final class c_2 {
    public static int a;

    public static int[] _values() {
        return enums.PlayerTypes.ordinals(12);
    }

    public static int a(String str) {
        // Each key from _values is tried through i, which throws for keys outside 1 to 12;
        // "geometry.fill" is i(4), so it returns j(4) = 3, and a name that matches nothing, null
        // included, gives -1.
        for (int key : _values()) {
            if (i(key).equals(str)) {
                return j(key);
            }
        }
        return -1;
    }

    public static final void b(int state, View view) {
        // State 0 reaches throw null and raises NullPointerException; 1 removes the view, 2 shows
        // it, 3 sets GONE, 4 sets INVISIBLE, and any larger state changes nothing.
        if (state != 0) {
            int index = state - 1;
            if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        if (index == 3) {
                            // Level 2 is Log.VERBOSE, so these messages appear only when
                            // FragmentManager verbose logging is turned on.
                            if (FragmentManager.isLoggingEnabled(2)) {
                                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
                            }
                            view.setVisibility(4);
                        }
                    } else {
                        if (FragmentManager.isLoggingEnabled(2)) {
                            Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                        }
                        view.setVisibility(8);
                    }
                } else {
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
                    }
                    view.setVisibility(0);
                }
            } else {
                // A view without a parent is left as it is, because there is no container to
                // remove it from.
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                if (viewGroup != null) {
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + viewGroup);
                    }
                    viewGroup.removeView(view);
                }
            }
        } else {
            throw null;
        }
    }

    /**
     * Inverse of b for visible states: VISIBLE (0) gives 2, INVISIBLE (4) gives 4 and GONE (8)
     * gives 3, so b(c(v), view) restores visibility v.
     */
    public static int c(int visibility) {
        if (visibility == 0) {
            return 2;
        }
        if (visibility == 4) {
            return 4;
        }
        if (visibility == 8) {
            return 3;
        }
        // For example, visibility 5 throws with the message "Unknown visibility 5".
        throw new IllegalArgumentException(m("Unknown visibility ", visibility));
    }

    public static int d(View view) {
        // A view that is VISIBLE but fully transparent counts as INVISIBLE, code 4.
        if (view.getAlpha() == 0.0f && view.getVisibility() == 0) {
            return 4;
        }
        return c(view.getVisibility());
    }

    /**
     * When the exception has no message, StringBuilder appends the text "null".
     */
    public static String l(IOException exception, StringBuilder sb) {
        sb.append(exception.getMessage());
        return sb.toString();
    }

    public static String m(String prefix, int value) {
        return prefix + value;
    }

    public static String n(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String o(String prefix, long value) {
        return prefix + value;
    }

    public static String p(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String q(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder r(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static void s(int first, int second, EntryHandler handler, HashMap hashMap, Integer key) {
        // An entry already stored under the same key is replaced.
        hashMap.put(key, new IndexedEntry(first, second, handler));
    }

    /**
     * Throws only when value is 0: Intrinsics throws its parameter-null NullPointerException for
     * name. Any nonzero value returns without effect.
     */
    public static void t(int value, String name) {
        if (value == 0) {
            Intrinsics.checkNotNullParameter(null, name);
        }
    }

    public static void u(int code, String name, HashMap hashMap, String key) {
        hashMap.put(key, new entries.CodeEntry(code, name));
    }

    public static void v(StringBuilder sb, String first, char separator, String second) {
        sb.append(first);
        sb.append(separator);
        sb.append(second);
    }

    /**
     * Same mapping as f: 1, 2 and 3 give -1, 0 and 1; any other code throws NullPointerException.
     */
    public static int e(int i) {
        if (i == 1) {
            return -1;
        }
        if (i == 2) {
            return 0;
        }
        if (i == 3) {
            return 1;
        }
        throw null;
    }

    public static int f(int i) {
        if (i == 1) {
            return -1;
        }
        if (i == 2) {
            return 0;
        }
        if (i == 3) {
            return 1;
        }
        throw null;
    }

    /**
     * Codes 1 to 5 return themselves, 6 returns 0, and any other code throws NullPointerException.
     */
    public static int g(int i) {
        if (i == 1) {
            return 1;
        }
        if (i == 2) {
            return 2;
        }
        if (i == 3) {
            return 3;
        }
        if (i == 4) {
            return 4;
        }
        if (i == 5) {
            return 5;
        }
        if (i == 6) {
            return 0;
        }
        throw null;
    }

    /**
     * Only codes 4 and 5 give true; codes outside 1 to 5 throw NullPointerException.
     */
    public static boolean h(int i) {
        if (i == 1) {
            return false;
        }
        if (i == 2) {
            return false;
        }
        if (i == 3) {
            return false;
        }
        if (i == 4) {
            return true;
        }
        if (i == 5) {
            return true;
        }
        throw null;
    }

    /**
     * Style names for codes 1 to 12, which a compares against; other codes throw
     * NullPointerException.
     */
    public static String i(int i) {
        switch (i) {
            case 1:
                return "labels.text.fill";
            case 2:
                return "labels.text.stroke";
            case 3:
                return "geometry.stroke";
            case 4:
                return "geometry.fill";
            case 5:
                return "textFillColor";
            case 6:
                return "textStrokeColor";
            case 7:
                return "strokeColor";
            case 8:
                return "fillColor";
            case 9:
                return "color";
            case 10:
                return "textureName";
            case 11:
                return "backgroundColor";
            case 12:
                return "visible";
            default:
                throw null;
        }
    }

    /**
     * 1 and 5 give 0, 2 and 6 give 1, 3 and 7 give 2, 4 and 8 to 10 give 3, 11 gives 4 and 12
     * gives 5.
     */
    public static int j(int i) {
        switch (i) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 0;
            case 6:
                return 1;
            case 7:
                return 2;
            case 8:
                return 3;
            case 9:
                return 3;
            case 10:
                return 3;
            case 11:
                return 4;
            case 12:
                return 5;
            default:
                throw null;
        }
    }

    public static float k(float value, float origin, float scale, float offset) {
        // Linear rescale: value 5, origin 2, scale 3 and offset 1 give (5 - 2) * 3 + 1 = 10.
        return ((value - origin) * scale) + offset;
    }

    /**
     * Names follow b's state codes, 1 REMOVED through 4 INVISIBLE; other codes return the text
     * "null".
     */
    public static String w(int i) {
        if (i == 1) {
            return "REMOVED";
        }
        if (i == 2) {
            return "VISIBLE";
        }
        if (i == 3) {
            return "GONE";
        }
        if (i != 4) {
            return "null";
        }
        return "INVISIBLE";
    }

    /**
     * Codes outside 1 to 8 return the text "null" instead of throwing.
     */
    public static String x(int i) {
        if (i == 1) {
            return "ACTIVITY";
        }
        if (i == 2) {
            return "SERVICE";
        }
        if (i == 3) {
            return "PROVIDER";
        }
        if (i == 4) {
            return "CONTENT_PROVIDER";
        }
        if (i == 5) {
            return "BOARDCAST";
        }
        if (i == 6) {
            return "METHOD";
        }
        if (i == 7) {
            return "FRAGMENT";
        }
        if (i != 8) {
            return "null";
        }
        return "UNKNOWN";
    }

    /**
     * Codes outside 1 to 6 return the text "null".
     */
    public static String y(int i) {
        if (i == 1) {
            return "INITIALIZE";
        }
        if (i == 2) {
            return "RESOURCE_CACHE";
        }
        if (i == 3) {
            return "DATA_CACHE";
        }
        if (i == 4) {
            return "SOURCE";
        }
        if (i == 5) {
            return "ENCODE";
        }
        if (i != 6) {
            return "null";
        }
        return "FINISHED";
    }
}
