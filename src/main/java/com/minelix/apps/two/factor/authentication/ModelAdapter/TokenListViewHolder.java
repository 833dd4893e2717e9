/*
 * Renders one authenticator token in a RecyclerView row and keeps its code and countdown current.
 * bind fills the row from a Token, using display preferences from SharedPrefUtil and the
 * hidden-key table in KeyDatabaseHelper. It then wires click, long-click and refresh actions to a
 * TokenEditListener and restarts a private TimeTicker. The ticker is a Handler that calls
 * modifyProgress on the holder's mToken every 100 ms, so the code text, its spacing and the
 * remaining-seconds counter follow time and preference changes without another bind. Copy, delete,
 * share and HOTP advance are delegated to the listener, while edit opens CreateManualKeyActivity
 * directly.
 */
package com.minelix.apps.two.factor.authentication.ModelAdapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.DatabaseHelper.KeyDatabaseHelper;
import com.minelix.apps.two.factor.authentication.Fragments.HomeFragment;
import com.minelix.apps.two.factor.authentication.Model.FontFamilyModel;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.SharedPreferencesUtil.SharedPrefUtil;
import com.minelix.apps.two.factor.authentication.ThirdPartyUI.PopupView;
import com.minelix.apps.two.factor.authentication.Tokens.Token;
import com.minelix.apps.two.factor.authentication.Tokens.TokenType;
import com.minelix.apps.two.factor.authentication.UIScreen.CreateManualKeyActivity;
import com.minelix.apps.two.factor.authentication.Util.BindEditing;
import com.minelix.apps.two.factor.authentication.Util.icon.TokenIconRequestHandler;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class TokenListViewHolder extends RecyclerView.ViewHolder {


    private final ViewGroup viewGroup;
    private final TextView txtTokenCode;
    private final TextView txtIssuerName;
    private final ImageView imgRefresh;
    private final ImageView imgCopy;
    LinearLayout llContentClick;
    private final ImageView imgTokenIcon;
    /**
     * Token of the current binding; modifyProgress reads it on every tick, and it is null until
     * the first bind.
     */
    private Token mToken;
    TextView issuerExtTxt, txtUserName;
    private final TextView txt_counter;
    RelativeLayout main_layout;
    LinearLayout layout_click;
    TextView txt_copy;
    /**
     * Per-holder refresh loop; each bind replaces it, so a recycled holder runs only one loop.
     */
    private TimeTicker ticker;

    public TokenListViewHolder(View itemView) {
        super(itemView);
        viewGroup = (ViewGroup) itemView;
        txtTokenCode = itemView.findViewById(R.id.txt_token_code);
        txtIssuerName = itemView.findViewById(R.id.txt_issuer_name);
        imgRefresh = itemView.findViewById(R.id.img_refresh);
        imgCopy = itemView.findViewById(R.id.img_copy);
        llContentClick = itemView.findViewById(R.id.ll_content_click);
        issuerExtTxt = itemView.findViewById(R.id.issuerExtTxt);
        txtUserName = itemView.findViewById(R.id.txtUserName);
        imgTokenIcon = itemView.findViewById(R.id.imgTokenIcon);
        txt_counter = itemView.findViewById(R.id.txt_counter);
        main_layout = itemView.findViewById(R.id.main_layout);
        layout_click = itemView.findViewById(R.id.layout_click);
        txt_copy = itemView.findViewById(R.id.txt_copy);
    }

    /**
     * Must run on a thread with a Looper, normally the UI thread that RecyclerView binds on,
     * because the ticker and the copy timer create Handlers there. failedIcons holds the ids of
     * tokens whose icon lookup failed.
     */
    public void bind(final Token token, final TokenEditListener tokenEditListener, Picasso picasso, TreeSet<Long> failedIcons) {
        Context context = main_layout.getContext();
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
        KeyDatabaseHelper dBHelper = new KeyDatabaseHelper(context);
        mToken = token;

        //Change opacity depending on token state: visible or hidden
        if (token.isInvisible()) {
            viewGroup.setAlpha(0.5F);
        } else {
            viewGroup.setAlpha(1F);
        }

        //Either set token number visible or invisible depending on the option
        txtTokenCode.setText(dBHelper.isTokenInvisible(token.getSecretKey()) ? ("Hidden") : (sharedPrefUtil.getTokenSpace() == 0 ? (token.getTokenCode()) : (sharedPrefUtil.getTokenSpace() == 1 ? (insertThreeSpace(token.getTokenCode())) : (insertTwoSpace(token.getTokenCode())))));
        // Size, color and typeface are reapplied from preferences on every bind; parseColor throws
        // IllegalArgumentException if the stored color string is not a valid color.
        txtTokenCode.setTextSize(sharedPrefUtil.getFontSize());
        txtTokenCode.setTextColor(Color.parseColor(sharedPrefUtil.getFontColor()));

        List<FontFamilyModel> fontFamilyModelList = new ArrayList<>();
        fontFamilyModelList = BindEditing.bindFontStyle();
        // getFontStyle is used as an index into the list from bindFontStyle, so it must stay below
        // that list's size or get throws IndexOutOfBoundsException.
        txtTokenCode.setTypeface(ResourcesCompat.getFont(context, (fontFamilyModelList.get(sharedPrefUtil.getFontStyle())).getTypeFace()));

        // A null or empty issuer name falls back to the field label, since TextUtils.isEmpty
        // treats both alike.
        String title = TextUtils.isEmpty(token.getIssuerName()) ? token.getFieldLabel() : token.getIssuerName();
        txtIssuerName.setText(title);


        //Set the data
        if (token.strIssuerInt != null) {
            txtIssuerName.setText(token.strIssuerInt);
        } else {
            txtIssuerName.setText(title);
        }

        // Together the two views read as (title:label), e.g. (Mail:user).
        issuerExtTxt.setText("(" + title + ":");
        txtUserName.setText(token.strLabel + ")");
        // A recycled holder may still show the Copied label from a previous row, so it is hidden
        // again here.
        txt_copy.setVisibility(View.GONE);


        // Looks up a drawable whose resource name equals getStrIcon(); getIdentifier returns 0
        // when no such drawable exists.
        int resID = viewGroup.getContext().getResources().getIdentifier(token.getStrIcon(), "drawable", viewGroup.getContext().getPackageName());
        imgTokenIcon.setImageResource(resID);


        // Until the first tick, a TOTP row shows the full period, e.g. 30 Sec; within 100 ms
        // modifyProgress replaces it with the remaining seconds.
        if (token.getTokenType() == TokenType.TOTP) {
            txt_counter.setText(token.intPeriod + " Sec");
            txt_counter.setVisibility(View.VISIBLE);
            imgRefresh.setVisibility(View.GONE);
        } else {
            imgRefresh.setVisibility(View.VISIBLE);
            txt_counter.setVisibility(View.GONE);
        }

        // Tokens whose id is in failedIcons skip the app-icon path and take the text-icon path.
        if (failedIcons.contains(token.getId())) {
            attachTextIcon(txtIssuerName.getText().toString());
        } else {
            attachAppIcon(picasso, token, txtIssuerName.getText().toString(), failedIcons);
        }

        // Taps on layout_click and on main_layout both copy the code.
        layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyTokenCode(tokenEditListener, token, dBHelper, sharedPrefUtil);
            }
        });


        // Only HOTP rows get a refresh action; other rows clear the listener because a recycled
        // holder would otherwise keep the previous row's handler.
        if (token.getTokenType() == TokenType.HOTP)
            imgRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before displayNewHOTP, so any change it makes to the token
                    // is what gets shown; the icon then spins one turn backward over 500 ms.
                    tokenEditListener.onSendNewHOTP(token);
                    displayNewHOTP(token);
                    ObjectAnimator.ofFloat(view, "rotation", 360, 0).setDuration(500).start();
                }
            });
        else
            imgRefresh.setOnClickListener(null);

        main_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The cast requires the row's context to be an Activity; any other context throws
                // ClassCastException on long press.
                PopupView menuBuilder = new PopupView((Activity) context, R.layout.view_popup_menu, new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        return showPopupTokenViewHolder(context, tokenEditListener, token, menuItem);
                    }
                });
                token.isInvisible();
                menuBuilder.show(main_layout);
                // Returning true consumes the long press, so main_layout's click listener does not
                // also copy the code.
                return true;
            }
        });


        //Set Click event Listener for each of the token items. When a token item is clicked, we copy the token Number
        //To the clipboard
        main_layout.setOnClickListener(view -> copyTokenCode(tokenEditListener, token, dBHelper, sharedPrefUtil));

        if (token.getTokenType() == TokenType.TOTP) {
            imgRefresh.setVisibility(View.GONE);
        } else {
            imgRefresh.setVisibility(View.VISIBLE);
        }

        //Normal start of the next progress modification. A rebound holder stops its previous ticker.
        if (ticker != null) ticker.stop();
        // The ticker holds the item view only through a WeakReference and stops rescheduling once
        // that reference is cleared.
        ticker = new TimeTicker(this, viewGroup, dBHelper, sharedPrefUtil);
        ticker.start();
    }

    /**
     * Replaces the code and copy icon with a Copied label and delegates the clipboard write to the
     * listener. After 2000 ms it restores the views and reformats the code; meanwhile the ticker
     * keeps rewriting the hidden code text. getAdapterPosition may be RecyclerView.NO_POSITION
     * (-1) while the row is being removed, and it is passed on unchanged.
     */
    public void copyTokenCode(TokenEditListener tokenEditListener, Token token, KeyDatabaseHelper dBHelper, SharedPrefUtil sharedPrefUtil) {
        txtTokenCode.setVisibility(View.GONE);
        imgCopy.setVisibility(View.GONE);
        txt_copy.setVisibility(View.VISIBLE);
        txt_copy.setText("Copied");
        tokenEditListener.copyTokenToClipboard(token, getAdapterPosition());
        // new Handler() binds to the calling thread's Looper, here the UI thread that dispatched
        // the click.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                txt_copy.setVisibility(View.GONE);
                txtTokenCode.setVisibility(View.VISIBLE);
                imgCopy.setVisibility(View.VISIBLE);
                txtTokenCode.setText(dBHelper.isTokenInvisible(token.getSecretKey()) ? ("Hidden") : (sharedPrefUtil.getTokenSpace() == 0 ? (token.getTokenCode()) : (sharedPrefUtil.getTokenSpace() == 1 ? (insertThreeSpace(token.getTokenCode())) : (insertTwoSpace(token.getTokenCode())))));
            }
        }, 2000);

    }

    /**
     * Toggles whether this token's code is hidden, keyed by its secret key in KeyDatabaseHelper,
     * and updates the text at once. Unhiding shows the raw code without the spacing preference
     * until the next tick, at most 100 ms later, reapplies it.
     */
    public void InvisibleAndVisible(KeyDatabaseHelper dBHelper, Token token) {
        if (!dBHelper.isTokenInvisible(token.getSecretKey())) {
            dBHelper.insertKeyData(token.getSecretKey(), "1");
            txtTokenCode.setText("Hidden");
        } else {
            dBHelper.deleteInvisibleKey(token.getSecretKey());
            txtTokenCode.setText(token.getTokenCode());
        }
    }

    private void attachAppIcon(Picasso picasso, Token token, String issuerName, TreeSet<Long> failedIcons) {
        TokenIconRequestHandler.createUriString(TextUtils.isEmpty(token.getIssuerName()) ? token.getFieldLabel() : token.getIssuerName());
    }

    public void attachTextIcon(String issuerName) {
    }

    /**
     * TimeTicker calls this about ten times a second; before the first bind it does nothing.
     */
    public void modifyProgress(KeyDatabaseHelper dBHelper, SharedPrefUtil sharedPrefUtil) {
        if (mToken != null) {
            // Shows Hidden when the secret key is marked invisible; otherwise tokenSpace 0 shows
            // the code as is, 1 uses insertThreeSpace, and any other value uses insertTwoSpace.
            // Rewriting each tick makes a new TOTP code or a changed preference appear without
            // rebinding.
            txtTokenCode.setText(dBHelper.isTokenInvisible(mToken.getSecretKey()) ? ("Hidden") : (sharedPrefUtil.getTokenSpace() == 0 ? (mToken.getTokenCode()) : (sharedPrefUtil.getTokenSpace() == 1 ? (insertThreeSpace(mToken.getTokenCode())) : (insertTwoSpace(mToken.getTokenCode())))));
            mToken.getCounterProgress();
            if (mToken.getTokenType() == TokenType.TOTP) {
                try {
                    // Seconds left in the current period: for period 30 at Unix second 1000, 1000
                    // % 30 = 10, so 30 - 10 = 20 and the counter reads 20 Sec. The multiply and
                    // divide by 1000 cancel, and any exception here is swallowed, leaving the
                    // previous counter text.
                    long timeRemaining = ((mToken.getIntervalSecPeriod()) - (((System.currentTimeMillis() / 1000) % (mToken.getIntervalSecPeriod())))) * 1000;
                    timeRemaining /= 1000;
                    txt_counter.setText(timeRemaining + " Sec");
                } catch (Exception ignored) {
                }
                txt_counter.setVisibility(View.VISIBLE);
            } else if (mToken.getTokenType() == TokenType.HOTP) {
                imgRefresh.setVisibility(View.VISIBLE);
                txt_counter.setVisibility(View.GONE);
            }
        }
    }

    public void displayNewHOTP(Token token) {
        txtTokenCode.setText(token.getTokenCode());
    }

    /**
     * Splits after the first three characters, e.g. 123456 becomes 123 456; input shorter than
     * three characters throws StringIndexOutOfBoundsException.
     */
    public String insertTwoSpace(String str) { //Splits the token number into two groups
        return str.substring(0, 3) + " " + str.substring(3);
    }

    /**
     * Splits after the second and fourth characters, e.g. 123456 becomes 12 34 56 and 12345678
     * becomes 12 34 5678; it needs at least four characters.
     */
    public String insertThreeSpace(String str) { //Splits the token number into three groups
        return str.substring(0, 2) + " " + str.substring(2, 4) + " " + str.substring(4);
    }

    /**
     * Dispatches the long-press popup: delete and share go through the listener with the current
     * adapter position. Edit clears HomeFragment.isSearch and starts CreateManualKeyActivity with
     * the Token under the extra edit_token, so Token must be a type an Intent can carry. Delete
     * and edit return true; share and unknown items return false.
     */
    public boolean showPopupTokenViewHolder(Context context, TokenEditListener tokenEditListener, Token token, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_delete) {
            tokenEditListener.sureDelete(viewGroup.getContext(), token, getAdapterPosition());
            return true;
        } else if (itemId == R.id.action_edit) {
            HomeFragment.isSearch = false;
            Intent intent = new Intent(context, CreateManualKeyActivity.class);
            intent.putExtra("edit_token", token);
            context.startActivity(intent);
            return true;
        } else if (itemId == R.id.action_show_qr) {
            tokenEditListener.share(viewGroup.getContext(), token, getAdapterPosition());
            return false;
        }
        else {
            return false;
        }
    }

    /**
     * Refresh loop built on Handler: start clears any pending message 0 and posts one 100 ms
     * later, and handleMessage refreshes the holder and calls start again. At most one message is
     * therefore queued at a time, and the loop ends when stop is called or the weak view reference
     * is cleared.
     */
    private static class TimeTicker extends Handler {
        private final TokenListViewHolder tokenListViewHolder;
        private final WeakReference<View> viewWeakReference;
        KeyDatabaseHelper keyDatabaseHelper;
        SharedPrefUtil sharedPrefUtil;

        /**
         * The implicit Handler constructor binds to the calling thread's Looper, so the ticker
         * must be created on a thread that has one.
         */
        public TimeTicker(TokenListViewHolder tokenListViewHolder, View view, KeyDatabaseHelper dBHelper, SharedPrefUtil sharedPrefUtil) {
            this.viewWeakReference = new WeakReference<>(view);
            this.tokenListViewHolder = tokenListViewHolder;
            this.keyDatabaseHelper = dBHelper;
            this.sharedPrefUtil = sharedPrefUtil;
        }

        public void handleMessage(Message message) {
            if (this.viewWeakReference.get() != null) {
                this.tokenListViewHolder.modifyProgress(keyDatabaseHelper, sharedPrefUtil);
                start();
            }
        }

        public void start() {
            stop();
            sendEmptyMessageDelayed(0, 100);
        }

        public void stop() {
            removeMessages(0);
        }
    }
}
