/*
 * Shows a paged history list for one Wi-Fi door lock, using the home and device held in Global,
 * and lists unlock records or alarm records depending on the "Type" intent extra. onCreate reads
 * that type, wires the views in initView, then asks for page 1. Pull-to-refresh asks for page 1
 * again and load-more asks for page + 1. Each server reply lands in the callback inside
 * loadRecords, which stops the matching spinner, replaces or extends the shared records list and
 * notifies the adapter. The adapter's convert then turns each history entry into a title line and
 * a note line.
 */
package com.sylarex.smartPartner.device.wifiLock.record

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.doorlock.DoorLockAlertMapper
import app.util.ToastUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout as RefreshContainer
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.adapter.holder.ViewHolder
import com.sylarex.old.data.Global
import com.sylarex.old.view.CommonToolbar
import com.sylarex.smartPartner.BaseActivity
import com.gl.StateType
import com.gl.WifiDoorLockHelper
import com.gl.WifiDoorLockHistory
import com.gl.WifiDoorLockHistoryType
import com.jiale.home.R
import com.scwang.smart.refresh.footer.BallPulseFooter
import com.scwang.smart.refresh.header.MaterialHeader
import java.util.Locale

class WifiLockRecordActivity : BaseActivity() {
    private var toolbar: CommonToolbar? = null
    private var refreshLayout: RefreshContainer? = null
    private var emptyView: CardView? = null

    /**
     * The adapter is built over this same list, so loadRecords changes it in place and then calls
     * notifyDataSetChanged rather than handing the adapter a new list.
     */
    private val records = ArrayList<WifiDoorLockHistory>()
    private var adapter: CommonAdapter<WifiDoorLockHistory>? = null

    /**
     * 0:开锁记录
     * 1：报警记录
     */
    private var type: Int = 0
    /**
     * Last page loaded successfully. It changes only when a reply carries non-null history, so a
     * failed load-more leaves it alone. For example, with page 2 a load-more requests 3; if that
     * fails, page stays 2 and the next load-more asks for 3 again.
     */
    private var page: Int = 1

    /**
     * The page parameter shadows the field, which is why the callback writes the field through
     * this@WifiLockRecordActivity.
     */
    private fun loadRecords(page: Int) {
        WifiDoorLockHelper.share().toServerLockHistoryGetReq(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, type, page) { state, history ->
            if (page == 1) {
                refreshLayout!!.finishRefresh()
            } else {
                refreshLayout!!.finishLoadMore()
            }
            if (state === StateType.OK) {
                if (history != null) {
                    this@WifiLockRecordActivity.page = page
                    // Clearing only on page 1 makes a refresh replace the list, while later pages
                    // are appended.
                    if (page == 1) {
                        records.clear()
                    }
                    records.addAll(history)
                    adapter!!.notifyDataSetChanged()
                    // The empty card depends on the whole accumulated list, not on the size of
                    // this reply.
                    if (records.size == 0) {
                        emptyView!!.visibility = View.VISIBLE
                    } else {
                        emptyView!!.visibility = View.GONE
                    }
                }
            } else {
                // On a non-OK state, the records and the page counter are left unchanged.
                ToastUtil.showStateToast(this@WifiLockRecordActivity, state)
            }
        }
    }

