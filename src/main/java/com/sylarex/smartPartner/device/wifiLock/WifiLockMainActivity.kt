/*
 * Main screen for a Wi-Fi door lock. It shows battery level, the latest unlock time and a dynamic
 * password, and links to the lock's alarm, record, member and password screens. The device comes
 * from saved state or, failing that, from Global.deviceInfo. A local broadcast receiver,
 * registered in onCreate and removed in onDestroy, drives the refreshes. A state reply updates the
 * battery and fetches unlock records, an unlock event fetches records again, and a device-deleted
 * notice closes the screen. A two-page pager switches the note text: page 0 shows the latest
 * unlock, page 1 asks the server for a dynamic password and shows when it expires.
 */
package com.sylarex.smartPartner.device.wifiLock

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import app.devicestate.DeviceDisplayHelper
import app.ui.binding.WifiLockMainBinding
import app.util.LoadingDialog
import app.util.ToastUtil
import com.sylarex.old.adapter.FragmentAdapter
import com.sylarex.old.data.Global
import com.sylarex.old.view.CommonToolbar
import com.sylarex.smartPartner.BaseActivity
import com.sylarex.smartPartner.device.wifiLock.member.WifiLockMembersActivity
import com.sylarex.smartPartner.device.wifiLock.password.WifiLockPasswordActivity
import com.sylarex.smartPartner.device.wifiLock.record.WifiLockRecordActivity
import com.gl.DeviceInfo
import com.gl.LowEnergyHelper
import com.gl.LowEnergyInfo
import com.gl.StateType
import com.gl.WifiDoorLockHelper
import com.gl.WifiDoorLockHistory
import com.jiale.home.R
import fragment.VoiceOrderSender
import fragment.PasswordFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WifiLockMainActivity : BaseActivity(), CommonToolbar.RightListener {
    private val fragments = ArrayList<Fragment>()
    private lateinit var broadcastManager: LocalBroadcastManager
    private lateinit var binding: WifiLockMainBinding
    private var deviceInfo: DeviceInfo? = null
    /**
     * Holds the last history list from requestUnlockRecords; only index 0 is ever shown. It stays
     * null until the first successful reply.
     */
    var unlockRecordList: ArrayList<WifiDoorLockHistory>? = null
    private val logTag = "WifiLockMainActivity"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WifiLockMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (savedInstanceState != null) {
            // After a restore, the device saved in onSaveInstanceState wins over the shared Global
            // value, which may point to another device by then.
            deviceInfo = savedInstanceState.getSerializable("currentDev") as DeviceInfo?
        }
        if (deviceInfo == null) {
            deviceInfo = Global.deviceInfo
        }
        val filter = IntentFilter()
        filter.addAction("WifiDoorLockHelper_onDoorLockNormalUnlock")
        filter.addAction("LowEnergyHelper_onStateGet")
        filter.addAction("deviceInfoChange")

        broadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        // Registered before initView and before onResume's state request, so the reply broadcast
        // cannot arrive before the receiver listens.
        broadcastManager.registerReceiver(receiver, filter)
        initView()
    }


    override fun onResume() {
        super.onResume()
        // This uses this screen's deviceInfo, and the replies are filtered by device id in the
        // receiver.
        LowEnergyHelper.share().toStateGet(Global.homeInfo.mHomeId, deviceInfo!!.mDeviceId)
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.e("TAG", "onReceive: intent.action = " + intent.action)
            if (intent.action != null) {
                // A deletion notice closes the screen at once. Any other deviceInfoChange goes on
                // to the id check, but the when below has no branch for it, so nothing more
                // happens.
                if (intent.action?.startsWith("deviceInfoChange") == true) {
                    val isDevDel = intent.getBooleanExtra("isDevDel", false)
                    if (isDevDel) {
                        finish()
                        return
                    }
                }
                val homeId = intent.getStringExtra("homeId")
                val deviceId = intent.getIntExtra("deviceId", 0)
                // Only broadcasts carrying the current home id (case-insensitive) and this lock's
                // deviceId are acted on. A missing deviceId extra reads as 0.
                if (homeId != null && homeId.equals(
                        Global.homeInfo.mHomeId,
                        ignoreCase = true
                    ) && deviceId == deviceInfo!!.deviceId
                ) {
                    when (intent.action) {
                        "LowEnergyHelper_onStateGet" -> {
                            refreshPowerDisplay()
                            requestUnlockRecords()
                        }
                        "WifiDoorLockHelper_onDoorLockNormalUnlock" -> {
                            requestUnlockRecords()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun refreshPowerDisplay() {
        val info: LowEnergyInfo =
            LowEnergyHelper.share().getLowEnergyInfo(Global.homeInfo.mHomeId, deviceInfo!!.deviceId)
        // When the energy info is not synced, both the battery row and the low-power mark are
        // hidden rather than showing a stale value.
        if (info.isSync) {
            binding.batteryLayout.visibility = View.VISIBLE
            binding.horizontalBattery.setPower(info.power.toInt())
            Log.e(logTag, "refreshDataShow: info.power =" + info.power)
            binding.batteryTv.text =
                String.format(Locale.getDefault(), "%d%%", info.power)
            // The low-power mark shows at 15 or below: power 15 shows it, 16 hides it.
            if (info.power.toInt() <= 15) {
                binding.lowPower.visibility = View.VISIBLE
            } else {
                binding.lowPower.visibility = View.INVISIBLE
            }
        } else {
            binding.batteryLayout.visibility = View.INVISIBLE
            binding.lowPower.visibility = View.INVISIBLE
        }
    }


    override fun initView() {
        super.initView()
        binding.alarmLayout.setOnClickListener(this)
        binding.memberLayout.setOnClickListener(this)
        binding.recordLayout.setOnClickListener(this)
        binding.passwordLayout.setOnClickListener(this)
        binding.toolbar.setRightClick(this)
        // The member and password entries appear only when the current user is the home's admin.
        if (Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)) {
            binding.memberLayout.visibility = View.VISIBLE
            binding.passwordLayout.visibility = View.VISIBLE
        } else {
            binding.memberLayout.visibility = View.GONE
            binding.passwordLayout.visibility = View.GONE
        }
        binding.toolbar.setMainTitle(deviceInfo?.name)
        val slideFragment = VoiceOrderSender()
        fragments.add(slideFragment)
        val passwordFragment = PasswordFragment()
        fragments.add(passwordFragment)
        // Page 0 is VoiceOrderSender and page 1 is PasswordFragment. onPageSelected depends on
        // this order.
        val fragmentAdapter = FragmentAdapter(supportFragmentManager, fragments)
        binding.viewPager.adapter = fragmentAdapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.currentItem = 0
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Page 0 shows the latest unlock record. Any other page clears the note with a
                // space and starts a new dynamic-password request each time it is selected.
                if (position == 0) {
                    binding.infoIconImgV.visibility = View.GONE
                    binding.operateTv.setText(R.string.wifi_lock_slide_to_get_password)
                    showLatestUnlockRecord()
                } else {
                    binding.infoIconImgV.visibility = View.VISIBLE
                    binding.operateTv.setText(R.string.wifi_lock_dynamic_password)
                    binding.operateNoteTv.text = " "
                    requestDynamicPassword(passwordFragment)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.alarm_layout -> {
                // Each entry first writes this screen's device into Global.deviceInfo, so the
                // shared field holds this device when the next screen starts.
                Global.deviceInfo = deviceInfo
                val alarmIntent = Intent(this@WifiLockMainActivity, WifiLockRecordActivity::class.java)
                // The same record screen opens for alarms with Type 1 and for unlock records with
                // Type 0.
                alarmIntent.putExtra("Type", 1)
                startActivity(alarmIntent)
            }
            R.id.record_layout -> {
                Global.deviceInfo = deviceInfo
                val recordIntent = Intent(this@WifiLockMainActivity, WifiLockRecordActivity::class.java)
                recordIntent.putExtra("Type", 0)
                startActivity(recordIntent)
            }
            R.id.member_layout -> {
                Global.deviceInfo = deviceInfo
                startActivity(Intent(this@WifiLockMainActivity, WifiLockMembersActivity::class.java))
            }
            R.id.password_layout -> {
                Global.deviceInfo = deviceInfo
                startActivity(Intent(this@WifiLockMainActivity, WifiLockPasswordActivity::class.java))
            }
            else -> {}
        }
    }


    /**
     * 请求动态密码并且显示超时显示
     */
    fun requestDynamicPassword(pwdFragment: PasswordFragment) {
        // The loading dialog is dismissed in the callback whatever the state is, so a failed
        // request also clears it.
        LoadingDialog.showIfNotFinishing(this)
        WifiDoorLockHelper.share().toServerLockDynamicCodeReq(
            Global.homeInfo.mHomeId,
            deviceInfo!!.deviceId
        ) { state, code, expire ->
            LoadingDialog.dismiss()
            // A success with a null code is treated like a failure and only shows the state toast.
            if (state == StateType.OK && code != null) {
                // 動態碼回傳
                pwdFragment.setPassword(code)
                // 動態碼過期時間
                val endDateStr = SimpleDateFormat("HH:mm", Locale.getDefault())
                    .format(Date(expire.toLong() * 1000))
                binding.operateNoteTv.text = String.format(
                    resources.getString(R.string.wifi_lock_will_expire_at_x), endDateStr
                )
            } else {
                ToastUtil.showStateToast(this, state)
            }
        }
    }


    override fun rightClick() {
        Global.deviceInfo = deviceInfo
        DeviceDisplayHelper.startPropertyActivity(this, deviceInfo)
    }

    private fun showLatestUnlockRecord() {
        // The reply can arrive after the user has left, so a finishing screen is not updated.
        if (isFinishing) {
            return
        }
        // The "empty" text is set first, so a null or empty list leaves that text in place.
        binding.operateNoteTv.setText(R.string.wifi_lock_unlock_record_is_empty)
        if (unlockRecordList.isNullOrEmpty()) {
            return
        }
        // 获取最新开锁记录并显示在界面上
        val wifiDoorLockHistory = unlockRecordList!![0]
        val date = wifiDoorLockHistory.mTime
        // mTime is cut by index: characters 4–5, 6–7, 8–9 and 10–11 are joined as "MM-dd HH:mm". A
        // string shorter than 12 characters throws StringIndexOutOfBoundsException.
        val month = date.substring(4, 6)
        val day = date.substring(6, 8)
        val hour = date.substring(8, 10)
        val min = date.substring(10, 12)
        val dateStr = month + "-" + day + " " + hour + ":" + min
        binding.operateNoteTv.text = String.format(resources.getString(R.string.wifi_lock_latest_unlock), dateStr)
    }


    fun requestUnlockRecords() {
        Log.e(logTag, "getUnlockRecordList: ")

        // Called after each state reply and each unlock event, so the shown record follows new
        // unlocks. Failed replies leave the old list in place.
        WifiDoorLockHelper.share().toServerLockHistoryGetReq(
            Global.homeInfo.mHomeId,
            deviceInfo!!.mDeviceId, 0, 1

        ) { state, list ->
            if (state == StateType.OK && list != null) {
                Log.e(logTag, "getUnlockRecordList: 22")
                unlockRecordList = list
                // The list is always stored, but the note is only redrawn on page 0, so page 1's
                // expiry text is not overwritten. Switching back to page 0 shows the stored
                // record.
                if (binding.viewPager.currentItem == 0) {
                    showLatestUnlockRecord()
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregistering here matches the register in onCreate. Without it the application-wide
        // manager would keep this destroyed activity's receiver.
        broadcastManager.unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("currentDev", deviceInfo)
    }

}
