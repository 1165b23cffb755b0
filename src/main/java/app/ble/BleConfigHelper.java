/*
 * Runs the link in a fixed order. prepare finds the Bluetooth adapter, connectDevice opens GATT,
 * the connected callback starts service discovery, and discovery picks the characteristic and
 * turns on notifications; only then does the handler get MSG_READY, after which sendJson may be
 * called. Outgoing JSON is cut into 20-byte writes, each started from the previous write's
 * callback, and incoming notifications are appended to one buffer until it parses as a JSON
 * object. gatt, characteristic and the two buffers are the shared state; disconnect drops the link
 * and release closes it.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * Talks JSON over BLE to a device being configured (e.g. a hotel music panel): connects by
 * address, finds the ffe0 service's ffe1 characteristic, and tells the screen's handler
 * MSG_READY once it can send. Replies arrive as notifications; each complete JSON reply is turned
 * into the (local) broadcast the screens listen for.
 */
public class BleConfigHelper {
    private static final String TAG = "BleConfigHelper";
    /** Sent to the handler once the link can carry JSON. */
    public static final int MSG_READY = 3;
    /**
     * Twenty bytes fit one write at the default ATT MTU of 23, less 3 bytes of header.
     */
    private static final int CHUNK = 20;
    /**
     * The standard Client Characteristic Configuration descriptor; writing it asks the device to
     * send notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final Handler handler;
    /**
     * Only used in the error log.
     */
    private final int devType;
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    /**
     * The message being sent and how many of its bytes have gone out; outgoing is null whenever no
     * send is under way.
     */
    private byte[] outgoing;
    private int sentOffset;
    /**
     * Collects notification text across callbacks until it forms one whole JSON object.
     */
    private final StringBuilder incoming = new StringBuilder();

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // status is not checked; any connect goes straight to discovery.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Clearing it makes sendJson refuse until a new connection has found the
                // characteristic again.
                characteristic = null;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            for (BluetoothGattService service : g.getServices()) {
                // A substring match on the lowercase UUID string finds the 16-bit ffe0 inside its
                // full 128-bit form. The break below leaves only the inner loop, so if several
                // services match, the last ffe1 found is kept.
                if (!service.getUuid().toString().toLowerCase().contains("ffe0")) {
                    continue;
                }
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    if (c.getUuid().toString().toLowerCase().contains("ffe1")) {
                        characteristic = c;
                        break;
                    }
                }
            }
            if (characteristic == null) {
                Log.e(TAG, "no ffe1 characteristic on device type " + devType);
                return;
            }
            // Enables delivery to onCharacteristicChanged on the phone side; the device only
            // starts notifying once the descriptor is written.
            g.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (g.writeDescriptor(descriptor)) {
                    return; // MSG_READY follows in onDescriptorWrite
                }
            }
            // Reached when the descriptor is missing or its write could not be started, so the
            // screen is told it is ready without confirmed notifications.
            handler.obtainMessage(MSG_READY).sendToTarget();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            // status is not checked, so MSG_READY follows even a failed descriptor write.
            handler.obtainMessage(MSG_READY).sendToTarget();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Writes are chained because GATT runs one operation at a time: the next chunk goes
            // out only after this one is acknowledged. A failed write abandons the rest of the
            // message with no retry.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                writeNextChunk();
            } else {
                outgoing = null;
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // One reply can arrive split over several notifications, which onReceived reassembles.
            onReceived(c.getValue());
        }
    };

    public BleConfigHelper(Context context, Handler handler, int devType) {
        this.context = context;
        this.handler = handler;
        this.devType = devType;
    }

    /** True when the phone's Bluetooth is on and a device can be reached. */
    public boolean prepare() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        // Must be called before connectDevice, which does nothing while adapter is null; returns
        // false when Bluetooth is off or the service is unavailable.
        return adapter != null && adapter.isEnabled();
    }

    public void connectDevice(String address) {
        if (adapter == null) {
            return;
        }
        try {
            // autoConnect false makes one direct attempt; the result arrives in
            // onConnectionStateChange.
            gatt = adapter.getRemoteDevice(address).connectGatt(context, false, callback);
        } catch (SecurityException | IllegalArgumentException e) {
            // A malformed address or a missing Bluetooth permission is only logged, and gatt keeps
            // its previous value.
            Log.e(TAG, "connect failed", e);
        }
    }

    public void sendWifiConfig(String wifiConfigJson) {
        sendJson(wifiConfigJson);
    }

    public void sendJson(String json) {
        if (gatt == null || characteristic == null) {
            Log.e(TAG, "sendJson: not connected");
            return;
        }
        // A new send replaces any message still being chunked; that message's remaining bytes are
        // not sent.
        outgoing = json.getBytes(StandardCharsets.UTF_8);
        sentOffset = 0;
        writeNextChunk();
    }

    private void writeNextChunk() {
        // Running out of bytes and having no message both leave outgoing null, which marks the
        // send finished.
        if (outgoing == null || sentOffset >= outgoing.length) {
            outgoing = null;
            return;
        }
        // Example: 45 bytes go out as bytes 0 to 19, 20 to 39 and 40 to 44; the fourth call finds
        // sentOffset at 45 and clears outgoing.
        int end = Math.min(outgoing.length, sentOffset + CHUNK);
        characteristic.setValue(Arrays.copyOfRange(outgoing, sentOffset, end));
        sentOffset = end;
        try {
            gatt.writeCharacteristic(characteristic);
        } catch (SecurityException e) {
            // Without permission the rest of the message is dropped.
            outgoing = null;
        }
    }

    private void onReceived(byte[] value) {
        if (value == null) {
            return;
        }
        incoming.append(new String(value, StandardCharsets.UTF_8));
        JSONObject reply;
        try {
            reply = new JSONObject(incoming.toString());
        } catch (JSONException e) {
            // A partial reply does not parse, so the text is kept and the next notification is
            // appended to it.
            return; // more parts to come
        }
        // Cleared only after a whole object has parsed, so the next reply starts from empty.
        incoming.setLength(0);
        if ("MD5".equalsIgnoreCase(reply.optString("msgType"))) {
            // the device's md5 (hex), which the location setup looks for among the devices found
            // on the network; it travels as raw bytes under "devmd5"
            JSONObject body = reply.optJSONObject("msgDate");
            String hex = body == null ? "" : body.optString("data");
            // Two hex characters make one byte, so 0a1b gives 0x0a and 0x1b; a missing body or
            // data gives an empty array, and integer division drops an odd last character.
            byte[] md5 = new byte[hex.length() / 2];
            for (int i = 0; i < md5.length; i++) {
                md5[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("getMD5CallBack").putExtra("devmd5", md5));
            return;
        }
        // Replies that map to no action, including unknown types, are dropped without a broadcast.
        String action = broadcastFor(reply);
        if (action != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
        }
    }

    /**
     * The broadcast for a reply {"msgType": ..., "msgDate": {"data": ...}}: a Wi-Fi reply with
     * "ok" means the device took the config; OTA replies tell the upgrade's progress.
     */
    static String broadcastFor(JSONObject reply) {
        // Types match case-insensitively, but the OTA data values below must match exactly;
        // optString returns an empty string rather than null, so the switch always has a value.
        // Example: msgType wifi with data OK gives BlueToothConfigOk.
        String type = reply.optString("msgType");
        JSONObject body = reply.optJSONObject("msgDate");
        String data = body == null ? "" : body.optString("data");
        if ("WIFI".equalsIgnoreCase(type)) {
            return "ok".equalsIgnoreCase(data) ? "BlueToothConfigOk" : null;
        }
        if ("OTA".equalsIgnoreCase(type)) {
            switch (data) {
                case "noUpgrade":
                    return "firmwareNoUpgrade";
                case "downloadStart":
                    return "firmwareDownloadStart";
                case "downloadFail":
                    return "firmwareDownloadFail";
                case "installStart":
                    return "firmwareInstallStart";
                case "installFail":
                    return "firmwareInstallFail";
                default:
                    return null;
            }
        }
        return null;
    }

    public void disconnect() {
        if (gatt != null) {
            try {
                // Keeps the gatt object, so its disconnected callback still arrives and clears
                // characteristic.
                gatt.disconnect();
            } catch (SecurityException ignored) {
                // dropped with the permission anyway
            }
        }
    }

    public void release() {
        if (gatt != null) {
            try {
                gatt.close();
            } catch (SecurityException ignored) {
                // closed with the permission anyway
            }
            // After this, sendJson refuses and connectDevice must be called again.
            gatt = null;
        }
        characteristic = null;
    }
}
