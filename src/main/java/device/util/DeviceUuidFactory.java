/*
 * Reads the stored id on construction and makes a random UUID only when none is stored, so later
 * instances return the same string until the app's data is cleared.
 */
package device.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id of this installation, made once and kept in shared preferences, so the server sees the
 * same phone on each request.
 */
public class DeviceUuidFactory {
    private final String uuid;

    public DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk in the background; reads later in the same process already see
            // the value.
            prefs.edit().putString("device_id", id).apply();
        }
        uuid = id;
    }

    public String getUuid() {
        return uuid;
    }
}
