/*
 * Guides the user through adding a BLE sub-device of the slave type in Global.bleConfigSlaveInfo,
 * then sends it a scan command over the connection, service and characteristic also read from
 * Global. A button click builds a JSON command and splits it into packets, each with a 5-byte
 * header, stored in dataList. The first packet is written directly, and a raw GATT write callback
 * counts the confirmed bytes and then writes each following packet. Replies come back as
 * notifications through the EasyBLE observer, which is registered only between onResume and
 * onPause; they are put back together by packet index and parsed as JSON. An onScanBleSubDev reply
 * cancels the 30-second timeout, and with state ok and a mac it finishes the activity with
 * RESULT_OK.
 */
package com.sylarex.smartPartner.hotel.ble

import app.ui.binding.BleSlaveScanConfigBinding
import app.util.DialogUtil
import app.util.LoadingDialog
import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import cn.wandersnail.ble.Connection
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.Request
import cn.wandersnail.ble.RequestBuilderFactory
import cn.wandersnail.ble.WriteOptions

import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseActivity
import com.sylarex.smartPartner.global.been.BleConfigData
import com.sylarex.smartPartner.hotel.ble.bean.BleSlaveDevice
import com.gl.SlaveType
import com.jiale.home.R

import app.config.AppVersionHelper
import hotel.json.JsonRequestBuilder
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.commons.util.ToastUtils

import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

class BleSlaveScanConfigActivity : BaseActivity(), EventObserver {
    private lateinit var binding: BleSlaveScanConfigBinding
    /**
     * Slave type code used by setupView to choose the guide texts and image; it stays 0 when
     * Global.bleConfigSlaveInfo is null.
     */
    private var subType: Int = 0
    private var bleConnection: Connection? = null
    private var gattService: BluetoothGattService? = null
    private var characteristic: BluetoothGattCharacteristic? = null
    /**
     * Index into dataList of the packet being written. It is reset to 0 before the first write and
     * advanced on the GATT callback thread once every byte of that packet is confirmed.
     */
    @Volatile // 多线程安全
    private var sendIndex = 0
    /**
     * Bytes of the current packet confirmed so far, counted piece by piece on the GATT callback
     * thread.
     */
    @Volatile
    private var sentBytes = 0
    /**
     * Message counter placed in header byte 1 of every packet of one send. It is incremented once
     * per send, and toByte keeps only the low 8 bits, so a count of 256 goes out as 0.
     */
    private var pkgId = 0

