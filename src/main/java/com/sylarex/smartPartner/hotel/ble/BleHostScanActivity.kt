/*
 * Searches over BLE for the host named by the "QR_STR" extra and hands the matching Device to
 * BleConfigurableActivity before closing. startScan either asks for Bluetooth to be turned on,
 * with onActivityResult retrying if the user agrees, or registers scanCallback, starts the scan
 * and starts searchTimer. Ticks animate the status text, and the timer's end reports failure. A
 * match stops the scan, removes the listener and cancels the timer, and onDestroy repeats that
 * cleanup on every other exit.
 */
package com.sylarex.smartPartner.hotel.ble

import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import app.util.DialogUtil
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import com.sylarex.smartPartner.BaseActivity
import com.jiale.home.R
import cn.wandersnail.ble.callback.ScanListener
import listener.DialogClickListener

class BleHostScanActivity : BaseActivity() {
    private var searchStatusView: TextView? = null
    private var dotCount = 0
    private var matchMac: String? = ""
    /**
     * Set on the first match so that results still delivered after stopScan cannot open the
     * configuration screen twice. onDestroy also reads it to know the scan was already stopped.
     */
    private var hostFound = false

    /**
     * Runs for 60 * 5 * 1000 = 300000 ms with a tick every 1000 ms, so the dots change once a
     * second and the search gives up after five minutes.
     */
    private val searchTimer: CountDownTimer = object : CountDownTimer(60 * 5 * 1000.toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            updateSearchingText()
        }

        override fun onFinish() {
            showSearchFailed()
        }
    }


    private val scanCallback: ScanListener = object : ScanListener() {
        override fun onScanResult(device: Device, isSystemBonded: Boolean) {
            // Puts the address in the same form as the lowercased identifier, e.g.
            // "00:11:22:33:A1:B2" becomes "00112233a1b2".
            val resultMac: String = device.address.replace(":","").lowercase()
            val resultName : String
            // A name shorter than four characters gives an empty suffix, which the match test
            // below ignores. Otherwise the suffix is the last four characters, e.g. a name ending
            // "A1B2" yields "a1b2".
            if (TextUtils.isEmpty(device.name) || device.name.length < 4) {
                resultName = ""
            } else {
                resultName = device.name.substring(device.name.length - 4).lowercase()
            }
            val matchMacLower = matchMac!!.lowercase()

            Log.e(TAG, "onScanResult: resultMac = $resultMac ; matchMac = $matchMacLower ; resultName = $resultName" )
            // A device matches when its address equals the identifier exactly, or when its
            // non-empty name suffix appears anywhere in the identifier, ignoring case. With
            // identifier "00112233a1b2", both the address above and a name ending "A1B2" match.
            if (TextUtils.equals(resultMac, matchMacLower)
                || (!TextUtils.isEmpty(resultName)
                        && matchMacLower.contains(resultName,
                    ignoreCase = true))) {
                Log.e(TAG, "onScanResult: ------------------------------------->找到主机开始连接", )
                if (!hostFound) {
                    hostFound = true
                    EasyBLE.getInstance().stopScan()
                    // Inside the object expression, this is the callback object itself, the same
                    // instance passed to addScanListener() in startScan.
                    EasyBLE.getInstance().removeScanListener(this)
                    searchTimer.cancel()
                    openConfigActivity(device)
                }
            }
        }

        override fun onScanError(errorCode: Int, errorMsg: String) {
            Log.e(TAG, "onScanError: errorCode = $errorCode；" + " errorMsg =" + errorMsg)
        }

        override fun onScanStart() {}

        override fun onScanStop() {}
    }

    private fun openConfigActivity(device: Device) {
        startActivity(Intent(this, BleConfigurableActivity::class.java).putExtra("Device", device))
        finish()
    }

    private fun showSearchFailed() {
        searchTimer.cancel()
        searchStatusView!!.setText(R.string.text_search_result)
        DialogUtil.showMessage(this, R.string.text_search_ble_host_failed)
    }

    private fun updateSearchingText() {
        val builder = StringBuilder()
        builder.append(getString(R.string.text_searching_device))
        // dotCount % 4 cycles the trailing dots through 1, 2, 3 and 0. On the fifth tick i is 1
        // and one dot is shown; on the fourth tick i is 0 and the loop is skipped.
        dotCount++
        val i = dotCount % 4
        if (i > 0) {
            var j = 0
            do {
                j++
                builder.append(".")
            } while (j < i)
        }
        searchStatusView!!.text = builder.toString()
    }

    private fun startScan() {
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) { // Device does not support BLE.
            DialogUtil.showAlertRes(this, R.string.ble_not_supported, object : DialogClickListener() {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    super.onClick(dialog, which)
                    finish()
                }
            }, null, false, R.string.text_confirm, R.string.text_cancel
            )
            return
        }
        if (EasyBLE.getInstance().isBluetoothOn()) {
            searchStatusView!!.setText(R.string.text_searching_device)
            // 开启扫描超时任务
            searchTimer.start()
            EasyBLE.getInstance().addScanListener(scanCallback)
            EasyBLE.getInstance().startScan()
        } else {
            // The result comes back through onActivityResult, which calls startScan again once
            // Bluetooth has been turned on.
            startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQ_OPEN_BT)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // startScan runs only when the user agreed to turn Bluetooth on.
        if (requestCode == REQ_OPEN_BT && resultCode == RESULT_OK) startScan()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ble_host_scan)
        matchMac = this.intent.getStringExtra("QR_STR")
        searchStatusView = this.findViewById(R.id.searchTv)
        startScan()
    }

    /**
     * Runs on every exit, including the user leaving mid-search. stopScan is skipped after a match
     * because onScanResult already stopped the scan.
     */
    override fun onDestroy() {
        searchTimer.cancel()
        EasyBLE.getInstance().removeScanListener(scanCallback)
        if (!hostFound) {
            EasyBLE.getInstance().stopScan()
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG = "BleHostScanActivity"
        private const val REQ_OPEN_BT = 1102
    }
}
