package push;

import android.content.Context;
import android.content.Intent;

import com.sylarex.smartPartner.MainActivity;

/**
 * Opens the app for a data push (FCMMessagingService): the main screen comes to the front with the
 * push's "pushMode" and "pushId".
 */
public class PushNavigator {

    public static void navigate(Context context, int pushMode, String pushId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("pushMode", pushMode);
        intent.putExtra("pushId", pushId);
        context.startActivity(intent);
    }
}
