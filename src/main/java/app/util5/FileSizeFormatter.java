/*
 * Renders a byte count as B, KB, MB or GB text, dividing by 1024 per step and keeping one decimal
 * above bytes.
 */
package app.util5;

import java.text.DecimalFormat;

/**
 * 文件的大小
 */
public class FileSizeFormatter {
    public static String formatSize(long size) {
        StringBuilder fileSizeTxt = new StringBuilder();
        // "###.0" always prints one decimal with the default locale's separator: 1536 bytes gives
        // "1.5KB", and 1073741824 gives "1.0GB".
        DecimalFormat df = new DecimalFormat("###.0");
        // The largest unit is tested first. Zero and negative sizes give "0B", and 1 to 1023 print
        // whole, as in "512B".
        if (size >= 1024 * 1024 * 1024) {
            //add gb
            fileSizeTxt.append(df.format((double) size / (1024 * 1024 * 1024)))
                .append("GB");
        } else if (size >= 1024 * 1024) {
            //add mb
            fileSizeTxt.append(df.format((double) size / (1024 * 1024)))
                .append("MB");
        } else if (size >= 1024) {
            //add kb
            fileSizeTxt.append(df.format((double) size / 1024)).append("KB");
        } else if (size <= 0) {
            //add zero byte
            fileSizeTxt.append("0B");
        } else {
            //add size byte
            fileSizeTxt.append((int) size).append("B");
        }
        return fileSizeTxt.toString();
    }
}
