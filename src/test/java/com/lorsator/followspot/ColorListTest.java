/*
 * Covers the color-list tab: stored modes shown as rows, adding and editing through the editor and
 * color chooser, deleting one row or all rows after a prompt, and the storage permission. Modes
 * with ids 2 and 5 are stored before each test. Results go back from editor to list through
 * answer. Each saved mode is then checked in the list, in the database and in a text file named by
 * its id.
 */
package com.lorsator.followspot;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsator.followspot.db.ColorListModeDB;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

public class ColorListTest extends FollowSpotTest {
    ColorListModeDB db;
    ColorListActivity colorList;
    RecyclerView rows;

    @Before
    public void storeModes() {
        db = new ColorListModeDB(app);
        store(2, "255,0,0,0");
        store(5, "0,255,0,0,128&0,0,255,0");
    }

    /**
     * The permission is granted first, so the screen makes its folder instead of asking; the last
     * test covers both cases.
     */
    void open() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        colorList = openColorList();
        rows = colorList.findViewById(R.id.color_recyclerView);
    }

    /**
     * Idling first lets pending main-thread work, such as a reload, run before the child is read.
     * Rows read as the id, two spaces, then the colors string.
     */
    String row(int position) {
        shadowMainLooper().idle();
        return ((TextView) rows.getChildAt(position).findViewById(R.id.mode_textView)).getText().toString();
    }

    ColorEditActivity tapRow(int position) {
        rows.getChildAt(position).performClick();
        return started(ColorEditActivity.class);
    }

    void addColor(ColorEditActivity editor) {
        click(editor, R.id.add_button);
        ChooseColorActivity chooser = started(ChooseColorActivity.class);
        click(chooser, R.id.save_button);
        answer(chooser, editor);
    }

    /**
     * A saved mode's colors are written as plain text to FollowSpot/<id>.txt on external storage.
     */
    String file(int id) throws Exception {
        return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "FollowSpot/" + id + ".txt").toPath()));
    }

    @Test
    public void storedModesShowAndReloadOnResume() {
        open();
        assertEquals("2  255,0,0,0", row(0));
        // Stored directly in the database, so it appears only after the tab is left and shown
        // again, which resumes the list. With ids 2, 5 and 7 it is the third row.
        store(7, "1,2,3,4");
        mainTab.getTabHost().setCurrentTab(0);
        mainTab.getTabHost().setCurrentTab(1);
        assertEquals("7  1,2,3,4", row(2));
    }

    @Test
    public void addSavesANewModeWithTheNextId() throws Exception {
        open();
        click(colorList, R.id.add_imageview);
        ColorEditActivity editor = started(ColorEditActivity.class);
        addColor(editor);
        addColor(editor);
        click(editor, R.id.save_button);
        answer(editor, colorList);
        // Each chooser saved without changes adds 255,255,255,0,255, and two colors are joined by
        // &.
        String colors = "255,255,255,0,255&255,255,255,0,255";
        // The new id is one past the highest stored, 5, so it is 6, and its row is third.
        assertEquals("6  " + colors, row(2));
        assertEquals(6, db.getAll().get(2).getId());
        assertEquals(colors, file(6));
    }

    @Test
    public void editUpdatesTheRowAndRefusesAModeWithNoColor() throws Exception {
        open();
        ColorEditActivity editor = tapRow(1);
        addColor(editor);
        // Recreating the tab host mid-edit checks that the editor's result is applied by the fresh
        // list screen.
        mainTab = tabs.recreate().get();
        open();
        click(editor, R.id.save_button);
        answer(editor, colorList);
        // The added default color is appended after the mode's two existing colors.
        String colors = "0,255,0,0,128&0,0,255,0&255,255,255,0,255";
        assertEquals("5  " + colors, row(1));
        assertEquals(colors, db.getAll().get(1).getColors());
        assertEquals(colors, file(5));
        editor = tapRow(1);
        ListView colorsView = editor.findViewById(R.id.colors_listView);
        // The three clicks on the first row are meant to leave the mode with no color. Save then
        // refuses it: the editor stays open, a toast shows and the stored colors are unchanged.
        for (int i = 0; i < 3; i++) {
            colorsView.performItemClick(null, 0, 0);
        }
        click(editor, R.id.save_button);
        assertFalse(editor.isFinishing());
        assertEquals(app.getString(R.string.no_color), ShadowToast.getTextOfLatestToast());
        assertEquals(colors, db.getAll().get(1).getColors());
    }

    @Test
    public void deleteFromTheEditorRemovesTheMode() {
        open();
        ColorEditActivity editor = tapRow(0);
        click(editor, R.id.delete_button);
        answer(editor, colorList);
        // Deleting id 2 leaves id 5 as the first row.
        assertEquals("5  0,255,0,0,128&0,0,255,0", row(0));
        assertEquals(1, db.getAll().size());
    }

    @Test
    public void deleteARowAndDeleteAllAfterConfirm() {
        open();
        rows.getChildAt(0).findViewById(R.id.delete_imageView).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(5, db.getAll().get(0).getId());
        // Cancelling delete-all keeps the remaining mode. Confirming empties the list and the
        // table, and getMaxId then gives 0.
        press(click(colorList, R.id.delete_all_textview), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, db.getAll().size());
        press(click(colorList, R.id.delete_all_textview), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(db.getAll().isEmpty());
        assertEquals(0, db.getMaxId());
    }

    @Test
    public void storagePermissionIsAskedForOrTheFolderMade() {
        colorList = openColorList();
        // Without the permission, the screen requests it with request code 200.
        assertEquals(200, shadowOf(colorList).getLastRequestedPermission().requestCode);
        // launch builds a new tab host, and open grants the permission first, so this time the
        // folder is created.
        launch();
        open();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "FollowSpot").isDirectory());
    }
}
