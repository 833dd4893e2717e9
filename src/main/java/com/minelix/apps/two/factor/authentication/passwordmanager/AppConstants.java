/*
 * Holds shared constants: two card-side codes, the SQLite database name and version, the table and
 * column names for the website, notes and cards tables, and action strings. PwdDatabaseService
 * builds its CREATE TABLE statements and its queries from these names.
 */
package com.minelix.apps.two.factor.authentication.passwordmanager;

public class AppConstants {

    public static final int CREDIT_CARD_FRONT = 1;
    public static final int CREDIT_CARD_BACK = 2;

    // All Static variables
    // Database Version
    public static final int DATABASE_VERSION = 1;

    // Database Name
    public static final String DATABASE_NAME = "PasswordManagerDatabase";

    // website table name
    public static final String TABLE_WEBSITE = "website";

    // website Table Columns names
    public static final String WEBSITE_ID = "id";
    /**
     * Website rows are read back by column position 0 to 6, following the order these names appear
     * in the CREATE TABLE statement, so reordering columns there breaks every reader.
     */
    public static final String WEBSITE_NAME = "name";
    public static final String WEBSITE_LOGIN = "login";
    public static final String WEBSITE_PASSWORD = "password";
    public static final String WEBSITE_URL = "url";
    public static final String WEBSITE_DESCRIPTION = "description";
    public static final String WEBSITE_DATE = "date";

    // notes table name
    public static final String TABLE_NOTES = "notes";

    // notes Table Columns names
    public static final String NOTES_ID = "id";
    /**
     * Notes rows are likewise read by position 0 to 3, in this order.
     */
    public static final String NOTES_TITLE = "title";
    public static final String NOTES_TEXT = "text";
    public static final String NOTES_DATE = "date";

    // cards table name
    public static final String TABLE_CARDS = "cards";

    // cards Table Columns names
    public static final String CARDS_ID = "id";
    public static final String CARDS_NAME = "name";
    public static final String CARDS_CARD_NUMBER = "card_number";
    public static final String CARDS_EXPIRE_DATE = "expire_date";
    public static final String CARDS_CCV = "ccv";
    public static final String CARDS_DATE = "date";

    public static final String ACTION_DETAILS = "details";
    public static final String ACTION_CREATE = "create";
    public static final String ACTION_EDIT = "edit";
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_TYPE = "type";

}
