/*
 * Keeps a separate "Auth_Key.db" table of secret keys, each with an is_hide text flag. Callers
 * insert a key, check whether any row holds it, and delete every row that holds it; the flag is
 * stored but never read here.
 */
package com.minelix.apps.two.factor.authentication.DatabaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KeyDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "Auth_Key.db";
    public static final String SECRET_TABLE_NAME = "tbl_secret_key";
    public static final String SECRET_COLUMN_ID = "id";
    public static final String SECRET_CODE = "secret_key";
    public static final String SECRET_IS_HIDE = "is_hide";

    public KeyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // secret_key has no unique constraint, so the same key can be inserted more than once.
        db.execSQL(
                "create table " + SECRET_TABLE_NAME + " (id integer primary key AUTOINCREMENT, secret_key text, is_hide text)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Called only when the version passed to super rises above the stored one, which cannot
        // happen while it stays 1.
        db.execSQL("DROP TABLE IF EXISTS " + SECRET_TABLE_NAME);
    }

    public boolean isTokenInvisible(String key) {
        SQLiteDatabase db = this.getWritableDatabase();
        // True when at least one row matches, whatever its is_hide value.
        Cursor cursor = db.rawQuery("select * from tbl_secret_key where secret_key=?", new String[]{String.valueOf(key)});
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    public boolean deleteInvisibleKey(String key) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with this key and returns false when none matched.
        int deletedRows = db.delete("tbl_secret_key", "secret_key=?", new String[]{key});
        return deletedRows > 0;
    }


    public long insertKeyData(String key, String isHide) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SECRET_CODE, key);
        contentValues.put(SECRET_IS_HIDE, isHide);
        // Returns the new row id, or -1 if the insert fails.
        return db.insert(SECRET_TABLE_NAME, null, contentValues);
    }
}
