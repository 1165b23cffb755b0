/*
 * Main screen that shows either a no-home layout or a tabbed pager (Home, Room, Mine), depending
 * on whether the API returns any homes. onCreate inflates the binding, registers the broadcast
 * receivers and starts background tasks, then calls initView. initView wires the click listeners,
 * loads the home list and builds the bottom navigation whose menu ids map onto pager pages.
 * Broadcasts handled in onMyReceive then drive alarm dialogs, toasts, home reloads and the
 * account-tab badge that counts upgradable devices plus invitations. Much of the state is shared
 * through Global, such as the current home, the alarm list and the firmware prompt flag.
 */
package com.sylarex.smartPartner

import app.adapter.TabPagerAdapter
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.sylarex.old.data.Global
import com.sylarex.old.widget.DialogActivity
import com.sylarex.smartPartner.device.thirdDevice.videogo.EzvizBroadcastReceiver
import com.sylarex.smartPartner.global.push.FCMMsgService
import com.sylarex.smartPartner.login.LoginActivity
import com.sylarex.smartPartner.more.mgtCenter.firmwareUpdate.FirmwareUpgradeActivity
import com.sylarex.smartPartner.voice.VoiceAssistantActivity
import com.sylarex.thinker.mine.homeManage.AddHomeActivity
import com.sylarex.thinker.mine.homeManage.InvitationListActivity
import com.gl.CompanyType
import com.gl.DeviceMainType
import com.gl.SylarexType
import com.google.gson.Gson
import com.jiale.home.R
import com.ixretro.tocopush.DPS_Service
import com.tutk.IOTC.Camera
import app.ui.binding.MainActivityBinding
import app.device.DeviceUtils
import app.doorlock.DoorLockAlertManager
import app.room.HomeFragment
import app.room.MineFragment
import app.room.RoomsFragment
import app.util.DialogUtil
import app.util.ToastUtil
import app.home.EzDeviceListTask
import app.home.CloudDevQueryTask
import listener.DialogClickListener
import app.broadcast.ApiManager
import app.command.DataSyncTask
import app.update.UpdateManager
import app.util5.AlarmInfoUtil
import app.util5.AppHelper
import app.util5.DeviceConfig
import app.util5.SylaRexPrefs
import app.widget.DragTouchListener

// Home / Rooms / Mine 底部 Tab 主界面。
class MainActivity : BaseActivity() {
    /**
     * Views are matched by identity against the no-home buttons, the alarm button and toHomeImg;
     * homeBg is also registered in initView but matches no branch here, so its clicks only reach
     * the base handling.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == binding.noHome.logoutBtn) {
            // Logout calls the server logout first, then opens login and finishes so this screen
            // does not stay on the back stack.
            Global.soLib.userHandle.toServerUserLoginOut()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        } else if (v == binding.noHome.addHomeBtn) {
            startActivity(Intent(this, AddHomeActivity::class.java))
        } else if (v == binding.noHome.joinBtn) {
            startActivity(Intent(this, InvitationListActivity::class.java))
        } else if (v == binding.alarmBtn) {
            // The alarm button can still be visible after the list has drained; a tap then just
            // hides it instead of opening a dialog.
            if (Global.alarmList.empty()) {
                binding.alarmBtn.setVisibility(View.GONE) //隐藏报警按钮
            } else {
                // The newest alarm (last element) is shown, with isFromUser true because the user
                // tapped the button.
                showAlarmDialog(Global.alarmList.lastElement().homeId, Global.alarmList.lastElement().deviceId, true)
            }
        } else if (v == binding.toHomeImg) {
            // Only broadcasts the action string; the screen change is left to whatever receiver
            // listens for ToBasementLayout.
            val intent = Intent("ToBasementLayout")
            sendBroadcast(intent)
        }
    }

    /**
     * Set first thing in onCreate; every view access in this class goes through it, so nothing may
     * touch it earlier.
     */
    private lateinit var binding: MainActivityBinding
    /**
     * True until setupView runs, so the pager and its fragments are built once even though
     * loadHomeList runs again on every homeGetOk broadcast.
     */
    private var needsViewSetup = true
    private var ezvizReceiver: EzvizBroadcastReceiver? = null
    /**
     * Shared AlarmInfoUtil instance taken in onCreate; its timer is stopped once the last alarm is
     * closed.
     */
    private var alarmSoundManager: AlarmInfoUtil? = null
    /**
     * Kept so selecting menu id 3 can refresh its menu; it is assigned only in setupView, so
     * reading it before then throws.
     */
    private lateinit var mineFragment: MineFragment

