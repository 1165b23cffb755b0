/*
 * Receives Firebase Cloud Messaging pushes and turns each one into either a system notification or
 * an in-app navigation. A message with a notification part sets the shared channelType field from
 * its channel id and then calls showNotification, which picks the channel, sound and importance
 * from that field, so channelType must be set before each showNotification call. A data-only
 * message has its "payload" entry Base64-decoded into JSON, and the id and mode from it go to
 * PushNavigator. onNewToken stores each new token in shared preferences and creates both
 * notification channels up front, so they exist before the first push arrives.
 */
package com.sylarex.smartPartner.more.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.sylarex.smartPartner.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jiale.home.R;
import com.ixretro.pushlibrary.SharedUtils;

import push.PushNavigator;

import org.json.JSONObject;

public class FCMMessagingService extends FirebaseMessagingService {

    /**
     * Holds the id from the last data payload; it is only written, in onMessageReceived.
     */
    private String pushId = "";
    /**
     * "default" selects the normal channel with the system sound; any other non-empty value
     * selects the warning channel with the bundled warning sound.
     */
    private String channelType = "default";


    private void showNotification(String body, String tag) {
        Log.e("push", " mBody:" + body + " tag:" + tag);

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the notification brings MainActivity forward and clears activities above it;
        // FLAG_ONE_SHOT lets the pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        // On Android O and later, any non-default type uses the warning channel id and "default"
        // uses the normal id; below O the id is always the normal one and has no effect, since
        // channels do not exist there.
        String channelId = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && !channelType.equals("default") ? "Sylarex2" : "Sylarex1";

        // 正常推送的是默认声音
        Uri notifyUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The builder's sound is what plays below O; from O on the channel's sound wins. For
        // example, channelType "alarm" switches this URI to the raw warning sound resource.
        if (!channelType.equals("default")) {
            notifyUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.gl_warning_sound);
        }

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.drawable.notification_icon)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(notifyUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The channel for channelId is created again on every notification with the same settings
        // as createChannel; once a channel exists, Android keeps its sound and importance.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Both channels play their sound with alarm usage.
            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();

            NotificationChannel channel;
            if (channelType.equals("default")) {
                channel = new NotificationChannel(
                        channelId,
                        getString(R.string.text_push_normal),
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), att);
            } else {
                channel = new NotificationChannel(
                        channelId,
                        getString(R.string.text_push_warning),
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.gl_warning_sound),
                        att);
            }
            notificationManager.createNotificationChannel(channel);
        }
        // Notification id is fixed at 0, so a push with the same tag replaces the earlier one,
        // while pushes with different tags stack.
        notificationManager.notify(tag, 0 /* ID of notification */, notificationBuilder.build());
    }


    /**
     * Creates the same two channels that showNotification builds, with matching ids, names,
     * importance and sounds, so both paths agree; below O nothing is done.
     */
    private void createChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(
                    "Sylarex1",
                    getString(R.string.text_push_normal),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), att);
            notificationManager.createNotificationChannel(channel);

            NotificationChannel channel2 = new NotificationChannel(
                    "Sylarex2",
                    getString(R.string.text_push_warning),
                    NotificationManager.IMPORTANCE_HIGH);
            channel2.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.gl_warning_sound),
                    att);
            notificationManager.createNotificationChannel(channel2);
        }
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Firebase delivers notification messages here only while the app is in the foreground, so
        // this branch shows them itself.
        if (remoteMessage.getNotification() != null) {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            String tag = notification.getTag();
            String pushType = notification.getChannelId();
            String body = notification.getBody();
            // A missing or empty channel id resets the type to "default", so an earlier warning
            // push does not carry over to this one.
            if (!TextUtils.isEmpty(pushType)) {
                channelType = pushType;
            } else {
                channelType = "default";
            }
            showNotification(body, tag);
        } else {
            //这里获取的是数据消息
            try {
                // Data-only message: the "payload" value is Base64 text; when it is missing or
                // empty, nothing happens.
                String payloadBase64 = remoteMessage.getData().get("payload");
                if (!TextUtils.isEmpty(payloadBase64)) {
                    byte[] payloadDecode = Base64.decode(payloadBase64.getBytes(), Base64.DEFAULT);
                    String payloadStr = new String(payloadDecode);
                    // All backslashes are removed before parsing, which turns escaped quotes such
                    // as \" into plain quotes.
                    payloadStr = payloadStr.replace("\\", "");
                    JSONObject object = new JSONObject(payloadStr);
                    // getString and getInt throw if "id" or "mode" is missing; the catch below
                    // logs the error and drops the message without navigating.
                    pushId = object.getString("id");
                    int pushMode = object.getInt("mode");
                    PushNavigator.navigate(getApplicationContext(), pushMode, pushId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("DEBUG", "拿到 FCM Token");
        // The token is kept under "FCM_TOKEN" for other code to read, and then the channels are
        // created.
        SharedUtils.setString(getApplicationContext(), "FCM_TOKEN", token);
        createChannel();
    }
}
