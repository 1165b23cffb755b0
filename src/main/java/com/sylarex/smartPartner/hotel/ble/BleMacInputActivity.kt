/*
 * Lets the user supply a host MAC either by typing it or, outside slave mode, by picking a nearby
 * BLE device from a live list. submitMac validates typed input and returns it to the caller as the
 * "QR_STR" extra with RESULT_OK. Outside slave mode, onResume starts scanning and onPause stops
 * it, while scanCallback fills deviceList and refreshes the adapter. Tapping an entry asks for
 * confirmation and then opens BleConfigurableActivity with that Device. When the Bluetooth prompt
 * is declined, skipNextResumeScan keeps the next onResume from prompting again.
 */
package com.sylarex.smartPartner.hotel.ble

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.BleMacInputBinding
import app.util.DialogUtil
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.adapter.holder.ViewHolder
import com.sylarex.smartPartner.BaseActivity
import com.jiale.home.R
import cn.wandersnail.ble.callback.ScanListener
import listener.DialogClickListener
import listener.OnItemClickListener
import listener.RecyclerItemTouchListener

class BleMacInputActivity : BaseActivity(), EventObserver {

    private lateinit var binding : BleMacInputBinding
    private lateinit var adapter: CommonAdapter<Device>
    /**
     * Read from the "isSlaveMacScan" extra. When it is true, no list, adapter or scan is set up,
     * and only typed entry works.
     */
    private var slaveMacScan = false
    /**
     * The adapter and scanCallback share this list, so the rows on screen and the positions passed
     * to onItemClick index the same entries in the same order.
     */
    var deviceList: MutableList<Device> = ArrayList()
    private val TAG : String = "BleMacInputActivity"
    /**
     * Set when the Bluetooth prompt is declined, and onResume consumes it once. Without it, the
     * resume that follows the prompt would call startBleScan, find Bluetooth still off and show
     * the prompt again, over and over.
     */
    private var skipNextResumeScan = false

    /**
     * Checks run in order: empty, then length, then characters. Exactly 12 ASCII digits or letters
     * pass, e.g. "A1B2C3D4E5F6", while "A1:B2:C3:D4:E5:F6" fails on length before its colons are
     * examined.
     */
    private fun submitMac(mac: String) {
        if (mac.isEmpty()) {
            DialogUtil.showMessage(this,R.string.text_input_blank)
        } else if (mac.length != 12) {
            DialogUtil.showMessage(this,R.string.text_mac_error)
        } else { // 只允许数字和大小写字母
            // The first disallowed character shows the message and returns without setting a
            // result, so the screen stays open for correction.
            for (c in mac.toCharArray()) if (!('0' <= c && c <= '9') && !('A' <= c && c <= 'Z') && !('a' <= c && c <= 'z')) {
                DialogUtil.showMessage(this,R.string.text_illegal_input)
                return  // 中途退出
            }
            val resultIntent = Intent()
            resultIntent.putExtra("QR_STR", mac)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }
    private val scanCallback: ScanListener = object : ScanListener() {
        override fun onScanResult(device: Device, isSystemBonded: Boolean) {
            Log.e(TAG, "onScanResult: device.getName() = " + device.name + " ； device.getAddress() = " + device.address)
            // Only named devices whose lowercased name starts with "glbt0" are listed. Duplicates
            // are detected by name, not address, so two devices that share a name appear once, as
            // the first one seen.
            if (!TextUtils.isEmpty(device.name)) {
                if (device.name.lowercase().startsWith("glbt0")) {
                    var hasDevice = false
                    for (dev in deviceList) {
                        if (TextUtils.equals(dev.name, device.name)) {
                            hasDevice = true
                            break
                        }
                    }
                    if (!hasDevice) {
                        deviceList.add(device)
                        // adapter is initialised only outside slave mode, which is also the only
                        // mode in which this listener gets registered.
                        adapter.notifyDataSetChanged()
                    }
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

    private fun startBleScan() {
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
        // When Bluetooth is off, only the enable prompt is shown. Scanning starts on the next
        // onResume after the prompt closes, since onActivityResult does not call this method.
        if (EasyBLE.getInstance().isBluetoothOn()) {
            EasyBLE.getInstance().addScanListener(scanCallback)
            EasyBLE.getInstance().startScan()
        } else {
            startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQ_OPEN_BT)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An accepted prompt needs nothing here: the onResume that follows the result finds
        // Bluetooth on and starts the scan.
        if (requestCode == REQ_OPEN_BT && resultCode != Activity.RESULT_OK) {
            skipNextResumeScan = true
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == binding.okButton) {
            submitMac(binding.macEdit.text.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BleMacInputBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (intent.hasExtra("isSlaveMacScan")) {
            slaveMacScan = intent.getBooleanExtra("isSlaveMacScan", false)
        }
        binding.okButton.setOnClickListener(this)
        if (!slaveMacScan) {
            binding.deviceListLabel.visibility = View.VISIBLE
            binding.deviceList.layoutManager = LinearLayoutManager(this)
            // Each row shows the Bluetooth icon, the device name, and its address prefixed with
            // "MAC:".
            adapter = object : CommonAdapter<Device>(this,
                R.layout.item_condition_device_layout, deviceList) {
                override fun convert(holder: ViewHolder, device: Device, position: Int) {
                        holder.setImageResource(R.id.itemIcon, R.drawable.ic_bluetooth)
                        holder.setText(R.id.itemName, device.name)
                        holder.setText(R.id.roomName, "MAC:" + device.address)
                    }
                }
            binding.deviceList.adapter = adapter
            binding.deviceList.addOnItemTouchListener(RecyclerItemTouchListener(this, binding.deviceList,
                object : OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        super.onItemClick(view, position)
                        val activity : Activity = this@BleMacInputActivity
                        // The confirm button opens the configuration screen with the tapped
                        // device. Cancelling just closes the dialog, and scanning continues.
                        DialogUtil.showAlertRes(activity, R.string.text_connect_ble_host_tip ,object : DialogClickListener() {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    super.onClick(dialog, which)
                                    openConfigActivity(deviceList[position])
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            }, null, true, R.string.text_connect, R.string.cancel)
                    }
                }))
        }
    }

    /**
     * This undoes the addScanListener(scanCallback) and startScan() calls made in startBleScan, so
     * scanning runs only while the screen is in front. It is skipped in slave mode, where nothing
     * was registered.
     */
    override fun onPause() {
        super.onPause()
        if (slaveMacScan) return
        EasyBLE.getInstance().stopScan()
        EasyBLE.getInstance().removeScanListener(scanCallback)
    }

    /**
     * Scanning restarts each time the screen returns to the front, except right after the
     * Bluetooth enable prompt is declined, matching the teardown in onPause.
     */
    override fun onResume() {
        super.onResume()
        if (slaveMacScan) return
        if (skipNextResumeScan) {
            skipNextResumeScan = false
            return
        }
        startBleScan()
    }

    companion object {
        private const val REQ_OPEN_BT = 1102
    }
}
