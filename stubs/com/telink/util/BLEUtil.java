// Stand-in for Telink's BLE OTA library helpers (com.telink), which no registry serves.
package com.telink.util;

import java.nio.charset.StandardCharsets;

public class BLEUtil {
    /**
     * The device name in BLE advertising data: the complete (0x09) or shortened (0x08) local
     * name field, or null when the record carries none.
     */
    public static String parseScanRecord(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int i = 0;
        while (i < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            if (length == 0 || i + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            if (type == 0x09 || type == 0x08) {
                return new String(scanRecord, i + 2, length - 1, StandardCharsets.UTF_8);
            }
            i += length + 1;
        }
        return null;
    }
}
