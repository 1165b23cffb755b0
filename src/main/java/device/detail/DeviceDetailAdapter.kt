/*
 * Feeds a RecyclerView with the rows of a device detail screen, where the caller's ordered list of
 * ItemType values decides which rows appear and in what order. getItemViewType maps each entry to
 * one of four layouts: spacer, device image, text row or delete footer. onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it from the two state objects, the
 * public display fields set by the caller, and Global's current device and home. User actions
 * leave the adapter only through the constructor callbacks. After changing any field or calling an
 * update method, the caller must notify the adapter so that visible rows rebind.
 */
package device.detail

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.devicestate.DeviceIconHelper
import app.devicestate.SlaveResources
import com.sylarex.old.data.Global
import com.gl.DevConnectState
import com.gl.SylarexType
import com.gl.GlDevStateInfo
import com.gl.LowEnergyInfo
import com.gl.PlugCtrlBackInfo
import com.jiale.home.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Keeps the caller's own list and state objects as given rather than copies. stateInfo and
 * lowEnergyInfo can be swapped later through the update methods, while edits to items show only
 * after a notify call.
 */
class DeviceDetailAdapter(
    private val context: Context,
    private var stateInfo: GlDevStateInfo,
    private var lowEnergyInfo: LowEnergyInfo,
    private val items: ArrayList<ItemType>,
    private val onDelete: () -> Unit,
    private val onLEDSwitch: (Boolean) -> Unit,
    private val onNetWorkLockSwitch: (Boolean) -> Unit,
    private val onNotifySwitch: (Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Records whether setTimezone has been called; for devices other than Wi-Fi locks the TIMEZONE
     * row stays blank until it is true.
     */
    private var timezoneSet = false
    /**
     * Offset in minutes from GMT, which the TIMEZONE row splits into hours and minutes with /60
     * and %60. For Wi-Fi locks every bind of that row overwrites it from lowEnergyInfo.mTimezone.
     */
    private var timezoneOffset: Short = 0
    /**
     * Switch states for the NOTIFICATION, NETWORK_LOCK and DIMMING_LED rows. Each bind resets the
     * switch to these values, so the caller must update them after a toggle callback or the switch
     * reverts on the next rebind.
     */
    var notificationOn: Boolean = false
    var networkLockOn: Boolean = false
    var dimmingLedOn: Boolean = false
    /**
     * Display strings for the NAME, TEMPERATURE, HUMIDITY, WAN_SETTING, WIFI_SETTING, ROOM and
     * DIMMING_ROAD rows, shown exactly as the caller sets them with no formatting.
     */
    var deviceName = ""
    var temperature = ""
    var humidity = ""
    var wanSetting = ""
    var wifiSetting = ""
    var room = ""
    var dimmingRoad1 = ""
    var dimmingRoad2 = ""
    /**
     * Plug states read by the SWITCH_DURACTION rows; in the default every flag is false and every
     * number zero until the caller assigns real data.
     */
    var plugCtrlInfo: PlugCtrlBackInfo = PlugCtrlBackInfo(
        false,
        false,
        false,
        false,
        0,
        0,
        0,
        0,
        false
    )
    /**
     * Labels for the SWITCH_NOTE rows, and also the titles of the DIMMING_ROAD1 and DIMMING_ROAD2
     * rows, so indexes 0 and 1 serve both row kinds.
     */
    var switchNotes = arrayListOf("A", "B")
    /**
     * Per-channel durations passed to SlaveResources.buildStatusText together with the matching
     * plug state; index 0 feeds channel A, index 1 channel B, and so on.
     */
    var duractions = arrayListOf(0, 0)

    companion object {}

    /**
     * Row kinds the caller lists in items; only the list order matters, not the enum order. SPACE,
     * IMAGE and DELETE get their own layouts, and every other kind is drawn as a text row.
     */
    enum class ItemType {
        SPACE,
        IMAGE,
        NAME,
        TYPE,
        ROOM,
        ONLINE,
        LOCAL_IP,
        MAC,
        CUR_VER,
        LAST_VER,
        TIMEZONE,
        CONNECT_DEVICE,
        GSM_MODULE,
        WAN_SETTING,
        WIFI_SETTING,
        TEMPERATURE,
        HUMIDITY,
        DOORBELL,
        ALARM,
        DATA_SYNC,
        REMOTE_DEBUG,
        HELP,
        NOTIFICATION,
        DIMMING_LED,
        DIMMING_ROAD1,
        DIMMING_ROAD2,
        SWITCH_NOTE1,
        SWITCH_NOTE2,
        SWITCH_NOTE3,
        SWITCH_NOTE4,
        SWITCH_DURACTION1,
        SWITCH_DURACTION2,
        SWITCH_DURACTION3,
        SWITCH_DURACTION4,
        TIMER,
        RECORD,
        UPDATE_HISTORY,
        NETWORK_LOCK,
        DELETE
    }

    // An explicitly set offset is shown even for devices that are not Wi-Fi locks
    fun setTimezone(offset: Short) {
        // Keeping the flag apart from the value lets a zero offset, shown as GMT+00:00, still
        // appear once it has been set.
        timezoneOffset = offset
        timezoneSet = true
    }

    /**
     * Only swaps the reference; no row redraws until the caller notifies the adapter.
     */
    fun updateStateInfo(stateInfo: GlDevStateInfo) {
        this.stateInfo = stateInfo
    }

    /**
     * Feeds the Wi-Fi lock branches of the ONLINE, CUR_VER, LAST_VER and TIMEZONE rows, and like
     * updateStateInfo it needs a notify call to take effect.
     */
    fun updateLowEnergyInfo(lowEnergyInfo: LowEnergyInfo) {
        this.lowEnergyInfo = lowEnergyInfo
    }

    /**
     * viewType numbers come from getItemViewType, and the two must stay in step. Any number other
     * than 1, 2 or 3, including SPACE's 0, yields the spacer layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> ImageViewHolder(
                inflater.inflate(
                    R.layout.device_detail_image_item,
                    parent,
                    false
                )
            )
            2 -> TextViewHolder(
                inflater.inflate(
                    R.layout.device_detail_text_item,
                    parent,
                    false
                )
            )
            3 -> DeleteViewHolder(
                inflater.inflate(
                    R.layout.device_detail_delete_item,
                    parent,
                    false
                )
            )
            else -> SpaceViewHolder(
                inflater.inflate(
                    R.layout.device_detail_space_item,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Dispatches on the holder's class rather than the item, so each holder only ever runs its own
     * branch. Text holders are recycled across row kinds, which is why every text bind starts from
     * a neutral state.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ImageViewHolder -> holder.image.setImageResource(
                DeviceIconHelper.getDeviceIcon(Global.deviceInfo.sylarexType)
            )
            is DeleteViewHolder -> {
                // The listener is reassigned on every bind, replacing the one from any earlier
                // bind of this recycled holder.
                holder.deleteButton.setOnClickListener {
                    onDelete()
                }
                // Debug text is written only when a server type is reported and the IP splits into
                // at least four dot-separated parts; otherwise the view keeps the text it already
                // had.
                if (stateInfo.deviceServerInfo.getServerType() != "") {
                    // Limit 0 splits on every dot and drops trailing empty parts, so a.b.c.d gives
                    // four parts.
                    val ipParts = Regex("\\.").split(stateInfo.deviceServerInfo.getServerIp(), 0).toTypedArray()
                    if (ipParts.size >= 4) {
                        // Hides the first two octets: a.b.c.d becomes xxx.xxx.c.d.
                        val maskedIp = "xxx.xxx." + ipParts[2] + "." + ipParts[3]
                        // The line reads server type, masked IP, UDP value and TCP value,
                        // separated by single spaces.
                        holder.debugInfo.text =
                            stateInfo.deviceServerInfo.getServerType().toString() + " " + maskedIp + " " + stateInfo.deviceServerInfo.getServerUDP() + " " + stateInfo.deviceServerInfo.getServerTCP()
                    }
                }
            }
            is TextViewHolder -> {
                val title = holder.title
                val value = holder.value
                val switchBtn = holder.switchView
                val arrow = holder.arrow
                // A recycled holder may still carry a value, a visible switch or a hidden arrow
                // from another row kind, so all three are reset before the per-kind branch sets
                // them again.
                value.text = ""
                switchBtn.visibility = View.GONE
                arrow.visibility = View.VISIBLE
                // Kinds with no branch below fall into else and keep the reset state: empty value,
                // no switch, arrow shown.
                when (items[position]) {
                    ItemType.NAME -> {
                        title.setText(R.string.text_dev_name)
                        value.text = deviceName
                    }
                    ItemType.TYPE -> {
                        title.setText(R.string.text_dev_type)
                        arrow.visibility = View.GONE
                        value.setText(
                            DeviceIconHelper.getNameRes(Global.deviceInfo.sylarexType))
                    }
                    ItemType.ROOM -> {
                        title.setText(R.string.text_room_label)
                        value.text = room
                    }
                    // Wi-Fi locks report presence through lowEnergyInfo.isSync. Other devices map
                    // connectState, and any state besides LOCAL, REMOTE and NEED_BIND_AGAIN reads
                    // as offline.
                    ItemType.ONLINE -> {
                        title.setText(R.string.text_gl_online_status)
                        arrow.visibility = View.GONE
                        if (Global.deviceInfo.sylarexType == SylarexType.WIFI_LOCK) {
                            if (lowEnergyInfo.isSync) {
                                value.setText(R.string.text_online)
                            } else {
                                value.setText(R.string.text_offline)
                            }
                        } else {
                            when (stateInfo.connectState) {
                                DevConnectState.LOCAL -> value.setText(R.string.text_local)
                                DevConnectState.REMOTE -> value.setText(R.string.text_remote)
                                DevConnectState.NEED_BIND_AGAIN -> value.setText(R.string.text_need_bind_again)
                                else -> value.setText(R.string.text_offline)
                            }
                        }
                    }
                    ItemType.LOCAL_IP -> {
                        title.setText(R.string.addr_IP)
                        arrow.visibility = View.GONE
                        value.text = stateInfo.localIp
                    }
                    ItemType.MAC -> {
                        title.setText(R.string.addr_MAC)
                        value.text = stateInfo.mac
                    }
                    // Wi-Fi locks keep an integer version, shown with a fixed .0 suffix, so 3
                    // becomes 3.0; other devices show stateInfo.curVer unchanged.
                    ItemType.CUR_VER -> {
                        arrow.visibility = View.GONE
                        if (Global.deviceInfo.sylarexType == SylarexType.WIFI_LOCK) {
                            title.setText(R.string.text_current_version2)
                            value.text = String.format(
                                Locale.getDefault(), "%d.0", lowEnergyInfo.curVer
                            )
                        } else {
                            title.setText(R.string.text_firmware_version)
                            value.text = stateInfo.curVer
                        }
                    }
                    // Only Wi-Fi locks get a value. An updateFlag of 0 appends the click-to-update
                    // hint, and any other flag appends the wait-for-sync hint, as in 4.0(hint).
                    // For other devices the value stays empty from the reset above.
                    ItemType.LAST_VER -> {
                        title.setText(R.string.text_newest_version2)
                        arrow.visibility = View.GONE
                        if (Global.deviceInfo.sylarexType == SylarexType.WIFI_LOCK) {
                            if (lowEnergyInfo.updateFlag == 0) {
                                value.text = String.format(
                                    Locale.getDefault(),
                                    "%d.0(%s)",
                                    lowEnergyInfo.lastVer,
                                    context.getString(R.string.text_click_to_update)
                                )
                            } else {
                                value.text = String.format(
                                    Locale.getDefault(),
                                    "%d.0(%s)",
                                    lowEnergyInfo.lastVer,
                                    context.getString(R.string.text_wait_sync_update)
                                )
                            }
                        }
                    }
                    // For Wi-Fi locks, the device's own offset replaces anything set through
                    // setTimezone on every bind.
                    ItemType.TIMEZONE -> {
                        title.setText(R.string.text_dev_time)
                        if (Global.deviceInfo.sylarexType == SylarexType.WIFI_LOCK) {
                            timezoneOffset = lowEnergyInfo.mTimezone.toShort()
                        }
                        // Devices other than Wi-Fi locks stay blank until setTimezone has run.
                        if (Global.deviceInfo.sylarexType != SylarexType.WIFI_LOCK && !timezoneSet) {
                            value.setText("")
                        } else {
                            // Sign and size are split so that negative offsets format correctly.
                            // For -330, sign is '-', tz is 330, hours are 330/60 = 5 and minutes
                            // 330%60 = 30, giving GMT-05:30; 480 gives GMT+08:00.
                            var tz = timezoneOffset.toInt()
                            var sign = '+'
                            if (tz < 0) {
                                sign = '-'
                                tz = -tz
                            }
                            val zone = String.format(
                                Locale.getDefault(),
                                "GMT%c%02d:%02d",
                                sign,
                                tz / 60,
                                tz % 60
                            )
                            // A new formatter is built on every bind and pinned to that custom GMT
                            // ID, so HH:mm is the device's local time at bind time. The time does
                            // not tick until the row is bound again.
                            val dateFormat =
                                SimpleDateFormat("HH:mm", Locale.getDefault())
                            dateFormat.timeZone = TimeZone.getTimeZone(zone)
                            value.text = String.format(
                                Locale.getDefault(), "%s (%s)", dateFormat.format(Date()), zone
                            )
                        }
                    }
                    // This row and the following title-only rows (doorbell, alarm, GSM, data sync,
                    // remote debug, help, update history, record, timer) show just a label and the
                    // arrow.
                    ItemType.CONNECT_DEVICE -> {
                        title.setText(R.string.text_current_connect_dev)
                    }
                    ItemType.WAN_SETTING -> {
                        title.setText(R.string.text_network_setting)
                        value.text = wanSetting
                    }
                    ItemType.WIFI_SETTING -> {
                        title.setText(R.string.text_wifi_setting)
                        value.text = wifiSetting
                    }
                    ItemType.TEMPERATURE -> {
                        title.setText(R.string.text_tem)
                        value.text = temperature
                    }
                    ItemType.HUMIDITY -> {
                        title.setText(R.string.text_hum)
                        value.text = humidity
                    }
                    ItemType.DOORBELL -> {
                        title.setText(R.string.text_door_bell_sound)
                    }
                    ItemType.ALARM -> {
                        title.setText(R.string.text_siren_sound)
                    }
                    ItemType.GSM_MODULE -> {
                        title.setText(R.string.text_gsm_model)
                    }
                    ItemType.DATA_SYNC -> {
                        title.setText(R.string.text_host_template)
                    }
                    ItemType.REMOTE_DEBUG -> {
                        title.setText(R.string.text_remote_debug)
                    }
                    ItemType.HELP -> {
                        title.setText(R.string.text_help_manual)
                    }
                    ItemType.UPDATE_HISTORY -> {
                        title.setText(R.string.text_firmware_updata_history)
                    }
                    ItemType.RECORD -> {
                        title.setText(R.string.history)
                    }
                    ItemType.TIMER -> {
                        title.setText(R.string.text_smart_timer)
                    }
                    // Each note row puts the caller-set label for its channel under a fixed remark
                    // title for that letter.
                    ItemType.SWITCH_NOTE1 -> {
                        title.text = context.getString(R.string.text_fb_remark_A)
                        value.text = switchNotes[0]
                    }
                    ItemType.SWITCH_NOTE2 -> {
                        title.text = context.getString(R.string.text_fb_remark_B)
                        value.text = switchNotes[1]

                    }
                    ItemType.SWITCH_NOTE3 -> {
                        title.text = context.getString(R.string.text_fb_remark_C)
                        value.text = switchNotes[2]
                    }
                    ItemType.SWITCH_NOTE4 -> {
                        title.text = context.getString(R.string.text_fb_remark_D)
                        value.text = switchNotes[3]
                    }
                    // The channel letter titles are literal. The value comes from
                    // SlaveResources.buildStatusText, given that channel's duration, its plug
                    // state from plugCtrlInfo, and false as the last argument.
                    ItemType.SWITCH_DURACTION1 -> {
                        title.text = "A:"
                        value.text = SlaveResources.buildStatusText(
                            context,
                            duractions[0],
                            plugCtrlInfo.mPlugOneState,
                            false
                        )
                    }
                    ItemType.SWITCH_DURACTION2 -> {
                        title.text = "B:"
                        value.text = SlaveResources.buildStatusText(
                            context,
                            duractions[1],
                            plugCtrlInfo.mPlugTwoState,
                            false
                        )
                    }
                    ItemType.SWITCH_DURACTION3 -> {
                        title.text = "C:"
                        value.text = SlaveResources.buildStatusText(
                            context,
                            duractions[2],
                            plugCtrlInfo.mPlugThreeState,
                            false
                        )
                    }
                    ItemType.SWITCH_DURACTION4 -> {
                        title.text = "D:"
                        value.text = SlaveResources.buildStatusText(
                            context,
                            duractions[3],
                            plugCtrlInfo.mPlugFourState,
                            false
                        )
                    }
                    // Dimming rows borrow switchNotes as titles, so renaming channel A also
                    // retitles the first dimming row.
                    ItemType.DIMMING_ROAD1 -> {
                        title.text = switchNotes[0]
                        value.text = dimmingRoad1
                    }
                    ItemType.DIMMING_ROAD2 -> {
                        title.text = switchNotes[1]
                        value.text = dimmingRoad2
                    }
                    // Switch rows swap the arrow for the toggle. A click listener is used rather
                    // than a checked-change listener, so setting isChecked here does not fire the
                    // callback, while a user tap passes the new state.
                    ItemType.DIMMING_LED -> {
                        switchBtn.visibility = View.VISIBLE
                        arrow.visibility = View.GONE
                        title.setText(R.string.text_indicator)
                        switchBtn.isChecked = dimmingLedOn
                        switchBtn.setOnClickListener {
                            onLEDSwitch(switchBtn.isChecked)
                        }
                    }
                    // Same pattern as DIMMING_LED, reporting through onNotifySwitch.
                    ItemType.NOTIFICATION -> {
                        switchBtn.visibility = View.VISIBLE
                        arrow.visibility = View.GONE
                        title.setText(R.string.text_scene_push_message)
                        switchBtn.isChecked = notificationOn
                        switchBtn.setOnClickListener {
                            onNotifySwitch(switchBtn.isChecked)
                        }
                    }
                    // Same pattern again, reporting through onNetWorkLockSwitch.
                    ItemType.NETWORK_LOCK -> {
                        switchBtn.visibility = View.VISIBLE
                        arrow.visibility = View.GONE
                        title.setText(R.string.text_slave_network_lock)
                        switchBtn.isChecked = networkLockOn
                        switchBtn.setOnClickListener {
                            onNetWorkLockSwitch(switchBtn.isChecked)
                        }
                    }
                    else -> {
                    }
                }
                // set state depending on user permission
                if (!Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)) {
                    // Runs after the per-kind branch so it overrides it: users who are not the
                    // home's admin see a dimmed title, a disabled switch and no arrow.
                    title.setTextColor(context.resources.getColor(R.color.tertiary_text))
                    switchBtn.isEnabled = false
                    arrow.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Must agree with onCreateViewHolder: 0 is the spacer, 1 the image, 3 the delete footer, and 2
     * every text row kind.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            ItemType.SPACE -> 0
            ItemType.IMAGE -> 1
            ItemType.DELETE -> 3
            else -> 2
        }
    }

    /**
     * Read live from the caller's list each time it is called.
     */
    override fun getItemCount() = items.size

    /**
     * The spacer has no views to fill, and onBindViewHolder has no branch for it.
     */
    private class SpaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Footer holding the delete action and the masked server info line.
     */
    private class DeleteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val deleteButton: Button = itemView.findViewById(R.id.delete)
        val debugInfo: TextView = itemView.findViewById(R.id.debug_info)
    }

    private class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
    }

    /**
     * Shared by every text row kind. Which of value, switch and arrow are visible depends on the
     * kind bound last, hence the reset in onBindViewHolder.
     */
    private class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.text1)
        val value: TextView = itemView.findViewById(R.id.text2)
        val switchView: SwitchCompat = itemView.findViewById(R.id.switch1)
        val arrow: ImageView = itemView.findViewById(R.id.arrow)
    }
}
