package com.minelix.apps.two.factor.authentication.Model;

import android.graphics.drawable.Drawable;

/**
 * One icon offered by LogoSetDialog: the drawable's resource name and the drawable.
 */
public class ImageModel {
    private String imageName;
    private Drawable drawable;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
