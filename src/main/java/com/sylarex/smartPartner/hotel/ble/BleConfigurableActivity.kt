/*
 * Drives one Bluetooth LE host device through slave-device and scene setup, checked against a
 * template fetched over HTTP. onCreate starts two independent paths: fetchConfigurableData loads
 * the TemplateData, and connectBle connects to the host, after which the SERVICE_DISCOVERED state
 * picks the ffe0/ffe1 service and characteristic and raises the MTU. Every outgoing command is a
 * JSON string that sendBleConfigDataWithSplit cuts into headed packets, and the GATT write
 * callback sends them one after another using sendIndex and sentBytes. Replies arrive as
 * notifications, are reassembled in onCharacteristicChanged and are dispatched by
 * handleReceivedJson according to their method. classifyDeviceData merges the template list with
 * the device-reported list and runs again whenever either side changes.
 */
package com.sylarex.smartPartner.hotel.ble

import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.DialogUtil
import app.util.LoadingDialog
import app.util.ToastUtil
import app.ui.binding.HotelBleConfigurableActivityBinding
import cn.wandersnail.ble.callback.MtuChangeCallback
import cn.wandersnail.commons.util.StringUtils
import listener.DialogClickListener
import cn.wandersnail.ble.Connection
import cn.wandersnail.ble.ConnectionState
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.Request
import cn.wandersnail.ble.RequestBuilderFactory
import cn.wandersnail.ble.RequestType
import cn.wandersnail.ble.WriteCharacteristicBuilder
import cn.wandersnail.ble.WriteOptions
import com.sylarex.old.data.Global
import com.sylarex.old.enumdata.ScanType
import com.sylarex.smartPartner.BaseActivity
import com.sylarex.smartPartner.global.been.BleConfigData
import com.sylarex.smartPartner.hotel.CodeScanActivity
import com.sylarex.smartPartner.hotel.HomeTemplateChoiceActivity
import com.sylarex.smartPartner.hotel.ble.bean.BleSlaveDevice
import com.sylarex.smartPartner.hotel.ble.bean.NoteCatecory
import com.sylarex.smartPartner.hotel.configurable.bean.TemplateData
import com.sylarex.smartPartner.hotel.configurable.bean.TemplateDevice
import com.sylarex.smartPartner.hotel.configurable.bean.TemplateMacro
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.jiale.home.R
import hotel.json.JsonRequestBuilder
import adapter.BleSlaveDeviceAdapter
import adapter.DeleteDeviceAdapter
import org.json.JSONException
import org.json.JSONObject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request as HttpRequest
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.Tag
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.observer.Observe

/**
 * Receives connection, notification and write events from EasyBLE as an EventObserver, but only
 * between onResume and onPause, while it is registered.
 */
class BleConfigurableActivity : BaseActivity(), EventObserver {

    private lateinit var binding: HotelBleConfigurableActivityBinding

    private var deviceAdapter: BleSlaveDeviceAdapter? = null
    private var deleteAdapter: DeleteDeviceAdapter? = null

    /**
     * Index into configDataList of the part being written. Each send resets it on the main thread,
     * and the GATT callback thread advances it, hence volatile.
     */
    @Volatile
    private var sendIndex: Int = 0
    /**
     * Bytes of the current part that the GATT write callback has confirmed so far. It is compared
     * with the part's full size to decide when to move on to the next part.
     */
    @Volatile
    private var sentBytes: Int = 0

    /**
     * Message number placed in header byte 1. It goes up by one per message and is truncated with
     * toByte, so 256 wraps to 0.
     */
    private var packageId: Int = 0
    private var bleDevice: Device? = null
    private var bleConnection: Connection? = null
    /**
     * Set on CONNECTED and cleared on DISCONNECTED. refreshAll and the update and scan row actions
     * read it.
     */
    private var connected: Boolean = false

    /**
     * The ffe1 characteristic found during service discovery. It stays null if nothing matched,
     * and then sendBleConfigDataWithSplit sends nothing.
     */
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var gattService: BluetoothGattService? = null

    private lateinit var templateData: TemplateData

    /**
     * Row chosen for a MAC scan, kept across the trip to CodeScanActivity. onActivityResult writes
     * the scanned MAC into deviceList at selectedPosition.
     */
    private var selectedSlaveDevice: BleSlaveDevice? = null
    private var selectedPosition = 0

    private val macroList = ArrayList<TemplateMacro>()

    /**
     * Template devices whose main_type is "slave", rebuilt by refreshTemplateUi.
     */
    private val templateDeviceList = ArrayList<TemplateDevice>()
    /**
     * Slave devices as the host last reported them over BLE.
     */
    private val bleSlaveDeviceList = ArrayList<BleSlaveDevice>()

