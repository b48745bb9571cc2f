/*
 * Top-level screen that hosts the static color and color list activities as tabs. search is where
 * Bluetooth LE scanning and device choice start: it shows a dialog whose list grows as scan
 * results arrive. Choosing a device stops the scan and hands the device to the shared application
 * object to connect, while cancelling only stops the scan. disConnect forwards to the application.
 */
package com.lorsator.followspot;

import android.app.TabActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends TabActivity {
    /**
     * TabActivity doesn't extend BaseActivity, so this class casts the application itself.
     */
    private FollowSpotApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (FollowSpotApplication) getApplication();
        TabHost tabHost = getTabHost();
        // Each tab runs its own activity inside the host: static colors first, then the color
        // list.
        tabHost.addTab(tabHost.newTabSpec("static").setIndicator(getString(R.string.tab_static_color))
                .setContent(new Intent(this, StaticColorActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("list").setIndicator(getString(R.string.tab_color_list))
                .setContent(new Intent(this, ColorListActivity.class)));
    }

    // lists the lights found; picking one stops the scan and connects to it
    public void search() {
        final BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // devices and the names adapter are filled in the same order, so a dialog row index is
        // also an index into devices.
        final List<BluetoothDevice> devices = new ArrayList<>();
        final ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.select_dialog_item);
        final ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                // A scan reports the same device again and again; the contains check keeps one row
                // per device, and unnamed devices show their address.
                if (!devices.contains(device)) {
                    devices.add(device);
                    names.add(device.getName() != null ? device.getName() : device.getAddress());
                }
            }
        };
        new AlertDialog.Builder(this)
                .setTitle(R.string.search_devices)
                .setAdapter(names, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The scan is stopped on both ways out of the dialog, choosing a device
                        // and cancelling.
                        scanner.stopScan(scanCallback);
                        mApplication.connect(devices.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        scanner.stopScan(scanCallback);
                    }
                })
                .show();
        // Scanning starts after the dialog is shown, so results fill the open list as they arrive.
        scanner.startScan(scanCallback);
    }

    public void disConnect() {
        mApplication.disconnect();
    }
}
