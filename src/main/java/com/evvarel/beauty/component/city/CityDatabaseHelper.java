package com.evvarel.beauty.component.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens cities.db, the locations database CityDatabase copies from the assets; it creates no
 * tables of its own.
 */
public class CityDatabaseHelper extends SQLiteOpenHelper {

    public CityDatabaseHelper(Context context) {
        super(context, "cities.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