    /**
     * Rows for the main list, one per template slave device, filled in by classifyDeviceData.
     */
    private val deviceList = ArrayList<BleSlaveDevice>()
    /**
     * Devices reported by the host that have no sub_id match in the template, offered for
     * deletion.
     */
    private val deleteDeviceList = ArrayList<BleSlaveDevice>()

    /**
     * Reassembly buffer for an incoming message, with one slot per packet index. It is null
     * between messages.
     */
    private var receivedParts: Array<String?>? = null
    /**
     * pkgId of the message being reassembled, so that a packet from a different message resets the
     * buffer.
     */
    private var receivedPkgId: Byte? = null

    /**
     * Packets of the outgoing message in send order. The list is replaced on every send, so a new
     * send made while one is still running restarts from the new message's first packet.
     */
    private val configDataList = ArrayList<BleConfigData>()

    /**
     * connectBle posts this with a 20 s delay, and CONNECTED, SERVICE_DISCOVERED and onDestroy
     * remove it. If it still runs, it shows the not-connected toast and hides the loading dialog.
     */
    var connectTimeOutRunnable: Runnable = Runnable {
        showNotConnectedTip(this)
    }

    private companion object {
        /**
         * Payload bytes per packet. With the 5-byte header, a packet is at most 56 bytes.
         */
        const val MAX_LEN = 51
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HotelBleConfigurableActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The EasyBLE Device to configure comes in the "Device" extra. connectBle dereferences it
        // with !!, so the extra is required.
        bleDevice = intent.getParcelableExtra("Device")
        // initView must run before either load below, because classifyDeviceData uses both
        // adapters with !!.
        initView()
        LoadingDialog.showIfNotFinishing(this)

        // The HTTP fetch and the BLE connection run in parallel, and whichever result arrives
        // second completes the device classification.
        fetchConfigurableData()
        connectBle()
    }

    private fun showNotConnectedTip(activity: BleConfigurableActivity) {
        ToastUtil.showToastRes(activity, R.string.text_not_connect_device)
        LoadingDialog.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the timeout first keeps it from showing a toast after the screen is gone.
        handler.removeCallbacks(connectTimeOutRunnable)
        releaseBle()
    }

    override fun onPause() {
        super.onPause()
        EasyBLE.getInstance().unregisterObserver(this)
    }

    override fun onResume() {
        super.onResume()
        EasyBLE.getInstance().registerObserver(this)
    }

    /**
     * Rebuilds a multi-packet message from notifications. Each packet carries pkgId, splitNum and
     * index in bytes 1 to 3 and its payload from byte 5; parts are stored by index and joined once
     * every slot is filled. Example: a 120-byte reply sent in three packets with pkgId 7 allocates
     * three slots on the first packet, and whichever packet arrives third, in any order, triggers
     * the join and handleReceivedJson.
     */
    override fun onCharacteristicChanged(
        device: Device,
        service: UUID,
        characteristic: UUID,
        value: ByteArray
    ) {
        Log.i("BleConfigurableActivity", "onCharacteristicChanged!")
        // A packet shorter than the 5-byte header has no payload to copy.
        if (value.size < 5) {
            return
        }
        val pkgId = value[1]
        val splitNum = value[2]
        val index = value[3]
        Log.i("BleConfigurableActivity", "onCharacteristicChanged! pkgId = $pkgId ; splitNum = $splitNum ; index =$index")
        // Bytes are signed, so a splitNum above 127 reads as negative and the packet is ignored
        // here.
        if (splitNum <= 0) {
            return
        }
        val bytes = ByteArray(value.size - 5)
        //value是收到数据包内容，从下标5开始的数据才是有用的。
        System.arraycopy(value, 5, bytes, 0, value.size - 5)
        // Parts are kept byte for byte and decoded as UTF-8 only once the message is whole, so a
        // character split across packets stays intact.
        val splitStr = String(bytes, Charsets.ISO_8859_1)
        Log.i("BleConfigurableActivity", "onCharacteristicChanged! 接收到数据 ： $splitStr")

        // The buffer is sized from the first packet of a message. A packet with a different
        // splitNum or pkgId starts a new buffer and drops any unfinished message.
        if (receivedParts == null || receivedPkgId != pkgId || receivedParts!!.size != splitNum.toInt()) {
            receivedParts = Array(splitNum.toInt()) {
                null
            }
            receivedPkgId = pkgId
        }
        // Guards the array write below. An index outside the announced count is dropped, though
        // the buffer may already have been reset above.
        if (index < 0 || index >= receivedParts!!.size) {
            return
        }
        // 将接收到的数据存储在对应的下标位置
        receivedParts!![index.toInt()] = splitStr

        var allPartsReceived = true
        for (receivedPart in receivedParts!!) {
            // An empty part counts as missing, so a message with an empty part never completes.
            if (TextUtils.isEmpty(receivedPart)) {
                allPartsReceived = false
            }
        }
        // 所有分包都收到了
        if (allPartsReceived) {
            var fullStr: String = ""
            for (receivedPart in receivedParts!!) {
                fullStr += receivedPart
            }
            // Round-tripping through ISO-8859-1 restores the original bytes, which are then
            // decoded as UTF-8. Trimming drops spaces and control characters at both ends.
            fullStr = String(fullStr.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8).trim { it <= ' ' }
            Log.e("BleConfigurableActivity", "onCharacteristicChanged: 接收到的完整数据：$fullStr")
            handleReceivedJson(fullStr)
            // Clearing the buffer makes the next packet start a new message, even if it has the
            // same pkgId and count.
            receivedParts = null
        }
    }

