/*
 * Sets up process-wide state at app start. It stores itself in instance, starts the image,
 * playback, device-update, partner, Bluetooth and camera libraries, and prepares push through FCM
 * or the Umeng path. ActivityTracker counts started activities, so the native network layer in
 * Global.soLib resumes when the first activity starts and stops when the last one stops.
 * getResources and onConfigurationChanged work together to keep the font scale at the default.
 */
package com.sylarex

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import base.BaseApplication
import cn.wandersnail.ble.EasyBLE
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.SmartPartnerManager
import com.sylarex.smartPartner.global.push.FCMMsgService
import com.sylarex.smartPartner.global.push.PushHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.zenlatix.heycamera.HHCamera
import com.judian.support.jdplay.sdk.JdPlayManager
import com.judian.support.jdplay.sdk.manager.DeviceUpdateManager
import com.umeng.commonsdk.UMConfigure
import device.util.BuildFlags
import app.home.ImageLoaderHelper
import app.sdk.SdkConfig
import app.util5.SylaRexPrefs as SharedPrefs

class MyApplication : BaseApplication() {

    companion object {
        // Number of started activities; networking is paused when it drops to zero
        @JvmField
        var startedActivityCount = 0
        lateinit var instance: MyApplication

        private fun initPush(application: MyApplication) {
            PushHelper.init(application.applicationContext)
        }
    }

    /**
     * The flag defaults to false, so push set-up waits until the agreement has been stored. The
     * set-up itself runs on a new thread, away from onCreate's thread.
     */
    private fun initPushIfAgreed() {
        val agreed = SharedPrefs.getBoolean(this, "privacy_agreement", false)
        if (agreed) {
            Thread { initPush(this) }.start()
        }
    }

    /**
     * Any font scale other than 1.0 is replaced by a default Configuration on the same Resources
     * object, so a system font size does not scale the app's text. Later calls then see 1.0 and
     * skip the update.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (resources.getConfiguration().fontScale != 1.0f) {
            val newConfig = Configuration()
            newConfig.setToDefaults() // 设置默认
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics())
        }
        return resources
    }

    /**
     * Restores the default font scale before the framework passes the change on.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1.0f) {
            getResources()
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        if ("".isNotEmpty()) {
            SdkConfig.initSdk(this, "")
        }

        ImageLoaderHelper.getInstance().init(this)
        JdPlayManager.getInstance().initialize(this)
        DeviceUpdateManager.getInstance().init(this)

        SmartPartnerManager.getInstance().init(applicationContext)
        registerActivityLifecycleCallbacks(ActivityTracker())

        PushHelper.createChannel(this)

        if (FCMMsgService.isFCMEnable(this)) {
            Log.e("Push", "打开 FCM Token 注册")
            FirebaseApp.initializeApp(this)
            FirebaseMessaging.getInstance().setAutoInitEnabled(true)
        }
        // Umeng push is set up only when its build flag is on and no FCM token is stored, so a
        // device that already has an FCM token skips Umeng.
        if (BuildFlags.isUmengPushEnabled()) {
            val fcmToken = FCMMsgService.getFCMToken(this)
            if (fcmToken.isEmpty()) {
                UMConfigure.setLogEnabled(true)
                PushHelper.preInit(this)
                initPushIfAgreed()
            }
        }

        EasyBLE.getInstance().setLogEnabled(true)
        EasyBLE.getInstance().initialize(this)
        // Paired with deInitialize in onTerminate.
        HHCamera.Initialize()
    }

    override fun onTerminate() {
        super.onTerminate()
        HHCamera.deInitialize()
    }

    /**
     * Only the step up to 1 and the step down to 0 act. Example: A starts (1, network resumes), B
     * starts (2), A stops (1), B stops (0, network stops).
     */
    protected class ActivityTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
            startedActivityCount++
            if (startedActivityCount == 1) {
                Global.mDialogActivity = false
                // The null check covers a start that comes before SplashActivity has assigned
                // soLib.
                if (Global.soLib != null) {
                    Global.soLib.api.networkContinue()
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            startedActivityCount--
            if (startedActivityCount == 0) {
                Global.mDialogActivity = true
                if (Global.soLib != null) {
                    Global.soLib.api.networkStop()
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }
}