    override fun initView() {
        toolbar = findViewById<View>(R.id.title_bar) as CommonToolbar?
        refreshLayout = findViewById<View>(R.id.refreshLayout) as RefreshContainer?
        val header = findViewById<View>(R.id.header) as MaterialHeader
        header.setColorSchemeResources(R.color.app_theme)
        header.setProgressBackgroundColorSchemeResource(R.color.foreground_secondary)
        val footer = findViewById<View>(R.id.footer) as BallPulseFooter
        // The guard is needed because Context.getColor(int) exists only from API 23 (M) onward.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            footer.setAnimatingColor(getColor(R.color.app_theme))
        }
        refreshLayout?.setOnRefreshListener { loadRecords(1) }
        // page is read when the listener fires, so it always follows the last successful load.
        refreshLayout?.setOnLoadMoreListener { loadRecords(page + 1) }
        val recordList = findViewById<View>(R.id.recyclerView) as RecyclerView
        emptyView = findViewById<View>(R.id.emptyView) as CardView?
        adapter = object : CommonAdapter<WifiDoorLockHistory>(this, R.layout.wifi_lock_record_item, records) {
            override fun convert(holder: ViewHolder, record: WifiDoorLockHistory, position: Int) {
                // mTime is laid out as yyyyMMddHHmmss
                var time = record.mTime
                // mTime must have at least 14 characters, or substring throws. Characters 8–13
                // become HH:mm:ss and characters 0–7 become yyyy-MM-dd.
                val hour = time.substring(8, 10)
                val min = time.substring(10, 12)
                val sec = time.substring(12, 14)
                time = "$hour:$min:$sec"
                var date = record.mTime
                val year = date.substring(0, 4)
                val month = date.substring(4, 6)
                val day = date.substring(6, 8)
                date = "$year-$month-$day"
                // Types that fall to the else branch keep this unknown-type text.
                var info = getString(R.string.wifi_lock_unknown_type)
                // An id of 0 means no lock-side identifier is shown; only fingerprint, normal
                // password, temporary password and card set it from record.value.
                var id = 0
                when (record.mHistoryType) {
                    WifiDoorLockHistoryType.FINGERPRINT -> {
                        info = getString(R.string.wifi_lock_unlock_finger_print)
                        id = record.value
                    }
                    WifiDoorLockHistoryType.NORMAL_PWD -> {
                        info = getString(R.string.wifi_lock_unlock_normal_password)
                        id = record.value
                    }
                    WifiDoorLockHistoryType.TEMP_PWD -> {
                        info = getString(R.string.wifi_lock_unlock_temp_password)
                        id = record.value
                    }
                    WifiDoorLockHistoryType.DYNAMIC_PWD -> {
                        info = getString(R.string.wifi_lock_unlock_dynamic_password)
                        id = 0
                    }
                    WifiDoorLockHistoryType.CARD -> {
                        info = getString(R.string.wifi_lock_unlock_card)
                        id = record.value
                    }
                    WifiDoorLockHistoryType.KEY -> {
                        info = getString(R.string.wifi_lock_unlock_key)
                        id = 0
                    }
                    WifiDoorLockHistoryType.APP -> {
                        info = getString(R.string.wifi_lock_unlock_app)
                        id = 0
                    }
                    WifiDoorLockHistoryType.ALARM -> {
                        info = getString(DoorLockAlertMapper.getAlarmTypeStringRes(record.mAlarmType))
                        id = 0
                    }
                    WifiDoorLockHistoryType.POWER_ENUM -> {
                        // value 0 to 3 maps to high, mid, low and dead battery; any other value
                        // shows the unknown-type text.
                        info = getString(R.string.wifi_lock_current_battery) + ": " + when (record.value) {
                            0 -> getString(R.string.wifi_lock_high)
                            1 -> getString(R.string.wifi_lock_mid)
                            2 -> getString(R.string.wifi_lock_low)
                            3 -> getString(R.string.wifi_lock_dead_battery)
                            else -> getString(R.string.wifi_lock_unknown_type)
                        }
                    }
                    // The raw value is shown as a percentage, so a value of 80 gives "<battery
                    // label>: 80%".
                    WifiDoorLockHistoryType.POWER_PERCENT ->
                        info = getString(R.string.wifi_lock_current_battery) + ": " + record.value + "%"
                    WifiDoorLockHistoryType.HIJACK -> info = getString(R.string.wifi_lock_hijack_alarm)
                    WifiDoorLockHistoryType.DOOR_BELL -> info = getString(R.string.wifi_lock_doorbell_rang)
                    WifiDoorLockHistoryType.UNKNOW -> info = getString(R.string.wifi_lock_unknown_type)
                    else -> {}
                }
                if (record.account != "") {
                    // trimIndent drops the blank first and last lines and the common five-space
                    // indent. Each block therefore appends a line break plus its text, giving for
                    // example "<type>\n<user label>: <account>".
                    info += ("\n     \n     " + getString(R.string.wifi_lock_user) + ": " + record.account + "\n     ").trimIndent()
                }
                if (id != 0) {
                    val lockId = getString(R.string.wifi_lock_id_of_lock)
                    // The id is zero-padded to three digits, so 7 is shown as 007.
                    val paddedId = String.format(Locale.getDefault(), "%03d", id)
                    info += ("\n     \n     " + "$lockId: $paddedId" + "\n     ").trimIndent()
                }
                // This checks the record's own mType, not the activity's type. A value of 0 puts
                // the date and time in the title with the description below; any other value swaps
                // the two.
                if (record.mType == 0) {
                    holder.setText(R.id.titleBar, "$date $time")
                    holder.setText(R.id.note, info)
                } else {
                    holder.setText(R.id.titleBar, info)
                    holder.setText(R.id.note, "$date $time")
                }
            }
        }
        recordList.layoutManager = LinearLayoutManager(this)
        recordList.adapter = adapter
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.wifi_lock_record_activity)
        // When the extra is missing, type defaults to 0 (unlock records). The same value is sent
        // as the history type in every request.
        type = intent.getIntExtra("Type", 0)
        // This must run before the title is set and before loadRecords, because both dereference
        // views with !! that initView assigns.
        initView()
        if (type == 0) {
            toolbar!!.setMainTitle(R.string.wifi_lock_main_record)
        } else {
            toolbar!!.setMainTitle(R.string.wifi_lock_main_alarm)
        }
        // The empty card stays hidden until a successful reply leaves the list empty.
        emptyView!!.setVisibility(View.GONE)
        loadRecords(1)
    }


}
