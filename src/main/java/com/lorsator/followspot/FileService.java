/*
 * Writes a color mode's raw color string to FollowSpot/<id>.txt on external storage. initFolder
 * should run first so the folder exists.
 */
package com.lorsator.followspot;

import android.os.Environment;

import com.lorsator.followspot.bean.ColorListMode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The app's folder on external storage, one file a color mode. */
public class FileService {
    private File mFolder = new File(Environment.getExternalStorageDirectory(), "FollowSpot");

    public void initFolder() {
        mFolder.mkdirs();
    }

    /**
     * Replaces any file with the same id. An IOException is only printed, so the caller gets no
     * signal of failure.
     */
    public void savePix(ColorListMode colorListMode) {
        try {
            FileWriter writer = new FileWriter(new File(mFolder, colorListMode.getId() + ".txt"));
            writer.write(colorListMode.getColors());
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