    /**
     * One slot per packet index of the notification message being reassembled. It is null between
     * messages and recreated whenever a packet announces a different packet count.
     */
    private var receivedParts: Array<String?>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BleSlaveScanConfigBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Global.bleConfigSlaveInfo?.sub_id
        subType = Global.bleConfigSlaveInfo?.sub_type ?: 0
        initView()
    }

    /**
     * Registering here and unregistering in onPause means onCharacteristicWrite and
     * onCharacteristicChanged below receive EasyBLE events only while the activity is in the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        EasyBLE.getInstance().registerObserver(this)
    }

    override fun onPause() {
        super.onPause()
        EasyBLE.getInstance().unregisterObserver(this)
    }

    override fun initView() {
        binding.okButton.setOnClickListener(this)
        setupView()

        // The connection, service and characteristic must be stored in Global before this activity
        // starts. If the service or characteristic is null, sendBleConfigDataWithSplit returns
        // without writing anything.
        bleConnection = Global.bleConnection
        gattService = Global.bleGattService
        characteristic = Global.bleCharacteristic

        if (bleConnection != null) {
            // This raw callback drives the packet chain. Each confirmed write adds its piece size
            // to sentBytes, and the next packet is written only once the current one is fully
            // confirmed.
            bleConnection?.setBluetoothGattCallback(object : BluetoothGattCallback() {
                override fun onCharacteristicWrite(
                    gatt: BluetoothGatt,
                    characteristic: BluetoothGattCharacteristic,
                    status: Int
                ) {
                    Log.d(
                        logTag,
                        "原始写入数据：" + StringUtils.toHex(characteristic.value)
                    )

                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // The library writes each packet as several pieces. Move on only once
                        // every byte of the current packet has been written.
                        sentBytes += characteristic.value?.size ?: 0
                        // Example: with an MTU of 23 the library writes a 56-byte packet as pieces
                        // of 20, 20 and 16 bytes. sentBytes reaches 20, then 40, and both times
                        // the callback returns. At 56 it falls through to the next packet.
                        if (sendIndex < dataList.size && sentBytes < dataList[sendIndex].values.size) {
                            return
                        }
                        // The counter is cleared before the next packet is written so that its
                        // first piece is measured from zero.
                        sentBytes = 0
                        // 延迟200ms再发下一包
                        try {
                            // The sleep blocks the GATT callback thread. The 200 ms gap therefore
                            // falls between whole packets, not between the pieces of one packet.
                            Thread.sleep(200)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        // Once sendIndex reaches dataList.size the chain stops, because no further
                        // write is started.
                        sendIndex++

                        if (sendIndex < dataList.size) {
                            val nextData = dataList[sendIndex].values
                            writeChunk(nextData, this@BleSlaveScanConfigActivity.characteristic)
                        }
                    }
                }
            })
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)

        // The loading dialog and a 30-second timeout start before anything is sent. The timeout is
        // cancelled only by an onScanBleSubDev reply in handleDataReceived.
        LoadingDialog.show(this, true)
        handler.postDelayed(timeoutRunnable, 30000)
        // The !! requires Global.bleConfigSlaveInfo to be set; if it is null, the click throws.
        val cmdJson = JsonRequestBuilder.buildScanBleSubDevJson(Global.bleConfigSlaveInfo!!)
        Log.e(logTag, "onClick: jsonStr = $cmdJson")
        sendBleConfigDataWithSplit(cmdJson)
    }

    /**
     * A single stored Runnable is needed because handler.removeCallbacks matches the same object
     * that postDelayed queued.
     */
    var timeoutRunnable: Runnable = Runnable { this.onConfigTimeout() }


    override fun onCharacteristicWrite(
        request: Request,
        data: ByteArray
    ) {
        // 去掉前5个字节（协议头）
        val realData = ByteArray(data.size - 5)
        // The written value begins with the 5-byte header built in sendBleConfigDataWithSplit, so
        // only the payload that follows is turned into text for the log.
        System.arraycopy(data, 5, realData, 0, data.size - 5)

        // 转字符串并裁剪空格
        val rawMsg = String(realData).trim { it <= ' ' }

        Log.d(
            logTag,
            "成功写入：$rawMsg"
        )
    }

    override fun onCharacteristicChanged(
        device: Device,
        service: UUID,
        characteristic: UUID,
        data: ByteArray
    ) {
        Log.i(logTag, "onCharacteristicChanged!")
        /** 协议前5个字节说明
         * 长度不超过256，因此一个字节即可表示长度(uint8_t)
         * data[0]  表示起始位 只允许为 0x55
         * data[1]  pkgId（1字节范围[0,255]）
         * data[2]  分包总数（1字节范围[0,255]）
         * data[3]  包序号（0到n-1,1字节范围[0,255]）
         * data[4]  第n包的长度（1字节范围[0,255]）
         */
        if (data.size < 5) {
            return
        }
        val pkgId_u8 = data[1]
        val splitNum_u8 = data[2]
        val index_u8 = data[3]
        Log.i(
            logTag,
            "onCharacteristicChanged! pkgId = " + pkgId_u8 + " ; splitNum = " + splitNum_u8 + " ; index =" + index_u8
        )

        // Masking with 0xFF reads the signed Kotlin byte as unsigned. For example, byte 0x80 is
        // -128 as a Byte and becomes 128 here, which keeps the range 0..255.
        val splitNum = splitNum_u8.toInt() and 0xFF
        val index = index_u8.toInt() and 0xFF
        // A count of zero, or an index at or past the count, would fall outside the slot array, so
        // such packets are ignored.
        if (splitNum == 0 || index >= splitNum) {
            return
        }

        val realData = ByteArray(data.size - 5)
        System.arraycopy(data, 5, realData, 0, data.size - 5)

        // 转字符串并裁剪空格
        val rawMsg = String(realData).trim { it <= ' ' }

        // 初始化数组（只第一次）
        if (receivedParts == null || receivedParts!!.size != splitNum) {
            receivedParts = arrayOfNulls(splitNum) // 数组
        }

        // 存入当前包
        receivedParts!![index] = rawMsg

        // 检查是否所有包都接收完成
        var isComplete = true
        // A slot that is null, or whose text trimmed to empty, counts as missing, so the message
        // is not yet complete.
        for (part in receivedParts!!) {
            if (TextUtils.isEmpty(part)) {
                isComplete = false
                break
            }
        }

        // 拼接成完整数据
        if (isComplete) {
            val fullData = StringBuilder()
            for (part in receivedParts!!) {
                fullData.append(part)
            }
            if (AppVersionHelper.isDebugVersion(this)) {
                ToastUtils.showText("接收到的完整数据：$fullData")
            }
            Log.e(
                logTag,
                "onCharacteristicChanged: 接收到的完整数据：$fullData"
            )
            handleDataReceived(fullData.toString())
            // 清空，准备下一轮数据接收
            receivedParts = null
        }
    }


    /**
     * Only replies whose method is onScanBleSubDev end the wait. Any other method, or text that is
     * not valid JSON, is ignored, and the loading dialog and timeout stay active.
     */
    private fun handleDataReceived(jsonStr: String) {
        Log.e(logTag, "dataReceiver: jsonStr = $jsonStr")
        try {
            val json = JSONObject(jsonStr)
            //接收数据格式为：
            //{"state":"ok","mac":"...","method":"onScanBleSubDev"}
            if (!json.isNull("method")) {
                if (TextUtils.equals(
                        json.getString("method"),
                        "onScanBleSubDev"
                    )
                ) {
                    // This runs for any onScanBleSubDev reply, even one without a state, so the
                    // timeout can no longer fire after a reply.
                    LoadingDialog.dismiss()
                    handler.removeCallbacks(timeoutRunnable)
                    if (!json.isNull("state")) {
                        if (TextUtils.equals(json.getString("state"), "ok")) {
                            if (!json.isNull("mac")) {
                                val mac = json.getString("mac")
                                // Success needs both state ok and a mac field. A state of ok
                                // without a mac dismisses the dialog but leaves the activity open.
                                setResult(RESULT_OK)
                                finish()
                            }
                        } else {
                            // Any state other than ok shows the failure message and keeps the
                            // activity open, so the user can press the button again.
                            DialogUtil.showMessage(this, R.string.text_operate_fail)
                        }
                    }
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * This runs on the handler 30 seconds after a click unless handleDataReceived removed it
     * first. It only informs the user and does not stop a packet chain that is still being
     * written.
     */
    private fun onConfigTimeout() {
        //配置超时之后的默认处理
        ToastUtils.showTextRes(R.string.text_config_timeout)
        LoadingDialog.dismiss()
    }

    private fun setupView() {
        // Maps the slave type to a subtitle, title, guide image and button text. Every branch sets
        // all four except the else branch, which leaves the layout's defaults. Only the dimmer
        // switch gets a button label other than text_scan.
        when (Global.soLib.slaveUtil.getSlaveType(subType)) {
            SlaveType.RELAY_BETTER -> {
                binding.configSubtitle.setText(R.string.text_extension_config_text)
                binding.configTitle.setText(R.string.text_extension_config_note)
                binding.configImage.setImageResource(R.drawable.facility_img_extender)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.FB1_1, SlaveType.FB1_2, SlaveType.FB1_3, SlaveType.FB1_NEUTRAL_1, SlaveType.FB1_NEUTRAL_2, SlaveType.FB1_NEUTRAL_3, SlaveType.FBE_LIVE_1, SlaveType.FBE_LIVE_2, SlaveType.FBE_LIVE_3 -> {
                binding.configSubtitle.setText(R.string.text_fb_switch_config_text)
                binding.configTitle.setText(R.string.text_fb_switch_config_note_ble)
                binding.configImage.setImageResource(R.drawable.add_img_fb1)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.FEEDBACK_OUTLET -> {
                binding.configSubtitle.setText(R.string.text_fb_socket_config_text)
                binding.configTitle.setText(R.string.text_fb_socket_config_note)
                binding.configImage.setImageResource(R.drawable.socket_add_guide)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.MACRO_KEY_1 -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_macro_pannel_config_note)
                binding.configImage.setImageResource(R.drawable.icon_1_gang_scene_panel)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.MACRO_KEY_4 -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_macro_pannel_config_note)
                binding.configImage.setImageResource(R.drawable.icon_4_gang_scene_panel)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.IO_MODULAR, SlaveType.IO_MODULAR_NEUTRAL -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_add_io_guide)
                binding.configImage.setImageResource(R.drawable.addiotips_m)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.SECURITY_RC -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_sremote_guid)
                binding.configImage.setImageResource(R.drawable.add_remote_preccess_icon_xh)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.CURTAIN -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_fb_curtain_config_note_ble)
                binding.configImage.setImageResource(R.drawable.add_feekback_curtain_guide)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.AIR_CON_PANEL, SlaveType.AIR_CON_PANEL_2 -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_add_ac_panel_guide)
                binding.configImage.setImageResource(R.drawable.add_feekback_acpanel_guide)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.SIREN -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_sound_alarm_config_note)
                binding.configImage.setImageResource(R.drawable.sound_alarm_bg)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.DOOR_SENSOR -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_door_or_motion_sensor_config_note_ble)
                binding.configImage.setImageResource(R.drawable.facility_add_pic2)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.MOTION_SENSOR -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_door_or_motion_sensor_config_note_ble)
                binding.configImage.setImageResource(R.drawable.facility_add_pic32x)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.DOOR_LOCK -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_add_door_lock_warm_prompt)
                binding.configImage.setImageResource(R.drawable.smartlock_addstep_picdis)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.DOOR_LOCK_V2 -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_add_door_lock_v2_warm_prompt)
                binding.configImage.setImageResource(R.drawable.smartlock_addstep_picdis)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.DIMMER_SWITCH -> {
                binding.configSubtitle.setText(R.string.text_indicator_led_flash_text)
                binding.configTitle.setText(R.string.text_regulate_switch_config_note)
                binding.configImage.setImageResource(R.drawable.kaiguanfacility_add_pic)
                binding.okButton.setText(R.string.text_indicator_led_flash)
            }

            SlaveType.SMOKE_SENSOR -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_smoke_sensor_config_note)
                binding.configImage.setImageResource(R.drawable.icon_smoke_sensor_guide)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.WATER_LEAK_SENSOR -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_waterleak_sensor_config_note)
                binding.configImage.setImageResource(R.drawable.icon_water_leak_sensor_guide)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.SHAKE_SENSOR -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_shake_sensor_config_note)
                binding.configImage.setImageResource(R.drawable.shakesensor_add_step_pic)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.THI_SENSOR -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_thi_sensor_config_note)
                binding.configImage.setImageResource(R.drawable.thi_sensor_add_step_pic)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_1, SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_2, SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_3, SlaveType.FEEDBACK_SWITCH_4_SCENARIO_2 -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_fb_switch_config_note_ble)
                binding.configImage.setImageResource(R.drawable.add_img_fb_scene_switch)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.MANIPULATOR -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_add_manipulator_warm_prompt)
                binding.configImage.setImageResource(R.drawable.icon_add_manipulator_guide_pic)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.CONNECT_MODULE -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_add_connect_module_warm_prompt)
                binding.configImage.setImageResource(R.drawable.connect_module_add_step_pic)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.CARD_MODULE -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_add_card_module_note_ble)
                binding.configImage.setImageResource(R.drawable.icon_add_card_module_guide_pic)
                binding.okButton.setText(R.string.text_scan)
            }

            SlaveType.RELAYSWITCH -> {
                binding.configSubtitle.setText(R.string.text_scan_operate_text)
                binding.configTitle.setText(R.string.text_add_connect_module_warm_prompt)
                binding.configImage.setImageResource(R.drawable.icon_relay_switch)
                binding.okButton.setText(R.string.text_scan)
            }

            else -> {

            }
        }
    }

    /**
     * Packet layout: byte 0 is 0x55, byte 1 is pkgId, byte 2 is the packet count, byte 3 is the
     * packet index and byte 4 is the payload length, followed by up to 51 payload bytes.
     */
    private fun sendBleConfigDataWithSplit(json: String) {
        if (gattService == null || characteristic == null) return

        // A fixed packet size of 56 leaves 51 payload bytes after the 5-byte header, so the length
        // byte never has to exceed 51.
        val MTU = 56
        val CHUNK_SIZE = MTU - 5

        pkgId++
        dataList.clear()

        Log.e(logTag, "json: $json")

        val data = json.toByteArray(Charsets.UTF_8)
        Log.e(logTag, "sendBleConfigDataWithSplit: data.length = ${data.size}")

        // This is the rounded-up division. Example: 120 bytes gives 120/51 = 2 plus 1 for the
        // remainder 18, so three packets.
        val splitNum = data.size / CHUNK_SIZE + if (data.size % CHUNK_SIZE == 0) 0 else 1

        for (i in 0 until splitNum) {
            // Every packet except the last carries 51 bytes, and the last carries the rest.
            // Continuing the example, the lengths are 51, 51 and 18, so the packets are 56, 56 and
            // 23 bytes. A single packet carries all of the data.
            var len = CHUNK_SIZE
            if (splitNum > 1) {
                if (splitNum - 1 == i) {
                    // 最后一包为剩余的全部字节
                    len = data.size - i * CHUNK_SIZE
                }
            } else {
                len = data.size
            }

            Log.e(logTag, "sendBleConfigDataWithSplit: len = $len")

            val sendData = ByteArray(len + 5)
            sendData[0] = 0x55.toByte()
            sendData[1] = pkgId.toByte()
            sendData[2] = splitNum.toByte()
            sendData[3] = i.toByte()
            sendData[4] = len.toByte()

            // The source offset i * CHUNK_SIZE matches the lengths above, so the packets cover the
            // JSON bytes in order without overlap.
            System.arraycopy(data, i * CHUNK_SIZE, sendData, 5, len)

            // The GATT callback reads each packet back through values to compare its length with
            // sentBytes and to write the next one.
            val configData = BleConfigData()
            configData.setValues(sendData)
            dataList.add(configData)
        }

        // 初始化变量
        sendIndex = 0
        // Both counters must be zero before the first write, because the GATT callback compares
        // sentBytes with dataList[sendIndex]. Notification is enabled next so that the device's
        // reply can reach onCharacteristicChanged.
        sentBytes = 0

        // 开启通知
        enableNotification(gattService!!, characteristic!!, true)

        // 发送第一包
        val firstData = dataList[0].getValues()
        // Only the first packet is written here; each later one is written from the GATT write
        // callback after the one before it is confirmed.
        writeChunk(firstData, characteristic)
        LoadingDialog.showIfNotFinishing(this)
    }

    // 通过 EasyBLE 设置通知
    private fun enableNotification(
        gattService: BluetoothGattService,
        characteristic: BluetoothGattCharacteristic,
        enable: Boolean
    ) {
        // Builds an EasyBLE set-notification request for the same service and characteristic used
        // for writing, and runs it on the stored connection.
        RequestBuilderFactory()
            .getSetNotificationBuilder(
                gattService.uuid,
                characteristic.uuid,
                enable
            )
            .build() // 构建请求
            .execute(bleConnection)
    }

    private val logTag = "BleSlaveScanConfigAct"
    /**
     * The packets of the current message in send order. They are rebuilt by each
     * sendBleConfigDataWithSplit call and read from the GATT callback thread.
     */
    private val dataList = ArrayList<BleConfigData>()

    /**
     * Writes one whole packet through EasyBLE, which splits it into pieces of mtu - 3 bytes, the
     * payload room left after the 3-byte ATT header. A characteristic that supports write without
     * response is written that way, otherwise with the default type. The options add a 5 ms delay
     * between pieces and a 10 ms delay between requests, and ask the library to wait for each
     * write result.
     */
    @SuppressLint("MissingPermission")
    private fun writeChunk(data: ByteArray, characteristic: BluetoothGattCharacteristic?) {
        // 打印日志
        Log.d("EasyBLE", "开始写入，长度 = " + data.size)

        // 使用库构建写入请求
        val writeRequest = RequestBuilderFactory()
            .getWriteCharacteristicBuilder(
                gattService!!.uuid,
                characteristic!!.uuid,
                data
            )

        // 设置写入类型（支持无响应写入时优先使用）
        val writeType = if (bleConnection!!.hasProperty(
                gattService!!.uuid,
                characteristic.uuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
            )
        ) BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE else BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT

        // 设置写入参数
        writeRequest
            .setWriteOptions(
                WriteOptions.Builder()
                    .setPackageSize(bleConnection!!.mtu - 3)
                    .setPackageWriteDelayMillis(5)
                    .setRequestWriteDelayMillis(10)
                    .setWaitWriteResult(true)
                    .setWriteType(writeType)
                    .build()
            )
            .build()              // 构建请求
            .execute(bleConnection)
    }
}