    /**
     * Only logs what was written: it strips the 5-byte header and decodes the payload as UTF-8.
     */
    override fun onCharacteristicWrite(request: Request, value: ByteArray) {
        val bytes = ByteArray(value.size - 5)
        //value是发送内容，从下标5开始才是有用的。
        System.arraycopy(value, 5, bytes, 0, value.size - 5)
        val jsonStr = String(bytes, Charsets.UTF_8).trim { it <= ' ' }
        Log.d("BleConfigurableActivity", "成功写入：$jsonStr")
    }

    @Observe
    @RunOn(ThreadMode.MAIN)
    @Tag("onConnectionStateChanged")
    override fun onConnectionStateChanged(device: Device) {
        Log.e("BleConfigurableActivity", "onConnectionStateChanged: ${device.connectionState.name}")
        when (device.connectionState) {
            ConnectionState.CONNECTING -> {
                binding.bleStatusText.setTextColor(resources.getColor(R.color.green_text))
                binding.bleStatusText.text = "主机蓝牙：连接中"
            }

            ConnectionState.CONNECTED -> {
                binding.bleStatusText.setTextColor(resources.getColor(R.color.green_text))
                binding.bleStatusText.text = "主机蓝牙：已连接"
                connected = true
                // The connection arrived before the timeout fired, so the not-connected tip is
                // cancelled.
                handler.removeCallbacks(connectTimeOutRunnable)
            }

            // Picks the first service whose UUID contains "ffe0" and, within it, the first
            // characteristic whose UUID contains "ffe1". Both are stored here and in Global, and
            // sending stays impossible until this search succeeds.
            ConnectionState.SERVICE_DISCOVERED -> {
                val services = bleConnection!!.gatt!!.services
                for (service in services) {
                    val uuid = service.uuid.toString()
                    Log.e("BleConfigurableActivity", "getReadAndWriteAndMd5Characteristic: serverUuid = $uuid")
                    // 服务的UUID中包含ffe0字符串
                    if (uuid.lowercase().contains("ffe0")) {
                        // 再从其中寻找UUID包含ffe1的特征
                        gattService = service
                        Global.bleGattService = gattService
                        for (bluetoothGattCharacteristic in service.characteristics) {
                            val cUuid = bluetoothGattCharacteristic.uuid.toString()
                            Log.e("BleConfigurableActivity", " cUuid:$cUuid")
                            if (cUuid.lowercase().contains("ffe1")) {
                                writeCharacteristic = bluetoothGattCharacteristic
                                Global.bleCharacteristic = writeCharacteristic
                                break
                            }
                        }

                        // Stops the service scan after the first ffe0 service that yields an ffe1
                        // characteristic; otherwise later ffe0 services are tried.
                        if (writeCharacteristic != null) {
                            break
                        }
                    }
                }
                handler.removeCallbacks(connectTimeOutRunnable)
                val connection = EasyBLE.getInstance().getConnection(device)
                // Asks for an MTU of 503. writeBleData sizes its write pieces from the resulting
                // mtu, so a larger MTU means fewer pieces per packet.
                val request = RequestBuilderFactory().getChangeMtuBuilder(503).setCallback(object : MtuChangeCallback() {}).build()
                connection!!.execute(request)
            }

            ConnectionState.SCANNING_FOR_RECONNECTION -> {
                binding.bleStatusText.setTextColor(resources.getColor(R.color.green_text))
                binding.bleStatusText.text = "主机蓝牙：正在重连"
            }

            // Only the flag changes here; the status text keeps its last value.
            ConnectionState.DISCONNECTED -> {
                connected = false
            }


            else -> {}
        }
    }

    /**
     * Only logs the outcome of a notification or indication request.
     */
    @Observe
    override fun onNotificationChanged(request: Request, success: Boolean) {
        if (request.type == RequestType.SET_NOTIFICATION) {
            if (success) {
                Log.d("BleConfigurableActivity", "通知开启了")
            } else {
                Log.d("BleConfigurableActivity", "通知关闭了")
            }
        } else {
            if (success) {
                Log.d("BleConfigurableActivity", "Indication开启了")
            } else {
                Log.d("BleConfigurableActivity", "Indication关闭了")
            }
        }
    }

