package com.minelix.apps.two.factor.authentication.ModelAdapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @param <VH> the type of the {@link RecyclerView.ViewHolder} that will be used by this adapter
 */
public abstract class RecyclerListCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Whether mCursor can be read. It is false for a null cursor and after the observer reports
     * invalidation.
     */
    public boolean isDataValid;
    private final Context mContext;
    private int intRowIdColumn;
    private Cursor mCursor;

    @SuppressWarnings("FieldCanBeLocal")
    private final NotifyDataObserver notifyDataObserver;

    /**
     * @param ctx Context held by this adapter
     * @param c   Cursor that contains the data to present
     */
    public RecyclerListCursorAdapter(Context ctx, Cursor c) {
        mContext = ctx;
        mCursor = c;
        isDataValid = (mCursor != null);
        // A missing "_id" column gives -1 here, while swapCursor throws in the same case.
        intRowIdColumn = isDataValid ? mCursor.getColumnIndex("_id") : -1;
        notifyDataObserver = new NotifyDataObserver();
        if (mCursor != null) {
            mCursor.registerDataSetObserver(notifyDataObserver);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public int getItemCount() {
        if (isDataValid && mCursor != null) {
            return mCursor.getCount();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Falls back to id 0 when there is no valid cursor or the position cannot be reached.
        if (isDataValid && mCursor != null && mCursor.moveToPosition(position)) {
            return mCursor.getLong(intRowIdColumn);
        }
        return 0;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Always enables stable ids, whatever the argument, since ids come from the "_id" column.
        super.setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!isDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        // The cursor is moved first, so the abstract overload reads only the current row and must
        // not move it.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        onBindViewHolder(holder, mCursor);
    }

    /**
     * @param holder {@link RecyclerView.ViewHolder} to bind Cursor data to
     * @param cursor The data at the current cursor position to be displayed by the {@link RecyclerView.ViewHolder}
     */
    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    /**
     * when a newCursor is passed to the changeCursor method, it will swap it for the current one and close the old cursor
     *
     * @param cursor the newCursor to be swapped in
     */
    public void changeCursor(Cursor cursor) {
        // The old cursor is closed here. With swapCursor the caller owns it instead.
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    /**
     * when a newCursor is passed to the swapCursor method, it will swap it for the current one and return the old one
     *
     * @param cursor the newCursor to be swapped
     */
    @SuppressWarnings("Duplicates")
    public Cursor swapCursor(Cursor cursor) {
        // Passing the current cursor returns null, so changeCursor never closes the cursor it
        // keeps.
        if (cursor == mCursor) {
            return null;
        }
        Cursor oldCursor = mCursor;
        // The observer moves with the cursor, so changes to the old cursor no longer refresh this
        // adapter.
        if (oldCursor != null && notifyDataObserver != null) {
            oldCursor.unregisterDataSetObserver(notifyDataObserver);
        }
        mCursor = cursor;
        if (mCursor != null) {
            if (notifyDataObserver != null) {
                mCursor.registerDataSetObserver(notifyDataObserver);
            }
            // Throws IllegalArgumentException if the new cursor has no "_id" column. By then
            // mCursor has already been replaced.
            intRowIdColumn = cursor.getColumnIndexOrThrow("_id");
            isDataValid = true;
            notifyDataSetChanged();
        } else {
            intRowIdColumn = -1;
            isDataValid = false;
            notifyDataSetChanged();
        }
        return oldCursor;
    }

    public class NotifyDataObserver extends DataSetObserver {
        private NotifyDataObserver() {
        }

        @Override
        public void onChanged() {
            super.onChanged();
            // A requery makes the data readable again. The whole list is redrawn because the
            // cursor reports no item ranges.
            isDataValid = true;
            notifyDataSetChanged();

        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            // After invalidation getItemCount reports 0, so onBindViewHolder must not be reached.
            isDataValid = false;
            notifyDataSetChanged();
        }
    }
}
