/*
 * Base for binders that report no names. collectNames is final and adds nothing, and order starts
 * at -1.
 */
package app.binding;

import java.util.HashSet;

public abstract class BaseValueBinder extends ValueBinder {

    public int order = -1;

    @Override
    public final void collectNames(HashSet<String> out) {
    }
}
