/*
 * Lists nearby BLE devices found by a timed low-energy scan, fetches a JSON version description
 * for the chosen device type, and on a row's download tap saves the firmware file into the
 * external cache, connects to that device and sends the file to it over the air. Control runs from
 * onResume to fetchVersionInfo and restartScan, then from onDownloadClik through
 * startFirmwareDownload, saveFirmware, connectToggle, stateCallback.onServicesDiscovered and
 * startOtaIfFirmwareReady to Device.startOta. Progress and results come back through otaHandler.
 * upgradeState and otaStage record how far an upgrade has got, and connectState follows the link.
 * selectedPosition picks the deviceList row that every update goes to, and OkHttp callbacks return
 * all UI work with runOnUiThread.
 */
package com.sylarex.smartPartner.more.bleUpgrade

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import app.ui.binding.BlueFirmwareUpgradeDeviceListBinding
import device.util.BuildFlags
import listener.DialogClickListener
import app.util.DialogUtil
import app.util.LoadingDialog
import app.util.ToastUtil
import com.sylarex.old.enumdata.AddDevType
import com.sylarex.smartPartner.BaseActivity
import com.google.gson.Gson
import com.jiale.home.R
import com.telink.adapter.DeviceViewAdapter
import com.telink.bean.DevBinInfo
import com.telink.bean.DeviceDataModel
import com.telink.ble.Device
import com.telink.util.BLEUtil
import com.telink.util.FileUtil
import com.telink.util.MyLinearLayoutManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.UUID

/**
 * Scans for nearby BLE devices and upgrades their firmware over the air.
 */
@SuppressLint("MissingPermission")
open class BleDeviceListActivity : BaseActivity() {

    private lateinit var binding: BlueFirmwareUpgradeDeviceListBinding

    private lateinit var adapter: DeviceViewAdapter
    private lateinit var deviceType: AddDevType

    /**
     * Values of upgradeState. The shifted ones are 256, 512 and 1024, so all five differ. Any
     * value other than STATE_DEFAULT makes the back button ask before leaving and keeps onResume
     * from restarting the scan.
     */
    val STATE_DEFAULT = 0
    val STATE_READY = 1
    private val STATE_DOWNLOADED = 1 shl 8
    val STATE_CONNECTED = 1 shl 9
    val STATE_UPDATING = 1 shl 10

    /**
     * Set at each step of the flow: READY on tap, DOWNLOADED after saving, CONNECTED on link,
     * UPDATING when OTA starts, and back to DEFAULT on every end or failure.
     */
    protected var upgradeState = STATE_DEFAULT

    /**
     * Wraps the row chosen last. Each download tap builds a new one after detaching the callback
     * from the old one and disconnecting it.
     */
    private var device: Device? = null
    /**
     * Holds DEFAULT, CONNECTING or CONNECTED from the companion. connectToggle reads it to choose
     * between connecting, disconnecting or doing nothing.
     */
    private var connectState = DEFAULT

    /**
     * True from restartScan until a tap stops the scan. onDownloadClik calls stopLeScan only while
     * it is true.
     */
    private var scanning = false
    /**
     * Keeps onResume from asking to enable Bluetooth on every resume once a request has been made.
     * It is cleared only when Bluetooth is found on.
     */
    private var enableRequested = false
    /**
     * The firmware's cache path, built on each tap from externalCacheDir and binInfo.firmwareName.
     * startOtaIfFirmwareReady checks it and reads it.
     */
    protected var filePath: String? = null
    /**
     * While non-null, onDeviceFound adds no rows. restartScan clears it.
     */
    protected var targetDevice: BluetoothDevice? = null

    /**
     * Parsed from the version JSON and assigned on OkHttp's callback thread. It supplies the
     * firmware name, download URL, change logs and version name. It stays null until a fetch
     * succeeds.
     */
    protected var binInfo: DevBinInfo? = null
    protected var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Backs the adapter. Its positions are the ones held in selectedPosition.
     */
    private val deviceList: MutableList<DeviceDataModel> = ArrayList()

