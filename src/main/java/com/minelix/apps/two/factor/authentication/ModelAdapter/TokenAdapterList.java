/*
 * Binds token rows from a cursor to a RecyclerView and reads each row into a Token through
 * cupboard. During a drag, rearrangeItem builds a position map. onBindViewHolder and getItem
 * translate shown positions through that map, and swapCursor drops it. Taps on a row are split
 * into single and double taps, and each is mapped to an action by a stored mode. Token changes are
 * passed to the TokenCustomiseListener.
 */
package com.minelix.apps.two.factor.authentication.ModelAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.DatabaseHelper.KeyDatabaseHelper;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.SharedPreferencesUtil.SharedPrefUtil;
import com.minelix.apps.two.factor.authentication.Tokens.Token;
import com.minelix.apps.two.factor.authentication.UIScreen.CreateManualKeyActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import nl.qbusict.cupboard.CupboardFactory;

/**
 * The home list of tokens over the provider's cursor. Rows dragged to a new place keep that place
 * through a position map until the next cursor arrives.
 */
public class TokenAdapterList extends RecyclerListCursorAdapter<TokenListViewHolder> implements TokenEditListener {

    private final Activity activity;
    private final TokenCustomiseListener tokenCustomiseListener;
    private final Picasso picasso;
    /**
     * One set is passed to every bind call, so it outlives the individual view holders.
     */
    private final TreeSet<Long> failedIcons = new TreeSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Shown position -> cursor position; null while the rows are in cursor order.
    private List<Integer> positions;
    private RecyclerView recyclerView;
    // A single tap waits here for the double-tap timeout in case a second tap on its row follows.
    private Runnable pendingTap;
    private int pendingTapPosition = RecyclerView.NO_POSITION;

    public TokenAdapterList(Activity activity, TokenCustomiseListener tokenCustomiseListener, Cursor cursor) {
        super(activity, cursor);
        this.activity = activity;
        this.tokenCustomiseListener = tokenCustomiseListener;
        picasso = Picasso.with(activity);
    }

    public int getCount() {
        return getItemCount();
    }

    public Token getItem(int position) {
        Cursor cursor = getCursor();
        // Returns null when the data is invalid, the cursor is missing, or the mapped position is
        // past the last row.
        if (!isDataValid || cursor == null || !cursor.moveToPosition(cursorPosition(position))) {
            return null;
        }
        return CupboardFactory.cupboard().withCursor(cursor).get(Token.class);
    }

    private int cursorPosition(int position) {
        // With the map [1, 0, 2], shown position 0 reads cursor row 1.
        return positions == null ? position : positions.get(position);
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // The map is cleared before the new cursor goes in, because a map built for a cursor of
        // another length could point past its rows.
        positions = null;
        return super.swapCursor(cursor);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the hide/show tap can find a row's holder; it is null until the adapter is
        // attached.
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public TokenListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TokenListViewHolder(activity.getLayoutInflater().inflate(R.layout.item_token_list, parent, false));
    }

    @Override
    public void onBindViewHolder(TokenListViewHolder holder, int position) {
        // The shown position is mapped to a cursor row before the base class is called, so a moved
        // row binds the token now shown at that place.
        super.onBindViewHolder(holder, cursorPosition(position));
    }

    @Override
    public void onBindViewHolder(TokenListViewHolder holder, Cursor cursor) {
        holder.bind(CupboardFactory.cupboard().withCursor(cursor).get(Token.class), this, picasso, failedIcons);
    }

    /**
     * Example: rows [0,1,2,3], moved from 0 to 2. Removing gives [1,2,3], and inserting 0 at index
     * 2 gives [1,2,0,3]. The map is built from the item count at the first move.
     */
    public void rearrangeItem(int from, int to) {
        if (positions == null) {
            positions = new ArrayList<>();
            for (int i = 0; i < getItemCount(); i++) {
                positions.add(i);
            }
        }
        positions.add(to, positions.remove(from));
        notifyItemMoved(from, to);
    }

    /**
     * Stores each shown token's place as its sortOrder and returns the last one.
     */
    public int saveNewSortOrder() {
        // Each token is read through the map, so sortOrder follows the shown order. On an empty
        // list the loop does nothing and -1 is returned.
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            Token token = getItem(i);
            token.setSortOrder(i);
            tokenCustomiseListener.onTokenSecureRequested(token);
        }
        return count - 1;
    }

    @Override
    public void setInvisibleState(Token token, int position, boolean invisibleState) {
        token.setInvisible(invisibleState);
        tokenCustomiseListener.onTokenSecureRequested(token);
    }

    /**
     * The row-tap callback: a second tap on the same row within the double-tap timeout runs the
     * double-tap action instead of the single-tap one.
     */
    @Override
    public void copyTokenToClipboard(Token token, int position) {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(activity);
        if (pendingTap != null) {
            handler.removeCallbacks(pendingTap);
            Runnable previousTap = pendingTap;
            pendingTap = null;
            // On the same row, the waiting single tap is dropped and the double-tap mode runs. On
            // a different row, the first row's single tap runs at once and this tap starts its own
            // wait.
            if (pendingTapPosition == position) {
                runTapAction(sharedPrefUtil.getDoubleTapMode(), token, position);
                return;
            }
            previousTap.run();
        }
        pendingTapPosition = position;
        // Captures this tap's token and position; the single-tap mode is read only when the
        // timeout expires.
        pendingTap = () -> {
            pendingTap = null;
            runTapAction(sharedPrefUtil.getSingleTapMode(), token, position);
        };
        handler.postDelayed(pendingTap, ViewConfiguration.getDoubleTapTimeout());
    }

    // Modes as OneClickActivity stores them: 0 nothing, 1 hide/show, 2 edit, 3 copy, 4 QR, 5 delete.
    private void runTapAction(int mode, Token token, int position) {
        if (mode == 1) {
            // Null when the row is off screen, in which case the hide/show tap does nothing.
            TokenListViewHolder holder = (TokenListViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.InvisibleAndVisible(new KeyDatabaseHelper(activity), token);
            }
        } else if (mode == 2) {
            edit(token);
        } else if (mode == 3) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The code is generated at the moment of the tap, and the label becomes the clip's
            // description.
            clipboard.setPrimaryClip(ClipData.newPlainText(token.getFieldLabel(), token.getTokenCode()));
        } else if (mode == 4) {
            share(activity, token, position);
        } else if (mode == 5) {
            sureDelete(activity, token, position);
        }
    }

    private void edit(Token token) {
        Intent intent = new Intent(activity, CreateManualKeyActivity.class);
        intent.putExtra("edit_token", token);
        activity.startActivity(intent);
    }

    @Override
    public void onSendNewHOTP(Token token) {
        // The counter is advanced here and then handed to the listener, so the next code comes
        // from the new counter.
        token.incrementCounter();
        tokenCustomiseListener.onTokenSecureRequested(token);
    }

    @Override
    public void sureDelete(Context context, Token token, int position) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_delete_dialog);
        dialog.findViewById(R.id.linNo).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.linYes).setOnClickListener(v -> {
            tokenCustomiseListener.onTokenRemoveRequested(token);
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void share(Context context, Token token, int position) {
        tokenCustomiseListener.onTokenPublishedRequested(token);
    }
}
