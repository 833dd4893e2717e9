/*
 * Retrofit service with two calls whose paths resolve against the base URL set wherever the
 * interface is built. One is a GET returning the social list, and the other is a form-encoded POST
 * returning guide data.
 */
package com.minelix.apps.two.factor.authentication.RetroFitApiCall;

import com.minelix.apps.two.factor.authentication.Model.GudeDetailsModel.ModelRootGuide;
import com.minelix.apps.two.factor.authentication.Model.GudeModel.ModelSocialList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface {

    @GET("getallsocial.php")
    Call<ModelSocialList> getAllSocialList();

    /**
     * FormUrlEncoded sends title and account_name as form fields in the request body, not in the
     * query string.
     */
    @FormUrlEncoded
    @POST("get2faguide.php")
    Call<ModelRootGuide> get2FAGuideList(
            @Field("title") String title,
            @Field("account_name") String account_name
            );
}