    /**
     * Set per device type by applyDeviceTypeUi. Scanned names starting with it go to the top of
     * the list.
     */
    private var namePrefix = ""
    /**
     * The what codes of otaHandler messages. A progress message carries an Int, and a status
     * message carries one of two fixed strings.
     */
    private val msgProgress = 11
    private val msgStatus = 12
    /**
     * Schedules the scan's start and stop. onDestroy removes everything pending on it.
     */
    private val uiHandler = Handler()

    /**
     * Holds -1 until a row is tapped. Every progress, status and disconnect update then redraws
     * this row.
     */
    private var selectedPosition = -1

    /**
     * Length of one scan in milliseconds, so each scan stops after 10 seconds.
     */
    val scanDuration = 10000L

    /**
     * Receives connection, service and OTA events from Device. onDisconnected and
     * onServicesDiscovered move their UI work to the main thread, and OTA events go through
     * otaHandler.
     */
    private val stateCallback = object : Device.DeviceStateCallback {
        override fun onConnected(device: Device) {
            // Only state changes here. The OTA begins later, once services are discovered.
            connectState = CONNECTED
            upgradeState = STATE_CONNECTED
            Log.e(TAG, "onConnected = $connectState")
        }

        override fun onDisconnected(device: Device) {
            // A dropped link resets both upgrade markers and turns pull-to-refresh back on after
            // the tap turned it off, whether the upgrade finished or not.
            connectState = DEFAULT
            Log.e(TAG, "onDisconnected = $connectState")
            runOnUiThread {
                binding.refreshLayout.isEnabled = true
                ToastUtil.showToastRes(this@BleDeviceListActivity, R.string.text_diconnected)
                upgradeState = STATE_DEFAULT
                otaStage = STAGE_IDLE
                adapter.notifyItemChanged(selectedPosition)
            }
        }

        override fun onOtaStateChanged(device: Device, state: Int) {
            Log.e("onOtaStateChanged", "$state")
            // Device reports 0 as failure, 1 as complete and 2 as progress. Any other value is
            // ignored. The status text must match the strings that handleMessage compares.
            when (state) {
                0 -> otaHandler.obtainMessage(msgStatus, "ota failure").sendToTarget()
                1 -> otaHandler.obtainMessage(msgStatus, "ota complete").sendToTarget()
                2 -> otaHandler.obtainMessage(
                    msgProgress,
                    device.getOtaProgress()
                ).sendToTarget()
            }
        }

        // Picks the service that holds the write characteristic. The break leaves only the inner
        // loop, so if several services hold it, the last one wins.
        override fun onServicesDiscovered(device: Device, gattAllSupportServices: List<BluetoothGattService?>) {
            Log.e(TAG, "onServicesDiscovered mac = ${device}.macAddress")
            var serviceUUID: UUID? = null
            for (service in gattAllSupportServices) {
                for (characteristic in service!!.getCharacteristics()) {
                    if (characteristic.uuid == Device.CHARACTERISTIC_UUID_WRITE) {
                        serviceUUID = service.getUuid()
                        break
                    }
                }
            }
            // With no match, the device keeps the SERVICE_UUID it already had.
            if (serviceUUID != null) {
                device.SERVICE_UUID = serviceUUID
            }
            // The OTA start is posted to the UI thread because it touches the adapter, toasts and
            // the loading dialog.
            runOnUiThread { startOtaIfFirmwareReady() }
        }
    }

