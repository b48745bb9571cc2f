/*
 * Keeps one Bluetooth LE GATT connection for the whole app. connect opens it. The callback starts
 * service discovery once connected, takes the first writable characteristic, and only then sets
 * bleConnected, which sendData checks before writing. disconnect closes the GATT and clears the
 * flag. The class also builds 18-byte packets and holds a shared on/off flag for the light.
 */
package com.lorsator.followspot;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

/** Holds the Bluetooth LE link to the light and its on/off state. */
public class FollowSpotApplication extends Application {
    /**
     * True only after a writable characteristic is found; it is cleared on any state other than
     * connected and by disconnect.
     */
    public boolean bleConnected;
    private boolean light;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // A characteristic can't be written before services are discovered, so a new
            // connection only starts discovery.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else {
                bleConnected = false;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The light's packets go to the first characteristic that accepts writes.
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    // Either write property qualifies. If no characteristic has one, bleConnected
                    // stays false and sendData sends nothing.
                    if ((characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        mWriteCharacteristic = characteristic;
                        bleConnected = true;
                        return;
                    }
                }
            }
        }
    };

    public void connect(BluetoothDevice device) {
        // With autoConnect false this makes a direct connection attempt. The returned GATT is kept
        // for writing and for disconnect.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            // close releases the GATT client. The reference is cleared, so a second disconnect
            // only resets the flag.
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        bleConnected = false;
    }

    public void sendData(byte[] data) {
        // While not connected, data is dropped without notice.
        if (bleConnected) {
            mWriteCharacteristic.setValue(data);
            mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
        }
    }

    public byte[] ledcom_tempbyte(int length) {
        return new byte[length];
    }

    /**
     * Narrows each int to its low byte in a zero-filled 18-byte buffer, so data must hold at most
     * 18 values. For example, {300, 5} gives 44, 5 and then 16 zeros.
     */
    public byte[] ledcom_realdata(int[] data) {
        byte[] sendBuffer = ledcom_tempbyte(18);
        for (int i = 0; i < data.length; i++) {
            sendBuffer[i] = Integer.valueOf(data[i]).byteValue();
        }
        return sendBuffer;
    }

    public void setLight(boolean light) {
        this.light = light;
    }

    public boolean isLight() {
        return light;
    }
}
