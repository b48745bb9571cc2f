/*
 * Tests the static-color tab, with a light connected before each test. It covers the on/off
 * switch, picking from the color wheel, the brightness bar and tapping saved colors, each checked
 * by the last packet sent. Packets use command 0x30 with four channels by default; model 4
 * switches to 0x05 with three.
 */
package com.lorsator.followspot;

import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.lorsator.followspot.bean.ConfigModel;
import com.lorsator.followspot.db.ConfigModelDB;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;

public class StaticColorTest extends FollowSpotTest {
    SwitchCompat lightSwitch;
    SeekBar brightness;

    @Before
    public void connectLight() {
        connect();
        lightSwitch = staticColor.findViewById(R.id.static_switchCompat);
        brightness = staticColor.findViewById(R.id.brightness_seekbar);
    }

    @Test
    public void switchSendsTheColorAndOffKeepsIt() {
        brightness.setProgress(128);
        // Setting the brightness has already turned the switch on, so this click turns it off and
        // sends 0x30 with every channel zero.
        lightSwitch.performClick();
        assertArrayEquals(packet(0x30), lastPacket());
        assertFalse(app.isLight());
        lightSwitch.performClick();
        // Switching back on sends all four channels at the brightness, 128.
        assertArrayEquals(packet(0x30, 128, 128, 128, 128), lastPacket());
        assertTrue(app.isLight());
        // Changes only the application's state; the switch follows it when the tab is shown again.
        app.setLight(false);
        mainTab.getTabHost().setCurrentTab(1);
        mainTab.getTabHost().setCurrentTab(0);
        assertFalse(lightSwitch.isChecked());
    }

    @Test
    public void wheelSendsTheSnappedPixelAndIgnoresTransparentOrOutside() {
        View wheel = staticColor.findViewById(R.id.color_imageView);
        // Per the test name, (5, 5) hits a transparent pixel and (300, 120) lies outside the
        // image, so neither sends.
        touch(wheel, MotionEvent.ACTION_DOWN, 5, 5);
        touch(wheel, MotionEvent.ACTION_DOWN, 300, 120);
        assertTrue(packets.isEmpty());
        // the wheel's (20, 240, 100) snaps to (0, 255, 100); white is cleared
        touch(wheel, MotionEvent.ACTION_DOWN, 120, 120);
        assertArrayEquals(packet(0x30, 0, 255, 100, 0), lastPacket());
        assertEquals(Color.rgb(0, 255, 100), (int) ReflectionHelpers.getField(staticColor.findViewById(R.id.circle_view), "mColor"));
    }

    @Test
    public void brightnessScalesTheColorAndZeroTurnsTheSwitchOff() {
        touch(staticColor.findViewById(R.id.color_imageView), MotionEvent.ACTION_DOWN, 120, 120);
        brightness.setProgress(128);
        // Brightness 128 scales 0,255,100 to 0,128,50: 255*128/255 is 128, and 100*128/255 is
        // 50.2, cut to 50.
        assertArrayEquals(packet(0x30, 0, 128, 50, 0), lastPacket());
        assertTrue(lightSwitch.isChecked());
        brightness.setProgress(0);
        // Zero brightness sends the off frame and unchecks the switch.
        assertArrayEquals(packet(0x30), lastPacket());
        assertFalse(lightSwitch.isChecked());
    }

    @Test
    public void savedColorAppliesItsValuesAndBrightness() {
        brightness.setProgress(100);
        tapGrid(4, false);
        // The saved color brings its own brightness, which replaces the bar's 100.
        assertEquals(255, brightness.getProgress());
        assertArrayEquals(packet(0x30, 255, 255, 0, 0), lastPacket());
    }

    @Test
    public void modelChoosesTheCommandAndTheChannelsTheSwitchFollows() {
        tapGrid(3, false);
        // Cell 3 sends only W at 255 under the default command, and the switch turns on.
        assertArrayEquals(packet(0x30, 0, 0, 0, 255), lastPacket());
        assertTrue(lightSwitch.isChecked());
        new ConfigModelDB(app).update(new ConfigModel(4));
        tapGrid(0, false);
        // Model 4 uses command 0x05 and three channels, so cell 0 sends 255,0,0 with no W.
        assertArrayEquals(packet(0x05, 255, 0, 0), lastPacket());
        tapGrid(3, false);
        // Under model 4, cell 3 has no channel left to send, so all zeros go out and the switch
        // turns off.
        assertArrayEquals(packet(0x05), lastPacket());
        assertFalse(lightSwitch.isChecked());
    }
}
