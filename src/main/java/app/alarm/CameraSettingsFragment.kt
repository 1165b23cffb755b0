/*
 * Shows and edits one camera's settings. onCreate parses stored setting and status JSON, initViews
 * fills the switches, radio groups, version, network and SD card views from it, and user changes
 * go to the camera through camera.send with result callbacks. Most callbacks only log, while the
 * format, eject, status and OTA callbacks post numbered messages to a main-looper Handler, which
 * shows toasts, closes the loading dialog or redraws the SD capacity. setDeviceInfo must run
 * before onCreate, because the store keys are built from deviceId and every command needs camera.
 */
package app.alarm

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.camera.DeviceConfigStore
import app.json.JsonUtils2
import listener.DialogClickListener
import app.log2.DebugLogger
import app.util.ToastUtil
import app.ui.binding.HeyCameraSetBinding2
import app.util.DialogUtil
import app.util.LoadingDialog
import com.sylarex.smartPartner.BaseFragment
import com.sylarex.smartPartner.MainActivity
import com.zenlatix.common.HHLog
import com.zenlatix.heycamera.HHCamera
import com.zenlatix.heycamera.callback.HHDeviceRet.HHCmdRecvResultCB
import com.zenlatix.heycamera.callback.HHDeviceRet.HHGetStatusCB
import com.zenlatix.heycamera.datatype.HHDeviceConfig
import com.zenlatix.heycamera.service.HHDeviceManage
import com.jiale.home.R

class CameraSettingsFragment : BaseFragment() {

    /**
     * Set in createContentView and cleared in onDestroy; initViews and the switch listener read it
     * with !!, so it is only valid while the view exists.
     */
    private var binding: HeyCameraSetBinding2? = null

    /**
     * Both are parsed from the store in onCreate, and initViews dereferences them with !!, so each
     * must parse to a non-null object. deviceStatus is later replaced by successful status
     * answers, and the alarm switch updates deviceSetting.alarmEnable.
     */
    private var deviceSetting: HHDeviceConfig.HHDeviceSetting? = null
    private var deviceStatus: HHDeviceConfig.HHDeviceStatus? = null

    /**
     * Views cached from the binding in initViews; onClick compares the clicked view with some of
     * them by identity.
     */
    private var nowVersionView: TextView? = null
    private var latestVersionView: TextView? = null
    private var sdCapacityView: TextView? = null
    private var upgradeHintView: TextView? = null
    private var upgradeButton: Button? = null

    private var ssidView: TextView? = null
    private var ipView: TextView? = null
    private var onlineView: TextView? = null

    private var logger: DebugLogger? = null


    /**
     * Clickable rows that open the eject and format confirmations; onClick matches them by
     * identity.
     */
    private var ejectSdLayout: RelativeLayout? = null
    private var formatSdLayout: RelativeLayout? = null

    /**
     * alarmCustomButton opens AlarmSettingFragment and is shown only while the schedule alarm mode
     * is selected.
     */
    private var alarmCustomButton: Button? = null
    private var unbindButton: Button? = null



    //安防页h回调
    private val setWarnCB=
        HHCmdRecvResultCB { hid, errno, cbData ->
            logger!!.log("setWarnCB")
        }

    private val setAlarmCB =
        HHCmdRecvResultCB { s, errno, cbData ->
            logger!!.log("setAlarmCB" + errno)
        }

