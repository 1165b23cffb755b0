/*
 * Runs the hotel-system login screen. On each resume it points the shared native API at the hotel
 * server and fills a debug label with version, server, device id and push token. Tapping login
 * reads the fields into the shared userName, password, pinCode and token fields, validates them,
 * and then calls doLogin. doLogin sends the request through Global.soLib, shows a loading dialog
 * and schedules a 5-second timeout task. The server's answer arrives as a broadcast in
 * onMyReceive, which cancels that timeout and either saves the account and opens HotelMainActivity
 * or shows an error dialog.
 */
package com.sylarex.smartPartner.hotel

import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import app.network.NetworkUtils
import app.ui.binding.HotelLoginBinding
import app.util.DialogUtil
import app.util.LoadingDialog
import app.util.ToastUtil
import app.util5.AccountFormatUtil
import app.util5.SylaRexPrefs as AppPrefs
import app.util5.NetTimeoutTask
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseActivity
import com.sylarex.smartPartner.global.push.FCMMsgService
import com.sylarex.smartPartner.login.LoginActivity
import com.gl.CompanyType
import com.gl.LoginDeviceInfo
import com.gl.LoginInfo
import com.jiale.home.R
import app.config.AppVersionHelper
import device.DeviceInfoProvider
import device.util.DeviceUuidFactory
import devicesettings.ServerInfoHelper

class HotelLoginActivity : BaseActivity() {
    private var userName: String? = null
    private var password: String? = null
    /**
     * Set in the init block, then replaced only when the image-code field is non-empty, so a blank
     * field keeps whatever code was used last.
     */
    private lateinit var pinCode: String
    /**
     * onClick fills pushToken and fcmToken so that at most one of them holds a value; doLogin then
     * picks between them.
     */
    private var pushToken: String? = null
    private var fcmToken: String? = null
    /**
     * Created lazily by the first doLogin and reused afterwards, so onMyReceive can remove the
     * same instance that was posted.
     */
    private var loginTimeoutTask: NetTimeoutTask? = null

    private lateinit var binding: HotelLoginBinding

    /**
     * Copies the debug label built in onResume to the clipboard when the label is tapped.
     */
    private fun copyToClipboard(@Suppress("UNUSED_PARAMETER") view: View) {
        // 获取剪贴板管理器
        val clipboard =
            getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
        // 创建普通字符型ClipData
        val clip: android.content.ClipData =
            android.content.ClipData.newPlainText("Label", binding.debugInfo.text)
        // 将ClipData内容放到系统剪贴板里
        clipboard.setPrimaryClip(clip)

        ToastUtil.showToastRes(this, R.string.copy_success)
    }

    init {
        this.pinCode = "0000"
    }


