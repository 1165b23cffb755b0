/*
 * Shows the about screen: the app version, links to the user agreement and privacy policy, an
 * update button, and a tappable block of diagnostic text. onCreate wires the click targets and
 * calls showAppInfo, which builds that text from package info, the server address held by Global,
 * the device id and a push token. onClick starts an update check or opens a legal document, and
 * onDestroy finishes any check still held in updateChecker.
 */
package com.sylarex.smartPartner.more.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.update.UpdateManager
import app.util.ToastUtil
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.ToolbarActivity
import com.sylarex.smartPartner.global.push.FCMMsgService
import com.sylarex.smartPartner.login.PrivacyPolicyActivity
import com.sylarex.smartPartner.login.UserProtocolAmy
import com.jiale.home.R
import com.umeng.message.PushAgent
import app.config.AppVersionHelper
import device.util.BuildFlags
import device.util.DeviceUuidFactory
import java.util.Locale

/**
 * 关于我们
 */
class AboutActivity : ToolbarActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    supportActionBar?.setTitle(R.string.text_about_us)
    setContentView(R.layout.activity_about_layout)

    val updateBtn = findViewById<Button>(R.id.updateBtn)
    updateBtn.setOnClickListener(this)
    val appVesion = findViewById<TextView>(R.id.app_version_tv)
    findViewById<View>(R.id.appIcon).setOnClickListener(this)
    appVesion.text = AppVersionHelper.getAppVersion(this)
    findViewById<View>(R.id.user_protocol).setOnClickListener(this)
    findViewById<View>(R.id.privacy_policy).setOnClickListener(this)
    // The manual update button is shown only when AppVersionHelper reports a debug build, so
    // release users never see it.
    if (AppVersionHelper.isDebugVersion(this)) {
      updateBtn.visibility = View.VISIBLE
    } else {
      updateBtn.visibility = View.GONE
    }
    showAppInfo()
  }

  private fun showAppInfo() {
    val identifyInfo = findViewById<TextView>(R.id.text_identify)
    val packageInfo = packageManager.getPackageInfo(packageName, 0)
    // On API 28 and later longVersionCode is read because versionCode is deprecated there; either
    // way the result looks like v:name(code).
    val versionPart = "v:" + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      packageInfo.versionName + "(" + packageInfo.longVersionCode + ")"
    } else {
      packageInfo.versionName + "(" + packageInfo.versionCode + ")"
    }
    val serverIp = Global.soLib.mApi.serverInfo.ip
    val ips = serverIp.split(".")
    val ipv4AbbrStr = if (ips.size >= 4) {
      "xxx" + "." + "xxx" + "." + ips[2] + "." + ips[3]
    } else {
      "unknown"
    }
    val serverPart = " s:" + ipv4AbbrStr + ":" + Global.soLib.mApi.serverInfo.udpPort
    val uuidPart = "u:" + DeviceUuidFactory(this).uuid
    val fcmToken = FCMMsgService.getFCMToken(this)
    // An empty FCM token selects the Umeng registration id with the prefix ut:; otherwise the FCM
    // token is used with the prefix ft:.
    val isNotFcm = fcmToken.isEmpty()
    val msgToken = if (isNotFcm) {
      "ut:" + PushAgent.getInstance(this).registrationId
    } else {
      "ft:" + FCMMsgService.getFCMToken(this)
    }
    // trimIndent drops the blank first and last lines, so the text starts at the version line and
    // ends at the token line.
    val msgTokenDesc = ("\n" +
        versionPart + serverPart + "\n" +
        uuidPart + "\n" +
        msgToken + "\n")
        .trimIndent()
    identifyInfo.text = msgTokenDesc

    // 点击复制调试信息
    identifyInfo.setOnClickListener {
      val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
      val clip = ClipData.newPlainText("Label", msgTokenDesc)
      clipboard.setPrimaryClip(clip)
      ToastUtil.showToastRes(this, R.string.copy_success)
    }
  }

  private var updateChecker: UpdateManager? = null

  override fun onDestroy() {
    super.onDestroy()
    updateChecker?.setFinished(true)
  }

  override fun onClick(view: View) {
    when (view.id) {
      R.id.updateBtn -> {
        // Any earlier checker is marked finished before the reference to it is replaced by the new
        // one.
        updateChecker?.setFinished(true)
        updateChecker = UpdateManager(this, true, true, false)
        updateChecker?.checkForUpdate()
      }
      R.id.user_protocol -> {
        startActivity(Intent(this@AboutActivity, UserProtocolAmy::class.java))
      }
      R.id.privacy_policy -> {
        val locale = Locale.getDefault()
        // Only a Chinese default locale opens the in-app policy screen; every other language opens
        // the web page in whatever app handles ACTION_VIEW.
        if (locale.language == "zh") {
          startActivity(Intent(this@AboutActivity, PrivacyPolicyActivity::class.java))
        } else {
          val privacyIntent = Intent()
          privacyIntent.data = Uri.parse("https://www.smarthome.example/privacy/privacy.html")
          privacyIntent.action = Intent.ACTION_VIEW
          startActivity(privacyIntent)
        }
      }
    }
  }
}
