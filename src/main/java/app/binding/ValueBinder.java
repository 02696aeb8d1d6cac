/*
 * Base type for binders that add the names they need to a set, may receive per-name counts, and
 * then receive a name-to-value map. applyCounts does nothing unless it is overridden.
 */
package app.binding;

import java.util.HashMap;
import java.util.HashSet;

import app.attributes.Attribute;

public abstract class ValueBinder {

    public HashMap<String, Attribute> attributes;
    public int index = -1;

    public abstract void collectNames(HashSet<String> out);

    public void applyCounts(HashMap<String, Integer> counts) {
    }

    public abstract void applyValues(HashMap<String, Value> bindings);
}
