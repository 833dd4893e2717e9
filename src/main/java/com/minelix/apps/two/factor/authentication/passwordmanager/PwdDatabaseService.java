package com.minelix.apps.two.factor.authentication.passwordmanager;

import static com.minelix.apps.two.factor.authentication.passwordmanager.AppConstants.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minelix.apps.two.factor.authentication.Model.Note;
import com.minelix.apps.two.factor.authentication.Model.Website;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class PwdDatabaseService extends SQLiteOpenHelper {


    private static final String[] COLUMNS = {WEBSITE_ID, WEBSITE_NAME, WEBSITE_LOGIN, WEBSITE_PASSWORD,
            WEBSITE_URL, WEBSITE_DESCRIPTION, WEBSITE_DATE};

    public PwdDatabaseService(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_WEBSITE_TABLE = "CREATE TABLE " + TABLE_WEBSITE + " ("
                + WEBSITE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + WEBSITE_NAME
                + " TEXT, " + WEBSITE_LOGIN + " TEXT, "
                + WEBSITE_PASSWORD + " TEXT, " + WEBSITE_URL + " TEXT, "
                + WEBSITE_DESCRIPTION + " TEXT, " + WEBSITE_DATE + " TEXT)";
        db.execSQL(CREATE_WEBSITE_TABLE);

        String CREATE_NOTES_TABLE = "CREATE TABLE " + TABLE_NOTES + " ("
                + NOTES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + NOTES_TITLE
                + " TEXT, " + NOTES_TEXT + " TEXT, "
                + NOTES_DATE + " TEXT)";
        db.execSQL(CREATE_NOTES_TABLE);

        String CREATE_CARDS_TABLE = "CREATE TABLE " + TABLE_CARDS + " ("
                + CARDS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + CARDS_NAME
                + " TEXT, " + CARDS_CARD_NUMBER + " TEXT, "
                + CARDS_EXPIRE_DATE + " TEXT, " + CARDS_CCV + " TEXT, "
                + CARDS_DATE + " TEXT)";
        db.execSQL(CREATE_CARDS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WEBSITE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CARDS);
        // Creating tables again
        onCreate(db);
    }

    // Adding new website
    public void addWebsite(Website website) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put(WEBSITE_NAME, website.getName()); // get website name
        values.put(WEBSITE_LOGIN, website.getLogin()); // get website login
        values.put(WEBSITE_PASSWORD, website.getPassword()); // get website password
        values.put(WEBSITE_URL, website.getUrl()); // get website url
        values.put(WEBSITE_DESCRIPTION, website.getDescription()); // get website description

        Date d = new Date();
        String strDateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        String formattedDate = sdf.format(d.getTime());

        values.put(WEBSITE_DATE, formattedDate); // get website adding date

        // 3. insert
        db.insert(TABLE_WEBSITE, // table
                null, //nullColumnHack
                values); // key/value -> keys = column names/ values = column values

        // 4. close
        db.close();

    }

    public List<Website> getAll() {
        List<Website> accounts = new LinkedList<>();

        // 1. build the query
        String query = "SELECT  * FROM " + TABLE_WEBSITE;

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build website and add it to list
        Website account = null;
        if (cursor.moveToFirst()) {
            do {
                account = new Website();
                account.setId(Integer.parseInt(cursor.getString(0)));
                account.setName(cursor.getString(1));
                account.setLogin(cursor.getString(2));
                account.setPassword(cursor.getString(3));
                account.setUrl(cursor.getString(4));
                account.setDescription(cursor.getString(5));
                String str_date = cursor.getString(6);
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = formatter.parse(str_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                account.setDate(date);

                // Add website to websites
                accounts.add(account);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return accounts;

    }


    public List<Website> search(String searchValue) {

        List<Website> websites = new LinkedList<>();

        String query = "SELECT  * FROM " + TABLE_WEBSITE
                + " WHERE " + WEBSITE_NAME + " " + "LIKE" + " ?";

        // 3. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] { "%" + searchValue + "%" });

        // 4. go over each row, build website and add it to list
        Website website = null;
        if (cursor.moveToFirst()) {
            do {
                website = new Website();
                website.setId(Integer.parseInt(cursor.getString(0)));
                website.setName(cursor.getString(1));
                website.setLogin(cursor.getString(2));
                website.setPassword(cursor.getString(3));
                website.setUrl(cursor.getString(4));
                website.setDescription(cursor.getString(5));
                String str_date = cursor.getString(6);
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = formatter.parse(str_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                website.setDate(date);

                // Add website to websites
                websites.add(website);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return websites;

    }

    // Deleting single website
    public void deleteWebsite(Website website) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. delete website
        db.delete(TABLE_WEBSITE,
                WEBSITE_ID + " = ?",
                new String[] { String.valueOf(website.getId()) });

        // 3. close
        db.close();

    }

    // Updating single website
    public int updateWebsite(Website website) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put(WEBSITE_NAME, website.getName()); // get website name
        values.put(WEBSITE_LOGIN, website.getLogin()); // get website login
        values.put(WEBSITE_PASSWORD, website.getPassword()); // get website password
        values.put(WEBSITE_URL, website.getUrl()); // get website url
        values.put(WEBSITE_DESCRIPTION, website.getDescription()); // get website description

        Date d = new Date();
        String strDateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        String formattedDate = sdf.format(d.getTime());

        values.put(WEBSITE_DATE, formattedDate); // get website update date

        // 3. updating row
        int i = db.update(TABLE_WEBSITE, //table
                values, // column/value
                WEBSITE_ID+" = ?", // selections
                new String[] { String.valueOf(website.getId()) }); //selection args

        // 4. close
        db.close();

        return i;

    }

    // Adding new notes
    public void addNote(Note note) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put(NOTES_TITLE, note.getTitle()); // get note title
        values.put(NOTES_TEXT, note.getText()); // get note text

        Date d = new Date();
        String strDateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        String formattedDate = sdf.format(d.getTime());

        values.put(NOTES_DATE, formattedDate); // get date

        // 3. insert
        db.insert(TABLE_NOTES, // table
                null, //nullColumnHack
                values); // key/value -> keys = column names/ values = column values

        // 4. close
        db.close();

    }

    // Deleting single note
    public void deleteNote(Note note) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. delete note

        db.delete(TABLE_NOTES,
                NOTES_ID + " = ?",
                new String[] { String.valueOf(note.getId()) });

        // 3. close
        db.close();

    }

    // Updating single note
    public int updateNote(Note note) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put(NOTES_TITLE, note.getTitle()); // get title
        values.put(NOTES_TEXT, note.getText()); // get text

        Date d = new Date();
        String strDateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        String formattedDate = sdf.format(d.getTime());

        values.put(NOTES_DATE, formattedDate); // get date

        // 3. updating row
        int i = db.update(TABLE_NOTES, //table
                values, // column/value
                NOTES_ID+" = ?", // selections
                new String[] { String.valueOf(note.getId()) }); //selection args

        // 4. close
        db.close();

        return i;

    }

    public List<Note> getAllNotes() {

        List<Note> notes = new LinkedList<>();

        // 1. build the query
        String query = "SELECT * FROM " + TABLE_NOTES;

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build note and add it to list
        Note note = null;
        if (cursor.moveToFirst()) {
            do {
                note = new Note();
                note.setId(Integer.parseInt(cursor.getString(0)));
                note.setTitle(cursor.getString(1));
                note.setText(cursor.getString(2));
                String date=cursor.getString(3);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dt = null;
                try {
                    dt = formatter.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                note.setDate(dt);

                // Add note to notes
                notes.add(note);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return notes;

    }

    public Website getWebsite(int id) {
        // 1. build the query
        String query = "SELECT * FROM " + TABLE_WEBSITE + " WHERE " + WEBSITE_ID + "=" + id;

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build website
        Website website = null;
        if (cursor.moveToFirst()) {
            do {
                website = new Website();
                website.setId(Integer.parseInt(cursor.getString(0)));
                website.setName(cursor.getString(1));
                website.setLogin(cursor.getString(2));
                website.setPassword(cursor.getString(3));
                website.setUrl(cursor.getString(4));
                website.setDescription(cursor.getString(5));
                String str_date = cursor.getString(6);
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = formatter.parse(str_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                website.setDate(date);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return website;
    }

    public Note getNote(int id) {
        // 1. build the query
        String query = "SELECT * FROM " + TABLE_NOTES + " WHERE " + NOTES_ID + "=" + id;

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build note
        Note note = null;
        if (cursor.moveToFirst()) {
            do {
                note = new Note();
                note.setId(Integer.parseInt(cursor.getString(0)));
                note.setTitle(cursor.getString(1));
                note.setText(cursor.getString(2));
                String str_date = cursor.getString(3);
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = formatter.parse(str_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                note.setDate(date);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return note;
    }


}
