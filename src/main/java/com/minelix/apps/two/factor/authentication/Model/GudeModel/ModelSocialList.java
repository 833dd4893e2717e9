package com.minelix.apps.two.factor.authentication.Model.GudeModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The guide list response for Gson: each row of data is heading, logo URL and website.
 */
public class ModelSocialList {

    @SerializedName("success")
    public int success;

    @SerializedName("data")
    public ArrayList<ArrayList<String>> data;

    public ArrayList<ArrayList<String>> getData() {
        return data;
    }
}
