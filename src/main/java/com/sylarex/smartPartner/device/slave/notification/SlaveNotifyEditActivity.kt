/*
 * Edits one duration-notification rule for a slave device and sends it to the device. The rule
 * lives in editInfo, either passed in or built from defaults, and EditContent draws it. Each row
 * opens a picker whose callback writes editInfo and redraws. Save and Delete send the rule through
 * slaveHandle and show a loading dialog. The reply comes back as a broadcast, which closes the
 * dialog, shows the state and closes the screen on success.
 */
package com.sylarex.smartPartner.device.slave.notification

import android.app.TimePickerDialog
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.sylarex.old.data.Global
import com.sylarex.smartPartner.ToolbarActivity
import com.gl.ActionFullType
import com.gl.FeedbackSwitchRoadOnOff
import com.gl.SlaveDurationNotify
import com.gl.SlaveType
import com.gl.StateType
import com.gl.WeekDayType
import com.jiale.home.R

import devicesettings.WeekDialogHelper as WeekPickerDialog
import app.home.util.getWeekDayString
import app.util.LoadingDialog
import app.util.ToastUtil
import app.util5.TimeFormat
import ui.widgets.Switch as AppTheme
import widget.ClickableTextField

class SlaveNotifyEditActivity : ToolbarActivity() {
    /**
     * Default rule for a new entry: notifyId -1 marks it as not yet saved, and begin 0 and end 23
     * * 60 + 59 = 1439 are minutes of the day (00:00 to 23:59). All seven week days are set, and
     * duration 0 shows as immediate.
     */
    internal var editInfo =
        SlaveDurationNotify(
            -1,
            true,
            0,
            23 * 60 + 59,
            arrayListOf(
                WeekDayType.MON,
                WeekDayType.TUE,
                WeekDayType.WED,
                WeekDayType.THU,
                WeekDayType.FRI,
                WeekDayType.SUN,
                WeekDayType.SAT
            ),
            0,
            ""
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras: Bundle? = intent.extras
        // A rule passed under "info" puts the screen in edit mode and replaces the default.
        // Without one the screen keeps notifyId -1, so Save inserts and no Delete item is offered.
        val editAlarm = extras?.getSerializable("info") as SlaveDurationNotify?
        if (editAlarm != null) {
            supportActionBar?.apply { title = getText(R.string.text_edit) }
            this.editInfo = editAlarm
        } else {
            supportActionBar?.apply { title = getText(R.string.text_add) }
            // A new rule starts on a concrete state so the State row has text: road 1 on for
            // switch slaves, and getDoorMotionValueString(true) for other slaves.
            if (Global.deviceInfo.slaveTypeInfo.isSwitch) {
                this.editInfo.mValue =
                    // first argument: roll back afterwards; a notification condition never does.
                    Global.soLib.actionUtil.feedbackSwitchValue(false, arrayListOf(FeedbackSwitchRoadOnOff(1, true)))
            } else {
                this.editInfo.mValue = Global.soLib.conditionUtil.getDoorMotionValueString(true)
            }
        }
        renderContent()
        // Listens for the device's reply to the set request sent from the menu; onMyReceive
        // handles it.
        val intentFilter = IntentFilter()
        intentFilter.addAction("fromDeviceSlaveDurationNotifySet")
        registerReceiver(intentFilter)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, 1, 2, R.string.text_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // Delete is offered only for a rule that already has an id.
        if (this.editInfo.notifyId != -1) {
            menu.add(0, 2, 2, R.string.text_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val writeId: Int
        val matchType: ActionFullType
        return when (item.itemId) {
            1 -> {
                LoadingDialog.showIfNotFinishing(this)
                val notifyInfo = this.editInfo
                // notifyId -1 means the rule is new, so it is inserted; any other id updates it.
                // Both branches send the whole editInfo for the current home and device.
                if (this.editInfo.notifyId == -1) {
                    writeId = Global.deviceInfo.deviceId
                    matchType = ActionFullType.INSERT
                } else {
                    writeId = Global.deviceInfo.deviceId
                    matchType = ActionFullType.UPDATE
                }
                Global.soLib.slaveHandle.toDeviceSlaveDurationNotifySet(
                    Global.homeInfo.homeId,
                    writeId,
                    matchType,
                    notifyInfo
                )
                true
            }
            2 -> {
                LoadingDialog.showIfNotFinishing(this)
                // Delete sends the current rule; its reply arrives through the same broadcast as
                // Save.
                Global.soLib.slaveHandle.toDeviceSlaveDurationNotifySet(Global.homeInfo.homeId, Global.deviceInfo.deviceId, ActionFullType.DELETE, this.editInfo)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The loading dialog is closed first, then a toast shows the returned StateType. Only
     * StateType.OK closes the screen; on any other state the edits stay for a retry. A reply
     * without extras only closes the dialog.
     */
    override fun onMyReceive(intent: Intent) {
        if (intent.action == "fromDeviceSlaveDurationNotifySet") {
            LoadingDialog.dismiss()
            val extras: Bundle? = intent.extras
            if (extras != null) {
                val state: StateType = extras.get("state") as StateType
                ToastUtil.showStateToast(this@SlaveNotifyEditActivity, state)
                if (state == StateType.OK) {
                    finish()
                }
            }
        }
    }

    /**
     * Called from onCreate and again from every picker callback once editInfo has changed. The
     * duration flag is false only for SHAKE_SENSOR.
     */
    private fun renderContent() {
        setContent {
            AppTheme(false) {
                // Surface filled with the theme color; its content is the edit body. State text and
                // the duration flag are taken from the current values every time this runs, so each
                // renderContent call picks up edits.
                Surface(color = MaterialTheme.colors.background) {
                    EditContent(
                        editInfo,
                        SlaveNotifyListActivity.getStateText(this, editInfo.value),
                        Global.deviceInfo.slaveType != SlaveType.SHAKE_SENSOR
                    )
                }
            }
        }
    }

    /**
     * Opens a 24-hour picker on the current start time, split into hour and minute; 450 opens at
     * 7:30. The chosen time is stored back as hour * 60 + minute.
     */
    private fun showBeginTimePicker() {
        TimePickerDialog(this, { view, hourOfDay, minute ->
            editInfo.mBegin = (hourOfDay * 60) + minute
            renderContent()
        }, editInfo.begin / 60, editInfo.begin % 60, true).show()
    }

    /**
     * Works like the start picker, for the end time; 1439 opens at 23:59.
     */
    private fun showEndTimePicker() {
        TimePickerDialog(this, { view, hourOfDay, minute ->
            editInfo.mEnd = (hourOfDay * 60) + minute
            renderContent()
        }, editInfo.end / 60, editInfo.end % 60, true).show()
    }

    /**
     * The week dialog starts from the current days, and its result replaces the whole day list.
     */
    private fun showWeekPicker() {
        WeekPickerDialog.show(this, editInfo.week) {
            editInfo.mWeek = it
            renderContent()
        }
    }

    /**
     * Offers 31 choices: index 0 is immediate and 1 to 30 are that many minutes. Duration is
     * stored in seconds, so choosing 5 minutes stores 300, and duration / 60 preselects index 5.
     */
    private fun showDurationPicker() {
        val items = arrayOfNulls<CharSequence>(31)
        for (index in 0..30) {
            var str: String
            if (index == 0) {
                str = getString(R.string.text_immediately)
            } else {
                str = "${String.format("%d ", index)}${getString(R.string.text_minute_unit)}"
            }
            items[index] = str
        }
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.text_continue_time))
            .setSingleChoiceItems(items, editInfo.duration / 60) { dialog, which ->
                editInfo.mDuration = which * 60
                renderContent()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Shake sensors get no dialog. Switch slaves get an on entry and an off entry per road, and
     * other slaves get the true and false values. statusValues holds the raw values in the same
     * order as the labels.
     */
    private fun showStatePicker() {
        if (Global.deviceInfo.slaveType != SlaveType.SHAKE_SENSOR) {
            val stateStrList: MutableList<String>
            val statusValues: MutableList<String>
            var statusStr: String
            var statusValue: String
            stateStrList = ArrayList<String>()
            statusValues = ArrayList<String>()
            if (Global.deviceInfo.slaveTypeInfo.isSwitch) {
                val switchNumbers: Int = Global.deviceInfo.slaveTypeInfo.switchCtrlNum
                if (switchNumbers > 0) {
                    // Walks roads 1 to switchCtrlNum and adds on, then off, for each one. With 2
                    // roads the list is road 1 on, road 1 off, road 2 on, road 2 off.
                    var i = 1
                    do {
                        statusValue = Global.soLib.actionUtil.feedbackSwitchValue(
                            false,
                            arrayListOf(
                                FeedbackSwitchRoadOnOff(
                                    i,
                                    true
                                )
                            )
                        )
                        stateStrList.add(SlaveNotifyListActivity.getStateText(this, statusValue))
                        statusValues.add(statusValue)
                        statusStr =
                            Global.soLib.actionUtil.feedbackSwitchValue(
                                false,
                                arrayListOf(
                                    FeedbackSwitchRoadOnOff(
                                        i,
                                        false
                                    )
                                )
                            )
                        stateStrList.add(SlaveNotifyListActivity.getStateText(this, statusStr))
                        statusValues.add(statusStr)
                        if (i >= switchNumbers) {
                            break
                        }
                        i++
                    } while (i > 0)
                }
            } else {
                statusValue = Global.soLib.conditionUtil.getDoorMotionValueString(true)
                stateStrList.add(SlaveNotifyListActivity.getStateText(this, statusValue))
                statusValues.add(statusValue)
                statusStr = Global.soLib.conditionUtil.getDoorMotionValueString(false)
                stateStrList.add(SlaveNotifyListActivity.getStateText(this, statusStr))
                statusValues.add(statusStr)
            }
            // Copies the labels in order into the array the dialog needs, so the item index picked
            // in the dialog matches statusValues.
            val stateStrArray = arrayOfNulls<CharSequence>(stateStrList.size)
            for (i in 0 until stateStrList.size) {
                stateStrArray[i] = stateStrList.get(i)
            }
            // Preselects the current value. The last match wins, and with no match index stays -1,
            // so no item is checked.
            var index = -1
            val valueSize = statusValues.size
            if (valueSize > 0) {
                var j = 0
                while (true) {
                    if (statusValues.get(j) == editInfo.mValue) {
                        index = j
                    }
                    if (j + 1 >= valueSize) {
                        break
                    }
                    j++
                }
            }
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.text_state))
                .setSingleChoiceItems(
                    stateStrArray,
                    index
                ) { dialog, which ->
                    editInfo.mValue = statusValues[which]
                    renderContent()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }

    /**
     * Draws the rule as clickable rows, each opening its picker. It only reads its arguments, so
     * edits show after renderContent runs again.
     */
    @Composable
    fun EditContent(info: SlaveDurationNotify, state: String, showDuration: Boolean) {
        // Full-width column holding the setting rows
        Column(modifier = Modifier.fillMaxWidth()) {
            ClickableTextField(null, R.string.text_state, state, null) { showStatePicker() }
            if (showDuration) {
                // Duration is kept in seconds and shown in whole minutes: 300 reads as 5 plus the
                // minute unit, and 0 shows the immediate text.
                val duration = if (info.duration == 0) {
                    stringResource(R.string.text_immediately)
                } else {
                    "${String.format("%d ", info.duration / 60)}${stringResource(R.string.text_minute_unit)}"
                }
                ClickableTextField(Icons.Filled.Notifications, R.string.text_continue_time, duration, null) {
                    showDurationPicker()
                }
            }
            Divider()
            ClickableTextField(Icons.Filled.Refresh, R.string.text_repeat, info.week.getWeekDayString(), null) {
                showWeekPicker()
            }
            // begin and end are minutes of the day, and formatClock turns them into the text shown
            // here.
            ClickableTextField(null, R.string.text_start_time, TimeFormat.formatClock(info.begin), null) {
                showBeginTimePicker()
            }
            ClickableTextField(null, R.string.text_signal_stoptime, TimeFormat.formatClock(info.end), null) {
                showEndTimePicker()
            }
        }
    }
}
