/*
 * Plain holder for one promoted app's name, package name and icon string, with public fields and
 * matching getters and setters; no value is checked or changed on the way in or out.
 */
package com.minelix.apps.two.factor.authentication.MainUtils.AdsGridServiceUtils;

/**
 * One cross-promotion entry of the ad grid.
 */
public class AdsDataGetSet {
    public String app_name;
    public String package_name;
    public String app_icon;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }
}
