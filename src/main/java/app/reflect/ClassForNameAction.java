/*
 * Loads a class by name as a PrivilegedAction. It returns the Class, or null when any Exception
 * occurs during loading.
 */
package app.reflect;

import java.security.PrivilegedAction;

public final class ClassForNameAction implements PrivilegedAction {
    public final String className;

    @Override
    public final Object run() {
        try {
            // Class.forName also initializes the class, which runs its static initializers.
            return Class.forName(className);
        } catch (Exception ignored) {
            return null;
        }
    }

    public ClassForNameAction(String className) {
        this.className = className;
    }
}
