/*
 * Provides two camera helpers. updatePtzState sends a PTZ control message on channel 0 when the
 * requested state differs from the current one. takeSnapshot saves a frame from a connected camera
 * into a per-camera folder under the app's external files directory, using a timestamped file
 * name. It creates the folders one level at a time, passes the full path to the camera's
 * setSnapshot and shows a toast when that call reports success.
 */
package app.home;

import app.util.ToastUtil;

import android.content.Context;

import com.jiale.home.R;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.io.File;
import java.util.Calendar;

import iotc.IotcCamera;

public class SnapshotHelper {

    /**
     * A command is sent only when nextState differs from currentState, and its first payload byte
     * is currentState. Every branch returns currentState as passed in. For example, (3, 0) sends
     * one command with first byte 3 and returns 3, while (2, 2) sends nothing and returns 2.
     */
    public static int updatePtzState(int currentState, int nextState, IotcCamera camera) {
        if (currentState == 0) {
            if (nextState != currentState) {
                camera.sendIOCtrl(
                    0,
                    4097,
                    AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0)
                );
                currentState = 0;
            }
        } else if (nextState != currentState) {
            camera.sendIOCtrl(
                0,
                4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) currentState, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0)
            );
        } else {
            currentState = nextState;
        }
        return currentState;
    }

    public static void takeSnapshot(IotcCamera camera, Context context) {
        // With no camera, or with channel 0 disconnected, the method returns at once. No folder is
        // created and no toast is shown.
        if (camera == null || !camera.isChannelConnected(0)) {
            return;
        }

        File appDir = context.getExternalFilesDir(null);
        File snapshotRootDir = new File(appDir.getAbsolutePath() + "/Snapshot");
        File snapshotDir = new File(snapshotRootDir.getAbsolutePath() + "/" + camera.uid);

        // mkdir creates only one level, so each parent must be checked and created before its
        // child. A failed mkdir or a SecurityException is ignored, and setSnapshot's result
        // decides whether the toast appears.
        if (!appDir.exists()) {
            try {
                appDir.mkdir();
            } catch (SecurityException ignored) {
            }
        }
        if (!snapshotRootDir.exists()) {
            try {
                snapshotRootDir.mkdir();
            } catch (SecurityException ignored) {
            }
        }
        if (!snapshotDir.exists()) {
            try {
                snapshotDir.mkdir();
            } catch (SecurityException ignored) {
            }
        }

        // The toast is shown only when the snapshot was written (not before the first picture
        // arrives, nor when the file can't be written).
        if (camera.setSnapshot(context, snapshotDir.getAbsoluteFile() + "/" + buildSnapshotFileName())) {
            ToastUtil.showToastRes(context, R.string.tips_snapshot_ok);
        }
    }

    private static String buildSnapshotFileName() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1. Every field below 10 gets a leading zero, so
        // month 3 becomes 03 and hour 9 becomes 09. The result is IMG_, eight date digits, an
        // underscore, six time digits and .jpg. Two snapshots taken within the same second get the
        // same name.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        StringBuilder builder = new StringBuilder();
        builder.append("IMG_");
        builder.append(year);
        if (month < 10) {
            builder.append('0');
        }
        builder.append(month);
        if (day < 10) {
            builder.append('0');
        }
        builder.append(day);
        builder.append('_');
        if (hour < 10) {
            builder.append('0');
        }
        builder.append(hour);
        if (minute < 10) {
            builder.append('0');
        }
        builder.append(minute);
        if (second < 10) {
            builder.append('0');
        }
        builder.append(second);
        builder.append(".jpg");
        return builder.toString();
    }
}
