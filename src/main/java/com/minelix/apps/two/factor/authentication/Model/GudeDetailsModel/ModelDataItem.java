/*
 * Carries one step of a guide as Gson maps it from the JSON keys title, step_title, sub_title and
 * images; GuideListAdapter reads the last three to fill or hide a row.
 */
package com.minelix.apps.two.factor.authentication.Model.GudeDetailsModel;

import com.google.gson.annotations.SerializedName;

public class ModelDataItem {

    /**
     * Gson binds by the annotation string, so a Java field can be renamed freely, but changing a
     * key stops that value from parsing and leaves the field null without any error.
     */
    @SerializedName("title")
    public String title;

    @SerializedName("step_title")
    public String step_title;

    @SerializedName("sub_title")
    public String sub_title;

    /**
     * A single string, which GuideListAdapter loads with Picasso as the one image for the step.
     */
    @SerializedName("images")
    public String images;

    public ModelDataItem(String title, String step_title, String sub_title, String images) {
        this.title = title;
        this.step_title = step_title;
        this.sub_title = sub_title;
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStep_title() {
        return step_title;
    }

    public void setStep_title(String step_title) {
        this.step_title = step_title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }



    /**
     * Prints under the label DataItemModel, not the class name.
     */
    @Override
    public String toString() {
        return "DataItemModel{" +
                "title='" + title + '\'' +
                ", step_title='" + step_title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", images='" + images + '\'' +

                '}';
    }
}
