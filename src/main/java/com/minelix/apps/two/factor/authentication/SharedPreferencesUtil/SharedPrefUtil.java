/*
 * Typed getters and setters over one private preferences file named MySharedPref, which holds tap
 * modes, font size, colour and style, and token spacing. Each setter puts its key through the
 * editor made once in the constructor and calls apply, so the change is visible to getters at once
 * while the disk write is queued. Each getter returns a fixed default while its key has never been
 * stored.
 */
package com.minelix.apps.two.factor.authentication.SharedPreferencesUtil;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {
    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public SharedPrefUtil(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        // One editor is kept and reused by every setter, and each setter applies only its own
        // single change.
        editor = sharedPreferences.edit();
    }

    public void setSingleTapMode(int mode) {
        editor.putInt("singleTapMode", mode);
        editor.apply();
    }

    public int getSingleTapMode() {
        // Until set, the single-tap mode reads 2 and the double-tap mode reads 1.
        return sharedPreferences.getInt("singleTapMode", 2);
    }

    public void setDoubleTapMode(int mode) {
        editor.putInt("doubleTapMode", mode);
        editor.apply();
    }

    public int getDoubleTapMode() {
        return sharedPreferences.getInt("doubleTapMode", 1);
    }

    public void setFontSize(float size) {
        editor.putFloat("fontSize", size);
        editor.apply();
    }

    public float getFontSize() {
        return sharedPreferences.getFloat("fontSize", 22);
    }

    public void setTokenSpace(int space) {
        editor.putInt("tokenSpace", space);
        editor.apply();
    }

    public int getTokenSpace() {
        return sharedPreferences.getInt("tokenSpace", 0);
    }

    public void setFontColor(String fontColor) {
        editor.putString("fontcolor", fontColor);
        editor.apply();
    }

    public String getFontColor() {
        // The colour is kept as a string and reads #000000 until one is stored.
        return sharedPreferences.getString("fontcolor", "#000000");
    }

    public void setFontStyle(int position) {
        editor.putInt("fontstyle", position);
        editor.apply();
    }

    public int getFontStyle() {
        return sharedPreferences.getInt("fontstyle", 0);
    }
}
