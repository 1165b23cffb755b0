/*
 * Routes doorbell pushes either to a call activity or to a notification; push alarms and visit
 * notices share one notify helper. notify creates a high-importance channel on Android O and
 * later, wraps the chosen intent in an immutable PendingIntent and posts the notification. The
 * request code and the notification id both come from the device id's hash, so a newer alert from
 * the same doorbell replaces the older one instead of stacking.
 */
package pushutil;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixretro.play.DoorBellPlayActivity;
import com.ixretro.push.InCallActivity;
import com.jiale.home.R;

/**
 * Acts on a doorbell push: a ring (mode MODE_RING) opens the incoming call screen, any other mode
 * is shown as a notification. A missed call is shown as a visit notification.
 */
public class PushNotifier {
    public static final int MODE_RING = 1;
    private static final String CHANNEL_ID = "doorbell";

    public static void handlePush(Context context, int mode, String deviceId) {
        if (mode == MODE_RING) {
            Intent intent = new Intent(context, InCallActivity.class);
            // The device id travels under the extra key did, the same key the player intent below
            // uses.
            intent.putExtra("did", deviceId);
            // Needed to start an activity from a non-activity context, such as a messaging
            // service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            notify(context, context.getString(R.string.text_doorbell_alarm), deviceId, launcher(context));
        }
    }

    /**
     * A doorbell with a camera opens its player from the notification; otherwise the app opens.
     */
    public static void showVisitNotification(Context context, String text, String deviceId, boolean hasCamDevice) {
        Intent open;
        if (hasCamDevice) {
            open = new Intent(context, DoorBellPlayActivity.class);
            open.putExtra("did", deviceId);
        } else {
            open = launcher(context);
        }
        notify(context, text, deviceId, open);
    }

    private static Intent launcher(Context context) {
        // getLaunchIntentForPackage returns null when the app has no launcher activity, and the
        // empty intent fallback keeps notify from failing on null.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent != null ? intent : new Intent();
    }

    private static void notify(Context context, String text, String deviceId, Intent open) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not create another, so doing this on
            // every push is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.text_doorbell), NotificationManager.IMPORTANCE_HIGH));
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent with the same
        // request code, and FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent pending = PendingIntent.getActivity(context, deviceId == null ? 0 : deviceId.hashCode(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(text)
                .setContentText(deviceId)
                .setAutoCancel(true)
                .setContentIntent(pending);
        // Uses the same id as the request code; a null device id maps to 0, so all such alerts
        // share one slot.
        manager.notify(deviceId == null ? 0 : deviceId.hashCode(), builder.build());
    }
}
