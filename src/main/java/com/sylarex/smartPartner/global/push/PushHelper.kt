package com.sylarex.smartPartner.global.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.doorlock.DoorLockAlertManager
import app.util5.SylaRexPrefs
import com.jiale.home.R
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent

/**
 * Umeng push: set up once the privacy agreement is accepted; the device token it hands out is
 * stored as "devToken" for the login request. Also opens the notification channels.
 */
object PushHelper {

    enum class HandleType {
        LaunchApp
    }

    /**
     * Umeng takes its app key and channel from the manifest when none is passed.
     */
    fun preInit(context: Context) {
        UMConfigure.preInit(context, null, null)
    }

    fun init(context: Context) {
        UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE, null)
        PushAgent.getInstance(context).register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                SylaRexPrefs.putString2(context, "devToken", deviceToken)
            }

            override fun onFailure(errCode: String, errDesc: String) {
            }
        })
    }

    /**
     * The channels that push notifications post to: "Sylarex1" for ordinary messages, "Sylarex2"
     * for alarms.
     */
    fun createChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel("Sylarex1", context.getString(R.string.text_push_normal), NotificationManager.IMPORTANCE_DEFAULT))
            manager.createNotificationChannel(NotificationChannel("Sylarex2", context.getString(R.string.text_push_warning), NotificationManager.IMPORTANCE_HIGH))
        }
    }

    /**
     * A door lock alert that launched the app is kept until the main screen attaches the alert
     * manager, which shows it then.
     */
    fun handleNotifyExtraData(context: Context, extra: PushMessageBody.Extra, type: HandleType) {
        when (type) {
            HandleType.LaunchApp -> DoorLockAlertManager.pendingAlertExtra = extra
        }
    }
}