    /**
     * Created while the activity is constructed, so it handles messages on the main looper. That
     * is where deviceList and the adapter are changed.
     */
    @SuppressLint("HandlerLeak")
    private val otaHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == msgProgress) {
                // msg.obj is the Int from device.getOtaProgress(), stored as the selected row's
                // percentage.
                deviceList[selectedPosition].setDeviceUpdatePercent(msg.obj as Int)
                adapter.notifyItemChanged(selectedPosition)
            } else if (msg.what == msgStatus) {
                // Status is matched by string equality against the texts sent from
                // onOtaStateChanged.
                if (msg.obj == "ota complete") {
                    upgradeState = STATE_DEFAULT
                    otaStage = STAGE_IDLE
                    val model = deviceList[selectedPosition]
                    // Copies the new version into the current one, so the row shows the device as
                    // up to date.
                    model.setDeviceCurVersion(model.getDeviceNewVersion())
                    adapter.notifyItemChanged(selectedPosition)
                    DialogUtil.showConfirmDialog(
                        this@BleDeviceListActivity, R.string.update_over,
                        { dialog, _ -> dialog.cancel() },
                        null, false, R.string.text_confirm, R.string.text_cancel
                    )
                } else if (msg.obj == "ota failure") {
                    upgradeState = STATE_DEFAULT
                    otaStage = STAGE_IDLE
                    adapter.notifyItemChanged(selectedPosition)
                }
            }
        }
    }

    /**
     * Each scan result is moved to the UI thread because onDeviceFound changes deviceList and the
     * adapter.
     */
    private val leScanCallback = BluetoothAdapter.LeScanCallback { bluetoothDevice, rssi, scanRecord ->
        runOnUiThread {
            onDeviceFound(bluetoothDevice, scanRecord, rssi)
        }
    }


    /**
     * Stops the scan only while the adapter is enabled. onDestroy also runs it directly.
     */
    private val scanStopper = Runnable {
        bluetoothAdapter?.let {
            if (it.isEnabled) {
                scanning = false
                it.stopLeScan(leScanCallback)
            }
        }
    }

    /**
     * Adds one row per new MAC address. For example, a device whose name starts with namePrefix is
     * inserted at index 0, and an address already listed is skipped through isDeviceListed.
     */
    private fun onDeviceFound(device: BluetoothDevice?, scanRecord: ByteArray, rssi: Int) {
        if (null != device) {
            Log.e(TAG, "mScannerCallback==>${device.address};   name = ${device.name}")
            var name = device.name
            if (name == null) {
                // A nameless device falls back to the name BLEUtil.parseScanRecord returns. If
                // that is null too, the device is not listed.
                name = BLEUtil.parseScanRecord(scanRecord)
                Log.e(TAG, "mScannerCallback==>${device.address};   name2 = $name")
            }
            if (targetDevice != null) {
                if (device.address == targetDevice?.address) {
                    // a device is already selected for upgrading; scan results are not listed
                }
            } else if (name != null && !isDeviceListed(device.address)) {
                val model = DeviceDataModel()
                model.setScanRecord(scanRecord)
                model.setRssi(rssi)
                model.setDevice(device)
                // The row keeps device.name, not the fallback. A device named only through its
                // scan record is therefore stored with a null name and appended at the end.
                model.setDeviceName(device.name)
                model.setDeviceMac(device.address)
                model.setDeviceCurVersion("")
                model.setDeviceNewVersion("")
                model.setDeviceUpdateInfo("")
                if (device.name != null && device.name.startsWith(namePrefix)) {
                    deviceList.add(0, model)
                } else {
                    //当设备名为null时，不过滤添加
                    deviceList.add(model)
                }
                // A full refresh is used because inserting at index 0 shifts every row after it.
                adapter.notifyDataSetChanged()
            }
        }


    }

    /**
     * Runs on OkHttp's callback thread. It copies the body in 2048-byte chunks to
     * externalCacheDir/firmwareName. On success it hands control back to the UI thread to connect,
     * and on any failure it resets to STATE_DEFAULT with the download error dialog.
     */
    private fun saveFirmware(response: Response) {
        val bufferLength = 2048
        val buffer = ByteArray(bufferLength)
        val rootPath = externalCacheDir!!.absolutePath
        val filename = binInfo!!.firmwareName
        val file = File(rootPath, filename)
        // A firmware name that resolves outside the cache folder, such as one containing "../", is
        // refused before any file is opened.
        if (!isInsideFolder(File(rootPath), file)) {
            runOnUiThread {
                upgradeState = STATE_DEFAULT
                LoadingDialog.dismiss()
                DialogUtil.showMessageDialog(this@BleDeviceListActivity, R.string.current_download_error3)
            }
            return
        }
        var inputStream: InputStream? = null
        var fos: FileOutputStream? = null
        try {
            inputStream = response.body()!!.byteStream()
            response.body()!!.contentLength()
            fos = FileOutputStream(file)
            while (true) {
                val len = inputStream.read(buffer)
                if (len == -1)
                    break
                fos.write(buffer, 0, len)
            }
            // After a flushed write the state becomes DOWNLOADED. connectToggle normally takes its
            // connect branch, because the tap reset connectState to DEFAULT.
            fos.flush()
            runOnUiThread {
                upgradeState = STATE_DOWNLOADED
                LoadingDialog.updateMessage(
                    resources
                        .getString(R.string.text_download_ok_updating)
                )
                connectToggle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runOnUiThread {
                upgradeState = STATE_DEFAULT
                LoadingDialog.dismiss()
                DialogUtil.showMessageDialog(this@BleDeviceListActivity, R.string.current_download_error3)
            }
        } finally {
            // Both streams are closed whether the copy succeeded or failed.
            try {
                inputStream?.close()
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        Log.i("myTag", "下载成功")
    }

    /**
     * Runs after service discovery. It reads the whole firmware file and passes the bytes to
     * Device.startOta, starting the row at 0 percent. A missing file resets the row to idle.
     */
    private fun startOtaIfFirmwareReady() {
        LoadingDialog.dismiss()
        ToastUtil.showToastRes(this, R.string.connect_success)
        Log.e(TAG, "onServicesDiscovered: mFilePath = $filePath")
        if (FileUtil.isFileExist(filePath)) {
            upgradeState = STATE_UPDATING
            otaStage = STAGE_UPDATING
            deviceList[selectedPosition].setDeviceUpdatePercent(0)
            adapter.notifyItemChanged(selectedPosition)
            val data = readFileBytes(filePath!!)
            // readFileBytes returns null when reading fails.
            if (data == null) {
                ToastUtil.showToastRes(this, R.string.text_firmware_not_found)
                return
            }
            // device was set by the download tap that began this flow.
            device!!.startOta(data)
        } else {
            upgradeState = STATE_DEFAULT
            otaStage = STAGE_IDLE
            adapter.notifyItemChanged(selectedPosition)
            ToastUtil.showToastRes(this, R.string.file_error)
        }
    }

    /**
     * Chooses among three cases. With no device, the upgrade is abandoned. With CONNECTED, the
     * link is dropped, and onDisconnected resets the UI. With DEFAULT, a connection starts and the
     * state is marked CONNECTING. A call while CONNECTING matches no case and does nothing.
     */
    private fun connectToggle() {
        Log.e(TAG, "connectToggle: $connectState")
        if (device == null) {
            Log.e(TAG, "connectToggle: mDevice is null")
            upgradeState = STATE_DEFAULT
            LoadingDialog.dismiss()
            DialogUtil.showMessageDialog(this, R.string.text_can_not_connect_device)
        } else if (connectState == CONNECTED) {
            upgradeState = STATE_DEFAULT
            device!!.disconnect()
        } else if (connectState == DEFAULT) {
            device!!.connect(this)
            connectState = CONNECTING
        }
    }

    /**
     * A null or empty URL fails at once. Otherwise the file is requested asynchronously. A network
     * failure and a non-2xx response both reset to STATE_DEFAULT and show the same download error.
     */
    private fun startFirmwareDownload(downloadPath: String?) {
        if (TextUtils.isEmpty(downloadPath)) {
            upgradeState = STATE_DEFAULT
            LoadingDialog.dismiss()
            DialogUtil.showMessageDialog(this, R.string.current_download_error3)
            return
        }
        LoadingDialog.updateMessage(
            resources
                .getString(R.string.text_firmware_downloading)
        )
        // A new client is built for each download.
        val httpClient = OkHttpClient()
        val request = Request.Builder().url(downloadPath!!).build()
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    upgradeState = STATE_DEFAULT
                    LoadingDialog.dismiss()
                    DialogUtil.showMessageDialog(this@BleDeviceListActivity, R.string.current_download_error3)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                Log.e("DEBUG", "onResponse")
                if (response.isSuccessful()) {
                    saveFirmware(response)
                } else {
                    runOnUiThread {
                        upgradeState = STATE_DEFAULT
                        LoadingDialog.dismiss()
                        DialogUtil.showMessageDialog(this@BleDeviceListActivity, R.string.current_download_error3)
                    }
                }
            }
        })
    }

    /**
     * Maps deviceType to a path segment, with every unlisted type using "card_module". It fetches
     * the JSON into binInfo and joins the change log for the current language, one entry per line.
     * English is used unless a Chinese flag is set. onResume calls it every time, so the notes are
     * fetched again on each return.
     */
    private fun fetchVersionInfo() {
        LoadingDialog.showIfNotFinishing(this)
        val devName = when (deviceType) {
            AddDevType.FeedbackSwitch -> "single_switch"
            AddDevType.FeedbackSceneSwitch -> "scene_switch"
            AddDevType.DoorSensor -> "door_sensor"
            AddDevType.MotionSensor -> "motion_sensor"
            AddDevType.ACPanel -> "thermostats"
            AddDevType.FbCurtain -> "curtain"
            AddDevType.BleDimmer -> "light_dimmer"
            else-> "card_module"
        }
        // The host comes from the server.host system property, with a built-in fallback.
        val url = "https://${System.getProperty("server.host", "firmware.example")}/gladmin/firmware/blue_tooth/$devName/version_info.json"
        Log.e("DEBUG", url)
        val request = Request.Builder().url(url).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    LoadingDialog.dismiss()
                    showRequestFailed()
                }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                Log.e("DEBUG", "onResponse")
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        val body = response.body()?.string()
                        Log.e(TAG, "onResponse: body = $body")
                        // Parsed on the callback thread. The UI only reads it in the posted block
                        // below and on later taps.
                        binInfo = Gson().fromJson(body, DevBinInfo::class.java)
                        val strBuilder = StringBuilder()
                        var logs = binInfo!!.egLog
                        if (BuildFlags.isSimplifiedChinese()) {
                            logs = binInfo!!.cnLog
                        } else if (BuildFlags.isTraditionalChinese()) {
                            logs = binInfo!!.zhtLog
                        }
                        for (log in logs) {
                            strBuilder.append(log).append("\n")
                        }
                        runOnUiThread {
                            LoadingDialog.dismiss()
                            binding.log.text = strBuilder.toString()
                            binding.logTitle.text = getString(R.string.text_version_notes) + binInfo?.versionName
                        }
                    }
                } else {
                    runOnUiThread { showRequestFailed() }
                }
            }
        })
    }

    /** The version info could not be had: the tip's Confirm closes the screen. */
    private fun showRequestFailed() {
        DialogUtil.showConfirmDialog(
            this, R.string.text_request_fial,
            { dialog, _ ->
                dialog?.dismiss()
                finish()
            }, null, false, R.string.text_confirm, R.string.text_cancel
        )
    }

    /**
     * Sets the name prefix, note text and title for each device type. A type without a branch
     * leaves all three unchanged.
     */
    private fun applyDeviceTypeUi() {
        when (deviceType) {
            AddDevType.FeedbackSwitch -> {
                namePrefix = "YHSW"
                binding.note.setText(getString(R.string.text_ble_upgrade_notes_fb))
                binding.toolbar.setMainTitle(R.string.text_fackback_fb)
            }

            AddDevType.FeedbackSceneSwitch -> {
                namePrefix = "JILSW"
                binding.note.setText(getString(R.string.text_ble_upgrade_notes_scene_switch))
                binding.toolbar.setMainTitle(R.string.text_slave_type_fb_scene_switch)
            }

            AddDevType.DoorSensor -> {
                namePrefix = "DRSEN"
                binding.note.setText(getString(R.string.text_ble_upgrade_notes_door_siner))
                binding.toolbar.setMainTitle(R.string.text_door_siner)
            }

            AddDevType.MotionSensor -> {
                namePrefix = "HBDET"
                binding.note.setText(getString(R.string.text_ble_upgrade_notes_ir_siner))
                binding.toolbar.setMainTitle(R.string.text_ir_siner)
            }

            AddDevType.ACPanel -> {
                namePrefix = "MshT"
                binding.note.setText(getString(R.string.text_ble_upgrade_notes_acpanel))
                binding.toolbar.setMainTitle(R.string.text_slave_acpanel)
            }

            AddDevType.FbCurtain -> {
                namePrefix = "MshCT"
                binding.note.setText(getString(R.string.text_ble_upgrade_notes_curtain))
                binding.toolbar.setMainTitle(R.string.text_curtain)
            }

            AddDevType.CardModule -> {
                namePrefix = "MshPG"
                binding.note.setText(getString(R.string.text_ble_upgrade_notes_card_module))
                binding.toolbar.setMainTitle(R.string.text_slave_type_card_module)
            }

            AddDevType.BleDimmer -> {
                namePrefix = "JI-LT"
                binding.note.setText(getString(R.string.text_ble_upgrade_notes_ble_dimmer))
                binding.toolbar.setMainTitle(R.string.text_ble_dimmer)
            }

            else -> {}
        }
    }

    /**
     * Reports false when the device has no adapter as well as when Bluetooth is off.
     */
    private fun isBluetoothEnabled(): Boolean {
        val manager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        val adapter = manager.adapter
        return adapter != null && adapter.isEnabled
    }

    /**
     * Shows a dialog whose Confirm closes the screen only when the system lacks BLE. onResume
     * carries on regardless.
     */
    private fun checkBleFeature() {
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            DialogUtil.showConfirmDialog(
                this, R.string.rtk_dfu_toast_no_ble,
                object : DialogClickListener() {
                    override fun onClick(dialogInterface: DialogInterface, which: Int) {
                        super.onClick(dialogInterface, which)
                        finish()
                    }
                }, null, false, R.string.text_confirm, R.string.text_cancel
            )
        }
    }

    /**
     * A linear search by MAC address over the listed rows.
     */
    private fun isDeviceListed(address: String): Boolean =
        deviceList.any { it.getDeviceMac() == address }

    /**
     * Canonical paths resolve ".." and links before comparing. Adding the separator stops a
     * sibling such as "cache2" from passing for "cache", and the base folder itself does not
     * count. An I/O error counts as outside.
     */
    private fun isInsideFolder(base: File, file: File): Boolean {
        return try {
            val basePath = base.canonicalPath
            val targetPath = file.canonicalPath
            targetPath.startsWith(basePath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Sizes the buffer from available() and fills it with one read. It returns null on
     * IOException.
     */
    private fun readFileBytes(path: String): ByteArray? {
        return try {
            val inputStream = FileInputStream(path)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            buffer
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    private fun requestEnableBluetooth() {
        // Request code 35 is the one onActivityResult matches.
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 35)
    }

    /**
     * Empties the list and clears targetDevice before the adapter check, so the list is cleared
     * even when no scan can start. The scan starts on the next pass of the UI handler and stops
     * after scanDuration.
     */
    private fun restartScan() {
        deviceList.clear()
        adapter.notifyDataSetChanged()

        targetDevice = null
        if (bluetoothAdapter == null) return
        // Dropping a pending stopper keeps an earlier 10-second timer from cutting the new scan
        // short.
        uiHandler.removeCallbacks(scanStopper)
        scanning = true
        uiHandler.postDelayed({
            bluetoothAdapter!!.startLeScan(leScanCallback)
            uiHandler.postDelayed(scanStopper, scanDuration)
        }, 0L)
    }

    /**
     * Sets up the back button, the device list and its tap handling, pull-to-refresh and the
     * per-type texts. onCreate calls it once after inflating the binding.
     */
    override fun initView() {
        binding.toolbar.setLeftClick {
            // While any upgrade step is under way, leaving needs confirmation.
            if (upgradeState != STATE_DEFAULT) {
                DialogUtil.showConfirmDialog(
                    this, R.string.text_weather_exit_when_upgrading,
                    object : DialogClickListener() {
                        override fun onClick(dialogInterface: DialogInterface, which: Int) {
                            super.onClick(dialogInterface, which)
                            finish()
                        }
                    }, null, false, R.string.text_confirm, R.string.text_cancel
                )
            } else {
                finish()
            }
        }

        adapter = DeviceViewAdapter(this, deviceList)
        adapter.setItemClikListener(object : DeviceViewAdapter.OnItemClikListener {
            override fun onItemClik(view: View, position: Int) {}
            override fun onItemLongClik(view: View, position: Int) {}
            // Starts an upgrade in this order: stop scanning, record the target, replace the
            // Device wrapper, show loading, then download. Connection waits until the file is
            // saved.
            override fun onDownloadClik(view: View, position: Int) {
                filePath = StringBuilder().append(externalCacheDir?.getPath())
                    .append(File.separator).append(binInfo?.firmwareName).toString()

                // Turning off refresh keeps restartScan from clearing deviceList while
                // selectedPosition still points into it. onDisconnected turns it back on.
                binding.refreshLayout.isEnabled = false
                targetDevice = deviceList[position].getDevice()
                selectedPosition = position
                adapter.setSelectedItemPosition(selectedPosition)
                if (scanning) {
                    scanning = false
                    bluetoothAdapter!!.stopLeScan(leScanCallback)
                }
                upgradeState = STATE_READY
                // The old wrapper loses its callback before disconnecting, so its late events
                // cannot touch the new upgrade.
                device?.let {
                    it.setDeviceStateCallback(null)
                    if (connectState != DEFAULT) {
                        it.disconnect()
                    }
                }
                // The reset ensures that connectToggle connects once the download finishes.
                connectState = DEFAULT
                device = Device(
                    targetDevice,
                    deviceList[position].getScanRecord(),
                    deviceList[position].getRssi()
                )
                device?.setDeviceStateCallback(stateCallback)
                LoadingDialog.show(this@BleDeviceListActivity, true)
                otaStage = STAGE_UPDATING
                startFirmwareDownload(binInfo?.downloadUrl)

            }
        })
        binding.recyclerView.layoutManager = MyLinearLayoutManager(this)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider)!!)
        binding.recyclerView.addItemDecoration(divider)
        binding.recyclerView.adapter = adapter

        // A pull rescans, then after 3 seconds resets both upgrade markers and stops the spinner.
        binding.refreshLayout.setOnRefreshListener {
            restartScan()
            binding.refreshLayout.postDelayed({
                upgradeState = STATE_DEFAULT
                otaStage = STAGE_IDLE
                binding.refreshLayout.isRefreshing = false
            }, 3000L)
        }

        applyDeviceTypeUi()
    }

    /**
     * Finishes the screen when there is no default adapter. Otherwise it asks for Bluetooth to be
     * enabled if it is off, and exceptions from that request are ignored.
     */
    @SuppressLint("MissingPermission")
    fun initBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Bluetooth Not Suppoerted !!!")
            this@BleDeviceListActivity.finish()
        }
        try {
            if (!(bluetoothAdapter != null && bluetoothAdapter!!.isEnabled)) {
                requestEnableBluetooth()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Rescans only if Bluetooth is now on. After a refusal, enableRequested stays true, so
     * onResume does not ask again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 35) {
            Log.e(TAG, "onActivityResult: ")
            if (isBluetoothEnabled()) {
                Log.e(TAG, "onActivityResult: 11")
                enableRequested = false
                restartScan()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BlueFirmwareUpgradeDeviceListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The "devType" extra must be a valid AddDevType ordinal. If it is absent, FeedbackSwitch
        // is used.
        deviceType =
            AddDevType.values()[intent.getIntExtra("devType", AddDevType.FeedbackSwitch.ordinal)]
        initView()

    }

    /**
     * Detaches the callback before disconnecting, so no event reaches the finished screen. It then
     * clears uiHandler and runs scanStopper to end any scan.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (device != null) {
            device!!.setDeviceStateCallback(null)
            if (connectState == CONNECTED) {
                device!!.disconnect()
            }
        }
        uiHandler.removeCallbacksAndMessages(null)
        scanStopper.run()
    }

    /**
     * Restarts the scan only when Bluetooth is on and no upgrade is under way, so returning
     * mid-upgrade keeps the list and selection. Bluetooth is initialised before the scan so that
     * bluetoothAdapter is set.
     */
    override fun onResume() {
        super.onResume()
        checkBleFeature()
        if (!isBluetoothEnabled()) {
            if (!enableRequested) {
                enableRequested = true
                requestEnableBluetooth()
            }
        } else if (upgradeState == STATE_DEFAULT) {
            enableRequested = false
            LoadingDialog.show(this, true)
            initBluetooth()
            restartScan()
        }
        fetchVersionInfo()
    }

    companion object {
        private val TAG: String = BleDeviceListActivity::class.java.simpleName

        private const val DEFAULT = 0
        private const val CONNECTED = 2
        private const val CONNECTING = 1


        @JvmField
        val STAGE_IDLE = 0
        @JvmField
        val STAGE_UPDATING = 1
        @JvmField
        var otaStage = STAGE_IDLE


    }
}
