/*
 * Creates the app's SQLite database with the static_color, color_list_mode and config_model
 * tables, and seeds six preset static colors when it is first created. The three DB classes each
 * open the database through this helper.
 */
package com.lorsator.followspot.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    // red, green, blue, white, brightness
    private static final int[][] STATIC_COLORS = {
            {255, 0, 0, 0, 255}, {0, 255, 0, 0, 255}, {0, 0, 255, 0, 255},
            {0, 0, 0, 255, 255}, {255, 255, 0, 0, 255}, {255, 255, 255, 255, 255}};

    public DBHelper(Context context) {
        // Database version 1; onCreate runs only when the database file doesn't exist yet.
        super(context, "followspot.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE static_color (id INTEGER PRIMARY KEY, red INTEGER, green INTEGER,"
                + " blue INTEGER, white INTEGER, brightness INTEGER)");
        db.execSQL("CREATE TABLE color_list_mode (id INTEGER PRIMARY KEY, colors TEXT)");
        db.execSQL("CREATE TABLE config_model (id INTEGER PRIMARY KEY, model INTEGER)");
        // SQLite assigns the INTEGER PRIMARY KEY ids, so on a new database the presets get ids 1
        // to 6 in array order.
        for (int[] c : STATIC_COLORS) {
            db.execSQL("INSERT INTO static_color (red, green, blue, white, brightness) VALUES (?, ?, ?, ?, ?)",
                    new Object[]{c[0], c[1], c[2], c[3], c[4]});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
