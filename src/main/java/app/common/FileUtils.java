/*
 * Reads a whole file as UTF-8 text into a buffer sized from the file's length. It reads in a loop
 * because a single read may return fewer bytes than asked.
 */
package app.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the log files.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The text of file name in folder dir, or "" when it can't be read. */
    public static String readFile(String dir, String name) {
        File file = new File(dir, name);
        // A missing file has length 0; opening it then throws, and the method returns "".
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are decoded, so a file that shrank during the read
            // yields its shorter text.
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
