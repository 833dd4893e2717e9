/*
 * Holds one font option for a picker: a font resource id, a display name and a selection flag,
 * each readable and writable through plain getters and setters.
 */
package com.minelix.apps.two.factor.authentication.Model;

public class FontFamilyModel {

    /**
     * FontFamilyAdapter passes this to ResourcesCompat.getFont, so it must be a font resource id.
     */
    private int typeFace;
    private String fontName;
    private boolean isSelected;

    public FontFamilyModel(int typeFace, String fontName,boolean isSelected) {
        this.typeFace = typeFace;
        this.fontName = fontName;
        this.isSelected = isSelected;
    }

    public int getTypeFace() {
        return typeFace;
    }

    public void setTypeFace(int typeFace) {
        this.typeFace = typeFace;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
