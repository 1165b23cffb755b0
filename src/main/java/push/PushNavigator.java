/*
 * Single entry point that passes a push's mode and id unchanged to PushNotifier.handlePush and
 * adds no logic of its own.
 */
package push;

import android.content.Context;

import pushutil.PushNotifier;

/**
 * Acts on a data push (FCMMessagingService): its payload is the doorbell push's, handed on to
 * {@link PushNotifier}.
 */
public class PushNavigator {

    public static void navigate(Context context, int pushMode, String pushId) {
        PushNotifier.handlePush(context, pushMode, pushId);
    }
}
