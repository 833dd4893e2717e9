/*
 * Null-aware equality: two nulls match; otherwise a must be non-null and a.equals(b) must hold.
 */
package com.minelix.apps.two.factor.authentication.passwordmanager;

public final class CommonUtil {

    public static boolean equals(Object a, Object b) {
        return (a == null && b == null) || (a != null && a.equals(b));
    }

    private CommonUtil() {
    }
}
