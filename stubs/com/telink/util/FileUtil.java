// Stand-in for Telink's BLE OTA library helpers (com.telink), which no registry serves.
package com.telink.util;

import java.io.File;

public class FileUtil {
    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }
}
