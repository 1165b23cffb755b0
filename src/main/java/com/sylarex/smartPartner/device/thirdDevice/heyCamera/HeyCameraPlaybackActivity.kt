/*
 * Shows a camera's recorded clips grouped by day, fetched through two device requests in a fixed
 * order. On create it looks up the camera by the hid extra and, if connected, asks for the device
 * status. The status callback posts a code to the handler, which either warns that the SD card is
 * unavailable or requests the record list. The record-list callback stores the clip times and
 * posts another code, and the handler then groups them by date and hands the groups to a
 * PlaybackListFragment. Device replies only post messages, so dialogs and fragment work run in the
 * handler.
 */
package com.sylarex.smartPartner.device.thirdDevice.heyCamera

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import app.alarm.PlaybackListFragment
import app.camera.ItemGroup
import app.camera.TimedEntry
import app.ui.binding.HeyPlaybackBinding
import app.util.DialogUtil
import app.util.LoadingDialog
import app.util.ToastUtil
import com.zenlatix.common.HHLog
import com.zenlatix.heycamera.HHCamera
import com.zenlatix.heycamera.callback.HHDeviceRet
import com.zenlatix.heycamera.datatype.HHDeviceConfig
import com.zenlatix.heycamera.service.HHDeviceManage
import com.jiale.home.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 智慧摄像回放
 * */
