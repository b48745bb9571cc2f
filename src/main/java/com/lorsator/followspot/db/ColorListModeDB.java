/*
 * SQL access to the color_list_mode table through DBHelper, mapping each row of id and colors text
 * to a ColorListMode. The caller chooses ids on insert, and getMaxId gives the highest id in use.
 */
package com.lorsator.followspot.db;

import android.content.Context;
import android.database.Cursor;

import com.lorsator.followspot.bean.ColorListMode;

import java.util.ArrayList;
import java.util.List;

public class ColorListModeDB {
    private DBHelper mHelper;

    public ColorListModeDB(Context context) {
        mHelper = new DBHelper(context);
    }

    public List<ColorListMode> getAll() {
        List<ColorListMode> colorListModes = new ArrayList<>();
        // Ordered by id, so the list and any positions taken from it follow id order.
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT id, colors FROM color_list_mode ORDER BY id", null);
        while (cursor.moveToNext()) {
            ColorListMode colorListMode = new ColorListMode();
            colorListMode.setId(cursor.getInt(0));
            colorListMode.setColors(cursor.getString(1));
            colorListModes.add(colorListMode);
        }
        cursor.close();
        return colorListModes;
    }

    public void insert(ColorListMode colorListMode) {
        // The id comes from the caller and is the primary key, so inserting an id that is already
        // present makes execSQL throw.
        mHelper.getWritableDatabase().execSQL("INSERT INTO color_list_mode (id, colors) VALUES (?, ?)",
                new Object[]{colorListMode.getId(), colorListMode.getColors()});
    }

    public void update(ColorListMode colorListMode) {
        mHelper.getWritableDatabase().execSQL("UPDATE color_list_mode SET colors = ? WHERE id = ?",
                new Object[]{colorListMode.getColors(), colorListMode.getId()});
    }

    /**
     * The column has INTEGER affinity, so a numeric string such as "3" matches id 3.
     */
    public void delete(String id) {
        mHelper.getWritableDatabase().execSQL("DELETE FROM color_list_mode WHERE id = ?", new Object[]{id});
    }

    public void deleteAll() {
        mHelper.getWritableDatabase().execSQL("DELETE FROM color_list_mode");
    }

    // 0 when there is none
    public int getMaxId() {
        // MAX over an empty table still returns one row, so moveToFirst succeeds and the NULL
        // value is read.
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT MAX(id) FROM color_list_mode", null);
        cursor.moveToFirst();
        int maxId = cursor.getInt(0);
        cursor.close();
        return maxId;
    }
}
