/*
 * Describes one language choice by an int icon value, a display name and a language code.
 */
package com.minelix.apps.two.factor.authentication.Model;

public class LanguageModel {
    /**
     * Fields are public as well as wrapped by getters and setters, so a write through either route
     * is seen by both.
     */
    public int LanguageIcon;
    public String LanguageName;
    public String LanguageCode;

    public LanguageModel(int languageIcon, String languageName, String languageCode) {
        LanguageIcon = languageIcon;
        LanguageName = languageName;
        LanguageCode = languageCode;
    }

    public int getLanguageIcon() {
        return LanguageIcon;
    }

    public void setLanguageIcon(int languageIcon) {
        LanguageIcon = languageIcon;
    }

    public String getLanguageName() {
        return LanguageName;
    }

    public void setLanguageName(String languageName) {
        LanguageName = languageName;
    }

    public String getLanguageCode() {
        return LanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        LanguageCode = languageCode;
    }
}