    /**
     * Sends the login request using the fields set by onClick. When offline it only shows a toast,
     * so no loading dialog or timeout is started.
     */
    private fun doLogin() {
        val deviceID = DeviceInfoProvider.getDeviceId()
        val deviceName = DeviceInfoProvider.getDeviceModel()
        val deviceOs = DeviceInfoProvider.getDeviceOs()
        // Country code comes from preferences with 0 as the default and is sent as text, e.g. 0
        // becomes "0".
        val countryCode = AppPrefs.getInt(
            this, "COUNTRY_CODE", 0
        )
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtil.showToastRes(this, R.string.network_error_retry_prompt)
        } else {
            // The FCM token wins when present; otherwise the domestic token is used, and the flag
            // passed next is true. Example: fcmToken "abc" gives customPushToken "abc" and flag
            // false.
            val customPushToken =
                if (fcmToken.isNullOrEmpty()) pushToken else fcmToken
            val loginInfo = LoginInfo(
                "normal",
                userName,
                password,
                pinCode,
                "",
                CompanyType.SYLAREX,
                customPushToken,
                fcmToken.isNullOrEmpty(),
                AppVersionHelper.getAppId(this),
                countryCode.toString()
            )
            val loginDeviceInfo = LoginDeviceInfo(
                2, deviceID, deviceName,
                deviceOs
            )
            // The reply does not come back from this call; it arrives later as one of the
            // broadcast actions registered in onCreate.
            Global.soLib.userHandle
                .toServerUserLogin(loginInfo, loginDeviceInfo)
            LoadingDialog.show(this)
            if (loginTimeoutTask == null) {
                loginTimeoutTask = NetTimeoutTask(this)
            }
            // 5 * 1000 = 5000 ms. If no broadcast reaches onMyReceive within that time, the posted
            // task runs.
            handler.postDelayed(
                loginTimeoutTask!!,
                (5 * 1000).toLong()
            )
        }
    }

    /**
     * Positive button of the no-token dialog: login goes ahead anyway, then the dialog is closed.
     */
    private fun onConfirmLoginWithoutToken(dialog: DialogInterface, which: Int) {
        doLogin()
        dialog.cancel()
    }

    /**
     * Finishing after the start keeps this screen off the back stack, so going back from
     * LoginActivity does not return here.
     */
    private fun navigateToLogin() {
        startActivity(Intent(this@HotelLoginActivity, LoginActivity::class.java))
        finish()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the matching request/result pair is handled. It puts the returned user name in the
        // field with the cursor at its end and clears the password.
        if (requestCode == 1 && resultCode == 2) {
            userName = data!!.getStringExtra("userName")
            if (userName != null) {
                binding.usernameEdit.setText(userName)
                binding.usernameEdit.setSelection(
                    userName!!.length
                )
                binding.passwordEdit.setText("")
            }
        }
    }


    override fun onClick(v: View) {
        if (v == binding.loginButton) {
            userName = binding.usernameEdit.text.toString()
            password = binding.passwordEdit.text.toString()
            if (!TextUtils.isEmpty(binding.imageCodeEdit.text.toString())) {
                // Guarding against empty input keeps the default or earlier pin code rather than
                // sending an empty one.
                pinCode = binding.imageCodeEdit.text.toString()
            }

            // The FCM token is checked first; a non-empty value selects FCM push and clears the
            // domestic token.
            val isFCM: Boolean = (FCMMsgService.getFCMToken(this).isNotEmpty())
            if (isFCM) {
                Log.e("DEBUG", "走 FCM 推送")
                pushToken = ""
                fcmToken = FCMMsgService.getFCMToken(this)
            } else {
                Log.e("DEBUG", "走国内推送")
                fcmToken = ""
                pushToken = AppPrefs.getString(
                    this, "devToken",
                    ""
                )
            }

            // Checks run in order and only the first failure is reported: account format, empty
            // password, length below 6 (e.g. "12345" is rejected), and then missing push tokens.
            if (!AccountFormatUtil.isPhoneNumber(userName) && !AccountFormatUtil.isEmailAddress(
                    userName
                )
            ) {
                ToastUtil.showToastRes(this, R.string.text_no_phonemail_desc)
            } else if (TextUtils.isEmpty(password)) {
                ToastUtil.showToastRes(this, R.string.camera_password_is_null)
            } else if (password!!.length < 6) {
                ToastUtil.showToastRes(this, R.string.text_input_psw_length_small)
            } else if (TextUtils.isEmpty(pushToken) && TextUtils.isEmpty(
                    fcmToken
                )
            ) {
                DialogUtil.showConfirmDialog(this@HotelLoginActivity,
                    R.string.text_no_phonetoken_desc,
                    { dialog, which -> onConfirmLoginWithoutToken(dialog, which) },
                    null,
                    true,
                    R.string.text_confirm,
                    R.string.text_cancel
                )
            } else {
                doLogin()
            }
        } else if (v == binding.exitSystemButton) {
            navigateToLogin()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = HotelLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Restores the last account that logged in successfully, which onMyReceive saved, and
        // places the cursor at its end.
        userName = AppPrefs.getString(this, "hotelAccount", "")
        binding.usernameEdit.setText(userName)
        binding.usernameEdit.setSelection(
            userName!!.length
        )
        // Strips spaces as they are typed. Example: typing a space at index 2 of "abc" gives "ab
        // c", the split yields "ab" and "c", the field becomes "abc" and the cursor returns to 2.
        // The setText re-enters this listener, but the text no longer contains a space, so it
        // stops.
        binding.usernameEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
                //限制输入空格在edittext
                if (cs.toString()
                        .contains(" ")
                ) {
                    val words: Array<String> =
                        cs.toString().split(" ".toRegex())
                            .toTypedArray()
                    val sb = StringBuilder()
                    for (word in words) {
                        sb.append(word)
                    }
                    binding.usernameEdit.setText(sb.toString())
                    binding.usernameEdit.setSelection(start)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        binding.loginButton.setOnClickListener(this)
        binding.exitSystemButton.setOnClickListener(this)

        binding.debugInfo.setOnClickListener { view: View -> copyToClipboard(view) }

        // Each login outcome the native layer can report is registered here; onMyReceive maps each
        // action to a dialog or to navigation.
        val filter = IntentFilter().apply {
            addAction("onServerUserLoginOk")
            addAction("onServerUserLoginFail")
            addAction("onServerUserLoginError")
            addAction("onServerUserLoginPinCodeError")
            addAction("onServerUserLoginNeedPinCodeError")
            addAction("onServerUserLoginNotRegisterError")
            addAction("onServerUserLoginAlreadyRegisterError")
        }
        registerReceiver(filter)
    }

    override fun onDestroy() {
        // Clears the global flag that marks a login screen as open.
        Global.isOpenLoginAty = false
        super.onDestroy()
    }

    /**
     * Back is consumed and redirected to LoginActivity rather than closing the app screen by
     * screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 监控/拦截/屏蔽返回键
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateToLogin()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onMyReceive(intent: Intent) {
        // Any reply first cancels the pending timeout and removes the loading dialog, so neither
        // fires after an answer.
        handler.removeCallbacks(loginTimeoutTask!!)
        LoadingDialog.dismiss()
        when (intent.action) {
            "onServerUserLoginOk" -> {
                // On success it requests home data, stores the account that was just used, sets
                // HAS_LOGIN, then replaces this screen with HotelMainActivity.
                Global.soLib.homeHandle.homeGetReq()
                AppPrefs.putString2(
                    this, "hotelAccount",
                    userName
                )
                AppPrefs.putBoolean2(this, "HAS_LOGIN", true)
                startActivity(Intent(this, HotelMainActivity::class.java))
                finish()
            }

            "onServerUserLoginError" -> DialogUtil.showMessageDialog(
                this,
                R.string.text_user_login_err
            )

            "onServerUserLoginPinCodeError" -> DialogUtil.showMessageDialog(
                this,
                R.string.text_code_err
            )

            "onServerUserLoginNeedPinCodeError" -> DialogUtil.showMessageDialog(this,
                R.string.text_user_login_needcode)

            "onServerUserLoginNotRegisterError" -> DialogUtil.showMessageDialog(
                this,
                R.string.text_this_user_no_register
            )

            "onServerUserLoginAlreadyRegisterError" -> DialogUtil.showMessageDialog(
                this,
                R.string.text_user_already_register
            )

            "onServerUserLoginFail" -> DialogUtil.showMessageDialog(
                this,
                R.string.text_user_login_fail
            )

            else -> DialogUtil.showMessageDialog(
                this@HotelLoginActivity,
                R.string.text_user_login_fail
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // The server is set on every resume, so it is in place before the user can tap login.
        val serverInfo = ServerInfoHelper.getHotelServer(this)
        Global.soLib.mApi.setServerInfo(serverInfo)

        Global.isHotelSystem = true

        // 调试信息：版本、服务器地址（部分隐藏）、用户标识、推送令牌
        var versionName = "v:"
        // On API 28 and later the long version code is appended, e.g. "1.2" with code 34 gives
        // "v:1.2(34)"; any exception leaves just "v:".
        versionName += try {
            val packageManager: PackageManager = this.packageManager
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.versionName + "(" + packageInfo.longVersionCode + ")"
            } else {
                packageInfo.versionName
            }
        } catch (e: Exception) {
            ""
        }

        val ip = Global.soLib.mApi.serverInfo.ip
        // Only the third and fourth dot-separated parts of the address are shown, e.g. a.b.c.d
        // with port p gives " s:xxx.xxx.c.d:p".
        val ipArr = ip.split("\\.".toRegex()).toTypedArray()
        val server = " s:xxx." + "xxx." + ipArr[2] + "." + ipArr[3] + ":" +
                Global.soLib.mApi.serverInfo.udpPort.toInt()

        val uidString = "u:" + DeviceUuidFactory(this).uuid

        // The "ft:" prefix marks an FCM token; otherwise the Umeng registration id is shown with
        // "ut:", matching the token choice made in onClick.
        val token = if (FCMMsgService.getFCMToken(this).isNotEmpty()) {
            "ft:" + FCMMsgService.getFCMToken(this)
        } else {
            "ut:" + com.umeng.message.PushAgent.getInstance(this).registrationId
        }

        // Version and server share the first line, followed by the device id and the push token on
        // their own lines.
        val debugText = "$versionName$server\n$uidString\n$token"

        binding.debugInfo.text = debugText
    }
}