    /**
     * Starts a connection and the 20 s timeout. The GATT callback set below is what moves the
     * outgoing packet queue forward: each confirmed write adds its size to sentBytes until the
     * current part is complete.
     */
    private fun connectBle() {
        connected = false
        LoadingDialog.showIfNotFinishing(this)
        // 设置超时
        handler.postDelayed(connectTimeOutRunnable, 20000)

        // 连接指定设备
        bleConnection = EasyBLE.getInstance().connect(bleDevice!!)
        // The connection is stored in Global as well as in this activity.
        bleConnection?.let {
            Global.bleConnection = it
            it.setBluetoothGattCallback(object : BluetoothGattCallback() {
                override fun onCharacteristicWrite(
                    gatt: BluetoothGatt,
                    characteristic: BluetoothGattCharacteristic,
                    status: Int
                ) {
                    Log.d("BleConfigurableActivity", "原始写入数据：${StringUtils.toHex(characteristic.value)}")
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // The library writes each part as several pieces. Move on only once
                        // every byte of the current part has been written.
                        sentBytes += characteristic.value?.size ?: 0
                        // Example: if the MTU stays at 23, the package size is 20, so a 56-byte
                        // part comes back as writes of 20, 20 and 16 bytes. sentBytes reaches 56
                        // only on the third write, and only then does the code move on.
                        if (sendIndex < configDataList.size && sentBytes < configDataList[sendIndex].values.size) {
                            return
                        }
                        // Reset before advancing, so the next part counts from zero.
                        sentBytes = 0
                        try {
                            // Pauses 200 ms on the callback's thread before the next part is
                            // written.
                            Thread.sleep(200)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        // After the last part, sendIndex equals configDataList.size, so later
                        // write callbacks find nothing more to send.
                        sendIndex++
                        if (sendIndex < configDataList.size) {
                            val nextPart = configDataList[sendIndex].values
                            writeBleData(nextPart, writeCharacteristic)
                        }
                    }
                }
            })
        }
    }

