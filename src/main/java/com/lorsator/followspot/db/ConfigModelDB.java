/*
 * Reads and writes the single controller model setting, kept in row id 1 of config_model, and
 * falls back to the default when that row is absent.
 */
package com.lorsator.followspot.db;

import android.content.Context;
import android.database.Cursor;

import com.lorsator.followspot.bean.ConfigModel;

public class ConfigModelDB {
    // RGBW, as the static color screen's first white implies
    private static final int DEFAULT_MODEL = 5;
    private DBHelper mHelper;

    public ConfigModelDB(Context context) {
        mHelper = new DBHelper(context);
    }

    public ConfigModel getConfigModel() {
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT model FROM config_model WHERE id = 1", null);
        // The table starts empty, so getConfigModel returns DEFAULT_MODEL until the first update.
        ConfigModel configModel = new ConfigModel(cursor.moveToFirst() ? cursor.getInt(0) : DEFAULT_MODEL);
        cursor.close();
        return configModel;
    }

    public void update(ConfigModel configModel) {
        // INSERT OR REPLACE creates row 1 the first time and overwrites it afterwards, so this
        // class keeps a single row.
        mHelper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO config_model (id, model) VALUES (1, ?)",
                new Object[]{configModel.getModel()});
    }
}
