package com.minelix.apps.two.factor.authentication.passwordmanager;

import android.util.Patterns;

public class CommonUtils {
    /**
     * Check if correct url
     * @param url entered url
     * @return boolean true or false
     */
    public static boolean isCorrectUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }
}
