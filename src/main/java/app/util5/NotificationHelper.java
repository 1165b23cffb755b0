/*
 * Cancels the app notification posted with id 9001 and no tag.
 */
package app.util5;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {


    public static void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(9001);
    }




}
