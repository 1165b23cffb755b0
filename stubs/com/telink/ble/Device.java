// Stand-in for Telink's BLE OTA library (com.telink.ble), which no registry serves: connects to a
// device through BluetoothGatt and sends a firmware image to its OTA characteristic, one
// index-prefixed 16-byte packet per acknowledged write.
package com.telink.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.List;
import java.util.UUID;

public class Device {
    public static final UUID CHARACTERISTIC_UUID_WRITE = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");
    private static final int PACKET_DATA = 16;

    /** The OTA service; the caller sets it to the service found holding the OTA characteristic. */
    public UUID SERVICE_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");

    public interface DeviceStateCallback {
        void onConnected(Device device);

        void onDisconnected(Device device);

        /** state: 0 failure, 1 complete, 2 progress. */
        void onOtaStateChanged(Device device, int state);

        void onServicesDiscovered(Device device, List<BluetoothGattService> services);
    }

    private final BluetoothDevice device;
    private final byte[] scanRecord;
    private final int rssi;
    private DeviceStateCallback callback;
    private BluetoothGatt gatt;
    private byte[] image;
    private int packetIndex;
    private int progress;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (callback != null) {
                    callback.onConnected(Device.this);
                }
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (image != null) {
                    otaState(0);
                }
                if (callback != null) {
                    callback.onDisconnected(Device.this);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (callback != null) {
                callback.onServicesDiscovered(Device.this, g.getServices());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (image == null) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                otaState(0);
                return;
            }
            sendNextPacket(characteristic);
        }
    };

    public Device(BluetoothDevice device, byte[] scanRecord, int rssi) {
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
    }

    public void setDeviceStateCallback(DeviceStateCallback callback) {
        this.callback = callback;
    }

    public void connect(Context context) {
        try {
            gatt = device.connectGatt(context, false, gattCallback);
        } catch (SecurityException e) {
            gatt = null;
        }
        if (gatt == null && callback != null) {
            callback.onDisconnected(this);
        }
    }

    public void disconnect() {
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException ignored) {
                // closed with the permission anyway
            }
            gatt = null;
        }
        if (callback != null) {
            callback.onDisconnected(this);
        }
    }

    public int getOtaProgress() {
        return progress;
    }

    public void startOta(byte[] firmware) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = service == null ? null
                : service.getCharacteristic(CHARACTERISTIC_UUID_WRITE);
        if (characteristic == null || firmware == null || firmware.length == 0) {
            otaState(0);
            return;
        }
        image = firmware;
        packetIndex = 0;
        progress = 0;
        sendNextPacket(characteristic);
    }

    private void sendNextPacket(BluetoothGattCharacteristic characteristic) {
        int offset = packetIndex * PACKET_DATA;
        if (offset >= image.length) {
            image = null;
            progress = 100;
            otaState(1);
            return;
        }
        int length = Math.min(PACKET_DATA, image.length - offset);
        byte[] packet = new byte[2 + length];
        packet[0] = (byte) (packetIndex & 0xFF);
        packet[1] = (byte) ((packetIndex >> 8) & 0xFF);
        System.arraycopy(image, offset, packet, 2, length);
        packetIndex++;
        progress = (offset + length) * 100 / image.length;
        characteristic.setValue(packet);
        boolean sent;
        try {
            sent = gatt.writeCharacteristic(characteristic);
        } catch (SecurityException e) {
            sent = false;
        }
        if (!sent) {
            image = null;
            otaState(0);
        } else {
            otaState(2);
        }
    }

    private void otaState(int state) {
        if (callback != null) {
            callback.onOtaStateChanged(this, state);
        }
    }
}
