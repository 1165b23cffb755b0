/*
 * Runs the sign-in screen. initView fills the fields from stored preferences. A button click
 * validates the input, and requestLogin sends it through Global.soLib.userHandle while posting a
 * five-second timeout. Each result comes back as one of the broadcast actions registered in
 * onCreate and is handled in onMyReceive. A successful login asks for the home list, and the first
 * "homeGetOk" saves the credentials and opens MainActivity. The username, password and imgCode
 * fields carry one attempt from request to result, and wxLogin decides how a not-registered error
 * is handled.
 */
package com.sylarex.smartPartner.login

import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import app.network.NetworkUtils

import app.util.DialogUtil
import app.util.LoadingDialog
import app.util.ToastUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseActivity
import com.sylarex.smartPartner.MainActivity
import com.sylarex.smartPartner.global.push.FCMMsgService
import com.sylarex.smartPartner.global.push.PushHelper
import com.sylarex.smartPartner.hotel.HotelLoginActivity
import com.sylarex.smartPartner.more.appWidget.service.DeviceCtrlService
import com.sylarex.smartPartner.more.appWidget.service.SceneCtrlService
import com.sylarex.smartPartner.more.appWidget.service.SecurityService
import com.gl.CompanyType
import com.gl.LoginDeviceInfo
import com.gl.LoginInfo
import com.jiale.home.R
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.home.WeChatLoginHelper

import check.AlipayChecker

import listener.DialogClickListener

import app.util5.AccountFormatUtil
import app.util5.SylaRexPrefs as AppPrefs
import app.util5.CryptoUtils
import app.util5.DeviceConfig
import app.util5.NetTimeoutTask

import app.config.AppVersionHelper
import device.util.BuildFlags
import app.config.DeviceInfoHelper

import devicesettings.ServerInfoHelper

class LoginActivity : BaseActivity() {
    private lateinit var usernameEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var imageCodeLayout: LinearLayout
    private lateinit var ivCode: ImageView
    private lateinit var rememberCheckBox: CheckBox
    private lateinit var protocolCheckBox: CheckBox
    private lateinit var loginBtn: Button

    /**
     * Holds the account of the current attempt; the preference key for the saved password is this
     * value followed by "password".
     */
    private var username: String = ""
    private var password: String = ""
    /**
     * Stays true after the first "homeGetOk", so a repeated broadcast cannot save the credentials
     * or open MainActivity a second time.
     */
    private var homeGetDone = false
    /**
     * Set by whichever login button was pressed last; only the not-registered error branch reads
     * it.
     */
    private var wxLogin = false
    /**
     * Sent with every login request; it is replaced only when the image-code field is non-empty.
     */
    private var imgCode: String = "0000"
    private var loginTimeoutTask: NetTimeoutTask? = null

    private val tapCount = 5
    /**
     * Holds the uptime of the last tapCount icon taps, with the oldest at index 0.
     */
    private var tapTimes = LongArray(tapCount)

    override fun initView() {
        usernameEditText = findViewById(R.id.et_username)
        passwordEditText = findViewById(R.id.et_password)
        imageCodeLayout = findViewById(R.id.ll_img_code)
        ivCode = findViewById(R.id.iv_imgcode)
        rememberCheckBox = findViewById(R.id.checkBox_remember_pass)
        protocolCheckBox = findViewById(R.id.checkBox)
        val appIcon: ImageView = findViewById(R.id.appIcon)
        loginBtn = findViewById(R.id.btn_login)

        appIcon.setOnClickListener(this)
        loginBtn.setOnClickListener(this)
        findViewById<View>(R.id.forget_pass).setOnClickListener(this)
        findViewById<View>(R.id.register_now).setOnClickListener(this)
        findViewById<View>(R.id.wx_login_btn).setOnClickListener(this)
        findViewById<View>(R.id.user_protocol).setOnClickListener(this)
        findViewById<View>(R.id.privacy_policy).setOnClickListener(this)

        // Unchecking removes the stored password for the current username, so that account's
        // password is not filled in on the next launch.
        rememberCheckBox.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.putBoolean2(this, "rememberPassWord", isChecked)
            if (!isChecked && !TextUtils.isEmpty(username)) {
                AppPrefs.removeKey(this, "$username" + "password")
            }
        }

