/*
 * Shows a searchable list fetched from the API, where each row is a list of strings and the first
 * string is its searchable label. onCreate shows a loading dialog, sets up the RecyclerView and,
 * when the device is online, calls SocialListDataGet. That method fills social_ArrayList and
 * attaches a new SocialListAdapter. The search watcher filters social_ArrayList on every edit and
 * passes the matches to the adapter. The full list itself never changes, so each keystroke filters
 * from the complete set. Each outcome of the request closes the loading dialog.
 */
package com.minelix.apps.two.factor.authentication.AppCommon;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.ConnectivityReceiver;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.Model.GudeModel.ModelSocialList;
import com.minelix.apps.two.factor.authentication.ModelAdapter.SocialListAdapter;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.RetroFitApiCall.ApiClient;
import com.minelix.apps.two.factor.authentication.RetroFitApiCall.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppGuideScreen extends AppCompatActivity{
    RecyclerView rv_SocialList;
    //--------ArrayList-----------------------
    ArrayList<ArrayList<String>> social_ArrayList;
    //--------Adpater-----------
    SocialListAdapter appSocial_ListAdapter;
    //---------progress Dialog--------------
    Dialog _dialog;
    //--------ImageView-----------------
    ImageView img_Back;
    //-------Edittext Search-----------
    EditText search_EditText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Constant.setLanguage(this);
        Constant.setScreenShotFlag(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_screen);
        AppController.getInstance().firebaseEvent(getClass().getSimpleName());
        social_ArrayList=new ArrayList<>();
        // The dialog is shown before the connectivity check so that the offline branch below has a
        // dialog to dismiss.
        showLoadingDialog();
        rv_SocialList=findViewById(R.id.rvSocialList);
        search_EditText=findViewById(R.id.searchEditText);
        img_Back=findViewById(R.id.imgBack);
        //---Set Data in AppList----
        rv_SocialList.setHasFixedSize(true);
        rv_SocialList.setLayoutManager(new LinearLayoutManager(AppGuideScreen.this));
        // When offline, no request is made and the list stays empty.
        if(ConnectivityReceiver.isConnected()){
            SocialListDataGet();
        }else {
            _dialog.dismiss();
            Toast.makeText(AppGuideScreen.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
        //-------IMAGEVIEW BACK BUTTION------------
        img_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //----EditText Search listiner Method-------------------
        searchEditTextMethod();
    }

    private void showLoadingDialog() {
        _dialog=new Dialog(AppGuideScreen.this);
        _dialog.setContentView(R.layout.dialog_loding);
        _dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        _dialog.setCancelable(true);
        _dialog.show();
    }

    //---------Edittext Search Listner---------------
    private void searchEditTextMethod() {
        search_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new list is built on each edit, always from the full social_ArrayList, so
                // deleting characters brings hidden rows back.
                ArrayList<ArrayList<String>> filteredList = new ArrayList<>();
                if (social_ArrayList!= null){
                    for (int i = 0; i < social_ArrayList.size(); i++) {
                        // Both the label and the query are lowercased before the substring test.
                        // For example, the query "MAIL" becomes "mail" and matches the label
                        // "Email". An empty query matches every row because contains("") is true.
                        // This line needs each row to have at least one element.
                        final String text = social_ArrayList.get(i).get(0).toLowerCase();
                        if (text.contains(s.toString().toLowerCase())) {
                            filteredList.add(social_ArrayList.get(i));
                        }
                    }

                    // Until the response arrives there is no adapter, so typing early has no
                    // visible effect.
                    if (appSocial_ListAdapter != null) {
                        appSocial_ListAdapter.filter(filteredList);
                    }
                }
            }
        });
    }
    //--------Method Name:- SocialListDataGet()--------------------
    private void SocialListDataGet() {
        //--------Here Get Api Data-------------
        ApiInterface apiService =ApiClient.getClient().create(ApiInterface.class);
        Call<ModelSocialList> call = apiService.getAllSocialList();
        call.enqueue(new Callback<ModelSocialList>() {
            @Override
            public void onResponse(Call<ModelSocialList> call, Response<ModelSocialList> response) {
                try {
                    // Only an HTTP 2xx response reaches the success branch.
                    if(response.isSuccessful()){
                        ModelSocialList resource= response.body();
                        social_ArrayList.clear();
                        // If the body is null, calling getData throws, and the catch block below
                        // handles it.
                        social_ArrayList.addAll(resource.getData());
                        // A fresh adapter is created for each successful response and wraps the
                        // shared list.
                        appSocial_ListAdapter=new SocialListAdapter(AppGuideScreen.this,social_ArrayList);
                        rv_SocialList.setAdapter(appSocial_ListAdapter);
                        // The dialog closes only after the adapter is attached, so the spinner
                        // covers the whole loading time.
                        _dialog.dismiss();
                    }else {
                        _dialog.dismiss();
                        Toast.makeText(AppGuideScreen.this,"Something went wrong",Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e){
                    _dialog.dismiss();
                    Toast.makeText(AppGuideScreen.this,"Something went wrong",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ModelSocialList> call, Throwable t) {
                // Reached on network failure or when the response cannot be converted to
                // ModelSocialList.
                _dialog.dismiss();
                Toast.makeText(AppGuideScreen.this,"Something went wrong",Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // This keeps the default back behaviour and finishes this screen.
        super.onBackPressed();
    }
}
