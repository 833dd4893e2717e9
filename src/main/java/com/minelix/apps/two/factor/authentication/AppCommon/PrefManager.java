/*
 * Opens the private "alpha_prefname" preferences file and keeps an editor for it; nothing here
 * reads or writes any values.
 */
package com.minelix.apps.two.factor.authentication.AppCommon;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    private static final String PREF_NAME = "alpha_prefname";

    public PrefManager(Context ctx) {
        this._context = ctx;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }
}
