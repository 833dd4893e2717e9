/*
 * Shows the saved two-factor tokens in a one-column RecyclerView that a CursorLoader fills from
 * TokenProvider, and offers three ways to add a token: manual entry, camera scan and uploaded
 * photo. Scan and photo results are posted as TokenEvent objects on the AppController bus, and
 * onTokenUriReceived handles them: it rejects duplicates, assigns a sort order and writes the
 * token through Cupboard. The loader id records whether hidden tokens are shown. The search box
 * and the hidden-token toggle both restart the loader, so onCreateLoader rebuilds its SQL filter.
 * An adapter observer switches between the list and the empty-state layout and reports that state
 * to the host; drag and swipe gestures reorder tokens or hide them.
 */
package com.minelix.apps.two.factor.authentication.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.AppCommon.AppGuideScreen;
import com.minelix.apps.two.factor.authentication.DatabaseHelper.TokenProvider;
import com.minelix.apps.two.factor.authentication.Events.TokenEvent;
import com.minelix.apps.two.factor.authentication.MainUtils.AdMobDataSaved;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.SpUtil;
import com.minelix.apps.two.factor.authentication.ModelAdapter.TokenAdapterList;
import com.minelix.apps.two.factor.authentication.ModelAdapter.TokenCustomiseListener;
import com.minelix.apps.two.factor.authentication.OnClickInterfaceListener.TokenOperationHandler;
import com.minelix.apps.two.factor.authentication.OnClickInterfaceListener.onSomeEventListener;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.ThirdPartyUI.DragDropItemTouchCallback;
import com.minelix.apps.two.factor.authentication.Tokens.MalformedTokenException;
import com.minelix.apps.two.factor.authentication.Tokens.Token;
import com.minelix.apps.two.factor.authentication.UIScreen.BaseActivity;
import com.minelix.apps.two.factor.authentication.UIScreen.BetterActivityResult;
import com.minelix.apps.two.factor.authentication.UIScreen.CreateManualKeyActivity;
import com.minelix.apps.two.factor.authentication.UIScreen.HomeActivity;
import com.minelix.apps.two.factor.authentication.UIScreen.PasswordQRCodeActivity;
import com.minelix.apps.two.factor.authentication.UIScreen.QrCodeScanActivity;
import com.minelix.apps.two.factor.authentication.UIScreen.UploadPhotoActivity;
import com.minelix.apps.two.factor.authentication.Util.FeedbackDialog;
import com.squareup.otto.Subscribe;

import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;

/**
 * Implements loader callbacks for the token cursor, adapter callbacks for edit, delete, share and
 * visibility, drag-and-drop reorder callbacks, and the handler that HomeActivity calls for token
 * operations.
 */
