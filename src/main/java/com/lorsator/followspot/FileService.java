package com.lorsator.followspot;

import android.os.Environment;

import com.lorsator.followspot.bean.ColorListMode;
import com.lorsator.followspot.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Keeps the color modes as files in the app's folder on external storage, one file a mode.
 */
public class FileService {
    private File mFolder = new File(Environment.getExternalStorageDirectory(), "FollowSpot");

    public void initSomeing() {
        mFolder.mkdirs();
    }

    public void savePix(ColorListMode colorListMode) {
        try {
            FileWriter writer = new FileWriter(new File(mFolder, colorListMode.getId() + ".txt"));
            writer.write(colorListMode.getColors());
            writer.close();
        } catch (IOException e) {
            Logger.w("FileService/savePix-->" + e);
        }
    }
}
