/*
 * Shows one of three fragments for a stored website password entry (create, edit or details) in a
 * single container. It picks the fragment from the "type" intent extra and reads the record id
 * from the "id" extra. The current mode lives in strType, which decides which toolbar menu items
 * are visible and is saved across recreation. Each fragment gets this activity as its
 * WebsiteListener, so fragment callbacks and the menu both come back through onNewWebsite,
 * onUpdateWebsite and onWebsiteDetails. The toolbar and the fragment instances must exist before a
 * fragment is chosen, because each switch writes the title and the fragment's arguments.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.minelix.apps.two.factor.authentication.Fragments.CreateWebsitePwdFragment;
import com.minelix.apps.two.factor.authentication.Fragments.DetailsPwdWebsiteFragment;
import com.minelix.apps.two.factor.authentication.Fragments.EditWebsitePwdFragment;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.Model.Website;
import com.minelix.apps.two.factor.authentication.OnClickInterfaceListener.WebsiteListener;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.passwordmanager.PwdDatabaseService;

public class WebsitePwdActivity extends AppCompatActivity implements WebsiteListener {
    /**
     * Kept as an Activity reference for the banner loader in onCreate.
     */
    Activity activity = this;

    /**
     * Toolbar title: it starts as the app name and is replaced by the create label or the record's
     * name once a fragment is chosen.
     */
    private TextView txtTitle;
    /**
     * Current mode: "create", "edit", any other value for details, or null when the intent carried
     * no type.
     */
    private String strType;
    /**
     * One instance of each fragment, created in initFragments and reused by every later switch.
     */
    private CreateWebsitePwdFragment createWebsitePwdFragment;
    private EditWebsitePwdFragment editWebsitePwdFragment;
    private DetailsPwdWebsiteFragment detailsPwdWebsiteFragment;
    private Toolbar toolbar;
    FrameLayout adContainerView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Constant.setLanguage(this);
        Constant.setScreenShotFlag(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_edit);

        AppController.getInstance().firebaseEvent(this.getClass().getSimpleName());


        adContainerView = findViewById(R.id.ad_view_container);

        try {
            HomeActivity.adMob_class.loadBanner(activity, adContainerView);
        } catch (Exception e) {
            // banner is optional; ignore failures
        }


        // Keeps the soft keyboard hidden when the window gains focus, even if a text field inside
        // the fragment takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Must run before any fragment is chosen, since the switch methods write to txtTitle.
        setUpToolbar();

        // On recreation the fragment manager restores the shown fragment itself. Replacing it
        // again here would discard that state. In that case strType comes back from the saved
        // state.
        initFragments();
        if (savedInstanceState == null){
            openCorrectWebsiteFragment();
        } else {
            strType = savedInstanceState.getString("type");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreateOptionsMenu pick the same items after recreation, when
        // openCorrectWebsiteFragment is not run.
        outState.putString("type", strType);
    }

    private void openCorrectWebsiteFragment() {
        // Extras are read only on first creation. Any type other than "create" or "edit" opens the
        // details fragment: "details" does, and so would an unknown value.
        if (getIntent().getExtras().getString("type") != null) {
            strType = getIntent().getStringExtra("type");
            // Refreshes the menu here because onWebsiteDetails does not invalidate the menu
            // itself, so the details path still gets the right items.
            invalidateOptionsMenu();
            if (strType != null) {
                if (strType.equals("create")) {
                    onNewWebsite();
                } else if (strType.equals("edit")) {
                    onUpdateWebsite();
                } else {
                    onWebsiteDetails();
                }
            }
        }
    }

    /**
     * New fragment instances are made on every onCreate, each with this activity as its listener.
     * This must run before the setBundle methods call setArguments on these fields.
     */
    private void initFragments() {
        createWebsitePwdFragment = new CreateWebsitePwdFragment();
        detailsPwdWebsiteFragment = new DetailsPwdWebsiteFragment();
        editWebsitePwdFragment = new EditWebsitePwdFragment();

        createWebsitePwdFragment.setListener(this);
        detailsPwdWebsiteFragment.setListener(this);
        editWebsitePwdFragment.setListener(this);
    }

    private void setUpToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        txtTitle = ((TextView) toolbar.findViewById(R.id.txt_title));
        txtTitle.setText(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_edit, menu);

        MenuItem actionEdit = menu.findItem(R.id.action_edit);
        MenuItem actionDelete = menu.findItem(R.id.action_delete);
        MenuItem actionPassword = menu.findItem(R.id.action_password);

        // When strType is null the items keep the visibility set in the menu resource. The
        // password item is hidden in every listed mode. A details-bound type other than "details"
        // falls to default, so all three items are hidden for it.
        if (strType != null) {
            switch (strType) {
                case "details":
                    actionDelete.setVisible(true);
                    actionEdit.setVisible(true);
                    actionPassword.setVisible(false);
                    break;

                case "edit":
                    actionDelete.setVisible(true);
                    actionEdit.setVisible(false);
                    actionPassword.setVisible(false);
                    break;

                case "create":
                    actionDelete.setVisible(false);
                    actionEdit.setVisible(false);
                    actionPassword.setVisible(false);
                    break;

                default:
                    actionDelete.setVisible(false);
                    actionEdit.setVisible(false);
                    actionPassword.setVisible(false);
                    break;
            }
        }

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves like back, which finishes the activity.
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_edit:
                // Switches from details to edit in place. onUpdateWebsite then invalidates the
                // menu, and with "edit" the delete item stays visible while edit is hidden.
                if (strType != null) {
                    strType = "edit";
                    onUpdateWebsite();
                }
                break;

            case R.id.action_delete:
                // Deletes the record for the intent's id and then finishes the activity.
                removeWebsiteFromDb();
                break;
        }

        // The base class result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    private void removeWebsiteFromDb() {
        // Falls back to id 0 when the intent has no "id" extra. The record is loaded first, and
        // that object is what deleteWebsite receives.
        int id = getIntent().getIntExtra("id", 0);
        PwdDatabaseService wdb = new PwdDatabaseService(getApplicationContext());
        wdb.deleteWebsite(wdb.getWebsite(id));
        finish();
    }

    @Override
    public void onNewWebsite() {
        // Arguments are set before the transaction, so the fragment sees the current strType.
        setBundleForNewWebsite();
        txtTitle.setText(getString(R.string.create));
        invalidateOptionsMenu();
        // Replace swaps out whatever fragment is in the container, and no back stack entry is
        // added.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_create_edit_container, createWebsitePwdFragment)
                .commit();
    }

    private void setBundleForNewWebsite() {
        Bundle args = new Bundle();
        args.putString("type",strType);
        createWebsitePwdFragment.setArguments(args);
    }

    @Override
    public void onUpdateWebsite() {
        // Sets the id argument and the title from the stored record before the fragment is shown;
        // this method does not set the title itself.
        setBundleForEditWebsite();

        invalidateOptionsMenu();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_create_edit_container, editWebsitePwdFragment)
                .commit();
    }

    private void setBundleForEditWebsite() {
        // Uses the same id lookup as the other paths, defaulting to 0. The title comes from the
        // loaded Website's name.
        int id = getIntent().getIntExtra("id", 0);
        Bundle args = new Bundle();
        args.putInt("id", id);
        editWebsitePwdFragment.setArguments(args);

        PwdDatabaseService pwdDatabaseService = new PwdDatabaseService(getApplicationContext());
        Website w = pwdDatabaseService.getWebsite(id);
        txtTitle.setText(w.getName());
    }

    @Override
    public void onWebsiteDetails() {
        // Unlike the other two switches, this one leaves the menu alone and relies on the caller
        // having invalidated it.
        setBundleForWebsiteDetails();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_create_edit_container, detailsPwdWebsiteFragment).commit();
    }

    private void setBundleForWebsiteDetails() {
        int id = getIntent().getIntExtra("id", 0);
        Bundle args = new Bundle();
        args.putInt("id", id);
        detailsPwdWebsiteFragment.setArguments(args);

        PwdDatabaseService pwdDatabaseService = new PwdDatabaseService(getApplicationContext());
        Website w = pwdDatabaseService.getWebsite(id);
        txtTitle.setText(w.getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the menu on each return to the screen, so item visibility matches strType.
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of popping fragments, so both a back press and the up arrow
        // close the screen.
        finish();
    }
}