    /**
     * Loads the home's template over HTTP. It does nothing when Global.homeInfo is null, which
     * leaves the loading dialog and templateData as they were. OkHttp calls back on a background
     * thread, so every UI change goes through runOnUiThread.
     */
    private fun fetchConfigurableData() {
        val homeItem = Global.homeInfo ?: return
        LoadingDialog.showIfNotFinishing(this)
        val url = "https://hotel-config.example/open/getHomeDefaultData.php?home_id=${homeItem.mHomeId}"
        Log.e("BleConfigurableActivity", "getConfigurableData: url = $url")

        val request: HttpRequest = HttpRequest.Builder().url(url).build()
        val call = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .build()
            .newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    LoadingDialog.dismiss()
                    binding.refreshLayout.isRefreshing = false
                    ToastUtil.showToastText(this@BleConfigurableActivity, "获取配置数据失败")
                }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                runOnUiThread {
                    LoadingDialog.dismiss()
                    binding.refreshLayout.isRefreshing = false
                }
                // A null body ends the handling without a toast.
                if (response.body() != null) {
                    val responseBody: ResponseBody = response.body()!!
                    val result = responseBody.string()
                    Log.e("BleConfigurableActivity", "onResponse: result = $result")
                    // templateData is lateinit. Until this response has been parsed, the macro
                    // buttons and the onDevDefaultMacro handling would throw when they read it.
                    // An error status or a body that is not the template fails as onFailure does.
                    templateData = try {
                        if (response.isSuccessful) Gson().fromJson(result, TemplateData::class.java) else null
                    } catch (e: JsonParseException) {
                        null
                    } ?: return runOnUiThread {
                        ToastUtil.showToastText(this@BleConfigurableActivity, "获取配置数据失败")
                    }
                    // The UI refresh touches lists and adapters, so it runs on the main thread.
                    runOnUiThread { refreshTemplateUi(this@BleConfigurableActivity) }
                }
            }
        })
    }

    /**
     * Keeps the template's "slave" devices and its macros, then reclassifies the devices. A
     * template with neither devices nor macros offers the template choice screen instead and
     * leaves the macro buttons unchanged.
     */
    private fun refreshTemplateUi(activity: BleConfigurableActivity) {
        Log.e("BleConfigurableActivity", "run: ")
        activity.templateDeviceList.clear()

        if (activity.templateData.device_list.isEmpty() && activity.templateData.macro_list.isEmpty()) {
            showSetTemplateByPhoneTip()
            return
        }
        for (device in activity.templateData.device_list) {
            Log.e("BleConfigurableActivity", "run: ${"--------------->"}device =${Gson().toJson(device)}")
            if (TextUtils.equals(device.main_type, "slave")) {
                Log.e("BleConfigurableActivity", "run: ${"--------------->"}1")
                activity.templateDeviceList.add(device)
            }
        }

        Log.e("BleConfigurableActivity", "run: ${"--------------->"}2")

        // bleSlaveDeviceList may still be empty if the host has not replied yet; in that case
        // every template device is shown as new.
        classifyDeviceData()

        activity.macroList.clear()
        activity.macroList.addAll(activity.templateData.macro_list)
        binding.checkMacroListButton.isEnabled = true
        // Sync is enabled only when there is at least one macro, because the sync chain starts at
        // macro_list[0].
        binding.syncMacroListButton.isEnabled = activity.templateData.macro_list.size > 0
    }

    /**
     * Pull-to-refresh: reloads the template and either asks the host for its device list or, when
     * not connected, reconnects. The spinner is cleared after 5 s even if no answer comes.
     */
    private fun refreshAll(activity: BleConfigurableActivity) {
        activity.handler.postDelayed({
            activity.binding.refreshLayout.isRefreshing = false
        }, 5000)
        activity.fetchConfigurableData()
        if (activity.connected) {
            activity.getBleDevSubList()
        } else {
            activity.connectBle()
        }
    }

    /**
     * Joins the two device lists on sub_id. Template devices keep their template fields; those the
     * host knows take its mac and get is_new false, and the rest get an empty mac and is_new true.
     * Host devices with no template match go to deleteDeviceList. Example: template sub_ids 1 and
     * 2 against host sub_ids 2 and 3 give row 1 (new), row 2 (with mac) and a delete list holding
     * 3.
     */
    private fun classifyDeviceData() {
        Log.e("BleConfigurableActivity", "classifyDeviceData: templateDeviceList.size() = ${templateDeviceList.size} ; bleSlaveDeviceList.size() =${bleSlaveDeviceList.size}")
        deviceList.clear()
        for (templateDevice in templateDeviceList) {
            val bleSlaveDevice = BleSlaveDevice()
            var tempDevice: BleSlaveDevice? = null
            for (bleDevice in bleSlaveDeviceList) {
                if (bleDevice.sub_id == templateDevice.sub_id) {
                    tempDevice = bleDevice
                    break
                }
            }

            if (tempDevice != null) {
                bleSlaveDevice.main_type = templateDevice.main_type
                bleSlaveDevice.sub_id = templateDevice.sub_id
                bleSlaveDevice.sub_type = templateDevice.sub_type
                bleSlaveDevice.name = templateDevice.name
                bleSlaveDevice.notes = templateDevice.notes.map {
                    NoteCatecory().apply {
                        note = it
                    }
                }
                // Only the mac comes from the host entry; the name, types and notes come from the
                // template.
                bleSlaveDevice.mac = tempDevice.mac
                bleSlaveDevice.is_new = false
                deviceList.add(bleSlaveDevice)
            } else {
                bleSlaveDevice.main_type = templateDevice.main_type
                bleSlaveDevice.sub_id = templateDevice.sub_id
                bleSlaveDevice.sub_type = templateDevice.sub_type
                bleSlaveDevice.name = templateDevice.name
                bleSlaveDevice.notes = templateDevice.notes.map {
                    NoteCatecory().apply {
                        note = it
                    }
                }
                bleSlaveDevice.mac = ""
                bleSlaveDevice.is_new = true
                deviceList.add(bleSlaveDevice)
            }
        }
        Log.e("BleConfigurableActivity", "classifyDeviceData: ${Gson().toJson(deviceList)}")
        deviceAdapter!!.updateData(deviceList)

        deleteDeviceList.clear()
        for (device in bleSlaveDeviceList) {
            var existInTemplateList = false

            for (templateDevice in templateDeviceList) {
                if (device.sub_id == templateDevice.sub_id) {
                    existInTemplateList = true
                    break
                }
            }

            if (!existInTemplateList) {
                deleteDeviceList.add(device)
            }
        }
        Log.e("BleConfigurableActivity", "classifyDeviceData: delBleSlaveDeviceList = ${Gson().toJson(deleteDeviceList)}")
        deleteAdapter!!.updateData(deleteDeviceList)
    }

    /**
     * Enables notifications on the same characteristic used for writing, so replies arrive in
     * onCharacteristicChanged.
     */
    private fun setNotification(
        service: BluetoothGattService,
        characteristic: BluetoothGattCharacteristic,
        enable: Boolean
    ) {
        RequestBuilderFactory()
            .getSetNotificationBuilder(service.uuid, characteristic.uuid, enable)
            .build().execute(bleConnection)
    }

    /**
     * Unregisters before releasing, so no events reach the activity while the connection is torn
     * down.
     */
    private fun releaseBle() {
        EasyBLE.getInstance().unregisterObserver(this)
        EasyBLE.getInstance().releaseConnection(bleDevice)
    }

    override fun initView() {
        super.initView()
        binding.refreshLayout.setOnRefreshListener { refreshAll(this) }
        binding.refreshLayout.setColorSchemeResources(R.color.app_theme)
        binding.refreshLayout.setProgressBackgroundColorSchemeResource(R.color.foreground)

        // Both buttons route to onClick below.
        binding.checkMacroListButton.setOnClickListener(this)
        binding.syncMacroListButton.setOnClickListener(this)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Row actions send single-device commands. Update and scan refuse when not connected,
        // while delete below relies only on sendBleConfigDataWithSplit needing a discovered
        // characteristic.
        deviceAdapter = BleSlaveDeviceAdapter(this, deviceList, object : BleSlaveDeviceAdapter.OnItemActionListener {
            override fun onUpdate(bleConfigSlaveInfo: BleSlaveDevice?, position: Int) {
                Log.e("BleConfigurableActivity", "updateDevice: position = $position")
                if (!connected) {
                    DialogUtil.showToast(this@BleConfigurableActivity, R.string.text_not_connect_device)
                    return
                }

                // Reads deviceList by position rather than using the item passed in.
                val json = JsonRequestBuilder.buildBleSubDevSetJson(deviceList[position], "update")
                sendBleConfigDataWithSplit(json)
            }

            override fun onScanMac(bleConfigSlaveInfo: BleSlaveDevice?, position: Int) {
                if (!connected) {
                    DialogUtil.showToast(this@BleConfigurableActivity, R.string.text_not_connect_device)
                    return
                }
                Log.e("BleConfigurableActivity", "scanDeviceMac: position = $position")
                selectedSlaveDevice = bleConfigSlaveInfo
                selectedPosition = position
                // The selection is also stored in Global, alongside the subId and subType extras
                // sent to the scanner.
                Global.bleConfigSlaveInfo = bleConfigSlaveInfo
                val intent = Intent()
                intent.setClass(this@BleConfigurableActivity, CodeScanActivity::class.java)
                intent.putExtra("SCAN_TYPE", ScanType.MAC.ordinal)
                intent.putExtra("subId", bleConfigSlaveInfo?.sub_id)
                intent.putExtra("subType", bleConfigSlaveInfo?.sub_type)
                // Request code 2101 is matched in onActivityResult.
                startActivityForResult(intent, 2101)
            }
        })
        binding.recyclerView.adapter = deviceAdapter

        binding.recyclerView2.layoutManager = LinearLayoutManager(this)
        deleteAdapter = DeleteDeviceAdapter(this, deleteDeviceList, object : DeleteDeviceAdapter.OnDeleteClickListener {
            override fun onDelete(bleConfigSlaveInfo: BleSlaveDevice?, position: Int) {
                // The host answers with onBleSubDevInfoSet, which triggers a fresh device-list
                // request.
                val json = JsonRequestBuilder.buildBleSubDevSetJson(deleteDeviceList[position], "delete")
                sendBleConfigDataWithSplit(json)
            }
        })
        binding.recyclerView2.adapter = deleteAdapter
    }

    /**
     * Request 2101 returns from the MAC scan: a QR_STR result sets the mac and sends an "insert"
     * command, while a result without it just reloads the host's device list after 1 s. Request
     * 1104 returns from template choice and reloads the template.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2101 && resultCode == Activity.RESULT_OK) {
            if (data?.hasExtra("QR_STR") == true) {
                val resultMac = data.getStringExtra("QR_STR")
                // Anything other than exactly 12 characters is rejected before the row is touched.
                if (resultMac == null || resultMac.length != 12) {
                    DialogUtil.showToast(this, R.string.text_mac_error)
                    return
                }
                // selectedPosition was set when the scan started, and it must still be a valid
                // index into deviceList.
                deviceList[selectedPosition].mac = resultMac
                deviceAdapter!!.notifyDataSetChanged()
                sendBleConfigDataWithSplit(JsonRequestBuilder.buildBleSubDevSetJson(deviceList[selectedPosition], "insert"))
            } else {
                Log.e("BleConfigurableActivity", "onActivityResult: 1111111111")
                LoadingDialog.showIfNotFinishing(this)
                handler.postDelayed({
                    getBleDevSubList()
                }, 1000)
            }
        }

        if (requestCode == 1104 && resultCode == Activity.RESULT_OK) {
            fetchConfigurableData()
        }
    }

    /**
     * Offered when the template has no devices and no macros. Confirming opens template choice
     * with request code 1104.
     */
    private fun showSetTemplateByPhoneTip() {
        DialogUtil.showDialog(this, R.string.text_set_template_date_by_phone_tip, object : DialogClickListener() {
            override fun onClick(dialog: DialogInterface, which: Int) {
                startActivityForResult(Intent(this@BleConfigurableActivity, HomeTemplateChoiceActivity::class.java), 1104)
            }
        }, null, true, R.string.text_go_bind, R.string.cancel)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Sync sends only the first macro, with index 1; the rest follow one per reply in
            // handleReceivedJson's onDevDefaultMacro branch. Example with three macros: replies
            // with index 1 and 2 send macros 1 and 2, and a reply with index 3 marks the list as
            // synced.
            R.id.sync_macro_list -> {
                AlertDialog.Builder(this)
                    .setTitle("同步场景数据")
                    .setMessage("注意：同步模板数据会覆盖原有场景数据，确定同步模板数据吗？")
                    .setPositiveButton("同步") { dialog, which ->
                        if (templateData.macro_list.isNotEmpty()) {
                            sendBleConfigDataWithSplit(JsonRequestBuilder.buildDevDefaultMacroJson(templateData.macro_list[0], 1))
                        }
                    }
                    .setNegativeButton("取消", null)
                    .create().show()
            }

            // Reads templateData, so it works only after the template has loaded;
            // refreshTemplateUi enables the button.
            R.id.check_macro_list -> {
                var msg = "场景数量：${templateData.macro_list.size}\n"
                for (macro in templateData.macro_list) {
                    msg +=
                        "ID:${macro.macro_id} 名字:${macro.name}\n启动条件数:${macro.triggers.size} 附加条件数:${macro.additionals.size} 动作数:${macro.actions.size}\n\n"
                }
                AlertDialog.Builder(this)
                    .setTitle("设备列表")
                    .setMessage(msg)
                    .setPositiveButton("确定", null)
                    .create().show()
            }
        }
    }

    /**
     * Dispatches a reassembled reply. Replies without "state" are ignored, and any state other
     * than "ok" shows a failure toast. With "ok", the loading dialog closes and "method" selects
     * the action. A JSONException is only printed.
     */
    private fun handleReceivedJson(jsonStr: String) {
        Log.e("BleConfigurableActivity", "dataReceiver: jsonStr = $jsonStr")
        var jsonObject: JSONObject
        try {
            jsonObject = JSONObject(jsonStr)
            if (jsonObject.isNull("state")) {
                return
            }
            if (TextUtils.equals(jsonObject.getString("state"), "ok")) {
                LoadingDialog.dismiss()
                if (!jsonObject.isNull("method")) {
                    val method = jsonObject.getString("method")
                    if (TextUtils.equals(method, "onBleDevSubListGet")) {
                        val subDevArray = jsonObject.getJSONArray("sub_device_list")
                        // The list is cleared before parsing, so an exception partway through,
                        // such as a device without "mac", leaves it partly filled and skips
                        // classifyDeviceData.
                        bleSlaveDeviceList.clear()
                        var i = 0
                        val deviceNum = subDevArray.length()
                        while (i < deviceNum) {
                            val subDevObject = subDevArray.getJSONObject(i++)
                            val bleConfigSlaveInfo = BleSlaveDevice()
                            bleConfigSlaveInfo.main_type = subDevObject.getString("main_type")
                            bleConfigSlaveInfo.sub_type = subDevObject.getInt("sub_type")
                            bleConfigSlaveInfo.sub_id = subDevObject.getInt("sub_id")
                            bleConfigSlaveInfo.mac = subDevObject.getString("mac")
                            bleConfigSlaveInfo.name = subDevObject.getString("name")

                            // A missing or null "notes" leaves the device's default notes in
                            // place, and entries without "note" are skipped.
                            if (!subDevObject.isNull("notes")) {
                                val noteArray = subDevObject.getJSONArray("notes")
                                val notes = ArrayList<NoteCatecory>()
                                var j = 0
                                val noteNum = noteArray.length()
                                while (j < noteNum) {
                                    val note = noteArray.getJSONObject(j++)
                                    if (!note.isNull("note")) {
                                        val text = note.getString("note")
                                        val noteObj = NoteCatecory()
                                        noteObj.note = text
                                        notes.add(noteObj)
                                    }
                                }
                                bleConfigSlaveInfo.notes = notes
                            }
                            bleSlaveDeviceList.add(bleConfigSlaveInfo)
                        }
                        classifyDeviceData()
                    } else if (TextUtils.equals(method, "onBleSubDevInfoSet")) {
                        DialogUtil.showToast(this, R.string.text_operate_success)
                        // After any successful set, the device list is fetched again, so both
                        // lists reflect the host.
                        getBleDevSubList()
                    } else if (TextUtils.equals(method, "onDevDefaultMacro") && !jsonObject.isNull("index")) {
                        // The index names the next macro to send. An index past the end means all
                        // macros have been sent.
                        val index = jsonObject.getInt("index")
                        if(index < templateData.macro_list.size) {
                            val macro = templateData.macro_list[index]
                            sendBleConfigDataWithSplit(JsonRequestBuilder.buildDevDefaultMacroJson(macro, index + 1))
                        } else {
                            DialogUtil.showToast(this, R.string.text_operate_success)
                            binding.macroListSyncOkText.text = "场景列表数据同步状态：已同步"
                            binding.macroListSyncOkText.setTextColor(resources.getColor(R.color.green_text))
                        }
                    }
                }
            } else {
                DialogUtil.showToast(this, R.string.text_operate_fail)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Cuts the UTF-8 bytes of json into packets of up to MAX_LEN payload bytes, each behind a
     * 5-byte header, queues them in configDataList and writes the first; the GATT callback in
     * connectBle sends the rest. Example: 120 bytes give 120 / 51 = 2 with a remainder, so 3
     * packets carrying 51, 51 and 18 bytes, with header count 3 and indices 0, 1 and 2.
     */
    private fun sendBleConfigDataWithSplit(json: String) {
        // Nothing is sent until service discovery has found the ffe1 characteristic, and the
        // caller gets no signal when that happens.
        if (gattService == null || writeCharacteristic == null)
            return

        // A new number for each message lets the receiver tell messages apart.
        packageId++

        configDataList.clear()

        Log.e("BleConfigurableActivity", "json: $json")
        val jsonBytes = json.toByteArray(Charsets.UTF_8)
        Log.e("BleConfigurableActivity", "sendBleConfigDataWithSplit: data.length = ${jsonBytes.size}")
        // Ceiling division of the byte count by MAX_LEN.
        var totalpackageNum = jsonBytes.size / MAX_LEN
        if (totalpackageNum * MAX_LEN != jsonBytes.size) {
            totalpackageNum++
        }
        Log.e("BleConfigurableActivity", "sendBleConfigDataWithSplit: totalpackageNum = $totalpackageNum")
        if (totalpackageNum > 0) {
            for (i in 0 until totalpackageNum) {
                Log.e("BleConfigurableActivity", "sendBleConfigDataWithSplit: i= $i")
                var len = MAX_LEN
                // Every packet but the last is full. The last carries the remainder, which for an
                // exact multiple is MAX_LEN again.
                if (totalpackageNum > 1) {
                    len = if ((totalpackageNum - 1) == i) {
                        jsonBytes.size - i * MAX_LEN
                    } else {
                        MAX_LEN
                    }
                } else {
                    len = jsonBytes.size
                }
                Log.e("BleConfigurableActivity", "sendBleConfigDataWithSplit: len = $len")
                // 包头5字节：标识、包号、总包数、序号、长度
                val packet = ByteArray(len + 5)
                // Header bytes are: 85 as a marker, the message number, the packet count, the
                // packet index and the payload length. The count and index pass through toByte.
                packet[0] = 85
                packet[1] = packageId.toByte()
                packet[2] = totalpackageNum.toByte()
                packet[3] = i.toByte()
                packet[4] = len.toByte()
                System.arraycopy(jsonBytes, i * MAX_LEN, packet, 5, len)
                val bleConfigData = BleConfigData()
                bleConfigData.values = packet
                configDataList.add(bleConfigData)
            }
        }
        // Reset before the first write, so the callback counts the new queue from its start.
        sendIndex = 0
        sentBytes = 0
        // Re-enables notifications before every message, so the host's reply can be received.
        setNotification(gattService!!, writeCharacteristic!!, true)

        val firstPart = configDataList[0].values
        writeBleData(firstPart, writeCharacteristic)
        // Among other places, handleReceivedJson dismisses this dialog when a reply with state
        // "ok" arrives.
        LoadingDialog.showIfNotFinishing(this)
    }

    private fun getBleDevSubList() {
        sendBleConfigDataWithSplit(JsonRequestBuilder.buildBleDevSubListJson())
    }

    /**
     * Writes one packet through EasyBLE. The library splits it into pieces of mtu - 3 bytes, the
     * ATT payload limit, with 5 ms between pieces, and waits for each write result. This is why
     * connectBle's callback sums piece sizes in sentBytes.
     */
    private fun writeBleData(data: ByteArray, characteristic: BluetoothGattCharacteristic?) {
        Log.d("EasyBLE", "开始写入，长度 = ${data.size}")
        val request: WriteCharacteristicBuilder = RequestBuilderFactory()
            .getWriteCharacteristicBuilder(gattService!!.uuid, characteristic!!.uuid, data)
        // Write without response is used whenever the characteristic supports it; otherwise a
        // normal acknowledged write is used.
        val propertyType = if (bleConnection!!.hasProperty(
                gattService!!.uuid,
                characteristic.uuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
            )
        ) {
            BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        } else {
            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        }
        request.setWriteOptions(
            WriteOptions.Builder()
                .setPackageSize(bleConnection!!.mtu - 3)
                .setPackageWriteDelayMillis(5)
                .setRequestWriteDelayMillis(10)
                .setWaitWriteResult(true)
                .setWriteType(propertyType) // 设置写入类型
                .build()
        )
        request.build().execute(bleConnection)
    }
}
