/*
 * Null-safe equality: two nulls are equal, a null and a non-null are not, otherwise a.equals(b)
 * decides.
 */
package com.minelix.apps.two.factor.authentication.Util.icon;

public final class IconUtil {

    public static boolean equals(Object a, Object b) {
        return (a == null && b == null) || (a != null && a.equals(b));
    }

    private IconUtil() { }
}