        // The login button can be pressed only while the agreement box is checked. Checking it
        // starts push setup if no FCM token exists yet.
        protocolCheckBox.setOnCheckedChangeListener { _, isChecked ->
            loginBtn.isEnabled = isChecked
            AppPrefs.putBoolean2(this, "privacy_agreement", isChecked)
            if (isChecked && FCMMsgService.getFCMToken(this).isEmpty()) {
                PushHelper.init(this)
            }
        }

        username = AppPrefs.getString(this, "account", "")
        usernameEditText.setText(username)
        usernameEditText.setSelection(username.length)

        val rememberPassword = AppPrefs.getBoolean(this, "rememberPassWord", false)
        rememberCheckBox.isChecked = rememberPassword
        // The stored password is encrypted, so it is decrypted before it is shown; this happens
        // only when remembering is on and an account is stored.
        if (rememberPassword && !TextUtils.isEmpty(username)) {
            passwordEditText.setText(CryptoUtils.decryptString(AppPrefs.getString(this, "$username" + "password", "")))
        }

        if (BuildFlags.isProtocolRequired) {
            findViewById<View>(R.id.checkBox).visibility = View.VISIBLE
            findViewById<View>(R.id.rl_user_protocol).visibility = View.VISIBLE
            findViewById<View>(R.id.privacy_policy).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.checkBox).visibility = View.GONE
            findViewById<View>(R.id.rl_user_protocol).visibility = View.GONE
            findViewById<View>(R.id.privacy_policy).visibility = View.GONE
        }

        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        findViewById<View>(R.id.wx_login_btn).visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 is used by the register launches in this class, and result 2 brings back
        // the new "userName". The password field is cleared so the user types the new password.
        if (requestCode == 1 && resultCode == 2) {
            username = data?.getStringExtra("userName").toString()
            usernameEditText.setText(username)
            passwordEditText.setText("")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // five taps within two seconds offer the hotel login
            R.id.appIcon -> {
                val myCompanyType = DeviceConfig.getCompanyType()
                if (myCompanyType == CompanyType.SYLAREX || myCompanyType == CompanyType.SYLAREX_STORE_VERSION) {
                    // Shifts the history left and appends the current time. The check then
                    // compares the oldest of five taps with now. Taps at 0, 300, 600, 900 and 1200
                    // ms give 0 ≥ 1200 − 2000, so the dialog opens. Because the array starts with
                    // zeros and uptime is far above 2000 ms, five real taps are needed.
                    System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.size - 1)
                    tapTimes[tapTimes.size - 1] = SystemClock.uptimeMillis()
                    if (tapTimes[0] >= SystemClock.uptimeMillis() - 2000) {
                        showEnterHotelDialog()
                        tapTimes = LongArray(tapCount) // reset the tap history
                    }
                }
            }

            R.id.btn_login -> {
                wxLogin = false

                if (!protocolCheckBox.isChecked) {
                    ToastUtil.showToastRes(this, R.string.text_is_no_agree)
                    return
                }

                // The checks run in order: agreement, account format (phone or email), empty
                // password, then length below 6. The first one that fails shows its toast and
                // stops.
                username = usernameEditText.text.toString()
                password = passwordEditText.text.toString()

                val imgCodeEditText: EditText = findViewById(R.id.et_img_code)
                if (!TextUtils.isEmpty(imgCodeEditText.text.toString())) {
                    imgCode = imgCodeEditText.text.toString()
                }

                if (!AccountFormatUtil.isPhoneNumber(username) && !AccountFormatUtil.isEmailAddress(username)) {
                    ToastUtil.showToastRes(this, R.string.text_no_phonemail_desc)
                    return
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToastRes(this, R.string.camera_password_is_null)
                    return
                }

                if (password.length < 6) {
                    ToastUtil.showToastRes(this, R.string.text_input_psw_length_small)
                    return
                }

                // The loading dialog is dismissed by requestLogin when there is no network, or by
                // onMyReceive when a result arrives.
                LoadingDialog.showIfNotFinishing(this)
                requestLogin()
            }

            R.id.forget_pass -> startActivity(Intent(this, ForgetPawActivity::class.java))
            R.id.register_now -> {
                val intent = Intent(this, RegisterActivity::class.java)
                intent.putExtra("isRegister", true)
                startActivityForResult(intent, 1)
            }

            R.id.wx_login_btn -> {
                // wxLogin stays true until the normal login button is pressed, and it changes how
                // a not-registered result is handled.
                wxLogin = true
                AlipayChecker.startLogin(this)
            }

            R.id.user_protocol -> startActivity(Intent(this, UserProtocolAmy::class.java))
            R.id.privacy_policy -> startActivity(Intent(this, PrivacyPolicyActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)

        // These are the actions onMyReceive distinguishes; the registration happens before
        // initView.
        val intentFilter = IntentFilter().apply {
            addAction("onServerUserLoginOk")
            addAction("onServerUserLoginFail")
            addAction("onServerUserLoginError")
            addAction("onServerUserLoginPinCodeError")
            addAction("onServerUserLoginNeedPinCodeError")
            addAction("onServerUserLoginNotRegisterError")
            addAction("onServerUserLoginAlreadyRegisterError")
            addAction("homeGetOk")
            addAction("getWxCodeOk")
        }

        registerReceiver(intentFilter)
        initView()
    }

    override fun onDestroy() {
        Global.isOpenLoginAty = false
        super.onDestroy()
    }

    override fun onMyReceive(intent: Intent) {
        // Every result cancels the pending login timeout and closes the loading dialog, whatever
        // its action.
        handler.removeCallbacks(loginTimeoutTask!!)
        LoadingDialog.dismiss()
        when (intent.action) {
            "onServerUserLoginOk" -> {
                // Success does not open the main screen yet. It asks for the home list, and
                // navigation waits for "homeGetOk".
                AppPrefs.putBoolean2(this, "HAS_LOGIN", true)
                imageCodeLayout.visibility = View.GONE
                Global.soLib.homeHandle.homeGetReq()
                // Each widget service is started only if its preference flag is set, and every
                // flag defaults to false.
                val boolScurity = AppPrefs.getBoolean(this, "WIDGET_SCURITY_AVIRABLE", false)
                val boolSingleSwitch = AppPrefs.getBoolean(this, "WIDGET_DEVICE_AVIRABLE", false)
                val boolScene = AppPrefs.getBoolean(this, "WIDGET_SCENE_AVIRABLE", false)
                if (boolScurity) {
                    startService(Intent(this, SecurityService::class.java))
                }
                if (boolSingleSwitch) {
                    startService(Intent(this, DeviceCtrlService::class.java))
                }
                if (boolScene) {
                    startService(Intent(this, SceneCtrlService::class.java))
                }
            }

            "onServerUserLoginFail" -> DialogUtil.showMessage(this, R.string.text_user_login_fail)
            "onServerUserLoginError" -> DialogUtil.showMessage(this, R.string.text_user_login_err)
            "onServerUserLoginPinCodeError" -> DialogUtil.showMessage(this, R.string.text_code_err)
            "onServerUserLoginNeedPinCodeError" -> {
                // The server wants an image code, so the row is shown and the code image for this
                // username is loaded. Disk and memory caching are turned off so each load fetches
                // a fresh image for the same URL.
                DialogUtil.showMessage(this, R.string.text_user_login_needcode)
                imageCodeLayout.visibility = View.VISIBLE
                var isJiale = DeviceConfig.getCompanyType() == CompanyType.JIALE
                val url = (if (isJiale) "https://server-one.example/" else "https://server-two.example/") + "thinker/imgcode/img.php?username=" + username + DeviceConfig.getCorpQuery()
                Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(ivCode)
            }

            "onServerUserLoginNotRegisterError" -> {
                // An account that does not exist after the WeChat path is sent to RegisterActivity
                // with isRegister false. Its result comes back through onActivityResult with
                // request code 1.
                if (wxLogin) {
                    ToastUtil.showToastRes(this, R.string.text_need_register_by_phone_or_email)
                    val registerIntent = Intent(this, RegisterActivity::class.java)
                    registerIntent.putExtra("isRegister", false)
                    startActivityForResult(registerIntent, 1)
                } else {
                    DialogUtil.showMessage(this, R.string.text_this_user_no_register)
                }
            }

            "onServerUserLoginAlreadyRegisterError" -> DialogUtil.showMessage(this, R.string.text_user_already_register)
            "getWxCodeOk" -> {
                val weCode = intent.getStringExtra("code")
                if (!TextUtils.isEmpty(weCode)) {
                    // Without a code nothing is requested, so the screen stays as it is.
                    WeChatLoginHelper.getInstance(this).requestOpenId(weCode, true, null)
                }
            }

            "homeGetOk" -> {
                if (!homeGetDone) {
                    homeGetDone = true
                    LoadingDialog.dismiss()
                    handler.removeCallbacks(loginTimeoutTask!!)
                    val lastUsername = AppPrefs.getString(this, "LAST_USER", "")
                    // When a different account signs in, the previous user's chosen home id is
                    // removed so it is not reused.
                    if (!TextUtils.equals(lastUsername, username)) {
                        AppPrefs.removeKey(this, "CHOOSE_HOME_ID")
                    }
                    // The account is saved before LAST_USER is updated and before the screen
                    // finishes, so the next launch sees the new account.
                    saveLoginInfo()
                    AppPrefs.putString2(this, "LAST_USER", usernameEditText.text.toString())
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                    finish()
                }
            }

            else -> DialogUtil.showMessage(this, R.string.text_user_login_fail)
        }
    }

    override fun onResume() {
        super.onResume()
        Log.e("DEBUG", "LoginActivity onResume")
        // Runs on every resume, so the default server and the non-hotel flag are restored whenever
        // this screen comes back to the front.
        val defaultServer = ServerInfoHelper.getDefaultServer(this)
        Global.soLib.api.setServerInfo(defaultServer)
        Global.isHotelSystem = false
    }

    private fun showEnterHotelDialog() {
        DialogUtil.showSimpleAlert(this, R.string.text_enter_hotel_system_tip, object : DialogClickListener() {

            override fun onClick(dialog: DialogInterface, which: Int) {
                super.onClick(dialog, which)
                startActivity(Intent(this@LoginActivity, HotelLoginActivity::class.java))
                finish()
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel, false)
    }

    private fun requestLogin() {
        val deviceName = DeviceInfoHelper.getDeviceName()
        val tenantId = DeviceInfoHelper.getTenantId()
        val deviceData = DeviceInfoHelper.getDeviceData()
        val loginType = "normal"
        // A missing country code is sent as "0".
        val countryCode = AppPrefs.getInt(this, "COUNTRY_CODE", 0)

        // When there is no network, the request returns before the timeout is posted, so the
        // loading dialog shown by the caller is dismissed here.
        if (!NetworkUtils.isNetworkConnected(this)) {
            LoadingDialog.dismiss()
            ToastUtil.showToastRes(this, R.string.network_error_retry_prompt)
            return
        }

        val fcmToken: String = FCMMsgService.getFCMToken(this)
        // For example, with FCM token "abc", clientToken is "abc", hasFcmToken is true and "abc"
        // is sent. With an empty token, the stored "devToken" is sent and hasFcmToken is false.
        val usePushClient = fcmToken.isEmpty()
        var clientToken = ""
        val devToken: String
        // without an FCM token the stored device token is sent instead
        if (!usePushClient) {
            clientToken = FCMMsgService.getFCMToken(this)
            devToken = ""
        } else {
            devToken = AppPrefs.getString(this, "devToken", "")
        }
        val hasFcmToken = clientToken.isNotEmpty()
        val finalFcmToken = if (hasFcmToken) clientToken else devToken

        val loginInfo = LoginInfo(
            loginType,
            username,
            password,
            imgCode,
            "",
            Global.companyType,
            finalFcmToken,
            hasFcmToken,
            AppVersionHelper.getVersionName(this),
            countryCode.toString()
        )

        val deviceInfo = LoginDeviceInfo(2, deviceName, tenantId, deviceData)

        Global.soLib.userHandle.toServerUserLogin(loginInfo, deviceInfo)

        // The timeout task is created once and reused by later attempts. onMyReceive removes it
        // when a result arrives within 5000 ms.
        if (loginTimeoutTask == null) {
            loginTimeoutTask = NetTimeoutTask(this)
        }
        handler.postDelayed(loginTimeoutTask!!, 5000)
    }

    private fun saveLoginInfo() {
        // The account name is always stored. The password is stored only while remember is
        // checked, and it is encrypted under the key made of the username plus "password".
        AppPrefs.putString2(this, "account", username)
        if (rememberCheckBox.isChecked) {
            val encryptedPassword = CryptoUtils.encryptString(password)
            AppPrefs.putString2(this, "$username" + "password", encryptedPassword)
        }
    }
}
