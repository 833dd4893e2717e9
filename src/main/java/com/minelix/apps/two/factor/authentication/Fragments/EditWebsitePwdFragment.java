/*
 * Shows one stored website entry for editing and saves the changes back. onCreateView binds the
 * views, loads the entry named by the "id" argument, decrypts its password and fills the five
 * fields. Pressing the edit button checks every field, encrypts the typed password, copies all the
 * values onto the loaded Website, updates it in the database and leaves the screen. The loaded
 * website and pwdDatabaseService are set during onCreateView and reused by editWebsite, so editing
 * is only possible after the view has been created.
 */
package com.minelix.apps.two.factor.authentication.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minelix.apps.two.factor.authentication.Model.Website;
import com.minelix.apps.two.factor.authentication.OnClickInterfaceListener.WebsiteListener;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.passwordmanager.CommonUtils;
import com.minelix.apps.two.factor.authentication.passwordmanager.CryptOfAES;
import com.minelix.apps.two.factor.authentication.passwordmanager.PwdDatabaseService;

public class EditWebsitePwdFragment extends Fragment {
    @BindView(R.id.edt_create_name)
    EditText edtCreateName;
    @BindView(R.id.edt_create_login)
    EditText edtCreateLogin;
    @BindView(R.id.edt_create_desc)
    EditText edtCreateDesc;
    @BindView(R.id.edt_create_password)
    EditText edtCreatePassword;
    @BindView(R.id.edt_create_url)
    EditText edtCreateUrl;

    private WebsiteListener mListener;

    private Website website;
    private PwdDatabaseService pwdDatabaseService;
    private int id;

    public EditWebsitePwdFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_website, container, false);
        // Binding has to happen before setWebsiteData, because that method writes into the
        // EditText fields that this call assigns.
        ButterKnife.bind(this,v);

        // Besides returning the entry, getWebsite sets id and pwdDatabaseService, which
        // editWebsite later uses to save the update.
        website=getWebsite();

        setWebsiteData();
        return v;
    }

    private Website getWebsite(){
        // The fragment's arguments must hold an int under "id"; Bundle.getInt returns 0 when the
        // key is absent.
        id = getArguments().getInt("id");
        pwdDatabaseService = new PwdDatabaseService(getActivity());
        return pwdDatabaseService.getWebsite(id);
    }

    @OnClick(R.id.btn_website_edit)
    public void editWebsite(){
        // Nothing is saved unless all five fields pass validation, and isProperForm has already
        // shown an error on each field that fails.
        if(isProperForm()){
            try {
                CryptOfAES crypto = new CryptOfAES(getActivity());
                // The password is stored encrypted, so the plain text from the field is encrypted
                // before it is put on the model.
                String encrString = crypto.encrypt(getWebsitePassword());

                website.setName(getWebsiteName());
                website.setLogin(getWebsiteLogin());
                website.setPassword(encrString);
                website.setUrl(getWebsiteUrl());
                website.setDescription(getWebsiteDescription());

                // The same Website object loaded in getWebsite is updated, so any values not set
                // above keep their loaded state.
                pwdDatabaseService.updateWebsite(website);

                // The screen closes only after the update returns; if encryption or the update
                // throws, the stack trace is printed and the user stays on the form.
                getActivity().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setWebsiteData() {
        try {
            CryptOfAES crypto = new CryptOfAES(getActivity());
            // Decryption runs before any setText call, so if it throws, every field stays empty
            // rather than only some of them being filled.
            String pwd = crypto.decrypt(website.getPassword());

            edtCreateName.setText(website.getName());
            edtCreateLogin.setText(website.getLogin());
            edtCreatePassword.setText(pwd);
            edtCreateUrl.setText(website.getUrl());
            edtCreateDesc.setText(website.getDescription());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isProperForm(){
        // Each failing field gets its own error message, so the user sees every problem at once;
        // the combined check below decides the result.
        boolean isValid = true;
        if(getWebsiteName().length()<1){
            edtCreateName.setError(getString(R.string.name_err));
        }
        if(getWebsiteLogin().length()<1){
            edtCreateLogin.setError(getString(R.string.login_err));
        }
        if(getWebsitePassword().length()<1){
            edtCreatePassword.setError(getString(R.string.password_err));
        }
        // Whether the URL is accepted is decided by CommonUtils.isCorrectUrl, not by a length
        // check like the other fields.
        if(!CommonUtils.isCorrectUrl(getWebsiteUrl())){
            edtCreateUrl.setError(getString(R.string.url_err));
        }
        if(getWebsiteDescription().length()<1){
            edtCreateDesc.setError(getString(R.string.desc_err));
        }
        // Example: name "Mail", login empty, all other fields valid gives an error on login only,
        // and this condition is false, so the method returns false.
        if(getWebsiteName().length()>0 && getWebsiteLogin().length()>0
                && getWebsitePassword().length()>0
                && CommonUtils.isCorrectUrl(getWebsiteUrl())
                && getWebsiteDescription().length()>0) {

        } else {
            isValid = false;
        }
        return isValid;
    }

    private String getWebsiteName(){
        return edtCreateName.getText().toString();
    }

    private String getWebsiteLogin(){
        return edtCreateLogin.getText().toString();
    }

    private String getWebsitePassword(){
        return edtCreatePassword.getText().toString();
    }

    private String getWebsiteUrl(){
        return edtCreateUrl.getText().toString();
    }

    private String getWebsiteDescription(){
        return edtCreateDesc.getText().toString();
    }

    public void setListener(WebsiteListener l){
        mListener=l;
    }
}