class HeyCameraPlaybackActivity : FragmentActivity() {
    /**
     * Bound to the looper of the thread that creates the activity, so device callbacks reach the
     * UI through it. Codes 0 to 2 come from onDeviceStatus and 3 to 5 from onRecordListResult;
     * each error and timeout code dismisses the loading dialog shown in onCreate.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 ->{
                    //sd卡不可用
                    if(deviceStatus!!.totalSd == 0){
                        DialogUtil.showConfirmDialog(this@HeyCameraPlaybackActivity,
                            R.string.remoteplayback_SDCard_disable_use,
                            SdCardDialogListener(this@HeyCameraPlaybackActivity),
                            null,false, R.string.text_confirm, R.string.text_cancel)
                    }else{
                        camera!!.send.getRecList(cmdCallback)
                    }
                }
                2 -> {//获取设备状态失败
                    LoadingDialog.dismiss()
                    DialogUtil.showMessage(this@HeyCameraPlaybackActivity, R.string.text_request_fial)
                }
                1, 4 -> {//获取设备状态超时 / 获取录像列表超时
                    LoadingDialog.dismiss()
                    DialogUtil.showMessage(this@HeyCameraPlaybackActivity, R.string.text_request_time_out)
                }
                // Success of the record-list request: the loading dialog closes here, and
                // recordTimes was already stored by onRecordListResult before this message was
                // posted.
                3 -> {
                    LoadingDialog.dismiss()
                    buildRecordGroups(recordTimes)
                }
                5 -> {//获取录像列表失败
                    LoadingDialog.dismiss()
                    DialogUtil.showMessage(this@HeyCameraPlaybackActivity, R.string.text_request_fial)
                }
            }
        }
    }
    private var camera: HHCamera? = null
    private var hid: String? = ""
    /**
     * Record start times in seconds, taken from the reply's reclist entry; null until a list
     * arrives.
     */
    private var recordTimes: List<Int>? = null
    private var binding: HeyPlaybackBinding? = null
    private var deviceStatus: HHDeviceConfig.HHDeviceStatus? = null//设备状态
    private val statusCallback = HHDeviceRet.HHGetStatusCB { deviceId, deviceStatus -> onDeviceStatus(deviceId, deviceStatus) }
    private val cmdCallback = HHDeviceRet.HHCmdRecvResultCB { deviceId, code, json -> onRecordListResult(deviceId, code, json) }
    private var recordFragment: PlaybackListFragment? = null
    /**
     * Reused across builds: buildRecordGroups clears it, and the same list object is passed to the
     * fragment.
     */
    private val dateGroups = ArrayList<ItemGroup>();
    @SuppressLint("SimpleDateFormat")
    private fun formatTime(timestamp: Long): String {
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(timestamp)
        val date = Date(timestamp)
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
    }
    /**
     * 获取设备状态回调
     * @param deviceId
     * @param deviceStatus
     */
    private fun onDeviceStatus(deviceId: String, deviceStatus: HHDeviceConfig.HHDeviceStatus) {
        this.deviceStatus = deviceStatus
        val msg = Message()
        // Maps the SDK result type to handler codes: 0 becomes 0, 2 becomes 1 (timeout) and 1
        // becomes 2 (failure), so the handler numbering differs from resultType.
        if (this.deviceStatus!!.resultType == 0) {
            msg.what = 0
            HHLog.i(" 获取设备状态成功")
        } else if (this.deviceStatus!!.resultType == 2) {
            msg.what = 1
            HHLog.i(" 获取设备状态超时")
        } else if (this.deviceStatus!!.resultType == 1) {
            msg.what = 2
            HHLog.i(" 获取设备状态失败")
        }
        handler.sendMessage(msg)
    }
    /**
     * 获取录像列表回调
     * @param deviceId
     * @param code
     * @param json
     */
    private fun onRecordListResult(deviceId: String, code: Int, json: Map<String, Any>) {//获取录像结果
        HHLog.i("getRecListCmdCB")
        Log.e("MyPlaybackActivity", "getRecListCmdCB: ")
        val msg = Message()
        // Codes 0, 1 and 2 map to handler messages 3, 5 and 4; only success stores the list.
        when (code) {
            0 -> {
                recordTimes = json["reclist"] as List<Int>?
                msg.what = 3
            }
            1 -> {
                Log.e("MyPlaybackActivity", "获取录像列表失败: ")
                msg.what = 5
                HHLog.i(" 获取录像列表失败")
            }
            2 -> {
                Log.e("MyPlaybackActivity", "获取录像列表超时: ")
                msg.what = 4
                HHLog.i(" 获取录像列表超时")
            }
        }
        handler.sendMessage(msg)
    }
    private fun goBack(){
        onBackPressed()
    }
    /**
     * Replaces whatever is in record_main_fragment with a new list fragment each time, passing the
     * camera directly and the groups as a Serializable argument.
     */
    private fun openMainFragment(recordList : ArrayList<ItemGroup>){
        Log.e("MyPlaybackActivity", "openMainFragment: recordList size "+recordList.size );
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        recordFragment = PlaybackListFragment()
        recordFragment!!.setCamera(camera)
        val arguments = Bundle()
        arguments.putSerializable("recordList", recordList)
        recordFragment!!.setArguments(arguments)
        transaction.replace(R.id.record_main_fragment, recordFragment!!)
        transaction.commit()
    }
    /**
     * A null list leaves the screen unchanged. The list is walked from last to first, so groups
     * and their entries come out in the reverse of the order received. Example: a value of 90
     * becomes 90000 ms, and the yyyy-MM-dd part of its formatted time picks the group.
     */
    private fun buildRecordGroups(recordList: List<Int>?) {
        if (recordList == null) {
            return
        }
        dateGroups.clear()
        var index = recordList.size - 1
        while (index >= 0) {
            //录像时间以秒为单位，转换为毫秒
            val fileTime: Long = recordList[index].toLong() * 1000
            Log.e("MyPlaybackActivity", "formatLongToTimeStr: fileMs = "+fileTime)
            val timeStr : String = formatTime(fileTime)
            val dateStr = timeStr.substring(0,10)
            Log.e("MyPlaybackActivity", "setRecordList: dateStr = $dateStr ; timeStr = $timeStr")
            val childEntity = TimedEntry()
            childEntity.time = fileTime
            childEntity.label = timeStr
            Log.e("MyPlaybackActivity", "setRecordList: childEntity.timestamp = $fileTime")
            // An entry joins the first group with the same date string, or a new group is
            // appended, so each date appears once; the empty case only skips the scan.
            if (dateGroups.size == 0) {
                val dateGroup = ItemGroup()
                dateGroup.name = dateStr
                dateGroup.items = ArrayList()
                dateGroup.items.add(childEntity)
                dateGroups.add(dateGroup)
            } else {
                var isExist = false
                for (dateGroup in dateGroups) {
                    if (TextUtils.equals(dateGroup.name, dateStr)) {
                        dateGroup.items.add(childEntity)
                        isExist = true
                        break
                    }
                }
                if (!isExist) {
                    //不存在
                    val dateGroup = ItemGroup()
                    dateGroup.name = dateStr
                    dateGroup.items = ArrayList()
                    dateGroup.items.add(childEntity)
                    dateGroups.add(dateGroup)
                }
            }

            index--
        }
        openMainFragment(dateGroups)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HeyPlaybackBinding.inflate(layoutInflater)
        setContentView(binding!!.rootView)
        hid = intent.getStringExtra("hid")
        val psw = intent.getStringExtra("psw")
        binding!!.toolbar.setLeftClick { goBack() }
        // With no device registered under this hid the screen stays empty and no request is sent.
        camera = HHDeviceManage.getDevice(hid)
        if(camera == null){
            return
        }
        // Nothing is requested while the camera is disconnected; the status request starts the
        // chain that the handler continues.
        if (!camera!!.isConnected) {
            ToastUtil.showToastRes(this, R.string.text_not_connect_device)
        }else{//已连接
            LoadingDialog.show(this, true)
            camera!!.send.getDeviceStatus(statusCallback)
            Log.e("MyPlaybackActivity", "onCreate:  ---->")
        }
    }

    companion object

}
