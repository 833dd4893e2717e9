package com.minelix.apps.two.factor.authentication.Util;

/**
 * A utility class to provide convenience methods.
 */
public final class CommonUtil {

    /**
     * Compare two objects for equality, handling <code>null</code> correctly.
     */
    public static boolean equals(Object a, Object b) {
        // Two nulls are equal. Null against non-null is unequal in either order, and a.equals(b)
        // runs only when a is non-null.
        return (a == null) && (b == null) || ((a != null) && a.equals(b));
    }


    /**
     * Private constructor, since this class is not designed to be instantiated directly.
     */
    private CommonUtil() {
    }

}
