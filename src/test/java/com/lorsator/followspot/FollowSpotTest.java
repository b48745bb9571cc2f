/*
 * Base for the app's Robolectric tests. Each test starts the tab activity through its whole setup
 * lifecycle and reaches the application and the static-color tab; the color-list tab opens on
 * demand. Helpers store modes in the database, fake lights as scan results, click views and dialog
 * buttons, and connect a light by picking it from the search dialog. They also follow started
 * activities, hand results back and build the 18-byte packets the light receives. Several helpers
 * idle the main looper so posted work has run before views are read.
 */
package com.lorsator.followspot;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorsator.followspot.bean.ColorListMode;
import com.lorsator.followspot.db.ColorListModeDB;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** Starts the app from its launcher; Robolectric's Bluetooth shadows stand in for the light. */
@RunWith(RobolectricTestRunner.class)
public abstract class FollowSpotTest {
    /**
     * Kept so tests can recreate the tab host.
     */
    ActivityController<MainTabActivity> tabs;
    MainTabActivity mainTab;
    FollowSpotApplication app;
    /**
     * Set only by launch, so after tabs.recreate() it still points at the old screen until launch
     * is called again.
     */
    StaticColorActivity staticColor;
    // what the light received, in order
    final List<byte[]> packets = new CopyOnWriteArrayList<>();

    @Before
    public void launch() {
        // setup() takes the activity through create, start, resume and visible, so the first tab's
        // activity already exists.
        tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        mainTab = tabs.get();
        app = (FollowSpotApplication) mainTab.getApplication();
        // The first tab is current after launch, so this cast holds.
        staticColor = (StaticColorActivity) mainTab.getCurrentActivity();
        shadowMainLooper().idle();
    }

    ColorListActivity openColorList() {
        // Switching to tab 1 starts the color-list activity; idling lets its posted work finish.
        mainTab.getTabHost().setCurrentTab(1);
        shadowMainLooper().idle();
        return (ColorListActivity) mainTab.getCurrentActivity();
    }

    void store(int id, String colors) {
        ColorListMode mode = new ColorListMode();
        mode.setId(id);
        mode.setColors(colors);
        // Writes straight to the database, so an open screen shows the mode only after it reloads.
        new ColorListModeDB(app).insert(mode);
    }

    BluetoothDevice light(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        // Queued as a scan result, so the app's next LE scan reports it; a null name is allowed.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        return device;
    }

    /**
     * The result is whichever dialog was shown last, or null, and it comes from this click only
     * when the click opens one.
     */
    static AlertDialog click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowMainLooper().idle();
    }

    /** Picks the light; it has a read-only and a writable characteristic. */
    BluetoothGatt connect(BluetoothDevice device, AlertDialog dialog, int which) {
        dialog.getListView().performItemClick(null, which, which);
        // The first GATT on the device, so this assumes the pick is the device's first connection.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The UUIDs are random, so the app can find the writable characteristic only by its
        // properties.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_READ, 0));
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        shadowOf(gatt).addDiscoverableService(service);
        // Simulates a successful connection so the app sees the light as connected.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Replaces the GATT's callback with one that records each written value in packets; writes
        // before this point are not recorded.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                packets.add(characteristic.getValue());
            }
        });
        return gatt;
    }

    BluetoothGatt connect() {
        // One light named Spot, picked as row 0 of the search dialog.
        return connect(light("00:11:22:33:44:55", "Spot"), click(staticColor, R.id.search_imageView), 0);
    }

    <T extends Activity> T started(Class<T> type) {
        // A tab's activity starts others through its parent, the tab host, so the intent is taken
        // from mainTab. The check fails if the intent is for another class.
        Intent intent = shadowOf((Activity) mainTab).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // to the tab's activity itself: Robolectric doesn't route a result through the tab host
    void answer(Activity done, Activity starter) {
        // Delivers the finished screen's result code and data to the starter, matched by the
        // intent that started the finished screen.
        shadowOf(starter).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowMainLooper().idle();
    }

    void tapGrid(int position, boolean longPress) {
        View grid = staticColor.findViewById(R.id.recyclerView);
        View cell = ((ViewGroup) grid).getChildAt(position);
        // The cell's centre in the grid's coordinates; for example, a 100 by 100 cell at (200, 0)
        // is touched at (250, 50).
        float x = cell.getX() + cell.getWidth() / 2f;
        float y = cell.getY() + cell.getHeight() / 2f;
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        if (longPress) {
            // No up event follows, and idling a second passes the long-press timeout, so the
            // gesture detector reports a long press.
            shadowMainLooper().idleFor(Duration.ofSeconds(1));
        } else {
            touch(grid, MotionEvent.ACTION_UP, x, y);
        }
    }

    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Builds the 18-byte frame the light receives: the given values cut to bytes and the rest
     * zero. For example, packet(0x30, 200) gives 0x30, then 200 stored as -56, then sixteen zeros.
     * More than 18 values throws.
     */
    static byte[] packet(int... values) {
        byte[] packet = new byte[18];
        for (int i = 0; i < values.length; i++) {
            packet[i] = (byte) values[i];
        }
        return packet;
    }

    byte[] lastPacket() {
        // Throws if nothing has been written yet.
        return packets.get(packets.size() - 1);
    }
}