    // 如果设备不可升级则设备个数显示为收到的邀请个数，如果设备可升级则总数量为设备可升级个数加上收到邀请个数
    private fun refreshUpgradeBadge() {
        // Without a current home there is nothing to count, and the badge is left as it is.
        if (Global.homeInfo == null) {
            return
        }
        val upgradeAbleDevices = Global.soLib.deviceHandle.getUpgradeAbleDevices(Global.homeInfo.getHomeId())
        val inviteSize = Global.inviteHomeList.size
        // The badge sits on menu item id 3 (the account tab): for example, 2 upgradable devices
        // plus 1 invite shows 3, and a total of 0 removes the badge.
        val total = upgradeAbleDevices.size + inviteSize
        if (total > 0) {
            binding.bottomNavigation.getOrCreateBadge(3).number = total
        } else {
            binding.bottomNavigation.removeBadge(3)
        }
        if (upgradeAbleDevices.size > 0) {
            // The flag is set before the dialog is shown, so the firmware prompt appears at most
            // once until onCreate clears the flag again.
            if (Global.hasPopFirewareUpdateDialog) {
                return
            }
            Global.hasPopFirewareUpdateDialog = true
            // The first listener opens FirmwareUpgradeActivity and then dismisses; the second only
            // dismisses. The two string resources are the go-update and update-later labels.
            DialogUtil.showDialog(this,
                    getString(R.string.text_new_fireware_available),
                    getString(R.string.text_new_fireware_available_tip),
                    object : DialogClickListener() {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            super.onClick(dialog, which)
                            startActivity(Intent(this@MainActivity, FirmwareUpgradeActivity::class.java))
                            dialog.dismiss()
                        }
                    },
                    DismissDialogListener(),
                    true,
                    R.string.text_go_update,
                    R.string.text_update_later)
        }
    }

    /**
     * Page order Home, Room, Mine gives pages 0 to 2, which the navigation listener maps from menu
     * ids 0, 1 and 3; id 2 opens the voice screen instead of a page.
     */
    private fun setupView() {
        mineFragment = MineFragment()
        val adapter = TabPagerAdapter(supportFragmentManager)
        adapter.addFragment(HomeFragment(), "Home")
        adapter.addFragment(RoomsFragment(), "Room")
        adapter.addFragment(mineFragment, "Mine")
        binding.viewPager.adapter = adapter
        binding.viewPager.setScanScroll(false)
        binding.viewPager.currentItem = 0
        // With only three pages, a limit of 3 keeps every fragment alive while switching tabs.
        binding.viewPager.offscreenPageLimit = 3
        needsViewSetup = false
    }

    /**
     * Fetches the home list and caches it as JSON in prefs. It then either selects the saved home
     * and builds the tabs, or shows the no-home layout.
     */
    private fun loadHomeList() {
        if (Global.soLib == null) {
            // Creates the shared API handle on demand if nothing has set it yet.
            Global.soLib = ApiManager.obtain(this)
        }
        Global.homeInfoList = Global.soLib.homeHandle.getHomeList()
        SylaRexPrefs.putString2(this, "HOME_LIST", Gson().toJson(Global.homeInfoList))
        if (Global.homeInfoList.size > 0) {
            binding.noHome.root.setVisibility(View.GONE)
            binding.hasHomeLayout.setVisibility(View.VISIBLE)
            // A saved index that is out of range falls back to home 0 and the stored index is
            // rewritten. For example, index 2 after the list shrank to 2 homes becomes 0.
            val selectIndex = SylaRexPrefs.getInt(this,
                    "CHOOSE_HOME_INDEX",
                    0)
            if (selectIndex >= Global.homeInfoList.size) {
                Global.homeInfo = Global.homeInfoList[0]
                SylaRexPrefs.putInt2(this, "CHOOSE_HOME_INDEX", 0)
            } else {
                Global.homeInfo = Global.homeInfoList[selectIndex]
            }
            // 当前家庭Id
            SylaRexPrefs.putString2(this, "CHOOSE_HOME_ID", Global.homeInfo.mHomeId)
            // The guard stops a later homeGetOk reload from rebuilding the adapter and fragments.
            if (needsViewSetup) {
                setupView()
            }
            // Also runs on homeInfoChange and thinkerSubSetOk, so the cloud device query follows
            // each home load or change.
            CloudDevQueryTask.warmUp(this)
        } else {
            this.packageName
            binding.noHome.root.setVisibility(View.VISIBLE)
            binding.hasHomeLayout.setVisibility(View.GONE)
        }
    }

    /**
     * Only one alarm DialogActivity should be open: if the flag says one already is, a
     * finishActivity broadcast is sent before launching the new one.
     */
    private fun showAlarmDialog(homeId: String?, deviceId: Int, isFromUser: Boolean) {
        if (Global.mDialogActivity) {
            val intentFinish = Intent("finishActivity")
            sendBroadcast(intentFinish)
        }
        Global.mDialogActivity = true
        val intent = Intent(this, DialogActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // DialogActivity receives homeId, deviceId, isFromUser and the showAlarmingView action
        // from this intent.
        intent.putExtra("homeId", homeId)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("isFromUser", isFromUser)
        intent.action = "showAlarmingView"
        startActivity(intent)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        // The alarm button gets both a drag listener bounded by contentFrame and a click listener
        // on the same view.
        val dragListener = DragTouchListener(binding.contentFrame)
        binding.alarmBtn.setOnTouchListener(dragListener)
        binding.alarmBtn.setOnClickListener(this)
        binding.toHomeImg.setOnClickListener(this)
        binding.noHome.logoutBtn.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.noHome.logoutBtn.setOnClickListener(this)
        binding.noHome.joinBtn.setOnClickListener(this)
        binding.noHome.addHomeBtn.setOnClickListener(this)
        binding.noHome.homeBg.setOnClickListener(this)
        // Runs after the click listeners are set, so the no-home buttons already work if that
        // layout is shown.
        loadHomeList()
        AppHelper.fetchQuadaVanConfig()
        if (DeviceConfig.isNonGoogleStore(this)) {
            UpdateManager(this, true, true, true).checkForUpdate()
        }
        // Invites are requested only when the API exists and reports a login; a homeInviteGetOk
        // broadcast re-runs refreshUpgradeBadge, which counts the invite list.
        if (Global.soLib != null && Global.soLib.homeHandle != null && Global.soLib.api.hasLogin()) {
            Global.soLib.homeHandle.homeInviteGetReq()
        }
        // Menu item ids 0 to 3 are the values the selection listener switches on; the voice tab
        // (id 2) is omitted for the TAIITSU company type.
        val homeTab = binding.bottomNavigation.menu.add(0, 0, 0, R.string.text_app_home)
        homeTab.setIcon(R.drawable.tab_home_selector)
        val roomTab = binding.bottomNavigation.menu.add(0, 1, 0, R.string.text_app_room)
        roomTab.setIcon(R.drawable.tab_room_selector)
        if (DeviceConfig.getCompanyType() != CompanyType.TAIITSU) {
            val voiceTab = binding.bottomNavigation.menu.add(0,
                    2,
                    0,
                    R.string.text_app_assistant)
            voiceTab.setIcon(R.drawable.tab_assistant_selector)
        }
        val mineTab = binding.bottomNavigation.menu.add(0, 3, 0, R.string.text_app_account)
        mineTab.setIcon(R.drawable.tab_account_selector)

        // Returning true marks the item as selected; the voice branch returns false, so the
        // highlighted tab stays where it was while another activity opens.
        binding.bottomNavigation.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                0 -> {
                    binding.viewPager.setCurrentItem(0)
                }

                1 -> {
                    binding.viewPager.setCurrentItem(1)
                }

                2 -> {
                    startActivity(Intent(this, VoiceAssistantActivity::class.java))
                    return@setOnNavigationItemSelectedListener false
                }

                3 -> {
                    // Menu id 3 maps to page 2 because the voice tab has no page. The fragment's
                    // menu is refreshed each time the tab is chosen.
                    binding.viewPager.currentItem = 2
                    mineFragment.refreshMenu()
                }
            }
            true
        }
    }

    /**
     * Order matters here. The binding must exist before initView, and the receivers are registered
     * before initView sends requests whose replies come back as broadcasts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        val filter = IntentFilter()
        filter.addAction("homeInfoChange")
        filter.addAction("needLoginAgain")
        filter.addAction("deviceStateCtrlOk")
        filter.addAction("thinkerSubSetOk")
        filter.addAction("homeSetOk")
        filter.addAction("homeGetOk")
        filter.addAction("CameraAddOk")
        filter.addAction("needHideAlarmBtn")
        filter.addAction("showAlarmDialog")
        filter.addAction("deviceCloseAlarmFail")
        filter.addAction("deviceCloseAlarmOk")
        filter.addAction("deviceCloseAlarmTimeOut")
        filter.addAction("homeInviteGetOk")
        filter.addAction("DeviceHandleImp_deviceStateChangeResp")
        // The actions in this filter are handled in onMyReceive below.
        registerReceiver(filter)
        // A separate receiver handles the camera SDK actions and connectivity changes; onDestroy
        // unregisters it.
        ezvizReceiver = EzvizBroadcastReceiver()
        val ezvizIntentFilter = IntentFilter()
        ezvizIntentFilter.addAction("com.videogo.action.ADD_DEVICE_SUCCESS_ACTION")
        ezvizIntentFilter.addAction("com.videogo.action.OAUTH_SUCCESS_ACTION")
        ezvizIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(ezvizReceiver, ezvizIntentFilter)
        alarmSoundManager = AlarmInfoUtil.getInstance(this)
        DataSyncTask(this).execute("")
        // 启动pushSDK
        val fcmToken = FCMMsgService.getFCMToken(this)
        // The DPS push service is started only when no FCM token is available.
        if (fcmToken.isEmpty()) {
            startService(Intent(applicationContext, DPS_Service::class.java))
        }
        // Resetting here allows refreshUpgradeBadge to show the firmware prompt once for this
        // activity.
        Global.hasPopFirewareUpdateDialog = false
        Camera.init()
        // The camera device list is loaded up front only for the SYLAREX company type; a
        // CameraAddOk broadcast reloads it.
        if (DeviceConfig.getCompanyType() == CompanyType.SYLAREX) {
            EzDeviceListTask(this, null).execute()
        }
        DoorLockAlertManager.getOrCreateInstance()?.attachActivity(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The device count is saved here as well as on back. The alarm timer is stopped and the
        // shared alarm and camera lists are cleared.
        Global.soLib.homeHandle.saveDeviceCount()
        this.unregisterReceiver(ezvizReceiver)
        AlarmInfoUtil.getInstance(this).stopTimer()
        Global.alarmList.clear()
        Global.ezDeviceInfoList.clear()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back moves the task to the background instead of finishing, so the main screen stays
        // alive. Other keys return false without calling the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Global.soLib.homeHandle.saveDeviceCount()
            moveTaskToBack(true)
            return true
        }
        return false
    }

    override fun onMyReceive(intent: Intent) {
        super.onMyReceive(intent)
        // Actions not listed in the when block are ignored.
        if (intent.action != null) {
            when (intent.action) {
                "homeInfoChange" -> {
                    CloudDevQueryTask.warmUp(this)
                    // 每次家庭数据切换后，计算出新家庭中是否有设备可进行固件升级
                    refreshUpgradeBadge()
                }
                "deviceStateCtrlOk" -> {
                    // No success toast appears when the current device is one of these SYLAREX
                    // subtypes, or when the device being added is an RGBW bulb; every other
                    // control success shows a toast.
                    if (Global.deviceInfo != null && Global.deviceInfo.mMainType === DeviceMainType.SYLAREX) {
                        val type = DeviceUtils.getSylarexType(Global.deviceInfo.mSubType)
                        when (type) {
                            SylarexType.PLUG_POWER,
                            SylarexType.PLUG_FOUR,
                            SylarexType.PLUG,
                            SylarexType.RGBW_BULB,
                            SylarexType.GAS_GUARD -> return
                            else -> {}
                        }
                    }
                    if (Global.addActionDev != null && Global.addActionDev.mMainType === DeviceMainType.SYLAREX) {
                        if (DeviceUtils.getSylarexType(Global.addActionDev.mSubType) === SylarexType.RGBW_BULB) {
                            return
                        }
                    }
                    ToastUtil.showToastRes(this, R.string.text_control_suecceed)
                }
                "DeviceHandleImp_deviceStateChangeResp" -> {
                    // 只处理当前家庭的设备
                    if (Global.homeInfo != null && intent.getStringExtra("homeId") == Global.homeInfo.homeId) {
                        refreshUpgradeBadge()
                    }
                }
                "CameraAddOk" -> EzDeviceListTask(this, null).execute()
                "needHideAlarmBtn" -> binding.alarmBtn.setVisibility(View.GONE)
                "showAlarmDialog" -> {
                    // For an alarm raised by broadcast, isFromUser is false and deviceId defaults
                    // to 0 when the extra is missing. The alarm button is shown so the dialog can
                    // be reopened.
                    showAlarmDialog(intent.getStringExtra("homeId"), intent.getIntExtra("deviceId", 0), false)
                    binding.alarmBtn.setVisibility(View.VISIBLE)
                }
                "deviceCloseAlarmFail" -> ToastUtil.showToastRes(this, R.string.text_operate_fail)
                "deviceCloseAlarmOk" -> {
                    ToastUtil.showToastRes(this, R.string.text_operate_success)
                    // 所有的报警消息已经解除了
                    if (Global.alarmList.isEmpty()) {
                        // The sound timer stops only once no alarms remain, so closing one of
                        // several alarms keeps it running.
                        binding.alarmBtn.setVisibility(View.GONE)
                        if (alarmSoundManager!!.isRunning) {
                            alarmSoundManager!!.stopTimer()
                        }
                    }
                }
                "deviceCloseAlarmTimeOut" -> ToastUtil.showToastRes(this, R.string.text_request_time_out)
                "homeSetOk" -> if ("delete" == intent.getStringExtra("action")) {
                    // Only a delete triggers a fresh home request; its homeGetOk reply re-runs
                    // loadHomeList, which moves the selection back to home 0 if the saved index no
                    // longer exists.
                    Global.soLib.homeHandle.homeGetReq()
                }
                "homeGetOk" -> loadHomeList()
                "homeInviteGetOk" -> refreshUpgradeBadge()
                "thinkerSubSetOk" -> CloudDevQueryTask.warmUp(this)
                "needLoginAgain" -> {
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                }
            }
        }
    }

    override fun onStop() {
        // Any floating window is destroyed whenever this activity stops, before the base onStop
        // runs.
        if (com.yhao.floatwindow.FloatWindow.get() != null) {
            com.yhao.floatwindow.FloatWindow.destroy()
        }
        super.onStop()
    }
}
