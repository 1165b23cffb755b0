/*
 * Reacts to broadcasts from the Ezviz SDK. A connectivity change makes the SDK's API instance
 * refresh its network state, and an added device shows a toast naming its id. A successful OAuth
 * login saves the SDK's access token, its expiry and the save time in prefs, then sends a local
 * "deviceInfoChange" broadcast. After that it opens one of two camera list screens, chosen by the
 * shared Global.isFromAddPage flag.
 */
package com.sylarex.smartPartner.device.thirdDevice.videogo

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sylarex.MyApplication
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.device.addGuide.camera.EZCameraSearchListActivity
import com.sylarex.smartPartner.device.thirdDevice.videogo.ui.cameraList.EZCameraListActivity
import com.jiale.home.R
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.EzvizAPI
import com.videogo.util.Utils
import app.util5.SylaRexPrefs as PrefsUtil

class EzvizBroadcastReceiver : BroadcastReceiver() {

     @SuppressLint("LogNotTimber")
     override fun onReceive(context: Context, intent: Intent) {
         Log.e(TAG, "onReceive:" + intent.action)
         when (intent.action) {
             ConnectivityManager.CONNECTIVITY_ACTION -> {
                 // getInstance may return null before the SDK is set up; then the event is
                 // ignored.
                 val api = EzvizAPI.getInstance() ?: return
                 api.refreshNetwork()
             }
             "com.videogo.action.ADD_DEVICE_SUCCESS_ACTION" -> {
                 Utils.showToast(
                     context,
                     context.getString(
                         R.string.device_is_added,
                         intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")
                     )
                 )
             }
             "com.videogo.action.OAUTH_SUCCESS_ACTION" -> {

                 Log.e(TAG, "onReceive: OAUTH_SUCCESS_ACTION"  )
                 // The token, its expire value and the current time in milliseconds are stored
                 // side by side, so code that reads them can tell whether the token has run out.
                 // The expire value is kept as the SDK returns it.
                 PrefsUtil.putString2(
                     context, "YS_ASSES_TOKEN",
                     EZOpenSDK.getInstance().getEZAccessToken().getAccessToken()
                 )

                 PrefsUtil.putLong2(
                     context, "YS_TOKEN_EFFECT_DURATION",
                     EZOpenSDK.getInstance().getEZAccessToken().getExpire()
                 )
                 PrefsUtil.putLong2(
                     context, "YS_TOKEN_SAVE_TIME",
                     System.currentTimeMillis()
                 )

                 // Sent through the application context, so any screen registered for
                 // "deviceInfoChange" gets it, for example WifiLockMainActivity. Since no
                 // "isDevDel" extra is set, that screen reads false and stays open.
                 LocalBroadcastManager
                     .getInstance(MyApplication.instance.applicationContext)
                     .sendBroadcast(Intent("deviceInfoChange"))

                 val goIntent = Intent()
                 val isFromAddPage = Global.isFromAddPage
                 // True sends the user to the camera search screen of the add-device flow; false
                 // opens the plain camera list.
                 if (isFromAddPage) {
                     Log.e(TAG, "onReceive: Global.isFromAddPage"+isFromAddPage )
                     goIntent.setClass(context, EZCameraSearchListActivity::class.java)
                 } else {
                     Log.e(TAG, "onReceive: Global.isFromAddPage"+isFromAddPage )
                     goIntent.setClass(context, EZCameraListActivity::class.java)
                 }
                 // A receiver's context is not an Activity, and Android needs this flag to start
                 // an activity from such a context.
                 goIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                 context.startActivity(goIntent)
             }
         }
     }

     companion object {
         private const val TAG = "EzvizBroadcastReceiver"
     }
}
