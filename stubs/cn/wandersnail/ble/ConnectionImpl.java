// Stand-in for EasyBLE (cn.wandersnail.ble), a BLE library not served by Maven Central:
// one GATT connection and the requests run on it.
package cn.wandersnail.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.SystemClock;

import cn.wandersnail.ble.callback.MtuChangeCallback;

import java.util.Arrays;
import java.util.UUID;

class ConnectionImpl implements Connection {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final EasyBLE easyBle;
    private final Device device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback userCallback;
    private int mtu = 23;
    private Request pendingMtu;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                easyBle.stateChanged(device, ConnectionState.CONNECTED);
                easyBle.stateChanged(device, ConnectionState.SERVICE_DISCOVERING);
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                easyBle.stateChanged(device, ConnectionState.DISCONNECTED);
            }
            if (userCallback != null) {
                userCallback.onConnectionStateChange(g, status, newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            easyBle.stateChanged(device, ConnectionState.SERVICE_DISCOVERED);
            if (userCallback != null) {
                userCallback.onServicesDiscovered(g, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            easyBle.characteristicChanged(device, characteristic.getService().getUuid(),
                    characteristic.getUuid(), characteristic.getValue());
            if (userCallback != null) {
                userCallback.onCharacteristicChanged(g, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (userCallback != null) {
                userCallback.onCharacteristicWrite(g, characteristic, status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mtu = newMtu;
            }
            Request request = pendingMtu;
            pendingMtu = null;
            // Only the MTU request has its own callback called here; write and notification
            // requests reach only the observers, whereas EasyBLE also reports each request's
            // result to that request's callback.
            if (request instanceof GattRequest && ((GattRequest) request).spec.callback instanceof MtuChangeCallback) {
                MtuChangeCallback callback = (MtuChangeCallback) ((GattRequest) request).spec.callback;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onMtuChanged(request, newMtu);
                } else {
                    callback.onRequestFailed(request, status, null);
                }
            }
            if (userCallback != null) {
                userCallback.onMtuChanged(g, newMtu, status);
            }
        }
    };

    ConnectionImpl(EasyBLE easyBle, Device device) {
        this.easyBle = easyBle;
        this.device = device;
    }

    void connect(Context context) {
        easyBle.stateChanged(device, ConnectionState.CONNECTING);
        try {
            gatt = device.getOriginDevice().connectGatt(context, false, gattCallback);
        } catch (SecurityException e) {
            gatt = null;
        }
        if (gatt == null) {
            easyBle.stateChanged(device, ConnectionState.DISCONNECTED);
        }
    }

    void release() {
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException ignored) {
                // closed with the permission anyway
            }
            gatt = null;
        }
        easyBle.stateChanged(device, ConnectionState.RELEASED);
    }

    @Override
    public Device getDevice() { return device; }

    @Override
    public BluetoothGatt getGatt() { return gatt; }

    @Override
    public int getMtu() { return mtu; }

    private BluetoothGattCharacteristic find(UUID service, UUID characteristic) {
        if (gatt == null) {
            return null;
        }
        BluetoothGattService gattService = gatt.getService(service);
        return gattService == null ? null : gattService.getCharacteristic(characteristic);
    }

    @Override
    public boolean hasProperty(UUID service, UUID characteristic, int property) {
        BluetoothGattCharacteristic found = find(service, characteristic);
        return found != null && (found.getProperties() & property) != 0;
    }

    @Override
    public void setBluetoothGattCallback(BluetoothGattCallback callback) {
        userCallback = callback;
    }

    @Override
    public void execute(Request request) {
        // Requests run at once instead of going through a queue one at a time as in EasyBLE, and a
        // request that cannot run is dropped without any failure callback.
        if (!(request instanceof GattRequest) || gatt == null) {
            return;
        }
        RequestBuilder<?> spec = ((GattRequest) request).spec;
        try {
            switch (spec.type) {
                case CHANGE_MTU:
                    pendingMtu = request;
                    gatt.requestMtu(spec.intValue);
                    break;
                case SET_NOTIFICATION:
                case SET_INDICATION:
                    easyBle.notificationChanged(request, setNotification(spec));
                    break;
                case WRITE_CHARACTERISTIC:
                    write(request, spec);
                    break;
                default:
                    break;
            }
        } catch (SecurityException e) {
            // no Bluetooth permission: the request is dropped
        }
    }

    private boolean setNotification(RequestBuilder<?> spec) {
        BluetoothGattCharacteristic characteristic = find(spec.service, spec.characteristic);
        if (characteristic == null || !gatt.setCharacteristicNotification(characteristic, spec.enable)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            byte[] value = !spec.enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                    : spec.type == RequestType.SET_INDICATION ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
            descriptor.setValue(value);
            gatt.writeDescriptor(descriptor);
        }
        return true;
    }

    private void write(Request request, RequestBuilder<?> spec) {
        BluetoothGattCharacteristic characteristic = find(spec.service, spec.characteristic);
        if (characteristic == null) {
            return;
        }
        WriteOptions options = spec.writeOptions != null ? spec.writeOptions : new WriteOptions.Builder().build();
        characteristic.setWriteType(options.writeType);
        int size = Math.max(1, options.packageSize);
        // Chunks go out back to back without waiting for onCharacteristicWrite, and the delay
        // sleeps on the calling thread, whereas EasyBLE queues each package.
        for (int offset = 0; offset < spec.value.length; offset += size) {
            characteristic.setValue(Arrays.copyOfRange(spec.value, offset, Math.min(spec.value.length, offset + size)));
            gatt.writeCharacteristic(characteristic);
            if (options.packageWriteDelayMillis > 0 && offset + size < spec.value.length) {
                SystemClock.sleep(options.packageWriteDelayMillis);
            }
        }
        // Reported as written once, with the whole value, whatever each writeCharacteristic call
        // returned; an empty value writes nothing yet is still reported.
        easyBle.characteristicWritten(request, spec.value);
    }
}
