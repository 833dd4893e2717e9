/*
 * Builds the fixed choices for a text-styling picker: a list of font families and a list of text
 * colours. Each call returns a new list with every entry unselected, so callers can mark a
 * selection without touching lists handed out earlier. Entries keep their insertion order, so list
 * positions are the same on every call.
 */
package com.minelix.apps.two.factor.authentication.Util;

import com.minelix.apps.two.factor.authentication.Model.FontColorModel;
import com.minelix.apps.two.factor.authentication.Model.FontFamilyModel;
import com.minelix.apps.two.factor.authentication.R;

import java.util.ArrayList;

public class BindEditing {

    // font

    public static ArrayList<FontFamilyModel> bindFontStyle() {
        // Each entry holds a font resource id, a name matching that resource, and a selection flag
        // that starts false.
        ArrayList<FontFamilyModel> fontFamilyList = new ArrayList<FontFamilyModel>();
        // The publicsans_semibold entry is index 0. font1 to font20 follow at indexes 1 to 20, for
        // 21 entries in all.
        fontFamilyList.add(new FontFamilyModel(R.font.publicsans_semibold, "publicsans_semibold", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font1, "font1", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font2, "font2", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font3, "font3", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font4, "font4", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font5, "font5", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font6, "font6", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font7, "font7", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font8, "font8", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font9, "font9", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font10, "font10", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font11, "font11", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font12, "font12", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font13, "font13", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font14, "font14", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font15, "font15", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font16, "font16", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font17, "font17", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font18, "font18", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font19, "font19", false));
        fontFamilyList.add(new FontFamilyModel(R.font.font20, "font20", false));

        // The caller owns the returned list. Changing a flag here does not affect the next call,
        // which builds the list again.
        return fontFamilyList;
    }


    //font color
    public static ArrayList<FontColorModel> bindTextColor() {
        // Colours are hex strings in #RRGGBB form with mixed letter case, each paired with a
        // selection flag that starts false.
        ArrayList<FontColorModel> textColor = new ArrayList<FontColorModel>();
        // White is index 0 and black is index 1. There are 24 colours in all, at indexes 0 to 23.
        textColor.add(new FontColorModel("#ffffff", false));
        textColor.add(new FontColorModel("#000000", false));
        textColor.add(new FontColorModel("#FF8A80", false));
        textColor.add(new FontColorModel("#B388FF", false));
        textColor.add(new FontColorModel("#1E88E5", false));
        textColor.add(new FontColorModel("#03A9F4", false));
        textColor.add(new FontColorModel("#00BCD4", false));
        textColor.add(new FontColorModel("#009688", false));
        textColor.add(new FontColorModel("#69F0AE", false));
        textColor.add(new FontColorModel("#B2FF59", false));
        textColor.add(new FontColorModel("#FFD180", false));
        textColor.add(new FontColorModel("#9E9E9E", false));
        textColor.add(new FontColorModel("#B0BEC5", false));
        textColor.add(new FontColorModel("#808000", false));
        textColor.add(new FontColorModel("#00FF00", false));
        textColor.add(new FontColorModel("#00FFFF", false));
        textColor.add(new FontColorModel("#FF00FF", false));
        textColor.add(new FontColorModel("#000080", false));
        textColor.add(new FontColorModel("#C0C0C0", false));
        textColor.add(new FontColorModel("#FFA500", false));
        textColor.add(new FontColorModel("#c6e2ff", false));
        textColor.add(new FontColorModel("#fc773e", false));
        textColor.add(new FontColorModel("#F08080", false));
        textColor.add(new FontColorModel("#DFFF00", false));

        // As with the font list, a new list is returned each time and nothing is cached between
        // calls.
        return textColor;
    }

}
