/*
 * A binder that does nothing: it collects no names and ignores every map passed to applyValues.
 */
package app.binding;

import java.util.HashMap;
import java.util.HashSet;

public final class DefaultValueBinder extends ValueBinder {

    @Override
    public void collectNames(HashSet<String> out) {
    }

    @Override
    public void applyValues(HashMap<String, Value> bindings) {
    }
}
