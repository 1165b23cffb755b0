/*
 * Shows the current device's duration notifications as a Compose list and keeps it in step with
 * the native slave handle through broadcast replies. onResume asks for the list, and the "Get"
 * reply stores it in notifyList and redraws through showContent. Flipping a row's switch shows a
 * loading dialog and sends an UPDATE. The "Set" reply closes the dialog, shows a toast for the
 * state, and on OK asks for the list again. Tapping a row or the add row opens
 * SlaveNotifyEditActivity. getStateText turns a condition value into a label chosen by the
 * device's slave type.
 */
package com.sylarex.smartPartner.device.slave.notification

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.ToolbarActivity
import com.gl.ActionFullType
import com.gl.FeedbackSwitchRoadOnOff
import com.gl.SlaveDurationNotify
import com.gl.SlaveType
import com.gl.StateType
import com.jiale.home.R
import app.util5.TimeFormat
import app.util.LoadingDialog
import app.util.ToastUtil
import app.home.util.getWeekDayString
import ui.widgets.Switch as AppTheme
import ui.widgets.Title as ResListItem
import ui.widgets.Title as TextListItem

class SlaveNotifyListActivity : ToolbarActivity() {
    /**
     * Starts empty, so the first draw in onCreate shows only the add row until the first "Get"
     * reply replaces the whole list.
     */
    private var notifyList: List<SlaveDurationNotify> = ArrayList()

    /**
     * notifyList is a plain var, not Compose state, so assigning it does not redraw anything; each
     * change must be followed by this call, which replaces the whole content.
     */
    private fun showContent() {
        setContent {
            AppTheme {
                Surface(color = MaterialTheme.colors.background) {
                    NotifyListView(notifyList)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setTitle(getText(R.string.text_set_notify))
        showContent()
        // onMyReceive matches these same two action strings, so a name changed here must also
        // change there.
        val filter = IntentFilter()
        filter.addAction("fromDeviceSlaveDurationNotifyGet")
        filter.addAction("fromDeviceSlaveDurationNotifySet")
        registerReceiver(filter)
    }

    override fun onMyReceive(intent: Intent) {
        when (intent.action) {
            "fromDeviceSlaveDurationNotifyGet" -> {
                val extras = intent.extras
                if (extras != null) {
                    // The whole list is replaced by the "notifyList" extra; when extras is null
                    // the old list stays on screen.
                    notifyList = extras.get("notifyList") as List<SlaveDurationNotify>
                    showContent()
                }
            }

            "fromDeviceSlaveDurationNotifySet" -> {
                // Dismissed before extras are checked, so the dialog opened by a switch toggle
                // closes even when the reply carries no extras.
                LoadingDialog.dismiss()
                val extras = intent.extras
                if (extras != null) {
                    val state = extras.get("state") as StateType
                    ToastUtil.showStateToast(this, state)
                    // Only an OK state asks for the list again; any other state leaves the shown
                    // list as it was.
                    if (state == StateType.OK) {
                        Global.soLib.slaveHandle
                            .toDeviceSlaveDurationNotifyGet(
                                Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId
                            )
                    }
                }
            }
        }
    }

    /**
     * Runs on every resume, so returning from SlaveNotifyEditActivity reloads the list after an
     * edit or an add.
     */
    override fun onResume() {
        super.onResume()
        Global.soLib.slaveHandle
            .toDeviceSlaveDurationNotifyGet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId)
    }

    @Composable
    fun NotifyListView(list: List<SlaveDurationNotify>) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            items(list.size) { index ->
                val info = list[index]
                // The subtitle is the begin clock, a hyphen, the end clock, a space, and then the
                // week-day text of info.week.
                val text = getStateText(this@SlaveNotifyListActivity, info.value)
                val time = TimeFormat.formatClock(info.begin) + "-" + TimeFormat.formatClock(info.end) + " " + info.week.getWeekDayString(this@SlaveNotifyListActivity)
                TextListItem(
                    if (info.onOff) Icons.Filled.Notifications else Icons.Filled.NotificationsOff,
                    text,
                    time,
                    {
                        // The toggle writes into info.mOnOff on the shared list item and sends
                        // that same object with UPDATE. The row is redrawn only by a later "Get"
                        // reply.
                        Switch(
                            checked = info.onOff,
                            onCheckedChange = { checked ->
                                LoadingDialog.show(this@SlaveNotifyListActivity)
                                info.mOnOff = checked
                                Global.soLib.slaveHandle
                                    .toDeviceSlaveDurationNotifySet(
                                        Global.homeInfo.getHomeId(),
                                        Global.deviceInfo.getDeviceId(),
                                        ActionFullType.UPDATE,
                                        info
                                    )
                            }
                        )
                    }
                ) {
                    // Editing passes the item as the "info" extra. The add row below starts the
                    // same editor without any extra.
                    val intent = Intent(this@SlaveNotifyListActivity, SlaveNotifyEditActivity::class.java)
                    intent.putExtra("info", info)
                    startActivity(intent)
                }
            }
            // trailing row that opens the editor for a new notification
            item {
                ResListItem(Icons.Filled.Add, R.string.text_add) {
                    startActivity(Intent(this@SlaveNotifyListActivity, SlaveNotifyEditActivity::class.java))
                }
            }
        }
    }

