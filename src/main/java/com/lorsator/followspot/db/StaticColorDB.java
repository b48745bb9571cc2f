/*
 * Loads all preset colors from static_color in id order and writes one edited color back by its
 * id.
 */
package com.lorsator.followspot.db;

import android.content.Context;
import android.database.Cursor;

import com.lorsator.followspot.bean.StaticColor;

import java.util.ArrayList;
import java.util.List;

public class StaticColorDB {
    private DBHelper mHelper;

    public StaticColorDB(Context context) {
        mHelper = new DBHelper(context);
    }

    public List<StaticColor> getAll() {
        List<StaticColor> staticColors = new ArrayList<>();
        Cursor cursor = mHelper.getReadableDatabase().rawQuery(
                "SELECT id, red, green, blue, white, brightness FROM static_color ORDER BY id", null);
        while (cursor.moveToNext()) {
            // The SELECT column order matches the StaticColor constructor: id first, then the five
            // channels.
            staticColors.add(new StaticColor(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
                    cursor.getInt(3), cursor.getInt(4), cursor.getInt(5)));
        }
        cursor.close();
        return staticColors;
    }

    public void update(StaticColor staticColor) {
        // Matches by id only, so a StaticColor whose id isn't in the table changes nothing.
        mHelper.getWritableDatabase().execSQL(
                "UPDATE static_color SET red = ?, green = ?, blue = ?, white = ?, brightness = ? WHERE id = ?",
                new Object[]{staticColor.getRed(), staticColor.getGreen(), staticColor.getBlue(),
                        staticColor.getWhite(), staticColor.getBrightness(), staticColor.getId()});
    }
}
