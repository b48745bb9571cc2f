/*
 * Checks saved colors in the static-color grid and the light-model setting. An edit to a saved
 * color made through the chooser must survive a recreate and a fresh launch, and it must be sent
 * when the cell is tapped. A model chosen in the settings list changes the command byte and the
 * channels sent, and stays chosen after a restart.
 */
package com.lorsator.followspot;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;

public class SavedColorAndModelTest extends FollowSpotTest {

    ChooseColorActivity longPressThird() {
        tapGrid(2, true);
        return started(ChooseColorActivity.class);
    }

    @Test
    public void editedSavedColorIsShownStoredAndSent() {
        ChooseColorActivity chooser = longPressThird();
        // A chooser left with back hands its result over first; the saved edit that follows is
        // what must end up in the cell.
        chooser.onBackPressed();
        answer(chooser, staticColor);
        chooser = longPressThird();
        ViewGroup channels = chooser.findViewById(R.id.channels_layout);
        ((SeekBar) channels.getChildAt(1)).setProgress(100);
        ((SeekBar) channels.getChildAt(9)).setProgress(200);
        click(chooser, R.id.save_button);
        // The result arrives after the tab host is recreated, at its new current screen.
        mainTab = tabs.recreate().get();
        answer(chooser, mainTab.getCurrentActivity());
        launch();
        connect();
        ViewGroup grid = staticColor.findViewById(R.id.recyclerView);
        assertEquals(Color.rgb(100, 0, 255), (int) ReflectionHelpers.getField(grid.getChildAt(2), "mColor"));
        tapGrid(2, false);
        assertArrayEquals(packet(0x30, 78, 0, 200, 0), lastPacket());
    }

    ListView openSettings() {
        click(staticColor, R.id.setting_imageView);
        SetControllerActivity settings = started(SetControllerActivity.class);
        // The settings screen's list is the first child of its content view.
        return (ListView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void chosenModelSetsTheCommandAndSurvivesARestart() {
        connect();
        // Row 4 of the model list; the switch then sends 0x30 with four channels at 255.
        openSettings().performItemClick(null, 4, 4);
        click(staticColor, R.id.static_switchCompat);
        assertArrayEquals(packet(0x30, 255, 255, 255, 255), lastPacket());
        ListView models = openSettings();
        assertEquals(4, models.getCheckedItemPosition());
        // Row 3 gives command 0x05 with three channels. It is still in force after launch, so the
        // choice is stored.
        models.performItemClick(null, 3, 3);
        launch();
        click(staticColor, R.id.static_switchCompat);
        assertArrayEquals(packet(0x05), lastPacket());
        click(staticColor, R.id.static_switchCompat);
        assertArrayEquals(packet(0x05, 255, 255, 255), lastPacket());
    }
}
