/*
 * Lets the user view and change a router's Wi-Fi state, hidden flag, SSID and key by sending JSON
 * action commands through Global.soLib.thinkerHandle.thinkerSetRouterInfo and handling replies
 * that arrive as "onThinkerSetRouterInfoResponse" broadcasts in onMyReceive. Each request shows
 * the loading dialog and posts timeoutTask on handler; a reply cancels it, while a missed reply
 * toasts and fetches the settings again. Settings are fetched at creation, GetWifiSetting replies
 * fill the form, SettingWifi replies report the result, and a reply with any other action triggers
 * a fresh fetch.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSetting

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import app.ui.binding.WifiSetBinding
import app.util.LoadingDialog
import app.util.ToastUtil
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseActivity
import com.jiale.home.R
import org.json.JSONException
import org.json.JSONObject
import util.StringUtils

class HostWiFiSetActivity : BaseActivity() {
    private lateinit var binding: WifiSetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WifiSetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val intentFilter = IntentFilter()
        intentFilter.addAction("onThinkerSetRouterInfoResponse")
        registerReceiver(intentFilter)
        binding.enableSwitch.setOnClickListener(this)
        binding.hideSwitch.setOnClickListener(this)
        binding.confirmButton.setOnClickListener(this)
        //请求wifi配置
        requestWifiSetting()
    }

    override fun onMyReceive(intent: Intent) {
        if (intent.action == "onThinkerSetRouterInfoResponse") {
            // Cancels the pending timeout so a reply that arrives in time does not also cause a
            // toast and a repeated fetch.
            handler.removeCallbacks(timeoutTask)
            hideWaitingDialog()
            try {
                val extras: Bundle = intent.extras!!
                val routerInfo = extras.getString("routerInfo")
                // A malformed routerInfo or a missing required key throws JSONException, which is
                // only printed, so the dialog stays hidden and nothing is requested again.
                val jObj = JSONObject(routerInfo)
                val action = jObj.getString("action")
                if (action == "GetWifiSetting") {
                    // The router reports "disabled", so "0" means enabled; for example
                    // "disabled":"1" leaves the switch off and hides the form.
                    val wifiEnable = jObj.getString("disabled") == "0"
                    val ssid = jObj.getString("ssid")
                    var wifiHide = false
                    // "hidden" is optional; when it is absent the network is treated as visible.
                    if (jObj.has("hidden")) {
                        wifiHide = jObj.getString("hidden") == "1"
                    }
                    val key = jObj.getString("key")
                    binding.ssidEdit.setText(ssid)
                    binding.ssidEdit.setSelection(ssid.length)
                    binding.passwordEdit.setText(key)
                    binding.passwordEdit.setSelection(key.length)
                    // The confirm field is prefilled with the same key so that the match check in
                    // onClick passes unless the user edits one of the fields.
                    binding.confirmEdit.setText(key)
                    binding.confirmEdit.setSelection(key.length)
                    binding.enableSwitch.isChecked = wifiEnable
                    binding.hideSwitch.isChecked = wifiHide
                    // The SSID and password form and the confirm button are only shown while Wi-Fi
                    // is enabled.
                    if (wifiEnable) {
                        binding.wifiSettingLayout.visibility = View.VISIBLE
                        binding.confirmButton.visibility = View.VISIBLE
                    } else {
                        binding.wifiSettingLayout.visibility = View.GONE
                        binding.confirmButton.visibility = View.GONE
                    }

                } else if (action == "SettingWifi") {
                    // Only a result of 1 counts as success and closes the screen; any other value
                    // keeps the form open for another try.
                    if (jObj.getInt("result") == 1) {
                        ToastUtil.showToastRes(this,
                                R.string.text_config_success)
                        finish()
                    } else {
                        ToastUtil.showToastRes(this,
                                R.string.text_config_fail)
                    }
                } else {
                    // Replies to EnableWifi, DisableWifi, HideWifi and ShowWifi end up here, so
                    // the form is refreshed from the router after each toggle.
                    requestWifiSetting()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    private fun showWaitingDialogWithTimeout(duration_ms: Int) {
        hideWaitingDialog();

        LoadingDialog.showIfNotFinishing(this)
        handler.postDelayed(timeoutTask, duration_ms.toLong());
    }

    private val timeoutTask =
        Runnable { onWifiRequestTimeout() }

    /**
     * Because the retry calls requestWifiSetting, which arms a new 5000 ms timeout, an
     * unresponsive router leads to a toast and a new request every 5 seconds until a reply arrives
     * or the activity finishes.
     */
    private fun onWifiRequestTimeout() {
        ToastUtil.showToastRes(
            this,
            R.string.text_request_time_out
        );
        hideWaitingDialog()
        requestWifiSetting()

    }

    // Shows the loading dialog and hides it again after duration_ms
    private fun showWaitingDialogBriefly(duration_ms: Int) {
        hideWaitingDialog()
        // Drops any pending request timeout, so an outstanding request is not retried after the
        // brief dialog.
        handler.removeCallbacks(timeoutTask)
        LoadingDialog.showIfNotFinishing(this)
        handler.postDelayed(hideDialogTask, duration_ms.toLong());
    }

    private val hideDialogTask =
        Runnable { hideDialogFromTask() }

    private fun hideDialogFromTask() {
        hideWaitingDialog()
    }

    private fun requestWifiSetting() {
        showWaitingDialogWithTimeout(5000)
        // The payload is the JSON text wrapped in quotes with its inner quotes backslash-escaped,
        // the same format as the commands sent from onClick.
        Global.soLib.thinkerHandle.thinkerSetRouterInfo(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId,
                "\"" + "{\\\"action\\\":\\\"GetWifiSetting\\\"}" + "\"")
    }

    private fun hideWaitingDialog() {
        Log.e("DEBUG", "hideWaitingDialog: " )
        LoadingDialog.dismiss()
    }

    override fun finish() {
        super.finish()
        hideWaitingDialog()
    }

    override fun onClick(v: View) {
        // A switch has already toggled when its click listener runs, so isChecked holds the state
        // the user just chose.
        if (v == binding.enableSwitch) {
            showWaitingDialogWithTimeout(5000)
            val cmd = if (binding.enableSwitch.isChecked) "\"{\\\"action\\\":\\\"EnableWifi\\\"}\"" else "\"{\\\"action\\\":\\\"DisableWifi\\\"}\""
            Global.soLib.thinkerHandle.thinkerSetRouterInfo(Global.homeInfo.mHomeId,
                    Global.deviceInfo.mDeviceId, cmd)
        } else if (v == binding.confirmButton) {
            val ssid = binding.ssidEdit.text.toString()
            val key = binding.passwordEdit.text.toString()
            val keyConfirm = binding.confirmEdit.text.toString()
            // Mismatched keys, a key shorter than 8 characters (e.g. "abc123" has 6) or an empty
            // SSID only flash the dialog for 1600 ms and send nothing.
            if (key != keyConfirm) {
                showWaitingDialogBriefly(1600)
            } else {
                if (key.length < 8 || keyConfirm.length < 8 ) {
                    showWaitingDialogBriefly(1600)
                } else if (ssid == "") {
                    showWaitingDialogBriefly(1600)
                } else {

                    // Applying a new SSID and key is given 9000 ms before the timeout retry,
                    // longer than the 5000 ms used for other requests.
                    showWaitingDialogWithTimeout(9000)

                    // The SSID and key have backslashes and quotes escaped for both JSON layers
                    // before being inserted into the escaped JSON text.
                    val cmd = "\"{\\\"action\\\":\\\"SettingWifi\\\",\\\"ssid\\\":\\\"" + StringUtils.escapeForCmd(ssid) + "\\\",\\\"key\\\":\\\"" + StringUtils.escapeForCmd(key) + "\\\"}\""
                    Global.soLib.thinkerHandle.thinkerSetRouterInfo(Global.homeInfo.mHomeId,
                            Global.deviceInfo.mDeviceId,
                            cmd)
                }
            }
        } else if (v == binding.hideSwitch) {
            showWaitingDialogWithTimeout(5000)
            val cmd =
                if (binding.hideSwitch.isChecked)
                    "\"{\\\"action\\\":\\\"HideWifi\\\"}\""
                else
                    "\"{\\\"action\\\":\\\"ShowWifi\\\"}\""
            Global.soLib.thinkerHandle.thinkerSetRouterInfo(Global.homeInfo.mHomeId,
                    Global.deviceInfo.mDeviceId,
                    cmd)
        }
    }

}
