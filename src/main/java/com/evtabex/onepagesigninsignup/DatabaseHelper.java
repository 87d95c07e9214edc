/*
 * Gives SQLiteOpenHelper the app's database file name and schema version 1; the helper calls
 * onCreate on first open and onUpgrade when the version number rises.
 */
package com.evtabex.onepagesigninsignup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database; the screens only open it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "selfbanking.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
