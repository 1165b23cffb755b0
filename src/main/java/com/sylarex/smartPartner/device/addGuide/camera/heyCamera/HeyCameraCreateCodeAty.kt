/*
 * Shows a QR code built from the Wi-Fi SSID and password passed in, then waits for a camera bind
 * result and hands it to HeyCameraBindAty. The next button is enabled only while the agreement box
 * is checked. Pressing it starts listening through bindCallback and arms a 60-second timeout on
 * bindHandler. onBindResult forwards each result to the main-thread handler. On result 0 that
 * handler cancels the timeout, stops listening and opens the bind page with the hid and password.
 * onDestroy clears pending messages and stops listening.
 */
package com.sylarex.smartPartner.device.addGuide.camera.heyCamera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import app.ui.binding.HeyCameraQrcodeBinding
import app.util.DialogUtil
import app.util.LoadingDialog
import com.sylarex.smartPartner.BaseActivity
import com.sylarex.thinker.view.HorizontalStepView
import com.zenlatix.heycamera.HHCamera
import com.zenlatix.heycamera.datatype.HHDeviceConfig
import com.zenlatix.heycamera.service.HHBindService
import com.zenlatix.heycamera.service.HHQrcodeConfig
import com.jiale.home.R
import device.util.BuildFlags

class HeyCameraCreateCodeAty : BaseActivity() {
    private lateinit var binding: HeyCameraQrcodeBinding
    private var wifiSsid: String? = null
    private var wifiPassword: String? = null
    private var deviceHid: String? = null
    private var devicePassword: String? = null
    private val TAG = "HeyCameraCreateCodeAty"
    /**
     * Message codes handled by bindHandler: the timeout and a delivered bind result.
     */
    private val MSG_TIMEOUT = 102
    private val BIND_RESULT = 101

    /**
     * Bound to the main looper, so the dialogs and the activity launch below run on the UI thread
     * whichever thread delivers the callback.
     */
    private val bindHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_TIMEOUT) {
                Log.i(TAG, "绑定超时")
                LoadingDialog.dismiss()
                DialogUtil.showTipDialog(this@HeyCameraCreateCodeAty, R.string.text_config_timeout)
            } else if (msg.what == BIND_RESULT) {
                Log.i(TAG, "-------绑定结果")
                val map = msg.obj as Map<*, *>
                // These casts rely on the map layout built in onBindResult: result is an Int, hid
                // and devPsw are Strings.
                val result = map["result"] as Int
                deviceHid = map["hid"] as String?
                devicePassword = map["devPsw"] as String?
                Log.i(TAG, "handleMessage: $deviceHid")
                // Non-zero results are ignored, leaving the listener and timeout active, so the
                // wait ends only with a later success or the timeout.
                if (result == 0) {
                    removeMessages(MSG_TIMEOUT)
                    HHCamera.stopListenBindResult()
                    openBindPage(deviceHid, devicePassword)
                }
            }
        }
    }
    private val bindCallback = HHBindService.HHBindResultCB { result, hid, password ->
        onBindResult(result, hid, password)
    }

    private fun onBindResult(result: Int, hid: String, password: String) {
        Log.i(TAG, "-------------设备绑定监听结果:result:$result" + "hid:$hid")
        // The three values are packed into one map because a Message carries a single obj.
        val map = HashMap<String, Any>()
        map["result"] = result
        map["hid"] = hid
        map["devPsw"] = password
        val msg = Message()
        msg.what = BIND_RESULT
        msg.obj = map
        bindHandler.sendMessage(msg)
    }

    private fun createQrCode() {
        val qrcodeConfig = HHQrcodeConfig.getInstance()
        // The QR language follows the locale check: Chinese, otherwise English.
        if (BuildFlags.isChineseLocale()) {
            qrcodeConfig.setLang(HHDeviceConfig.HHLangEnum.HH_CONFIG_LANG_ZH)
        } else {
            qrcodeConfig.setLang(HHDeviceConfig.HHLangEnum.HH_CONFIG_LANG_EN)
        }
        // Settings go onto the shared HHQrcodeConfig instance before createQrcode draws into
        // qrcodeImg.
        qrcodeConfig.setWifi(wifiSsid, wifiPassword)
        qrcodeConfig.createBindInfo()
        HHCamera.createQrcode(qrcodeConfig, binding.qrcodeImg)
    }

    private fun openBindPage(hid: String?, devicePassword: String?) {
        val intent  = Intent(this, HeyCameraBindAty::class.java)
        // Extra keys match those HeyCameraBindAty reads in initView and onNewIntent.
        intent.putExtra("deviceHid", hid)
        intent.putExtra("devicePassword", devicePassword)
        Log.i(TAG, "onClick: $deviceHid")
        startActivity(intent)
        // RESULT_OK reports to the caller that the bind step succeeded; this screen then closes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BACKLIGHT
        val lp = window.attributes
        // 1.0f is the maximum window brightness and overrides the system level while this window
        // is shown.
        lp.screenBrightness = 1.0f
        window.attributes = lp
        binding = HeyCameraQrcodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        wifiSsid = intent.getStringExtra("ssid")
        wifiPassword = intent.getStringExtra("password")
        initViews()
    }

    override fun onDestroy() {
        // Removing pending messages keeps the timeout dialog from firing after the activity is
        // gone.
        bindHandler.removeCallbacksAndMessages(null)
        HHCamera.stopListenBindResult()
        super.onDestroy()
    }

    private fun initViews() {
        binding.nextBtn.isEnabled = false
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // Integer math: on a 1080 px wide screen, 1080 / 5 * 4 = 864 px, used as the maximum width
        // and height of the QR image.
        val width: Int = dm.widthPixels / 5 * 4
        binding.qrcodeImg.maxWidth = width
        binding.qrcodeImg.maxHeight = width
        binding.agreeCheckBox.setOnClickListener(this)
        binding.nextBtn.setOnClickListener(this)
        val stepView : HorizontalStepView = findViewById(R.id.stepView)

        stepView.setProgress(4, 3)
        createQrCode()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v === binding.agreeCheckBox) {
            binding.nextBtn.setEnabled(binding.agreeCheckBox.isChecked)
        } else if (v === binding.nextBtn) {
            if (binding.agreeCheckBox.isChecked) {
                LoadingDialog.show(this, true) // 显示加载动画
                LoadingDialog.updateMessage(resources.getString(R.string.text_configing))
                HHCamera.startListenBindResult(bindCallback)
                // 60 * 1000 = 60000 ms; a successful result removes this message before it fires.
                bindHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 60 * 1000)
            }
        }
    }
}
