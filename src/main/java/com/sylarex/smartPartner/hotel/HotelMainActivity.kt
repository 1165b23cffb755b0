/*
 * Serves as the hotel-mode home screen. It hosts a three-page pager of room, scene-list and scene
 * fragments, switched by a bottom navigation bar, and reacts to app-wide broadcasts. onCreate
 * starts a data sync, registers two receivers and calls initView. initView builds the pages and
 * the menu, registers the action names handled in onMyReceive, and may check for an app update.
 * onMyReceive turns those broadcasts into toasts, alarm-button changes, re-login, camera-list
 * refreshes and a one-time firmware prompt. Alarm state lives in Global: alarmList drives the
 * floating alarm button, and Global.mDialogActivity records whether the alarm dialog activity has
 * been started.
 */
package com.sylarex.smartPartner.hotel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.sylarex.old.adapter.FragmentAdapter
import com.sylarex.old.data.Global
import com.sylarex.old.widget.DialogActivity
import com.sylarex.smartPartner.BaseActivity
import com.sylarex.smartPartner.device.thirdDevice.videogo.EzvizBroadcastReceiver
import com.sylarex.smartPartner.more.mgtCenter.firmwareUpdate.FirmwareUpgradeActivity
import com.gl.CompanyType
import com.gl.DeviceInfo
import com.gl.DeviceMainType
import com.gl.SylarexType
import com.gl.HomeInfo
import com.gl.SlaveType
import com.jiale.home.R
import com.tutk.IOTC.Camera
import app.home.EzDeviceListTask
import app.home.panel.RoomDeviceFragment
import app.home.panel.SceneFragment
import app.home.panel.SceneListFragment
import app.ui.binding.HotelMainBinding
import app.update.UpdateManager
import app.util.DialogUtil
import app.util.ToastUtil
import app.util5.AlarmInfoUtil
import app.util5.AppHelper
import app.util5.DeviceConfig
import app.device.DeviceUtils
import app.command.DataSyncTask
import app.widget.DragTouchListener
import listener.DialogClickListener

class HotelMainActivity : BaseActivity()  {

    companion object {
        private const val TAG = "HotelMainActivity"
    }

    private lateinit var binding: HotelMainBinding

    private lateinit var fragments: ArrayList<Fragment>
    /**
     * Kept as a field so that selecting tab 1 can ask this fragment to fetch its scenes again.
     */
    private lateinit var macroFragment: SceneListFragment
    private lateinit var adapter: FragmentAdapter
    /**
     * Also used by the deviceCloseAlarmOk case to stop the alarm timer once no alarms remain.
     */
    private lateinit var alarmHelper: AlarmInfoUtil
    private lateinit var receiver: HomeUpdateReceiver
    private lateinit var ezvizReceiver: EzvizBroadcastReceiver
    /**
     * Replaced on each homeGetOk broadcast, and its emptiness decides whether the no-home layout
     * is shown.
     */
    private var homeList: List<HomeInfo> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HotelMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.navigationBarColor = this.resources.getColor(R.color.foreground)
        DataSyncTask(this).execute("")

        alarmHelper = AlarmInfoUtil.getInstance(this)
        // Registered here and unregistered in onDestroy, so it listens for the activity's whole
        // lifetime and not only while the activity is visible.
        receiver = HomeUpdateReceiver()
        val filterBroadcast = IntentFilter()
        filterBroadcast.addAction(Intent.ACTION_SCREEN_OFF)
        filterBroadcast.addAction("com.sylarex.thinker.activity.UPDATE_LISTVIEW")
        registerReceiver(receiver, filterBroadcast)

        ezvizReceiver = EzvizBroadcastReceiver()
        val ezvizFilter = IntentFilter()
        ezvizFilter.addAction("com.videogo.action.ADD_DEVICE_SUCCESS_ACTION")
        ezvizFilter.addAction("com.videogo.action.OAUTH_SUCCESS_ACTION")
        ezvizFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(ezvizReceiver, ezvizFilter)

