/*
 * Keeps a local SQLite table of notices, each row holding an image text and a keyword text under
 * an auto-increment id. Keyword searches return cursors whose columns carry the suggestion column
 * names from Android's SearchManager. The projection map and the search column list rename the
 * stored columns to those names. An upgrade drops the table and recreates it empty, so stored rows
 * do not survive a version change.
 */
package com.pelrito.mzdx.provider;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;

import java.util.HashMap;

public class NoticeDatabaseHelper extends SQLiteOpenHelper {

    public static final String CONTENT_URI = "content://com.z5link.kzkt.provider.NoticeContentProvider";
    protected final static String DATABASE_NAME = "z5link.db";
    protected static final String TABLE_NAME = "notice";
    public static final String NOTICE_IMAGE1 = "notice_image1";
    public static final String NOTICE_KEY = "notice_key";
    protected static final int DATABASE_VERSION = 4;

    public NoticeDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Projection map for both queries; searchColumns already spells out its aliases, and of its
     * entries only _id matches a key here.
     */
    private static final HashMap<String, String> mColumnMap = buildColumnMap();

    private static HashMap<String, String> buildColumnMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(SearchManager.SUGGEST_COLUMN_TEXT_1, NOTICE_KEY + " as "
                + SearchManager.SUGGEST_COLUMN_TEXT_1);
        map.put(SearchManager.SUGGEST_COLUMN_ICON_1, NOTICE_IMAGE1 + " as "
                + SearchManager.SUGGEST_COLUMN_ICON_1);
        map.put(BaseColumns._ID, "_id as _id");
        map.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, BaseColumns._ID
                + " AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
        return map;
    }

    private static HashMap<String, String> buildColumnMap2() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(SearchManager.SUGGEST_COLUMN_TEXT_1, NOTICE_KEY + " as "
                + SearchManager.SUGGEST_COLUMN_TEXT_1);
        map.put(SearchManager.SUGGEST_COLUMN_ICON_1, NOTICE_IMAGE1 + " as "
                + SearchManager.SUGGEST_COLUMN_ICON_1);
        map.put(BaseColumns._ID, "rowid AS " + BaseColumns._ID);
        map.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, BaseColumns._ID
                + " AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
        map.put(SearchManager.SUGGEST_COLUMN_SHORTCUT_ID, "rowid AS "
                + SearchManager.SUGGEST_COLUMN_SHORTCUT_ID);
        return map;
    }

    /**
     * Requested columns for both queries: the id, the id again as suggestion intent data id, the
     * keyword as suggestion text and the image as suggestion icon.
     */
    private String[] searchColumns = new String[] { BaseColumns._ID,
            BaseColumns._ID + " as "
                    + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
            NOTICE_KEY + " as " + SearchManager.SUGGEST_COLUMN_TEXT_1,
            NOTICE_IMAGE1 + " as " + SearchManager.SUGGEST_COLUMN_ICON_1,
    };

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME
                + "(_id integer primary key autoincrement, "
                + NOTICE_IMAGE1 + " text,"
                + NOTICE_KEY + " text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);

    }

    public Cursor search(String keyWord) {
        SQLiteQueryBuilder querybuilder = new SQLiteQueryBuilder();
        querybuilder.setTables(TABLE_NAME);
        querybuilder.setProjectionMap(mColumnMap);
        // Each call opens the database through the helper and hands back an open cursor, which the
        // caller has to close.
        SQLiteDatabase db = getReadableDatabase();
        // The keyword is bound as an argument and wrapped in % on both sides, so it matches
        // anywhere in the key: "abc" matches "xabcy". A % or _ typed in the keyword still acts as
        // a wildcard, and a null keyword becomes the text "null".
        String selectionsql = NOTICE_KEY + " like ? ";
        return querybuilder.query(db, searchColumns, selectionsql,
                new String[] { "%" + keyWord + "%" }, null, null, null);
    }
    public Cursor searchById(long id) {
        SQLiteQueryBuilder querybuilder = new SQLiteQueryBuilder();
        querybuilder.setTables(TABLE_NAME);
        querybuilder.setProjectionMap(mColumnMap);
        SQLiteDatabase db = getReadableDatabase();
        // Compares the id with LIKE against its decimal text without wildcards, so it works as an
        // exact match: 7 matches row 7 but not row 17.
        String selectionsql = "_id like ? ";
        return querybuilder.query(db, searchColumns, selectionsql,
                new String[] { "" + id }, null, null, null);
    }
    public void insertData(ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        // The keys in values must name columns of the notice table; the row id that insert returns
        // is not passed on to the caller.
        db.insert(TABLE_NAME, null, values);
    }

}
