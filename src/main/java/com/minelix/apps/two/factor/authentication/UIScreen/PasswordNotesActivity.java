/*
 * Hosts the create, edit and details screens for a single password note in one container, and
 * shows one of them at a time. The "type" extra picks the first fragment on a fresh launch. The
 * same strType value later decides which toolbar menu items appear, and it is kept across
 * recreation through the saved state. The menu's edit item switches the details view to the edit
 * fragment, and its delete item removes the note given by the intent's "id" extra and closes the
 * activity. Each fragment gets this activity as its NotesListener.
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

import com.minelix.apps.two.factor.authentication.Fragments.CreatePwdNoteFragment;
import com.minelix.apps.two.factor.authentication.Fragments.DetailsPwdNoteFragment;
import com.minelix.apps.two.factor.authentication.Fragments.EditPwdNoteFragment;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.OnClickInterfaceListener.NotesListener;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.passwordmanager.PwdDatabaseService;

public class PasswordNotesActivity extends AppCompatActivity implements NotesListener {
    Activity activity = this;
    FrameLayout adContainerView;
    private CreatePwdNoteFragment createPwdNoteFragment;
    private DetailsPwdNoteFragment detailsPwdNoteFragment;
    private EditPwdNoteFragment editPwdNoteFragment;
    /**
     * Current mode, one of "create", "edit" or "details", or any other text, which is handled like
     * details; both the menu and the fragment choice depend on it.
     */
    private String strType;
    private Toolbar toolbar;
    private TextView txtTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Constant.setLanguage(this);
        Constant.setScreenShotFlag(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_notes);

        AppController.getInstance().firebaseEvent(getClass().getSimpleName());

        this.adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);

        // Any exception from the ad load is swallowed, so a failing banner never stops the note
        // screen from opening.
        try {
            HomeActivity.adMob_class.loadBanner(this.activity, this.adContainerView);
        } catch (Exception e) {
        }
        // The keyboard is not opened automatically when the window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Fragments and toolbar are set up on every start. strType comes from the intent on a
        // fresh launch and from the saved state when the activity is recreated.
        initFragments();
        setUpToolbar();
        if (savedInstanceState == null) {
            // The launch intent must carry extras, because getExtras is dereferenced directly. If
            // there is no "type" string, strType stays null and no fragment is shown.
            if (getIntent().getExtras().getString("type") != null) {
                this.strType = getIntent().getStringExtra("type");
                invalidateOptionsMenu();
                if (this.strType.equals("create")) {
                    onNewNote();
                } else if (this.strType.equals("edit")) {
                    onUpdateNote();
                } else {
                    onNoteDetails();
                }
            }
        } else {
            // On recreation no fragment transaction is made here; only strType is restored, so the
            // menu can be built again.
            this.strType = savedInstanceState.getString("type");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving strType keeps the menu in the right mode when the activity is recreated, for
        // example after a rotation.
        outState.putString("type", this.strType);
    }

    /**
     * Fresh instances are made on every onCreate, and each is given this activity as its listener
     * before it can be shown.
     */
    private void initFragments() {
        this.createPwdNoteFragment = new CreatePwdNoteFragment();
        this.createPwdNoteFragment.setListener(this);
        this.editPwdNoteFragment = new EditPwdNoteFragment();
        this.editPwdNoteFragment.setListener(this);
        this.detailsPwdNoteFragment = new DetailsPwdNoteFragment();
        this.detailsPwdNoteFragment.setListener(this);
    }

    private void setUpToolbar() {
        this.toolbar = findViewById(R.id.toolbar);
        this.txtTitle = this.toolbar.findViewById(R.id.txt_title);
        this.txtTitle.setText("Note");
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Only the create path changes the title; the details and edit paths keep the "Note" title
     * from setUpToolbar.
     */
    public void onNewNote() {
        Bundle bundle = new Bundle();
        bundle.putString("type", this.strType);
        this.createPwdNoteFragment.setArguments(bundle);
        this.txtTitle.setText(getString(R.string.create));
        invalidateOptionsMenu();
        // commitAllowingStateLoss lets the replace go through even when the state has already been
        // saved, at the cost of the change not being kept in that saved state.
        getFragmentManager().beginTransaction().replace(R.id.fl_create_edit_container, this.createPwdNoteFragment).commitAllowingStateLoss();
    }

    public void onNoteDetails() {
        // The note id comes from the launch intent, and it is 0 when the intent has none.
        int id = getIntent().getIntExtra("id", 0);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        this.detailsPwdNoteFragment.setArguments(bundle);
        invalidateOptionsMenu();
        getFragmentManager().beginTransaction().replace(R.id.fl_create_edit_container, this.detailsPwdNoteFragment).commitAllowingStateLoss();
    }

    public void onUpdateNote() {
        int id = getIntent().getIntExtra("id", 0);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        this.editPwdNoteFragment.setArguments(bundle);
        // Rebuilding the menu here matters when the user comes from details: with strType now
        // "edit", the menu drops the edit item and keeps delete.
        invalidateOptionsMenu();
        getFragmentManager().beginTransaction().replace(R.id.fl_create_edit_container, this.editPwdNoteFragment).commitAllowingStateLoss();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_edit, menu);
        MenuItem actionEdit = menu.findItem(R.id.action_edit);
        MenuItem actionDelete = menu.findItem(R.id.action_delete);
        MenuItem actionPassword = menu.findItem(R.id.action_password);
        // details shows edit and delete, edit shows only delete, and create or any other value
        // shows none.
        if (this.strType.equals("details")) {
            actionDelete.setVisible(true);
            actionEdit.setVisible(true);
            actionPassword.setVisible(false);
        } else if (this.strType.equals("edit")) {
            actionDelete.setVisible(true);
            actionPassword.setVisible(false);
            actionEdit.setVisible(false);
        } else if (this.strType.equals("create")) {
            actionDelete.setVisible(false);
            actionPassword.setVisible(false);
            actionEdit.setVisible(false);
        } else {
            actionDelete.setVisible(false);
            actionEdit.setVisible(false);
            actionPassword.setVisible(false);
        }
        // The password item stays hidden in every mode, whatever the branch above set.
        actionPassword.setVisible(false);
        return true;
    }

    private void deleteNotes() {
        int noteID = getIntent().getIntExtra("id", 0);
        PwdDatabaseService databaseService = new PwdDatabaseService(getApplicationContext());
        // The note is loaded by the intent's id and passed to deleteNote. The activity then
        // closes.
        databaseService.deleteNote(databaseService.getNote(noteID));
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            if (id != R.id.action_delete) {
                if (id == R.id.action_edit) {
                    // strType is changed before onUpdateNote so that the menu rebuilt there
                    // matches edit mode.
                    this.strType = "edit";
                    onUpdateNote();
                }
            } else {
                deleteNotes();
            }
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onResume() {
        super.onResume();
        // Rebuilding the menu on each resume keeps the visible items in step with the current
        // strType.
        invalidateOptionsMenu();
    }

    public void onBackPressed() {
        // Back finishes the activity directly, whichever fragment is showing.
        finish();
    }
}
