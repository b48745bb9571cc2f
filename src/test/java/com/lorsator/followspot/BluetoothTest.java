/*
 * Drives the light search dialog and the send path against Robolectric's Bluetooth shadows. Tests
 * pick a light from the scan list and cancel or confirm the disconnect prompt shown while
 * connected. They also check that data reaches the GATT only between connect and disconnect.
 */
package com.lorsator.followspot;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BluetoothTest extends FollowSpotTest {

    @Test
    public void searchListsLightsAndConnectsToThePickedOne() {
        BluetoothDevice first = light("00:11:22:33:44:01", "Spot A");
        BluetoothDevice second = light("00:11:22:33:44:02", null);
        AlertDialog dialog = click(staticColor, R.id.search_imageView);
        ListAdapter names = dialog.getListView().getAdapter();
        assertEquals(2, names.getCount());
        // The order of the two scan rows is not fixed, so the unnamed light's row is worked out.
        // If row 0 reads "Spot A", the unnamed light is row 1; a light with no name is listed by
        // its address.
        int which = names.getItem(0).equals("Spot A") ? 1 : 0;
        assertEquals("00:11:22:33:44:02", names.getItem(which));
        assertEquals("Spot A", names.getItem(1 - which));
        connect(second, dialog, which);
        assertTrue(shadowOf(first).getBluetoothGatts().isEmpty());
        assertTrue(app.bleConnected);
    }

    @Test
    public void searchWhileConnectedAsksThenDisconnectsAndScansAgain() {
        BluetoothGatt gatt = connect();
        // Cancelling the prompt leaves the connection up.
        press(click(staticColor, R.id.search_imageView), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(app.bleConnected);
        AlertDialog confirm = click(staticColor, R.id.search_imageView);
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertFalse(app.bleConnected);
        assertTrue(shadowOf(gatt).isClosed());
        // A dialog other than the prompt is now the latest, as the search opens again.
        assertNotSame(confirm, ShadowDialog.getLatestDialog());
    }

    @Test
    public void sendDataReachesTheLightOnlyWhileConnected() {
        app.sendData(packet(1, 2, 3));
        BluetoothGatt gatt = connect();
        // The packet sent before connecting must not have reached the light.
        assertTrue(packets.isEmpty());
        app.sendData(packet(0x30, 200, 100, 0, 255));
        assertArrayEquals(packet(0x30, 200, 100, 0, 255), shadowOf(gatt).getLatestWrittenBytes());
        app.disconnect();
        app.sendData(packet(5));
        // Only the packet sent while connected is recorded; the one sent after disconnect is not.
        assertEquals(1, packets.size());
    }
}