    //格式化结果回调
    private val formattedSdCB =
        HHCmdRecvResultCB { hid, errno, cbData ->
            logger!!.log("formattedSdCB:$errno")
            // Success needs errno 0 and a result of 0 in cbData. A missing or null result becomes
            // -100004, which counts as failure and is only logged.
            if (errno == 0) {
                val result = cbData["result"]
                val resultNum = result as Int? ?: -100004
                if (resultNum == 0) {
                    //格式化成功
                    val msg = Message()
                    // What 2 makes the handler show a success toast and request a new status,
                    // whose answer then redraws the capacity.
                    msg.what = 2
                    messageHandler.sendMessage(msg)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    logger!!.log("格式化失败")
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                logger!!.log("格式化失败")
            }
        }

    // 更新摄像机的状态
    private val hHGetStatusCB =
        HHGetStatusCB { hid, status ->
            if (status.resultType == 0) deviceStatus = status
            // Posted even when resultType is not 0, in which case the handler redraws from the
            // previous deviceStatus.
            val msg = Message()
            msg.what = 1
            messageHandler.sendMessage(msg)
        }
    //格式化消息状态
    private val messageHandler: Handler =
        object : Handler(Looper.getMainLooper()) {
            // Runs on the main thread because the Handler is bound to the main looper, so
            // callbacks from camera.send can post here to touch views, toasts and dialogs. Codes 1
            // to 3 come from the status, format and eject callbacks; the other codes are OTA
            // results that otaCB forwards.
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    // hHGetStatusCB stores a status that was answered before posting, so this
                    // redraws from the latest deviceStatus.
                    1 -> showSdCapacity()
                    2 -> {
                        ToastUtil.showToastRes(context, R.string.text_sd_card_format_successed)
                        //获取成功之后重新刷新
                        camera.send.getDeviceStatus(hHGetStatusCB)
                    }
                    3 -> ToastUtil.showToastRes(context, R.string.text_exit_storage_card_successed)
                    // These OTA results end the wait: the loading dialog opened in showOtaDialog
                    // is closed before the toast or message appears.
                    100104 -> {
                        LoadingDialog.dismiss()
                        ToastUtil.showToastRes(context, R.string.text_no_upgrade_avalible)
                    }
                    100106 -> {
                        LoadingDialog.dismiss()
                        DialogUtil.showMessage(
                            requireContext(),
                            requireContext().getResources().getString(R.string.text_upgrade_is_starting_please_wait_it_reset)
                        )
                    }
                    // These results leave the loading dialog open, so it stays up until a later
                    // result or a failing errno closes it.
                    100103, 100105 -> {}
                    else -> {
                        // Any other code closes the loading dialog and is written to the error
                        // log.
                        LoadingDialog.dismiss()
                        Log.e("TAG", "handleMessage: " + msg.what)
                    }
                }
            }
        }
    //设置OSD水印结果回调
    private val watermarkResultCB =
        HHCmdRecvResultCB { hid, errno, cbData ->
            logger!!.log("watermarkResultCB: $errno")
        }

    //翻转画面结果回调
    private val hHDeviceRotateResultCB =
        HHCmdRecvResultCB { hid, errno, cbData ->
            logger!!.log("rotateResultCB: $errno")
        }

    //录像模式结果回调
    private val recModeCB =
        HHCmdRecvResultCB { hid, errno, cbData ->
            logger!!.log("recModeCB: $errno")
        }

    //推出SD卡结果回调
    private val pushSdCB =
        HHCmdRecvResultCB { hid, errno, cbData ->
            logger!!.log("pushSdCB: $errno")
            // Same result check as formattedSdCB: errno must be 0 and the result 0, and a missing
            // result maps to -100004.
            if (errno == 0) { //cbData: {"result" : 0}
                val result = cbData["result"]
                val resultNum = result as Int? ?: -100004
                if (resultNum == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        logger!!.log("退出成功")
                        // The success toast is posted only on API 23 and above, while the status
                        // refresh below runs on every version.
                        val msg = Message()
                        msg.what = 3
                        messageHandler!!.sendMessage(msg)
                    } //退出成功后，重新更新，刷新容量显示
                    // The new status reaches the handler as what 1 and updates the capacity text
                    // after the card is removed.
                    camera.send.getDeviceStatus(hHGetStatusCB)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    logger!!.log("退出失败")
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                logger!!.log("退出失败")
            }
        }

    private var deviceId: String? = null
    //跳转设置
    private fun openSettingFragment() {
        // Replaces the setting_main_fragment container with AlarmSettingFragment and adds the step
        // to the back stack, so Back returns to this screen; the camera and deviceId are handed
        // over before commit.
        val fragment = AlarmSettingFragment()
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        fragment.setDevice(camera, deviceId)
        transaction.replace(R.id.setting_main_fragment, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }
    //OTA升级结果回调
    private val otaCB =
        HHCmdRecvResultCB { hid, errno, cbData ->
            HHLog.i("otaCB: $errno")
            // errno 0 forwards the integer result as the message what, with the device hid as obj;
            // errno 1 and 2 are only logged.
            when (errno) {
                0 -> {
                    // Only a successful call with an integer "result" posts a message; any other
                    // errno closes the loading dialog.
                    val result = cbData["result"] as Int?
                    if (result != null) {
                        val msg = Message()
                        msg.what = result
                        msg.obj = hid
                        messageHandler.sendMessage(msg)
                    }
                }
                1 -> HHLog.i(" OTA失败")
                2 -> HHLog.i(" OTA超时")
            }
            // Posted to the main looper so the dialog is closed on the UI thread; this covers 1, 2
            // and any other non-zero errno.
            if (errno != 0) messageHandler.post { LoadingDialog.dismiss() }
        }

    //录像录音结果回调
    private val recordEnableCB =
        HHCmdRecvResultCB { hid, errno, cbData ->
            logger!!.log("recEnableCB: $errno -----$cbData")
        }

    //设置夜间模式结果回调
    private val hHDeviceSetNightModeResultCB =
        HHCmdRecvResultCB { hid, errno, cbData ->
            logger!!.log("setNightModeCB: $errno")
            cbData?.let {
                logger!!.log("setNightModeCB: $it")
            }
        }
    //格式化设置
    private fun formatSdRecolveEvent(dialog: DialogInterface) {
        // Sends the format command and closes the confirmation at once; the outcome arrives later
        // in formattedSdCB.
        camera.send.formatSd(formattedSdCB)
        dialog.dismiss()
    }
    //SD卡容量显示
    private fun showSdCapacity() {
        // Values above 1024 are divided by 1024 and shown as GB, others as MB. For example, a
        // total of 2048 with 512 free shows 512MB/2GB, while exactly 1024 stays 1024MB. Called
        // from initViews and for handler message 1.
        val total = deviceStatus!!.totalSd
        val free = deviceStatus!!.freeSd
        var totalText: String
        totalText = if (total > 1024) {
            (total / 1024).toString() + "GB"
        } else {
            total.toString() + "MB"
        }
        var freeText: String
        freeText = if (free > 1024) {
            (free / 1024).toString() + "GB"
        } else {
            free.toString() + "MB"
        }
        sdCapacityView?.text = "$freeText/$totalText"
    }
    //退出SD卡
    private fun ejectedSDcardEvent(dialog: DialogInterface) {
        //退出SD卡，并刷新容量值
        camera.send.pushSd(pushSdCB)
        dialog.dismiss()
    }
    //各按钮点击事件
    override fun onClick(v: View) {
        // Views are matched by identity. The eject and format rows each open a confirm dialog, and
        // only its confirm button sends the command.
        if (v === ejectSdLayout) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
            builder.setMessage(R.string.text_exit_sd_card_note)
            builder.setPositiveButton(
                R.string.text_confirm
            ) { dialog, which -> ejectedSDcardEvent(dialog) }
            builder.setNegativeButton(
                R.string.text_cancel
            ) { dialog, which -> dialog.dismiss() }
            val dialog = builder.create()
            dialog.show()
        } else if (v === formatSdLayout) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
            builder.setMessage(R.string.text_format_sd_card_note)
            builder.setPositiveButton(
                R.string.text_confirm
            ) { dialog, which -> formatSdRecolveEvent(dialog) }
            builder.setNegativeButton(
                R.string.text_cancel
            ) { dialog, which -> dialog.dismiss() }
            val dialog = builder.create()
            dialog.show()
        } else if (v === alarmCustomButton) {
            openSettingFragment()
        }else if (v === unbindButton) {
           showUnbindDialog()
        }else if(v===upgradeButton){
            showOtaDialog()
        }
    }
    private fun showUnbindDialog() {
        val builder = AlertDialog.Builder(requireContext())
        // The hid is shown in the title through the format string and is also the key passed to
        // HHDeviceManage in unbindDevice.
        val sn =  camera.hid
        val string = resources.getString(R.string.text_unbind_hey_camera_note)
        var message = String.format(string, sn)
        builder.setTitle(message)
        builder.setPositiveButton(
            R.string.text_confirm
        ) { dialog, which ->
            unbindDevice(sn, dialog, which)
        }
        builder.setNegativeButton(
            R.string.text_cancel,
            DialogInterface.OnClickListener { dialog, which ->
                dismissDialog(
                    dialog,
                    which
                )
            })
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * 显示OTA升级对话框
     */
    private fun showOtaDialog() {
        // The loading dialog is shown only when startOta accepts the command; the handler or otaCB
        // closes it once a result or error arrives.
        DialogUtil.showConfirm(activity,
            getResources().getString(R.string.text_ota_hey_camera_note),
            object : DialogClickListener() {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    super.onClick(dialog, which)
                    dialog.dismiss()
                    if (camera.send.startOta(otaCB)) {
                        LoadingDialog.show(
                            requireContext(),
                            true
                        )
                        LoadingDialog.updateMessage(
                            activity!!.getResources().getString(R.string.text_is_being_upgraded)
                        )
                    }
                }
            }, null, true, R.string.text_confirm, R.string.text_cancel)
    }

    /**
     * 解绑对话框取消按钮事件
     * @param dialog
     * @param which
     */
    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * 解绑对话框确定按钮事件
     * @param sn        sn码
     * @param dialog
     * @param which
     */
    private fun unbindDevice(sn: String, dialog: DialogInterface, which: Int) {
        // Only when unbind returns true is the device removed locally and the app sent back to
        // MainActivity. CLEAR_TOP with NEW_TASK brings that activity to the top of its task, and
        // the current activity is then finished.
        val device: HHCamera = HHDeviceManage.getDevice(sn)
        if (device.send.unbind(unbindCb)) {
            HHDeviceManage.delDevice(sn)
            logger!!.log(
                "onClick解绑设备成功, 当前设备数:"
                        + HHDeviceManage.size()
            )
            val intent: Intent = Intent(activity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            requireActivity().startActivity(intent)
            requireActivity().finish()
        }
    }

    /**
     * 解绑回调函数
     */
    private val unbindCb = HHCmdRecvResultCB { sn, errno, cbData ->
        HHDeviceManage.delDevice(sn)
        // delDevice runs again here when the camera answers, after unbindDevice already removed
        // the same hid; the log reports the remaining count.
        logger!!.log(
            "unBindCB解绑设备成功, 当前设备数:"
                    + HHDeviceManage.size()
        )
    }

    /**
     * Assigned only by setDeviceInfo with a non-null camera. Reading it before that throws
     * UninitializedPropertyAccessException, so setDeviceInfo must come before initViews and any
     * listener.
     */
    private lateinit var camera: HHCamera
    /**
     * Must be called before the fragment's onCreate, since onCreate builds the store keys from
     * deviceId. A null camera leaves the property as it was.
     */
    fun setDeviceInfo(camera: HHCamera?,deviceId:String?){
        camera?.let {
            this.camera = camera
        }
        this.deviceId= deviceId
    }
    //录像模式单击监听
    private val recordModeListener =
        RadioGroup.OnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.hey_rbtn_always_record) {
                // The always-record button sends mode 0 and the change-display button sends mode
                // 1; other ids send nothing.
                camera.send.setRecordMode(
                    0,
                    recModeCB
                )
                logger!!.log("videoRadioGroupListener----HH_CONFIG_RECORDMODE_ALLDAY")
            }
            if (checkedId == R.id.hey_rbtn_change_display_record) {
                camera.send.setRecordMode(
                    1,
                    recModeCB
                )
                logger!!.log("videoRadioGroupListener----HH_CONFIG_RECORDMODE_MD")
            }
        }
    //报警模式选择
    private val warnModeListener =
        RadioGroup.OnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.hey_rbtn_always_touch_warn) {
                // Mode 0 hides the schedule button with INVISIBLE, which keeps its space, while
                // initViews uses GONE for the same mode; mode 1 shows it.
                camera.send.setAlarmMode(
                    0,
                    setAlarmCB
                )
                logger!!.log("warnRadioGroupListener -----HH_CONFIG_ALARMMODE_ALLDAY")
                alarmCustomButton!!.visibility=View.INVISIBLE
            }
            if (checkedId == R.id.hey_rbtn_custom_touch_warn) {
                camera.send.setAlarmMode(
                    1,
                    setAlarmCB
                )
                logger!!.log("warnRadioGroupListener -----HH_CONFIG_ALARMMODE_SCHEDULE")
                alarmCustomButton!!.visibility=(View.VISIBLE)
            }
        }
    //数据变更监听
    private val switchListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            logger!!.log("switchListener")
            // One listener serves four switches, told apart by identity against the binding.
            // Unlike the alarm switch, the first three send on every change.
            if (buttonView === binding!!.displaySet.watermarkSwitch) {
                camera.send.showOSD(
                    isChecked,
                    watermarkResultCB
                )
                logger!!.log("switchListener setBinding!!.displaySet.watermarkSwitch:$isChecked")
            }
            if (buttonView === binding!!.displaySet.rotateSwitch) {
                camera.send.setFlip(
                    isChecked,
                    hHDeviceRotateResultCB
                )
                logger!!.log("switchListener setBinding!!.displaySet.rotateSwitch:$isChecked")
            }
            if (buttonView === binding!!.displaySet.videoSwitch) {
                camera.send.setRecordEnable(
                    isChecked,
                    recordEnableCB
                )
                logger!!.log("switchListener setBinding!!.displaySet.videoSwitch:$isChecked")
            }

            if (buttonView === binding!!.displaySet.warnSwitch) {
                // Sends the command only when the switch disagrees with the stored setting, so
                // setting isChecked from stored data in initViews does not echo the same value
                // back to the camera. The stored setting is updated after sending, so a later
                // toggle back is compared with the latest value.
                if (isChecked && deviceSetting!!.alarmEnable == 0 || !isChecked && deviceSetting!!.alarmEnable == 1) {
                    camera.send.setAlarmEnable(
                        isChecked,
                        setWarnCB
                    )
                    deviceSetting!!.alarmEnable = if (isChecked) 1 else 0
                }
            }
        }
    /**
     * Radio ids map to night modes 0 auto, 1 open and 2 close, the same numbers initViews reads
     * from nightMode.
     */
    private val nightModeListener =
        RadioGroup.OnCheckedChangeListener { group, checkedId ->
            logger!!.log("RadioGroup.OnCheckedChangeListener")
            if (checkedId == R.id.hey_rbtn_auto_night_vision) {
                camera.send.setNightMode(
                    0,
                    hHDeviceSetNightModeResultCB
                )
                logger!!.log("onCheckedChanged: auto")
            }
            if (checkedId == R.id.hey_rbtn_open_night_vision) {
                camera.send.setNightMode(
                    1,
                    hHDeviceSetNightModeResultCB
                )
                logger!!.log("onCheckedChanged: open")
            }
            if (checkedId == R.id.hey_rbtn_close_night_vision) {
                camera.send.setNightMode(
                    2,
                    hHDeviceSetNightModeResultCB
                )
                logger!!.log("onCheckedChanged: close")
            }
        }


    /**
     * The binding is kept so initViews and the listeners can reach the nested displaySet views.
     */
    override fun createContentView(inflater: LayoutInflater): View {
        binding =
            HeyCameraSetBinding2.inflate(inflater)
        return binding!!.root
    }
    /**
     * Requires deviceStatus and deviceSetting to be non-null and camera to be set. Only the
     * watermark, rotate and night block checks deviceSetting for null; the rest dereferences both
     * with !!.
     */
    override fun initViews(view: View) {

        //夜视模式 昼夜模式 休眠
        binding!!.displaySet.watermarkSwitch.setOnCheckedChangeListener(switchListener)
        binding!!.displaySet.rotateSwitch.setOnCheckedChangeListener(switchListener)
        binding!!.displaySet.nightVisionGroup.setOnCheckedChangeListener(nightModeListener)


        // The watermark, rotate and night listeners are already attached here. A stored value that
        // changes a switch or checks a radio button therefore also sends that command to the
        // camera.
        if(deviceSetting!=null){
            logger!!.log(" hhDeviceSetting.getOsdEnable() "+deviceSetting!!.osdEnable)
            binding!!.displaySet.watermarkSwitch.isChecked=deviceSetting!!.osdEnable==1
            binding!!.displaySet.rotateSwitch.isChecked=deviceSetting!!.flipMirror==1
            val mode = deviceSetting!!.nightMode
            when (mode) {
                0 -> {
                    binding!!.displaySet.nightVisionGroup.check(R.id.hey_rbtn_auto_night_vision)
                }

                1 -> {
                    binding!!.displaySet.nightVisionGroup.check(R.id.hey_rbtn_open_night_vision)
                }

                2 -> {
                    binding!!.displaySet.nightVisionGroup.check(R.id.hey_rbtn_close_night_vision)
                }
            }
        }

        //夜视模式结束
        //监听
        binding!!.displaySet.videoSwitch.setOnCheckedChangeListener(switchListener)

        // The record listener is attached before the stored record mode is checked below, so
        // restoring it sends setRecordMode too. The video switch is handled the same way.
        binding!!.displaySet.videoModeGroup.setOnCheckedChangeListener(recordModeListener)
        nowVersionView=binding!!.displaySet.currentVersionTv
        latestVersionView=binding!!.displaySet.latestVersionTv
        upgradeButton=binding!!.displaySet.updateButton
        upgradeHintView=binding!!.displaySet.updateTipTv
        upgradeButton!!.setOnClickListener(this)
        //连接wifi ip 及连接状态显示
        ssidView=binding!!.displaySet.wlanSsidTv
        ipView=binding!!.displaySet.ipAddrTv
        onlineView=binding!!.displaySet.onlineModeTv
        // Network fields are copied once from the stored status, and later status callbacks do not
        // refresh them.
        ssidView!!.text=deviceStatus!!.ssid
        ipView!!.text=deviceStatus!!.ip
        onlineView!!.text=deviceStatus!!.online
        //sd卡容量显示

        sdCapacityView=binding!!.displaySet.sdCardMemoryTv
        ejectSdLayout=binding!!.displaySet.exitStorageLayout
        ejectSdLayout!!.setOnClickListener(this)
        formatSdLayout=binding!!.displaySet.formatStorageLayout
        formatSdLayout!!.setOnClickListener(this)

        //录像设置
        val videoMode = deviceSetting!!.recordEnable
        binding!!.displaySet.videoSwitch.isChecked=(videoMode == 1)
        val recordMode = deviceSetting!!.recordMode
        if (recordMode == 0) {
            binding!!.displaySet.videoModeGroup.check(R.id.hey_rbtn_always_record)
        } else if (recordMode == 1) {
            binding!!.displaySet.videoModeGroup.check(R.id.hey_rbtn_change_display_record)
        }

        //版本号获取
        val nowVer = deviceStatus!!.nowVer
        // Splits the integer version into four parts. For example, 1020304 gives 1 for the
        // millions, 102 % 100 = 2, 10203 % 100 = 3 and 1020304 % 100 = 4, shown as 1.2.3.4.
        val strNowVer = "" + (nowVer / 1000000) + "." + (nowVer / 10000 % 100) + "." + (nowVer / 100 % 100) + "." + (nowVer % 100)
        nowVersionView!!.text=strNowVer
        val latestVer = deviceStatus!!.latestVer
        val strLatestVer = "" + (latestVer / 1000000) + "." + (latestVer / 10000 % 100) + "." + (latestVer / 100 % 100) + "." + (latestVer % 100)
        latestVersionView!!.text=strLatestVer
        // The upgrade hint and button appear only when the stored current version is lower than
        // the latest one.
        if (nowVer < latestVer) {
            upgradeHintView!!.visibility=View.VISIBLE
            upgradeButton!!.visibility=View.VISIBLE
        } else {
            upgradeHintView!!.visibility=View.GONE
            upgradeButton!!.visibility=View.GONE
        }

        //SD卡容量显示
        showSdCapacity()

        //安防
        binding!!.displaySet.warnSwitch.setOnCheckedChangeListener(switchListener)
        alarmCustomButton=binding!!.displaySet.setTimeButton
        alarmCustomButton!!.setOnClickListener(this)
        // The alarm-mode listener is attached before the stored mode is checked below, so
        // restoring it sends setAlarmMode too. The warn switch is held back by its comparison with
        // deviceSetting.
        binding!!.displaySet.touchGroup.setOnCheckedChangeListener(warnModeListener)


        binding!!.displaySet.warnSwitch.isChecked=(deviceSetting!!.alarmEnable == 1)
        val warnMode = deviceSetting!!.alarmMode
        // Mode 0 hides the schedule button with GONE and mode 1 shows it; any other value leaves
        // the radio buttons and the button as they are.
        if (warnMode == 0) {
            binding!!.displaySet.touchGroup.check(R.id.hey_rbtn_always_touch_warn)
            alarmCustomButton!!.visibility=(View.GONE)
        } else if (warnMode == 1) {
            binding!!.displaySet.touchGroup.check(R.id.hey_rbtn_custom_touch_warn)
            alarmCustomButton!!.visibility=View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys are deviceId followed by set or status. If deviceId is still null, Kotlin string
        // concatenation gives keys that start with null.
        val store= DeviceConfigStore(requireContext())
        logger=   (DebugLogger(requireContext(),this::class.java.simpleName))
        var settingJson =  store.getString(deviceId+"set")
        var statusJson=  store.getString(deviceId+"status")
        logger!!.log("settingJson:"+settingJson)
        logger!!.log("settingJson:"+statusJson)
        // Parsing here makes both objects available before initViews runs.
        deviceSetting = JsonUtils2.fromJson(
                settingJson,
                HHDeviceConfig.HHDeviceSetting::class.java
            )
        deviceStatus = JsonUtils2.fromJson(
                statusJson,
                HHDeviceConfig.HHDeviceStatus::class.java
            )
    }

    override fun initData() {

    }


    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding releases the view hierarchy; the switch listener reads binding with
        // !!, so it must not fire after this.
        binding = null
    }
}
