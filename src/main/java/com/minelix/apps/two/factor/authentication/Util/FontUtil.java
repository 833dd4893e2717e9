/*
 * Gives a TextView the typeface that AppController.getDefaultTypeface returns; callers pass each
 * view they want restyled.
 */
package com.minelix.apps.two.factor.authentication.Util;

import android.widget.TextView;

import com.minelix.apps.two.factor.authentication.MainUtils.AppController;

/**
 * Applies the app's default typeface.
 */
public class FontUtil {

    public static void setTypeface(TextView textView) {
        textView.setTypeface(AppController.getDefaultTypeface());
    }
}
