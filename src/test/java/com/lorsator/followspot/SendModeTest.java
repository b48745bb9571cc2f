/*
 * Tests sending a stored color-list mode to the light from its row's switch. Packets carry the
 * model's command and channels. A mode longer than one packet goes out in numbered chunks while a
 * progress dialog counts up. Switching off sends a stop, then a one-byte packet, even if the
 * screen is recreated. Without a connection a toast shows and the switch stays off.
 */
package com.lorsator.followspot;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.lorsator.followspot.bean.ConfigModel;
import com.lorsator.followspot.db.ConfigModelDB;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

public class SendModeTest extends FollowSpotTest {

    /**
     * Stores the mode as id 1 and flips its row's switch. It then polls up to 200 times at 20 ms
     * each, four seconds in all, until packetCount packets have arrived, since they are not all
     * written by the time the click returns.
     */
    Checkable switchRow(String colors, int packetCount) throws Exception {
        store(1, colors);
        RecyclerView rows = openColorList().findViewById(R.id.color_recyclerView);
        View rowSwitch = rows.getChildAt(0).findViewById(R.id.mode_switchCompat);
        rowSwitch.performClick();
        for (int i = 0; i < 200 && packets.size() < packetCount; i++) {
            Thread.sleep(20);
        }
        return (Checkable) rowSwitch;
    }

    @Test
    public void modeGoesOutScaledWithTheModelsCommandAndChannels() throws Exception {
        connect();
        new ConfigModelDB(app).update(new ConfigModel(4));
        switchRow("200,100,50,25&10,20,30,40,128&255,255,255,255", 1);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // the second color's brightness carries over to the third; W is dropped
        assertArrayEquals(packet(14, 0, 200, 100, 50, 5, 10, 15, 128, 128, 128), lastPacket());
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertFalse(progress.isShowing());
    }

    @Test
    public void longModeGoesOutInChunksOf16AsTheProgressRises() throws Exception {
        connect();
        switchRow("1,2,3,4&".repeat(9), 3);
        // Nine colors of four channels give 36 values at 16 per packet: chunks 0 and 1 are full,
        // and chunk 2 holds the last 4.
        assertArrayEquals(packet(49, 0, 1, 2, 3, 4, 1, 2, 3, 4, 1, 2, 3, 4, 1, 2, 3, 4), packets.get(0));
        assertArrayEquals(packet(49, 2, 1, 2, 3, 4), packets.get(2));
        TextView percent = ShadowDialog.getLatestDialog().findViewById(R.id.progress_textView);
        Set<String> shown = new LinkedHashSet<>();
        // Runs posted tasks one at a time until none is pending, collecting each distinct progress
        // text.
        while (shadowMainLooper().getNextScheduledTaskTime().toMillis() > 0) {
            shadowMainLooper().runOneTask();
            shown.add(percent.getText().toString());
        }
        // Progress shows whole percents, so one third shows as 33%.
        assertEquals("[0%, 33%, 100%]", shown.toString());
    }

    @Test
    public void switchingOffSendsStopThenTheOneBytePacketEvenIfTheScreenCloses() throws Exception {
        connect();
        // toggle goes through setChecked, not a click, so the off path runs from the check-change
        // listener.
        switchRow("1,2,3,4", 1).toggle();
        assertArrayEquals(packet(15), lastPacket());
        // Recreating closes the progress dialog, yet the final packet still goes out a second
        // later.
        tabs.recreate();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        // new byte[1] is a single zero byte, not an 18-byte frame.
        assertArrayEquals(new byte[1], lastPacket());
    }

    @Test
    public void notConnectedShowsTheToastAndLeavesNoRowOn() throws Exception {
        // A packetCount of 0 ends the poll loop at once.
        Checkable rowSwitch = switchRow("1,2,3,4", 0);
        shadowMainLooper().idle();
        assertEquals(app.getString(R.string.bluetooth_not_connected), ShadowToast.getTextOfLatestToast());
        assertFalse(rowSwitch.isChecked());
    }
}
