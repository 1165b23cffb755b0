/*
 * Reads a doorbell's battery state through the player handle and shows it as an icon pair or as
 * text. readBattery asks TOCOPlayer for the low-battery parameter into a 256-byte buffer and
 * parses it as JSON. It returns null on a read error or bad JSON, and in that case both display
 * methods leave the views as they are.
 */
package app.home;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixretro.playlibrary.TOCOPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a doorbell's battery ({"status", "percent"}, status as TOCOPlayer.BatteryStatus) and shows
 * it.
 */
public class BatteryStatusUtil {
    /**
     * Sets one minute between reads while the video plays.
     */
    private static final long POLL_INTERVAL_MS = 60 * 1000;

    /** The battery JSON, or null when it can't be read. */
    private static JSONObject readBattery(long playerHandle) {
        byte[] buffer = new byte[256];
        if (TOCOPlayer.readConfig(playerHandle, TOCOPlayer.DeviceParam.DeviceType_low_battery, buffer) != 0) {
            return null;
        }
        try {
            // Trailing zero bytes of the buffer are trimmed before parsing.
            return new JSONObject(new String(buffer).trim());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Shows the charge as the battery icon's level and the charging icon while charging, then,
     * while the video plays, reads it again a minute later through poll.
     */
    public static void pollBatteryIcon(long playerHandle, Handler handler, Runnable poll, ImageView batteryView,
                                       ImageView chargingView, boolean isPlay) {
        // Clearing any pending poll first keeps repeated calls from stacking several timers on the
        // handler.
        handler.removeCallbacks(poll);
        JSONObject battery = readBattery(playerHandle);
        if (battery != null) {
            // optInt reads a missing field as 0.
            int status = battery.optInt("status");
            boolean charging = status == TOCOPlayer.BatteryStatus.DEV_BATTERY_CHARGING.ordinal();
            batteryView.setImageLevel(battery.optInt("percent"));
            // While charging, the level icon is hidden and the charging icon is shown in its
            // place.
            batteryView.setVisibility(charging ? View.GONE : View.VISIBLE);
            chargingView.setVisibility(charging ? View.VISIBLE : View.GONE);
        }
        // The next poll is scheduled even when this read failed.
        if (isPlay) {
            handler.postDelayed(poll, POLL_INTERVAL_MS);
        }
    }

    /** Shows the charge as "NN%"; nothing when it can't be read. */
    public static void showBatteryText(long playerHandle, TextView textView) {
        JSONObject battery = readBattery(playerHandle);
        if (battery != null) {
            textView.setText(battery.optInt("percent") + "%");
        }
    }
}
