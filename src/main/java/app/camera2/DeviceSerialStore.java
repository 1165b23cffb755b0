/*
 * Keeps an in-memory map from serial to code behind one eagerly created instance; nothing is
 * written to storage, so the codes are gone when the process ends. Both methods synchronize on
 * that instance, so any thread may call them, and an unknown serial reads as null.
 */
package app.camera2;

import java.util.HashMap;
import java.util.Map;

/**
 * The verify codes (video passwords) of encrypted EZVIZ devices that the user typed in during this
 * run, by device serial.
 */
public class DeviceSerialStore {
    private static final DeviceSerialStore instance = new DeviceSerialStore();
    private final Map<String, String> verifyCodes = new HashMap<>();

    public static DeviceSerialStore getInstance() {
        return instance;
    }

    /** A null code forgets the serial's code. */
    public synchronized void put(String serial, String verifyCode) {
        if (verifyCode == null) {
            verifyCodes.remove(serial);
        } else {
            verifyCodes.put(serial, verifyCode);
        }
    }

    public synchronized String getVerifyCode(String serial) {
        return verifyCodes.get(serial);
    }
}
