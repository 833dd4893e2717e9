/*
 * Owns the "tokens.db" SQLite database, which stores Token objects through the Cupboard library.
 * The static block registers Token before any instance exists, so createTables and upgradeTables
 * know its table. Reads go through the token content provider URI, while creation and upgrades act
 * on the database that SQLiteOpenHelper passes in.
 */
package com.minelix.apps.two.factor.authentication.DatabaseHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.minelix.apps.two.factor.authentication.Tokens.Token;

import java.io.File;
import java.util.List;

import nl.qbusict.cupboard.CupboardBuilder;
import nl.qbusict.cupboard.CupboardFactory;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

public class CupboardSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String DBNAME = "tokens.db";
    /**
     * Absolute path of the database file under the app's data directory, built once when the class
     * loads.
     */
    public static File DATA_DIRECTORY = new File(Environment.getDataDirectory()+"/data/com.minelix.apps.two.factor.authentication/databases/"+DBNAME);

    static {
        CupboardFactory.setCupboard(new CupboardBuilder().useAnnotations().build());
        cupboard().register(Token.class);
    }
    Context context;

    public CupboardSQLiteOpenHelper(Context context) {
        // Schema version 6; onUpgrade only acts when the stored version is below 6.
        super(context, DBNAME, null, 6);
        this.context = context;
    }

    public List<Token> getDatabaseTokens() {
        // Queries through TokenProvider.TOKEN_URI with this helper's context, then maps each row
        // of the cursor to a Token.
        Cursor cursor = cupboard().withContext(context).query(TokenProvider.TOKEN_URI, Token.class).getCursor();
        return cupboard().withCursor(cursor).list(Token.class);
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
        // Write-ahead logging is turned off each time the database is opened.
        database.disableWriteAheadLogging();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        cupboard().withDatabase(db).createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion < 6) {
            // If "icon" already exists, the Token table is upgraded, the website, notes and cards
            // tables are dropped, and all registered tables are created again; otherwise only an
            // "icon" TEXT column is added.
            if (doesColumnExist(database, "Token", "icon")) {
                cupboard().withDatabase(database).upgradeTables();
                database.execSQL("DROP TABLE IF EXISTS " + "website");
                database.execSQL("DROP TABLE IF EXISTS " + "notes");
                database.execSQL("DROP TABLE IF EXISTS " + "cards");
                onCreate(database);
            } else {
                String sql = "ALTER TABLE " + "Token" + " ADD COLUMN " + "icon" + " TEXT";
                database.execSQL(sql);
            }
        }
    }

    private boolean doesColumnExist(SQLiteDatabase database, String tableName, String columnName) {
        Cursor cursor = database.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // PRAGMA table_info lists each column's name in its "name" column
                        int index = cursor.getColumnIndex("name");
                        if (index != -1 && columnName.equals(cursor.getString(index))) {
                            return true;
                        }
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            cursor.close();
        }
        return false;
    }
}
