package com.lorsator.followspot;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

/**
 * Holds the Bluetooth LE link to the light, the light's on/off state and the packet helpers.
 */
public class FollowSpotApplication extends Application {
    public boolean bleConnected;
    private boolean light;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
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
        disconnect();
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        bleConnected = false;
    }

    /**
     * Writes the packet to the light; nothing is sent while not connected.
     */
    public void sendData(byte[] data) {
        if (bleConnected) {
            mWriteCharacteristic.setValue(data);
            mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
        }
    }

    /**
     * A new zeroed packet of the given length.
     */
    public byte[] ledcom_tempbyte(int length) {
        return new byte[length];
    }

    /**
     * The values as an 18-byte packet, the rest zeroed.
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
