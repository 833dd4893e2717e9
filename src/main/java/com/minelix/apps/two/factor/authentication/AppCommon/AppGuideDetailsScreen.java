/*
 * Shows the guide steps for one topic, whose heading arrives in the "heading" intent extra.
 * onCreate shows a loading dialog, puts the heading in the toolbar and, when the device is online,
 * requests the guide list for that heading through Retrofit. The results are copied into
 * guide_arrayList and handed to a new GuideListAdapter together with the same dialog. Each error
 * path dismisses the dialog and shows a toast. The back arrow simply calls onBackPressed.
 */
package com.minelix.apps.two.factor.authentication.AppCommon;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.ConnectivityReceiver;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.Model.GudeDetailsModel.ModelDataItem;
import com.minelix.apps.two.factor.authentication.Model.GudeDetailsModel.ModelRootGuide;
import com.minelix.apps.two.factor.authentication.ModelAdapter.GuideListAdapter;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.RetroFitApiCall.ApiClient;
import com.minelix.apps.two.factor.authentication.RetroFitApiCall.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppGuideDetailsScreen extends AppCompatActivity {
    RecyclerView rv_guideList;
    //----List Adapter--------------------------
    GuideListAdapter appGuide_ListAdapter;
    //-------Dialog--------------------------
    Dialog _dialog;
    //-----Arraylist--------------------------
    ArrayList<ModelDataItem> guide_arrayList;
    LinearLayoutManager linearLayout_Manager;

    //-------Textview--------------------------
    TextView toolbar_txt;
    //--------ImageView------------------------
    ImageView imgView_back;
    //--------String------------------------
    String strHeader_text;
    /**
     * Holds the launching intent; it is read once in onCreate for the heading.
     */
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Constant.setLanguage(this);
        Constant.setScreenShotFlag(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_details_screen);
        AppController.getInstance().firebaseEvent(getClass().getSimpleName());
        // Created before the request is made, so the callback always has a list to clear and
        // refill.
        guide_arrayList=new ArrayList<>();
        intent=getIntent();
        // This is null when the launching intent carries no "heading" extra, and the same value is
        // then used as both the title and the query.
        strHeader_text=intent.getStringExtra("heading");
        //-------RecyclerView find by id----------
        rv_guideList=findViewById(R.id.rvGuideList);
        //-------Textview find by id--------------
        toolbar_txt=findViewById(R.id.txtToolbar);
        //-------ImageView find by id-------------
        imgView_back=findViewById(R.id.imgBack);
        //-------Call Dialog-----------
        showLoadingDialog();
        //-------set Data here---------
        toolbar_txt.setText(strHeader_text);
        // Guide rows stack top to bottom.
        linearLayout_Manager =new LinearLayoutManager(AppGuideDetailsScreen.this);
        linearLayout_Manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_guideList.setLayoutManager(linearLayout_Manager);
        // Connectivity is checked before any request is built, and when offline the loading dialog
        // is closed at once.
        if(ConnectivityReceiver.isConnected()){
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            // The heading is the first argument, followed by a fixed second string argument.
            Call<ModelRootGuide> call = apiService.get2FAGuideList(strHeader_text, "solitude");
            // enqueue returns immediately, and Retrofit delivers the callbacks later on Android's
            // main thread.
            call.enqueue(new Callback<ModelRootGuide>() {
                @Override
                public void onResponse(Call<ModelRootGuide> call, Response<ModelRootGuide> response) {
                    // Clearing first means a repeated response replaces the rows instead of
                    // appending duplicates.
                    guide_arrayList.clear();
                    try {
                        // For a non-2xx response, body() returns null, so this line throws and
                        // control moves to the catch block.
                        guide_arrayList.addAll(response.body().getData());
                        // The dialog is passed to the adapter and not dismissed on this success
                        // path.
                        appGuide_ListAdapter=new GuideListAdapter(AppGuideDetailsScreen.this,guide_arrayList,_dialog);
                        rv_guideList.setAdapter(appGuide_ListAdapter);
                    }
                    catch (Exception e){
                        // A missing body or a failure while building the adapter ends up here,
                        // which closes the spinner and shows a toast.
                        _dialog.dismiss();
                        Toast.makeText(AppGuideDetailsScreen.this,"Something went wrong, Try again",Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<ModelRootGuide> call, Throwable t) {
                    // Reached on network errors or when the response cannot be converted to
                    // ModelRootGuide.
                    _dialog.dismiss();
                    Toast.makeText(AppGuideDetailsScreen.this,"Something went wrong,Try again",Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            _dialog.dismiss();
            Toast.makeText(AppGuideDetailsScreen.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
        //--------BACK BUTTION------
        imgView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    //-----Progressbar Alert-----
    private void showLoadingDialog() {
        _dialog=new Dialog(AppGuideDetailsScreen.this);
        _dialog.setContentView(R.layout.dialog_loding);
        _dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A cancelable dialog can be dismissed with the back key while the request is still
        // running.
        _dialog.setCancelable(true);
        _dialog.show();
    }

    @Override
    public void onBackPressed() {
        // This only runs the default back behaviour, which finishes this screen.
        super.onBackPressed();
    }
}