public class HomeFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>, TokenCustomiseListener,
        DragDropItemTouchCallback.ReorderListener,TokenOperationHandler {
    private RecyclerView rvTokenList;
    private static final String TAG = HomeFragment.class.getSimpleName();
    LinearLayout llTokenListView;
    public TokenAdapterList tokenAdapterList;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    /**
     * Set by a successful credential confirmation. While true, later share requests skip the
     * lock-screen prompt; onActivityCreated resets it to false.
     */
    private boolean isUserAuthorized;
    private static final int AUTH_REQUEST_CODE = 284;
    /**
     * Bundle key for the show-hidden flag, used both in the creation arguments and in the saved
     * instance state.
     */
    private static String ARG_INVISIBLES = "arg_hidden";
    private Boolean isShowHidden;
    private static String ARG_PERMISSION = "perm_for";

    private final int CAMERA_PERMISSION_REQUEST = 1;
    /**
     * Kept in saved state and restored by reloadStatus, where 0 means nothing to restore.
     */
    private int intPermissionWasFor;
    /**
     * Holds the token whose QR code was requested, so it can be shown after the
     * credential-confirmation activity returns.
     */
    private Token mQRToken;

    private static final int CONFIRM_CREDENTIALS_REQUEST_CODE = 285;
    private final static int SCAN_QR_CODE_REQUEST = 283;
    private static final int UPLOAD_PHOTO_REQUEST = 20;
    FeedbackDialog feedbackDialog;
    LinearLayout llNoTokenListView;
    SearchView search_view;
    /**
     * Static and public, so it is shared by every instance. It is true after any search text
     * change and is reset in onCreateView and onResume; the adapter observer reads it to tell an
     * empty search result from an empty database.
     */
    public static boolean isSearch;

    LinearLayout iv_bottom_guide;

    AdMobDataSaved adMobDataSaved;

    private ViewGroup viewGroup;
    TextView tv_manall, tv_scan, tv_upload, tv_adds,tv_guide_under,guideReadHereTxt;

    onSomeEventListener someEventListener;
    RelativeLayout imgUpgradePro;

    /**
     * Factory that passes the show-hidden choice through arguments, so reloadStatus can read it
     * again after the fragment is recreated.
     */
    public static HomeFragment createInstance(boolean showHiddenTokens) {
        HomeFragment homeFragment = new HomeFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARG_INVISIBLES, showHiddenTokens);
        homeFragment.setArguments(args);

        return homeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for TokenEvent on the bus. onDestroy unregisters it, so events are received
        // from creation until destruction, even while the view is gone; onTokenUriReceived guards
        // against a detached state.
        AppController.getBus().register(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement onSomeEventListener, because the adapter observer reports
        // list-empty state through it; any other host fails here with a descriptive
        // ClassCastException.
        try {
            someEventListener = (onSomeEventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onSomeEventListener");
        }
    }

    /**
     * Registered as a field initializer, so registration happens while the fragment is
     * constructed; the Activity Result API requires registration before the fragment is started.
     */
    public final BetterActivityResult<Intent, ActivityResult> activityLauncher =BetterActivityResult.registerActivityForResult(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_home, container, false);
        adMobDataSaved = new AdMobDataSaved(getActivity());

        rvTokenList = viewGroup.findViewById(R.id.rv_tokens_list);
        // Attaches drag and swipe handling, which reports back through onItemMove,
        // onItemMoveComplete and onItemDismiss.
        new ItemTouchHelper(new DragDropItemTouchCallback(this)).attachToRecyclerView(rvTokenList);
        llTokenListView = viewGroup.findViewById(R.id.ll_token_list_view);
        llNoTokenListView = viewGroup.findViewById(R.id.ll_no_token_list_view);

        LinearLayout ll_add_token = viewGroup.findViewById(R.id.ll_add_token);
        LinearLayout ll_scan_qr_code = viewGroup.findViewById(R.id.ll_scan_qr_code);
        LinearLayout ll_upload_photo = viewGroup.findViewById(R.id.ll_upload_photo);

        search_view = viewGroup.findViewById(R.id.search_view);

        guideReadHereTxt = viewGroup.findViewById(R.id.guideReadHereTxt);

        iv_bottom_guide = viewGroup.findViewById(R.id.iv_bottom_guide);

        tv_upload = viewGroup.findViewById(R.id.tv_upload);
        tv_manall = viewGroup.findViewById(R.id.tv_manall);
        tv_scan = viewGroup.findViewById(R.id.tv_scan);
        tv_adds = viewGroup.findViewById(R.id.tv_adds);
        tv_guide_under = viewGroup.findViewById(R.id.tv_guide_under);
        // Adds the underline flag to the existing paint flags rather than replacing them.
        tv_guide_under.setPaintFlags(tv_guide_under.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_adds.setSelected(true);
        tv_scan.setSelected(true);
        tv_manall.setSelected(true);
        tv_upload.setSelected(true);

        // Starts each new view out of search mode, so an empty first load shows the empty-state
        // layout.
        isSearch=false;

        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every text change marks search mode and restarts the current loader;
                // onCreateLoader reads the query from the SearchView itself, so no arguments are
                // passed.
                isSearch=true;
                getLoaderManager().restartLoader(getLoaderId(), null, HomeFragment.this);

                return false;
            }
        });

        guideReadHereTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), AppGuideScreen.class);
                startActivity(intent);
            }
        });

        iv_bottom_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getContext(), AppGuideScreen.class);
                startActivity(intent);
            }
        });

        // Opens manual entry and toggles a flag on HomeActivity, so the interstitial ad is
        // attempted on every second click; any failure while showing it is swallowed.
        ll_add_token.setOnClickListener(v -> {
            Intent intent=new Intent(getActivity(), CreateManualKeyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("back","back");
            startActivity(intent);

            if (!HomeActivity.adManualButtonInterShow) {
                HomeActivity.adManualButtonInterShow=true;
            } else if (HomeActivity.adManualButtonInterShow){

                try {
                    HomeActivity.adMob_class.Show_Inter(getActivity());
                } catch (Exception ignored) {

                }
                HomeActivity.adManualButtonInterShow = false;
            }

        });

        ll_upload_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Without the storage permission this only asks for it; onRequestPermissionsResult
                // with UPLOAD_PHOTO_REQUEST then opens the upload screen.
                if (!checkStoragePermission()) {
                    requestStoragePermission();
                } else {

                    Intent mIntent = new Intent(getActivity(), UploadPhotoActivity.class);
                    // When the upload screen returns data, its "ExtraQr" string is posted as a
                    // TokenEvent, so it takes the same path as a scanned code.
                    activityLauncher.launch(mIntent,result -> {
                        if (result.getData()!=null){
                            AppController.getBus().post(new TokenEvent(result.getData().getStringExtra("ExtraQr")));
                        }
                    });
                }

            }
        });

        ll_scan_qr_code.setOnClickListener(v -> {
            // Below Android M, permissions are granted at install, so the runtime check applies
            // only from M on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !HomeFragment.this.checkCameraPermission()) {
                requestCameraPermission();
            } else {

                Intent intent=new Intent(getActivity(), QrCodeScanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent,SCAN_QR_CODE_REQUEST);
            }
        });
        reloadStatus(savedInstanceState);
        settleGridColumns();

        // Runs on every adapter data change. For example, a search that matches nothing keeps the
        // list layout visible with zero rows, while an empty list outside search shows the
        // empty-state layout, stores "Token" as false and reports state 0 to the host.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (tokenAdapterList.getCount() == 0) {
                    if (isSearch) {
                        llNoTokenListView.setVisibility(View.GONE);
                        llTokenListView.setVisibility(View.VISIBLE);
                    } else {
                        adMobDataSaved.savedBooleanSharedPreferences("Token", false);
                        llNoTokenListView.setVisibility(View.VISIBLE);
                        llTokenListView.setVisibility(View.GONE);
                        someEventListener.onTokenListStateChanged(0);
                    }
                } else {
                    adMobDataSaved.savedBooleanSharedPreferences("Token", true);

                    llNoTokenListView.setVisibility(View.GONE);
                    llTokenListView.setVisibility(View.VISIBLE);
                    someEventListener.onTokenListStateChanged(1);
                }
            }
        };

        // restartLoader rather than initLoader, so each new view reloads with the current search
        // query and hidden-token choice.
        getLoaderManager().restartLoader(getLoaderId(), null, this);
        return viewGroup;

    }

    private boolean checkCameraPermission() {
        int camera = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        return camera == PackageManager.PERMISSION_GRANTED ;
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{
                        Manifest.permission.CAMERA,
                }, CAMERA_PERMISSION_REQUEST);
    }

    /**
     * Checks the same permission that requestStoragePermission asks for, chosen by SDK level.
     */
    private boolean checkStoragePermission() {
        // Android 13 and later use READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Both branches use UPLOAD_PHOTO_REQUEST, which is how onRequestPermissionsResult routes the
     * answer back to the upload screen.
     */
    private void requestStoragePermission() {

        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES
            }, UPLOAD_PHOTO_REQUEST);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, UPLOAD_PHOTO_REQUEST);
        }
    }


    private Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Fills only fields that are still unset, from the saved state or, on a first creation, from
     * the fragment's arguments. A value already set on this instance wins, and 0 counts as "not
     * set" for intPermissionWasFor.
     */
    private void reloadStatus(Bundle state) {
        if (state == null) {
            state = getArguments();
        }
        if (state != null) {
            if (isShowHidden == null) {
                isShowHidden = state.getBoolean(ARG_INVISIBLES);
            }
            if (intPermissionWasFor == 0) {
                intPermissionWasFor = state.getInt(ARG_PERMISSION, 0);
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called again after onCreateView; because reloadStatus fills only unset fields, this
        // second call does not overwrite values already restored.
        reloadStatus(savedInstanceState);
        // This cast assumes the host is a HomeActivity, so that HomeActivity can route token
        // operations such as the hidden toggle into this fragment.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        if (homeActivity != null) {
            homeActivity.setTokenEditionHandler(this);
        }
        isUserAuthorized = false;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        settleGridColumns();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null show-hidden flag is stored as false, so the Bundle always holds a plain boolean.
        outState.putBoolean(ARG_INVISIBLES,
                isShowHidden == null ? false : isShowHidden);
        outState.putInt(ARG_PERMISSION, intPermissionWasFor);
    }

    private void settleGridColumns() {
        // Always a single column; it is reapplied on configuration change, which replaces the
        // layout manager with a new one.
        rvTokenList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
    }

    private void onEmptyItemClicked() {
        HomeActivity homeActivity = (HomeActivity) getActivity();
        if (homeActivity != null) {
            homeActivity.getCameraAction();
        }
    }

    public boolean isShowingInvisibleTokens() {
        return isShowHidden == null ? false : isShowHidden;
    }

    @Override
    public void onToggleHiddenItemsRequested(Boolean isChecked) {
        toggleInvisible(isChecked);
    }

    /**
     * Reads every row, hidden or not, through Cupboard. This is the full list used for duplicate
     * checks, independent of the adapter's filtered cursor.
     */
    private List<Token> getEntireTokensFromDatabase() {

        Cursor tokenCursor = CupboardFactory.cupboard()
                .withContext(getHostActivity())
                .query(TokenProvider.TOKEN_URI, Token.class)
                .getCursor();
        List<Token> tokenList = CupboardFactory.cupboard().withCursor(tokenCursor).list(Token.class);
        return tokenList;
    }

    @Subscribe
    public void onTokenUriReceived(TokenEvent event) {

        // Bus events can arrive while the fragment is not attached, because it stays registered
        // until onDestroy; without an activity, the Cupboard and Toast calls below cannot run.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        Token token = null;
        try {
            token = new Token(event.uri);

            List<Token> tokens = getEntireTokensFromDatabase();
            // Duplicates are found with List.contains, which relies on Token's equals. A match
            // scrolls to the existing entry instead of inserting it again.
            if (tokens.contains(token)) {
                scrollToToken(token, tokens);
                Toast t = Toast.makeText(getContext(), R.string.toast_duplicate,
                        Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            } else {
                // "next_token_orders" is the next free sort position, kept in the host's
                // preferences. onItemMoveComplete also rewrites it after a reorder.
                int savedMaxPosition = getSharedPrefs().getInt(
                        "next_token_orders", 0);
                // With an id of 0 or more, the token keeps that database id and keeps its sort
                // order as already set on it. Without one, it takes the next free order: a stored
                // counter of 5 gives the token sortOrder 5 and stores 6.
                if (event.id > -1) {
                    token.setTokenDatabaseId(event.id);

                    CupboardFactory
                            .cupboard()
                            .withContext(getActivity())
                            .put(TokenProvider.TOKEN_URI, token);
                } else {
                    token.setSortOrder(savedMaxPosition);
                    getSharedPrefs().edit()
                            .putInt("next_token_orders", savedMaxPosition + 1)
                            .apply();

                    CupboardFactory
                            .cupboard()
                            .withContext(getActivity())
                            .put(TokenProvider.TOKEN_URI, token);
                }
                if (tokenAdapterList != null)
                    tokenAdapterList.notifyDataSetChanged();
                // The adapter's cursor is not requeried here, so a count below one means the list
                // was empty before this insert. Before the loader's first result there is no
                // adapter to ask.
                if (tokenAdapterList != null && tokenAdapterList.getCount() < 1) {
                    get_feedback_dialog();
                }

                Toast t = Toast.makeText(getContext(), R.string.token_added, Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
        } catch (MalformedTokenException e) {
            e.printStackTrace();
            Toast t = Toast.makeText(getContext(), R.string.invalid_token, Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    }

    /**
     * Expects the token to be in the given list, since indexOf's result is used as an index before
     * any check.
     */
    private void scrollToToken(Token token, List<Token> tokens) {

        int itemPos = tokens.indexOf(token);
        boolean isInvisible;
        isInvisible = tokens.get(itemPos).isInvisible();
        // When hidden tokens are shown, the position in the full database list is used directly as
        // the scroll target.
        if (isShowHidden != null && isShowHidden) {
            rvTokenList.scrollToPosition(itemPos);
        } else {
            if (isInvisible) {
                // A hidden token is not in the visible list, so this turns on hidden tokens
                // instead, which restarts the loader with id 1; it does not scroll.
                toggleInvisible(true);
            } else {
                // The visible list leaves hidden tokens out, so the position is looked up again in
                // the adapter's own cursor. The cursor is rewound first so that Cupboard reads it
                // from the first row.
                Cursor tokenCursor = tokenAdapterList.getCursor();
                tokenCursor.moveToFirst();
                List<Token> tokenList = CupboardFactory.cupboard().withCursor(tokenCursor).list(Token.class);
                itemPos = tokenList.indexOf(token);
                if (itemPos >= 0) {
                    rvTokenList.scrollToPosition(itemPos);
                }
            }
        }
    }

    // get feedback dialog
    private void get_feedback_dialog() {
        // Shows the feedback dialog only when two time windows both hold; the first call that
        // finds "current_date" at 0 stores the current time there.
        HomeActivity.long_rate_date = SpUtil.getInstance().getLong("date_first_launch_rate", 0);
        if (SpUtil.getInstance().getLong("current_date") == 0) {
            SpUtil.getInstance().putLong("current_date", System.currentTimeMillis());
        }
        long current_date = SpUtil.getInstance().getLong("current_date");
        // 15 days is 1,296,000,000 ms: the dialog can appear only within that span after
        // "current_date". It also needs more than 2 days (172,800,000 ms) past
        // "date_first_launch_rate", which is true whenever that preference is still 0.
        if (System.currentTimeMillis() < current_date + (15 * 24 * 60 * 60 * 1000)) {
            if (System.currentTimeMillis() > (HomeActivity.long_rate_date + (2 * 24 * 60 * 60 * 1000))) {
                feedbackDialog = new FeedbackDialog(getActivity());
                feedbackDialog.show();
            }
        }
    }

    private SharedPreferences getSharedPrefs() {
        // The host must be a BaseActivity; the preferences used for "next_token_orders" come from
        // it.
        return ((BaseActivity) getHostActivity()).getPrefs();
    }

    private void toggleInvisible(boolean checked) {
        isShowHidden = checked;
        // Changing the flag changes getLoaderId, so this restart loads with id 1 (hidden included)
        // or id 0 (hidden excluded).
        getLoaderManager().restartLoader(getLoaderId(), null, this);
    }

    @androidx.annotation.NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id,
                                         Bundle args) {

        String selection = null;
        String[] selectionArgs = null;
        CharSequence currentSearchKey = search_view.getQuery();

        // The loader id carries the show-hidden choice: only id 1 includes rows whose hidden
        // column is nonzero.
        if (id != 1) {
            selection = "hidden=0";
        }

        if (currentSearchKey != null) {
            StringBuilder sb = new StringBuilder();
            if (selection == null) {
                // hidden tokens are included, so there is no prior condition to join
            } else {
                sb.append(selection);
                sb.append(" AND ");
            }
            // The search text goes in as bound arguments to LIKE, not spliced into the SQL, and is
            // matched against label and both issuer columns.
            sb.append("(" + "label" + " LIKE ?"
                    + " OR " + "issuer_ext" + " LIKE ?"
                    + " OR " + "issuer_int" + " LIKE ?" + ")");

            // Wraps the query in wildcards for a substring match. For example, "mail" with hidden
            // tokens excluded gives selection "hidden=0 AND (label LIKE ? OR issuer_ext LIKE ? OR
            // issuer_int LIKE ?)", with "%mail%" bound three times.
            String likePattern = "%" + currentSearchKey + "%";

            selectionArgs = new String[]{likePattern, likePattern, likePattern};
            selection = sb.toString();

        }


        // Rows are ordered by sortOrder ascending, so adapter positions follow the stored order
        // that drag and drop writes.
        CursorLoader cursorLoader = new CursorLoader(getHostActivity(),
                TokenProvider.TOKEN_URI, null,
                selection, selectionArgs, "sortOrder" + " ASC");
        return cursorLoader;
    }


    @Override
    public void onLoadFinished(@androidx.annotation.NonNull Loader<Cursor> loader, Cursor data) {

        // The first result creates the adapter and attaches the observer. onChanged is called by
        // hand because registering an observer does not notify it, and without that call the first
        // visibility state would never be set.
        if (tokenAdapterList == null) {
            tokenAdapterList = new TokenAdapterList(getActivity(), this, data);
            rvTokenList.setAdapter(tokenAdapterList);
            tokenAdapterList.registerAdapterDataObserver(adapterDataObserver);
            adapterDataObserver.onChanged();
        } else {
            // Later results reuse the adapter; the notify call runs the observer, which updates
            // the empty-state layout for the new cursor.
            tokenAdapterList.swapCursor(data);
            tokenAdapterList.notifyDataSetChanged();
        }

    }

    @Override
    public void onLoaderReset(@androidx.annotation.NonNull Loader<Cursor> loader) {

        // Drops the adapter's cursor when the loader resets, so the adapter stops reading a cursor
        // the loader is releasing.
        if (tokenAdapterList != null && getActivity() != null && isAdded()) {
            tokenAdapterList.swapCursor(null);
            getActivity().invalidateOptionsMenu();
        }


    }

    @Override
    public void onTokenSecureRequested(Token token) {
        // Writes the edited token back through Cupboard; without an attached activity there is no
        // context, and nothing is saved.
        if (getActivity() != null) {
            CupboardFactory
                    .cupboard()
                    .withContext(getActivity())
                    .put(TokenProvider.TOKEN_URI, token);
        }
    }

    @Override
    public void onTokenRemoveRequested(Token token) {
        // Deletes through Cupboard only while an activity is attached.
        if (getActivity() != null) {
            CupboardFactory
                    .cupboard()
                    .withContext(getActivity())
                    .delete(TokenProvider.TOKEN_URI, token);
        }
    }

    @Override
    public void onTokenPublishedRequested(Token token) {
        // Stored before the prompt, because the credential result in onActivityResult displays
        // mQRToken.
        mQRToken = token;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isUserAuthorized
                && getActivity() != null && isAdded()) {

            // The user must confirm the device credentials before the QR code is shown
            KeyguardManager km = (KeyguardManager) getActivity()
                    .getSystemService(Context.KEYGUARD_SERVICE);
            // If there is no KeyguardManager, or no confirmation intent, the code falls through
            // and shows the QR code without a prompt. The platform returns no confirmation intent
            // when the device has no secure lock.
            if (km != null) {
                Intent authIntent = km.createConfirmDeviceCredentialIntent(
                        getString(R.string.app_name),
                        getString(R.string.dialog_keyguard_share));
                // Returns here so that the QR code waits for the CONFIRM_CREDENTIALS_REQUEST_CODE
                // result instead of showing at once.
                if (authIntent != null) {
                    startActivityForResult(authIntent, CONFIRM_CREDENTIALS_REQUEST_CODE);
                    return;
                }
            }
        }
        // Reached when the user is already authorized, on Android below Lollipop, or when no
        // credential prompt is available.
        displayQRCode(token);
    }

    @Override
    public void onItemMove(int from, int to) {
        // Moves within the adapter only while dragging; the order is saved once, in
        // onItemMoveComplete.
        if (from != to) {
            tokenAdapterList.rearrangeItem(from, to);
        }
    }

    @Override
    public void onItemMoveStarted(int position) {
    }


    @Override
    public void onItemMoveComplete(int from, int to) {
        if (from != to) {
            // Stores one more than the value saveNewSortOrder returns as the next free sort
            // position, so tokens added after a reorder continue the sequence.
            int nextOrders = tokenAdapterList.saveNewSortOrder() + 1;

            getSharedPrefs().edit()
                    .putInt("next_token_orders", nextOrders)
                    .apply();
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // A swipe does not delete the token; it marks it invisible through the adapter.
        Token token = tokenAdapterList.getItem(position);
        if (token != null) {
            tokenAdapterList.setInvisibleState(token, position, true);
        }
    }

    public int getLoaderId() {
        // Returns 1 when hidden tokens are shown and 0 otherwise; onCreateLoader relies on this
        // mapping to build its filter.
        return isShowHidden != null && isShowHidden ? 1 : 0;
    }

    /**
     * Shows the token's QR code on PasswordQRCodeActivity.
     */
    private void displayQRCode(Token token) {
        // Starts the activity only while attached; the token is passed as the "qr_token" extra.
        if (getActivity() != null && isAdded()) {
            Intent showQRIntent = new Intent(getContext(), PasswordQRCodeActivity.class);
            showQRIntent.putExtra("qr_token", token);
            getContext().startActivity(showQRIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. For credential confirmation, this means
        // isUserAuthorized stays false and the QR code is not shown.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == AUTH_REQUEST_CODE) {
            isUserAuthorized = true;
        } else if (requestCode == CONFIRM_CREDENTIALS_REQUEST_CODE) {
            isUserAuthorized = true;
            displayQRCode(mQRToken);
        }
        switch (requestCode) {
            case SCAN_QR_CODE_REQUEST: {
                final Intent scannedData = data;
                // Posts the TokenEvent as a later message on this thread's looper, so it is
                // delivered after the result callback has returned, not from inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        AppController.getBus().post(new TokenEvent(scannedData.getStringExtra("ExtraQr")));
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        isSearch = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppController.getBus().unregister(this);
        // Detaches the observer that onLoadFinished attached, matching the bus unregistration
        // above.
        if (tokenAdapterList != null) {
            tokenAdapterList.unregisterAdapterDataObserver(adapterDataObserver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any non-empty answer to the camera request opens the scanner with SCAN_QR_CODE_REQUEST,
        // whose result onActivityResult posts as a TokenEvent.
        if (requestCode == CAMERA_PERMISSION_REQUEST && grantResults.length > 0) {

            Intent mIntent = new Intent(getActivity(), QrCodeScanActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(mIntent, SCAN_QR_CODE_REQUEST);

        } else if (requestCode == UPLOAD_PHOTO_REQUEST && grantResults.length > 0) {

            Intent mIntent = new Intent(getActivity(), UploadPhotoActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Repeats the upload-button path once the permission request completes: returned data
            // is posted on the bus as a TokenEvent.
            activityLauncher.launch(mIntent,result -> {
                if (result.getData()!=null){
                    AppController.getBus().post(new TokenEvent(result.getData().getStringExtra("ExtraQr")));
                }
            });

        }
    }

}
