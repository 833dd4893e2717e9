package com.minelix.apps.two.factor.authentication.Model;

/**
 * One entry in the token text colour picker: a colour code such as "#ffffff".
 */
public class FontColorModel {
    private final String colorCode;
    private boolean isSelected;

    public FontColorModel(String colorCode, boolean isSelected) {
        this.colorCode = colorCode;
        this.isSelected = isSelected;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
