/*
 * Unwraps network results into RxJava streams and sends stream errors through ErrorMapper,
 * alongside static helpers that build strings, sum ints and map small int codes to fixed numbers
 * or names and back. apply(Object) turns one NetResult into an error, empty or single-item
 * Observable, and apply(Observable) is the transformer that gives upstream failures to
 * ErrorMapper. For a code they do not know, i and j throw NullPointerException, while k, l and m
 * return the text "null".
 */
package android.support.v4.media;

import androidx.recyclerview.widget.RecyclerView;

import java.security.spec.KeySpec;

import norsatix.yoom.solladex.common.net.NetResult;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import io.reactivex.functions.Function;

import app.core.ErrorMapper;
import app.result.ApiException;

public final class b_2 implements Function, ObservableTransformer {
    public static int[] _values() {
        // Passes a count of 9, and b accepts exactly the codes 1 through 9.
        return enums.PlayerTypes.ordinals(9);
    }

    public static String d(RecyclerView recyclerView, StringBuilder sb) {
        // The whole builder is returned, including anything sb already held; concatenation uses
        // toString, so a missing adapter or layout manager shows as "null".
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    public static String e(StringBuilder sb, int value, char c) {
        sb.append(value);
        sb.append(c);
        return sb.toString();
    }

    public static String f(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String g(KeySpec keySpec, StringBuilder sb, String suffix) {
        // Appends the runtime class of the key spec (Class.toString gives "class " plus its name),
        // never the key material itself.
        sb.append(keySpec.getClass());
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder h(String str) {
        return new StringBuilder().append(str);
    }

    @Override // ObservableTransformer
    public Observable apply(Observable upstream) {
        // Each upstream error is passed to ErrorMapper, and the stream goes on with the Observable
        // it returns instead of ending with the original error.
        return upstream.onErrorResumeNext(new ErrorMapper());
    }

    @Override // Function
    public Object apply(Object obj) {
        NetResult netResult = (NetResult) obj;
        // A failed result becomes an error stream that carries the server message and code; no
        // cause is attached.
        if (!netResult.isOk()) {
            return Observable.error(new ApiException(netResult.getMessage(), netResult.getCode(), null));
        }
        // A successful result without data completes without an item.
        Object data = netResult.getData();
        return data == null ? Observable.empty() : Observable.just(data);
    }

    /**
     * Codes 1 to 9 map to the fixed values below; anything else hits throw null and raises
     * NullPointerException.
     */
    public static int b(int i) {
        switch (i) {
            case 1:
                return 0;
            case 2:
                return 555570;
            case 3:
                return 555571;
            case 4:
                return 555572;
            case 5:
                return 555573;
            case 6:
                return 555574;
            case 7:
                return 555575;
            case 8:
                return 10001;
            case 9:
                return 20001;
            default:
                throw null;
        }
    }

    /**
     * Plain int sum, which wraps silently on overflow.
     */
    public static int c(int first, int second, int third, int fourth) {
        return first + second + third + fourth;
    }

    /**
     * Codes 1 to 5 map to single letters; other codes throw NullPointerException.
     */
    public static String i(int i) {
        if (i == 1) {
            return "V";
        }
        if (i == 2) {
            return "I";
        }
        if (i == 3) {
            return "D";
        }
        if (i == 4) {
            return "W";
        }
        if (i == 5) {
            return "E";
        }
        throw null;
    }

    public static String j(int i) {
        if (i == 1) {
            return "USER";
        }
        if (i == 2) {
            return "AUTO";
        }
        if (i == 3) {
            return "ANDROID";
        }
        if (i == 4) {
            return "IJK";
        }
        throw null;
    }

    /**
     * For code 4, the fallback check catches it first and returns "null", so "REMOVING" is reached
     * only for 3.
     */
    public static String k(int i) {
        if (i == 1) {
            return "NONE";
        }
        if (i == 2) {
            return "ADDING";
        }
        if (i != 3) {
            return "null";
        }
        return "REMOVING";
    }

    public static String l(int i) {
        if (i == 1) {
            return "INITIALIZE";
        }
        if (i == 2) {
            return "SWITCH_TO_SOURCE_SERVICE";
        }
        if (i != 3) {
            return "null";
        }
        return "DECODE_DATA";
    }

    public static String m(int i) {
        if (i == 1) {
            return "UNKNOWN";
        }
        if (i == 2) {
            return "HORIZONTAL_DIMENSION";
        }
        if (i == 3) {
            return "VERTICAL_DIMENSION";
        }
        if (i == 4) {
            return "LEFT";
        }
        if (i == 5) {
            return "RIGHT";
        }
        if (i == 6) {
            return "TOP";
        }
        if (i == 7) {
            return "BOTTOM";
        }
        if (i != 8) {
            return "null";
        }
        return "BASELINE";
    }

    /**
     * Reverse lookup from a name to codes 1 to 4; matching is case-sensitive, so "auto" raises
     * IllegalArgumentException with the name added to the message.
     */
    public static int n(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        } else if (str.equals("AUTO")) {
            return 1;
        } else {
            if (str.equals("TEXT")) {
                return 2;
            }
            if (str.equals("BYTE")) {
                return 3;
            }
            if (str.equals("NUMERIC")) {
                return 4;
            }
            throw new IllegalArgumentException("No enum constant com.google.zxing.pdf417.encoder.Compaction.".concat(str));
        }
    }
}
