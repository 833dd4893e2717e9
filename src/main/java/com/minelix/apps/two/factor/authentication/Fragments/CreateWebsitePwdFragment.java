/*
 * Form for adding a website entry with a name, login, password, URL and description. Tapping the
 * create area validates the fields. If they are valid, it encrypts the password with CryptOfAES,
 * saves a Website through PwdDatabaseService and goes back. onCreateView builds the database
 * service and looks up the views before initDataListener wires the clicks, because both handlers
 * use those fields. An eye icon shows the password as plain text for one second.
 */
package com.minelix.apps.two.factor.authentication.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minelix.apps.two.factor.authentication.Model.Website;
import com.minelix.apps.two.factor.authentication.OnClickInterfaceListener.WebsiteListener;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.passwordmanager.CommonUtils;
import com.minelix.apps.two.factor.authentication.passwordmanager.CryptOfAES;
import com.minelix.apps.two.factor.authentication.passwordmanager.PwdDatabaseService;

public class CreateWebsitePwdFragment extends Fragment {

    //region private fields
    public WebsiteListener websiteListener;
    private EditText edtName;
    private EditText edtLogin;
    private EditText edtPassword;
    private EditText edtUrl;
    private EditText edtDescription;
    private RelativeLayout relCreateWebsite;
    private ImageView imgVisible;
    /**
     * Created once in onCreateView and reused by insertWebsite.
     */
    private PwdDatabaseService pwdDatabaseService;
    private CryptOfAES cryptOfAES;

    public void setListener(WebsiteListener websiteListener) {
        this.websiteListener = websiteListener;
    }
    //endregion

    //region override methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_website_create, container, false);
        pwdDatabaseService = new PwdDatabaseService(getActivity());
        initData(view);
        initDataListener();
        return view;
    }

    private void initData(View view) {
        edtName = (EditText) view.findViewById(R.id.edt_create_name);
        edtLogin = (EditText) view.findViewById(R.id.edt_create_login);

        edtPassword = (EditText) view.findViewById(R.id.edt_create_password);
        // Plain text input without suggestions, masked by the transformation method set next, so
        // the keyboard offers no completions for the password.
        edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        edtUrl = (EditText) view.findViewById(R.id.edt_create_url);
        edtDescription = (EditText) view.findViewById(R.id.edt_create_desc);

        imgVisible = (ImageView) view.findViewById(R.id.img_website_show_password);

        relCreateWebsite = (RelativeLayout) view.findViewById(R.id.rel_create_website);
    }

    private void initDataListener() {
        relCreateWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isProperForm()) {
                    insertWebsite();
                }
            }
        });
        imgVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visiblePassword();
            }
        });
    }

    //validation if all correct
    public boolean isProperForm() {
        // Each check below sets an error on its own field, so every faulty field is flagged at
        // once rather than only the first.
        boolean state = true;

        if (getWebsiteName().length() < 1)
            edtName.setError(getString(R.string.name_err));

        if (getWebsiteLogin().length() < 1)
            edtLogin.setError(getString(R.string.login_err));

        if (getWebsitePassword().length() < 1)
            edtPassword.setError(getString(R.string.password_err));

        // The URL rule lives in CommonUtils.isCorrectUrl; an empty or malformed URL shows url_err
        // here.
        if (!CommonUtils.isCorrectUrl(getWebsiteUrl())) {
            edtUrl.setError(getString(R.string.url_err));
        }
        // The result re-runs the same four checks. For example, an empty name with a valid login,
        // password and URL yields false.
        if (getWebsiteName().length() <= 0 || getWebsiteLogin().length() <= 0
                || getWebsitePassword().length()
                <= 0 || !CommonUtils.isCorrectUrl(getWebsiteUrl())) {
            state = false;
        }

        return state;
    }

    public void insertWebsite() {
        try {
            // Only the password is encrypted; name, login, URL and description are stored as
            // typed. DetailsPwdWebsiteFragment decrypts this value for display.
            cryptOfAES = new CryptOfAES(getActivity());
            String encryptPwd = cryptOfAES.encrypt(getWebsitePassword());
            Website website = new Website();
            website.setName(getWebsiteName());
            website.setLogin(getWebsiteLogin());
            website.setPassword(encryptPwd);
            website.setUrl(getWebsiteUrl());
            website.setDescription(getWebsiteDescription());
            pwdDatabaseService.addWebsite(website);
            // Reached only if encryption and saving succeed. On any exception the trace is printed
            // and the form stays open with its entries kept.
            getActivity().onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //visible edt text in password edt Text
    public void visiblePassword() {
        // A null transformation shows the password characters unmasked.
        edtPassword.setTransformationMethod(null);

        //hide password after 1 sec
        Handler mHandler = new Handler();
        // The handler posts to the looper of the thread that calls this, which is the UI thread
        // for click handlers. Each tap schedules its own re-mask 1000 ms later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                edtPassword.setTransformationMethod(new PasswordTransformationMethod());
            }
        }, 1000);
    }
    //endregion

    //region getters
    private String getWebsiteName() {
        return edtName.getText().toString();
    }

    private String getWebsiteLogin() {
        return edtLogin.getText().toString();
    }

    private String getWebsitePassword() {
        return edtPassword.getText().toString();
    }

    private String getWebsiteUrl() {
        return edtUrl.getText().toString();
    }

    private String getWebsiteDescription() {
        return edtDescription.getText().toString();
    }
    //endregion
}
