/*
 * Top level of the guide JSON: an integer success value plus the ModelDataItem list that
 * GuideListAdapter renders, both bound by Gson through their annotated keys.
 */
package com.minelix.apps.two.factor.authentication.Model.GudeDetailsModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelRootGuide {

    @SerializedName("success")
    public int success;

    /**
     * Stays null when the response has no data key, and GuideListAdapter calls size() on the list
     * it is given.
     */
    @SerializedName("data")
    public ArrayList<ModelDataItem> data;

    public ModelRootGuide(int success, ArrayList<ModelDataItem> data) {
        this.success = success;
        this.data = data;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public ArrayList<ModelDataItem> getData() {
        return data;
    }

    public void setData(ArrayList<ModelDataItem> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RootGuideModel{" +
                "success=" + success +
                ", data=" + data +
                '}';
    }
}
