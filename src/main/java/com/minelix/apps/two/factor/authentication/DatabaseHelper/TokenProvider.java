package com.minelix.apps.two.factor.authentication.DatabaseHelper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves the Token table of tokens.db. Single rows are addressed by TOKEN_URI with the id
 * appended; every change notifies TOKEN_URI so loaders on it reload.
 */
public class TokenProvider extends ContentProvider {
    public static final Uri TOKEN_URI = Uri.parse("content://com.minelix.apps.two.factor.authentication.provider/tokens");
    private static final String TABLE = "Token";
    private CupboardSQLiteOpenHelper openHelper;

    @Override
    public boolean onCreate() {
        openHelper = new CupboardSQLiteOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = openHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), TOKEN_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * cupboard's put sends a token that already has an id here too (with the id appended), so a
     * row with the same _id is replaced.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = openHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        notifyChange();
        return ContentUris.withAppendedId(TOKEN_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = openHelper.getWritableDatabase().delete(TABLE, "_id=?", new String[]{uri.getLastPathSegment()});
        notifyChange();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = openHelper.getWritableDatabase().update(TABLE, values, "_id=?", new String[]{uri.getLastPathSegment()});
        notifyChange();
        return count;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(TOKEN_URI, null);
    }
}