        initView()
        // Clearing the global flag here lets checkFirmwareUpdate show its prompt again after each
        // new creation of this activity.
        Global.hasPopFirewareUpdateDialog = false
        AppHelper.fetchQuadaVanConfig()
        // The Ezviz camera list is fetched only for this company type, and the CameraAddOk
        // broadcast repeats the same fetch.
        if (DeviceConfig.getCompanyType() === CompanyType.SYLAREX) {
            EzDeviceListTask(this, null).execute()
        }

    }

    /**
     * 当前家庭有可升级的设备时，提示一次固件更新
     */
    private fun checkFirmwareUpdate() {
        if (Global.homeInfo == null){
            return
        }
        val upgradeAbleDevices: List<DeviceInfo> = Global.soLib.deviceHandle.getUpgradeAbleDevices(Global.homeInfo.homeId)
        // An empty list or an already shown prompt ends here, so at most one prompt appears until
        // onCreate clears the flag.
        if (upgradeAbleDevices.size <= 0 || Global.hasPopFirewareUpdateDialog) {
            return
        }
        // The flag is set before the dialog is shown, so further state-change broadcasts arriving
        // while the dialog is open do not stack more dialogs.
        Global.hasPopFirewareUpdateDialog = true
        DialogUtil.showConfirm(
            this,
            getString(R.string.text_new_fireware_available),
            getString(R.string.text_new_fireware_available_tip),
            object : DialogClickListener() {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    super.onClick(dialog, which)
                    // The confirm button leaves for the upgrade screen, while the other button
                    // only closes the dialog.
                    startActivity(Intent(this@HotelMainActivity, FirmwareUpgradeActivity::class.java))
                    dialog.dismiss()
                }
            },
            object : DialogClickListener() {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    super.onClick(dialog, which)
                    dialog.dismiss()
                }
            }, true,
            R.string.text_go_update, R.string.text_update_later
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both receivers registered in onCreate must be unregistered here, or Android reports this
        // activity's receivers as leaked.
        unregisterReceiver(receiver)
        unregisterReceiver(ezvizReceiver)
        AlarmInfoUtil.getInstance(this).stopTimer()
        // The global alarm and camera lists are emptied so a later instance starts without stale
        // entries.
        Global.alarmList.clear()
        Global.ezDeviceInfoList.clear()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 按下BACK键时退到后台
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of finishing, so this screen and
            // its state survive. Returning true stops the default finish.
            moveTaskToBack(false)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onClick(v: View) {
        if (v.id == R.id.alarm_btn) {
            // An empty list means the button is stale, so it is hidden. Otherwise the last alarm
            // in the list is opened, marked as opened by the user.
            if (Global.alarmList.empty()) {
                binding.alarmButton.visibility = View.GONE
            } else {
                showAlarmDialog(Global.alarmList.lastElement().homeId, Global.alarmList.lastElement().deviceId, true)
            }
        }
    }

    override fun initView() {
        binding.alarmButton.setOnTouchListener(DragTouchListener(binding.contentFrame))
        binding.alarmButton.setOnClickListener(this)

        // The order of adding sets the pager index: 0 is rooms, 1 is the scene list and 2 is
        // scenes.
        fragments = ArrayList()
        fragments.add(RoomDeviceFragment())       //房间
        macroFragment = SceneListFragment()       //场景
        fragments.add(macroFragment)
        fragments.add(SceneFragment())

        adapter = FragmentAdapter(supportFragmentManager, fragments)
        binding.viewPager.setScanScroll(false)
        binding.viewPager.adapter = adapter
        binding.viewPager.currentItem = 0

        binding.logoutButton.setOnClickListener { view: View -> onLogoutClick(view) }

        // Menu item ids 0, 1 and 2 are matched in onNavItemSelected to the pager pages with the
        // same index.
        binding.bottomNavigation.menu
            .add(0, 0, 0, R.string.text_app_room)
            .setIcon(R.drawable.tab_room_selector)
        binding.bottomNavigation.menu
            .add(0, 1, 0, R.string.text_app_scene)
            .setIcon(R.drawable.tab_scene_selector)
        binding.bottomNavigation.menu
            .add(0, 2, 0, R.string.text_app_account)
            .setIcon(R.drawable.tab_account_selector)
        binding.bottomNavigation.setOnNavigationItemSelectedListener { item: MenuItem ->
            onNavItemSelected(item)
        }
        // These action names match the cases handled in onMyReceive.
        val filter = IntentFilter()
        filter.addAction("homeGetOk")
        filter.addAction("needLoginAgain")
        filter.addAction("deviceStateCtrlOk")
        filter.addAction("CameraAddOk")
        filter.addAction("needHideAlarmBtn")
        filter.addAction("showAlarmDialog")
        filter.addAction("deviceCloseAlarmFail")
        filter.addAction("deviceCloseAlarmOk")
        filter.addAction("deviceCloseAlarmTimeOut")
        filter.addAction("onUserLoginResponse")
        filter.addAction("macroMultiDeleteOk")
        filter.addAction("homeInfoChange")
        filter.addAction("DeviceHandleImp_deviceStateChangeResp")
        registerReceiver(filter)

        Camera.init()
        // Only builds outside the Google store run this in-app update check.
        if (DeviceConfig.isNonGoogleStore(this)) {
            val manager = UpdateManager(this, true, true, true)
            manager.checkForUpdate()
        }
    }


    /**
     * Returning true for every id, including unknown ones, makes the bottom bar mark the tapped
     * item as selected.
     */
    private fun onNavItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            0 -> {
                binding.viewPager.currentItem = 0
            }
            1 -> {
                binding.viewPager.currentItem = 1
                // The scene list is fetched again every time its tab is chosen, not only when it
                // is first shown.
                macroFragment.fetchScenes()
            }
            2 -> {
                binding.viewPager.currentItem = 2
            }
            else -> {}
        }
        return true
    }

    private fun onLogoutClick(view: View) {
        AppHelper.handleExitLogin(this, true, true)
    }

    override fun onMyReceive(intent: Intent) {
        Log.e(TAG, " action::::::::::::" + intent.action)
        when (intent.action) {
            // 服务器请求重新登录
            "needLoginAgain" -> {
                AppHelper.handleExitLogin(this, true, false)
            }
            "homeGetOk" -> {
                // The list is read again from the home handle on each homeGetOk, so the no-home
                // layout follows the latest result.
                homeList = Global.soLib.homeHandle.homeList
                if (homeList.isEmpty()) {
                    binding.noHomeLayout.visibility = View.VISIBLE
                } else {
                    binding.noHomeLayout.visibility = View.GONE
                }
            }
            "deviceStateCtrlOk" -> {
                // The control-success toast is skipped for some devices. These are a Sylarex plug,
                // RGBW bulb, gas guard or power plug, and a slave that is a feedback switch. For
                // example, a SLAVE device whose subtype maps to a feedback switch returns here,
                // while any other slave falls through to the toast.
                if (Global.deviceInfo != null) {
                    when (Global.deviceInfo.mMainType) {
                        DeviceMainType.SYLAREX -> { //控我们自己的设备
                            when (DeviceUtils.getSylarexType(Global.deviceInfo.mSubType)) {
                                SylarexType.PLUG, SylarexType.RGBW_BULB, SylarexType.GAS_GUARD, SylarexType.PLUG_POWER -> {
                                    return
                                }
                                else -> {}
                            }
                        }
                        DeviceMainType.SLAVE -> {
                            val type: SlaveType = Global.soLib.slaveUtil.getSlaveType(Global.deviceInfo.mSubType)
                            if (Global.soLib.slaveUtil.isFeedbackSwitch(type)) {
                                return
                            }
                        }
                        else -> {}
                    }
                }
                // A pending action device that is a Sylarex RGBW bulb also suppresses the toast,
                // even when Global.deviceInfo is null.
                if (Global.addActionDev != null && Global.addActionDev.mMainType === DeviceMainType.SYLAREX) {
                    if (DeviceUtils.getSylarexType(Global.addActionDev.mSubType) === SylarexType.RGBW_BULB) {
                        return
                    }
                }
                ToastUtil.showToastRes(this, R.string.text_control_suecceed)
            }
            "CameraAddOk" -> {
                if (DeviceConfig.getCompanyType() === CompanyType.SYLAREX){
                    // This check is reached only when the company type is already SYLAREX, so
                    // with a single value this return never happens.
                    if (DeviceConfig.getCompanyType() === CompanyType.SYLAREX_STORE_VERSION) {
                        return
                    }
                    EzDeviceListTask(this, null).execute()
                }
            }
            "needHideAlarmBtn" -> binding.alarmButton.visibility = View.GONE
            "showAlarmDialog" -> {
                // Alarms pushed by broadcast are opened as not user-initiated, and a missing
                // deviceId extra becomes 0. The alarm button is then shown so the user can reopen
                // the alarm later.
                showAlarmDialog(
                    intent.getStringExtra("homeId"), intent.getIntExtra("deviceId", 0),
                    false
                )
                binding.alarmButton.visibility = View.VISIBLE
            }
            "deviceCloseAlarmFail" -> ToastUtil.showToastRes(
                this,
                R.string.text_operate_fail
            )
            "deviceCloseAlarmTimeOut" -> ToastUtil.showToastRes(
                this,
                R.string.text_request_time_out
            )
            "DeviceHandleImp_deviceStateChangeResp", "homeInfoChange" -> {
                // Only broadcasts whose homeId matches the current home trigger the firmware
                // check, so changes in other homes are ignored.
                if (Global.homeInfo != null && intent.getStringExtra("homeId") == Global.homeInfo.homeId) {
                    checkFirmwareUpdate()
                }
            }
            "deviceCloseAlarmOk" -> {
                ToastUtil.showToastRes(this, R.string.text_operate_success)
                // The button is hidden and the timer stopped only once no alarms remain. While
                // alarms are left, both stay active.
                if (Global.alarmList.isEmpty()) {
                    binding.alarmButton.visibility = View.GONE
                    if (alarmHelper.isRunning) {
                        alarmHelper.stopTimer()
                    }
                }
            }
            else -> {}
        }
    }

    private fun showAlarmDialog(
        homeId: String?,
        deviceId: Int,
        isFromUser: Boolean
    ) {
        // If an alarm dialog is already marked open, a finishActivity broadcast is sent first, and
        // the flag is then set again for the new dialog.
        if (Global.mDialogActivity) {
            sendBroadcast(Intent("finishActivity"))
        }
        Log.e(TAG, "showAlarmDialog: ")
        Global.mDialogActivity = true
        val intent = Intent(this@HotelMainActivity, DialogActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("homeId", homeId)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("isFromUser", isFromUser)
        intent.action = "showAlarmingView"
        startActivity(intent)
    }

    /**
     * 接收锁屏和刷新列表的广播
     */
    private inner class HomeUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_SCREEN_OFF -> {
                }
                "com.videogo.action.OAUTH_SUCCESS_ACTION" -> {
                    Log.e(TAG, "onReceive: OAUTH_SUCCESS_ACTION")
                }
                "com.sylarex.thinker.activity.UPDATE_LISTVIEW" -> {
                    // No record request is sent when no home is selected.
                    if (Global.homeInfo != null) {
                        Global.soLib.homeHandle.homeRecordGetReq(Global.homeInfo.mHomeId, 50)
                    }
                }
                else -> {}
            }
        }
    }
}