    companion object {

        /**
         * The text depends on Global.deviceInfo rather than on the arguments, so it follows
         * whichever device is current. Five sensor types pick one of a pair of labels from the
         * parsed boolean. Other types produce text only for switch devices and return an empty
         * string otherwise.
         */
        fun getStateText(context: Context, value: String): String {
            // This is computed for every type, even the switch branch that does not use it.
            val state = Global.soLib.conditionUtil.getDoorMotionState(value)
            var text = ""
            when (Global.deviceInfo.slaveType) {
                SlaveType.DOOR_SENSOR -> text = if (state) {
                    context.getString(R.string.text_door_open)
                } else {
                    context.getString(R.string.text_door_close)
                }
                SlaveType.MOTION_SENSOR -> text = if (state) {
                    context.getString(R.string.text_has_people)
                } else {
                    context.getString(R.string.text_no_people)
                }
                SlaveType.SHAKE_SENSOR -> text = if (state) {
                    context.getString(R.string.text_has_shaked)
                } else {
                    context.getString(R.string.text_none_shaked)
                }
                SlaveType.WATER_LEAK_SENSOR -> text = if (state) {
                    context.getString(R.string.text_has_waterleak)
                } else {
                    context.getString(R.string.text_no_waterleak)
                }
                SlaveType.SMOKE_SENSOR -> text = if (state) {
                    context.getString(R.string.text_has_smoke)
                } else {
                    context.getString(R.string.text_no_smoke)
                }
                else ->                         //default
                    if (Global.deviceInfo.slaveTypeInfo.isSwitch) {
                        val list: ArrayList<FeedbackSwitchRoadOnOff> =
                            Global.soLib.actionUtil.feedbackSwitchRoads(value)
                        // Only the first road is described; an empty road list leaves the text
                        // empty.
                        if (!list.isEmpty()) {
                            val data = list[0]
                            val name =
                                Global.soLib.roomHandle
                                    .getSwitchNoteName(
                                        Global.homeInfo.getHomeId(),
                                        Global.deviceInfo.getDeviceId(),
                                        data.getRoad()
                                    )
                            // For example, a road whose note name is "Lamp" and whose onOff is
                            // true gives "Lamp - " followed by the turn-on string.
                            text = if (data.getOnOff()) {
                                name + " - " + context.getString(R.string.text_switch_turn_on)
                            } else {
                                name + " - " + context.getString(R.string.text_switch_turn_off)
                            }
                        }
                    }
            }

            return text
        }
    }
}
