/*
 * Static helpers for string building, hash arithmetic and filling a HashMap, an RxJava function
 * that turns a lifecycle event into the event that must follow it, and a Realm instance factory.
 * The methods share no state, so each one can be called on its own and in any order.
 */
package android.support.v4.media;

import io.realm.Realm;
import io.realm.internal.ObjectServerFacade;
import io.realm.internal.OsSharedRealm;

import java.util.HashMap;

import io.reactivex.functions.Function;

import app.page.LifecycleEvent;

public final class a_2 implements Function, ObjectServerFacade.RealmInstanceFactory {
    public static int b(String str, int offset, int factor) {
        // Arithmetic is int and wraps on overflow; "a" hashes to 97, so offset 3 and factor 2 give
        // (97 + 3) * 2 = 200.
        return (str.hashCode() + offset) * factor;
    }

    public static String d(String first, String second) {
        return first + second;
    }

    public static String e(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuffer f(String str) {
        return new StringBuffer().append(str);
    }

    public static StringBuilder g(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /**
     * Values are autoboxed to Integer and put in argument order, so if two keys are equal the
     * later value wins, for example thirdValue over firstValue when firstKey equals thirdKey.
     */
    public static void h(int firstValue, HashMap hashMap, String firstKey, int secondValue, String secondKey, int thirdValue, String thirdKey, int fourthValue, String fourthKey) {
        hashMap.put(firstKey, firstValue);
        hashMap.put(secondKey, secondValue);
        hashMap.put(thirdKey, thirdValue);
        hashMap.put(fourthKey, fourthValue);
    }

    @Override // Function
    public Object apply(Object obj) {
        // Input that is not a LifecycleEvent fails here with ClassCastException; a null event
        // matches neither check and gives the message "Unsupported event 'null'.".
        LifecycleEvent event = (LifecycleEvent) obj;
        if (event == LifecycleEvent.ATTACH) {
            return LifecycleEvent.DETACH;
        }
        if (event == LifecycleEvent.DETACH) {
            throw new RuntimeException("Detached already!");
        }
        throw new UnsupportedOperationException("Unsupported event '" + event + "'.");
    }

    /**
     * Maps 1, 2 and 3 to -1, 0 and 1; any other value reaches throw null, which raises
     * NullPointerException.
     */
    public static int a(int i) {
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

    @Override // io.realm.internal.ObjectServerFacade.RealmInstanceFactory
    public Realm createInstance(OsSharedRealm osSharedRealm) {
        // Realm.createInstance(OsSharedRealm) is package-private: open the instance of the same configuration.
        return Realm.getInstance(osSharedRealm.getConfiguration());
    }
}
