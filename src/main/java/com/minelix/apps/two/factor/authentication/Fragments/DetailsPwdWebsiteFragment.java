/*
 * Shows one saved website entry and lets the user open its URL, copy the login or password, or
 * briefly reveal the password. onCreateView looks up the date and eye views by hand, binds the
 * rest with ButterKnife, loads the Website whose id is in the arguments, fills the views and then
 * wires the eye icon. The stored password is decrypted with CryptOfAES before it is shown, so
 * copying and revealing work on the plain text.
 */
package com.minelix.apps.two.factor.authentication.Fragments;

import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minelix.apps.two.factor.authentication.Model.Website;
import com.minelix.apps.two.factor.authentication.OnClickInterfaceListener.WebsiteListener;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.passwordmanager.CryptOfAES;
import com.minelix.apps.two.factor.authentication.passwordmanager.DateManager;
import com.minelix.apps.two.factor.authentication.passwordmanager.PwdDatabaseService;

public class DetailsPwdWebsiteFragment extends Fragment {

    //region private fields
    public WebsiteListener websiteListener;
    @BindView(R.id.txt_details_desc)
    TextView txtDetailsDesc;
    @BindView(R.id.txt_details_login)
    TextView txtDetailsLogin;
    @BindView(R.id.txt_details_website)
    TextView txtDetailsWebsite;
    @BindView(R.id.txt_details_password)
    TextView txtDetailsPassword;
    private ImageView imgVisiblePassword;
    private TextView txtDate;
    private PwdDatabaseService pwdDatabaseService;
    private int intId;
    private Website website;
    private CryptOfAES cryptOfAES;

    public void setListener(WebsiteListener websiteListener) {
        this.websiteListener = websiteListener;
    }
    //endregion

    //region override methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_website_details, container, false);
        initData(view);
        // Must run before setWebsiteData, which writes into the bound text views.
        ButterKnife.bind(this, view);
        // Kept in a field so openBrowser can use the same entry later.
        website = getWebsite();
        setWebsiteData(website);
        initDataListeners();
        return view;
    }

    private void initData(View view) {

        txtDate = (TextView) view.findViewById(R.id.txt_details_date);
        imgVisiblePassword = (ImageView) view.findViewById(R.id.img_visible_password);
    }

    //ButterKnife
    @OnClick(R.id.rl_browser)
    public void openBrowser() {
        openWebUrl(website);
    }

    @OnClick(R.id.rl_copy_username)
    public void copyUsername() {
        copyContent(txtDetailsLogin.getText().toString());
        Toast.makeText(getActivity(), "Copy UserName", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.rl_copy_password)
    public void copyPassword() {
        // getText returns the decrypted text even while it is masked, because the transformation
        // method only changes how it is drawn.
        copyContent(txtDetailsPassword.getText().toString());
        Toast.makeText(getActivity(), "Copy Password", Toast.LENGTH_SHORT).show();
    }

    public void copyContent(String text) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(
                Context.CLIPBOARD_SERVICE);
        // "label" is only the clip's description; the copied content is text.
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
    }

    private Website getWebsite() {
        // Reads the int "id" argument; a missing key yields 0.
        intId = getArguments().getInt("id");
        pwdDatabaseService = new PwdDatabaseService(getActivity());
        return pwdDatabaseService.getWebsite(intId);
    }

    private void initDataListeners() {
        imgVisiblePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visiblePassword();
            }
        });
    }

    //open web page, prefixing http:// when the url has no http(s) scheme
    private void openWebUrl(Website website) {
        String url = website.getUrl();
        if (!url.contains("http://") && !url.contains("https://")) {
            url = "http://" + url;
        }
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        getActivity().startActivity(intent);
    }

    //visible edt text in password edt Text
    public void visiblePassword() {
        // Null removes the mask; the posted runnable restores it after 1000 ms, and each tap
        // schedules its own re-mask.
        txtDetailsPassword.setTransformationMethod(null);

        //hide password after 1 sec
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                txtDetailsPassword.setTransformationMethod(new PasswordTransformationMethod());
            }
        }, 1000);
    }

    //sets all data from the website instance; the stored password
    // is encrypted and gets decrypted for display
    private void setWebsiteData(Website website) {
        // Any exception stops the filling of the remaining views. For example, if decrypt fails,
        // name and login are shown but password, description and date stay empty.
        try {
            cryptOfAES = new CryptOfAES(getActivity());
            txtDetailsWebsite.setText(website.getName());
            txtDetailsLogin.setText(website.getLogin());
            txtDetailsPassword.setText(cryptOfAES.decrypt(website.getPassword()));
            txtDetailsDesc.setText(website.getDescription());

            // Shows the date label, two spaces, then the entry's date as formatted by DateManager.
            txtDate.setText(getString(R.string.date) + "  " + DateManager
                    .getFormattedDate(website.getDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }
    //endregion

}
