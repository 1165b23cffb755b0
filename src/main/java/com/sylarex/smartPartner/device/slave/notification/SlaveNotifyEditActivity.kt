package com.sylarex.smartPartner.device.slave.notification

import android.app.TimePickerDialog
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.compose.ui.platform.e0_2

import b0.e1_2
import b0.e_2
import b0.h_2
import b0.i_2
import b0.t1_2

import com.sylarex.old.data.Global
import com.sylarex.smartPartner.ToolbarActivity
import com.gl.ActionFullType
import com.gl.FeedbackSwitchRoadOnOff
import com.gl.SlaveDurationNotify
import com.gl.SlaveType
import com.gl.StateType
import com.gl.WeekDayType
import com.jiale.home.R

import dialog.WeekPickerDialog
import time.formatMinutesOfDay
import app.util.LoadingDialog
import app.util.ToastUtil
import weekday.describeWeekDaysComposable
import ui.widgets.Switch as AppTheme
import widget.ClickableTextField

import i0.c_2

import m0.f_2

import r.f0_2
import r.k_2

import x.q_2

class SlaveNotifyEditActivity : ToolbarActivity() {
    /**
     * Defaults for a new notification: whole day from minute 0 to 23*60+59 = 1439 (23:59), every
     * weekday, zero duration, and notifyId -1 marking it as not yet saved.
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
        // An "info" extra means an existing notification is edited; without it the defaults above
        // are used and the state value is filled in below.
        val editAlarm = extras?.getSerializable("info") as SlaveDurationNotify?
        if (editAlarm != null) {
            supportActionBar?.apply { y(getText(R.string.text_edit)) }
            this.editInfo = editAlarm
        } else {
            supportActionBar?.apply { y(getText(R.string.text_add)) }
            // A new entry starts on the first state the picker would offer: road 1 on for
            // switches, the true door/motion value otherwise.
            if (Global.deviceInfo.slaveTypeInfo.isSwitch) {
                this.editInfo.mValue =
                    Global.soLib.actionUtil.feedbackSwitchValue(arrayListOf(FeedbackSwitchRoadOnOff(1, true)))
            } else {
                this.editInfo.mValue = Global.soLib.conditionUtil.getDoorMotionValueString(true)
            }
        }
        // Render only after editInfo holds its final value, since the content reads it directly.
        renderContent()
        val intentFilter = IntentFilter()
        intentFilter.addAction("fromDeviceSlaveDurationNotifySet")
        registerReceiver(intentFilter)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, 1, 2, R.string.text_save).setShowAsAction(2)
        // Delete is offered only for a saved notification; -1 means it has no id yet.
        if (this.editInfo.notifyId != -1) {
            menu.add(0, 2, 2, R.string.text_delete).setShowAsAction(2)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val writeId: Int
        val matchType: ActionFullType
        return when (item.itemId) {
            1 -> {
                LoadingDialog.showIfNotFinishing(this)
                val angleAdjustInfo = this.editInfo
                // Both branches write to the same device id; only the action type differs, INSERT
                // for a new entry and UPDATE for an existing one.
                if (this.editInfo.notifyId == -1) {
                    writeId = Global.deviceInfo.deviceId
                    matchType = ActionFullType.INSERT
                } else {
                    writeId = Global.deviceInfo.deviceId
                    matchType = ActionFullType.UPDATE
                }
                // The result arrives later as a "fromDeviceSlaveDurationNotifySet" broadcast,
                // which dismisses the loading dialog shown above.
                Global.soLib.slaveHandle.toDeviceSlaveDurationNotifySet(
                    Global.homeInfo.homeId,
                    writeId,
                    matchType,
                    angleAdjustInfo
                )
                true
            }
            2 -> {
                LoadingDialog.showIfNotFinishing(this)
                Global.soLib.slaveHandle.toDeviceSlaveDurationNotifySet(Global.homeInfo.homeId, Global.deviceInfo.deviceId, ActionFullType.DELETE, this.editInfo)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onMyReceive(intent: Intent) {
        // Any reply hides the loading dialog, but the screen closes only on OK so the user can
        // retry after a failure.
        if (intent.action == "fromDeviceSlaveDurationNotifySet") {
            LoadingDialog.dismiss()
            val extras: Bundle? = intent.extras
            // Without extras no state toast is shown and the screen stays open.
            if (extras != null) {
                val state: StateType = extras.get("state") as StateType
                ToastUtil.showStateToast(this@SlaveNotifyEditActivity, state)
                if (state == StateType.OK) {
                    finish()
                }
            }
        }
    }

    private fun renderContent() {
        a.a_2.b(this, null, c_2.c(-985537927, true, { composer: i_2, changed: Int ->
            if (((changed and 11) xor 2) == 0 && composer.s()) {
                composer.z()
            } else {
                AppTheme(
                    false,
                    c_2.b(composer, -819890721, true, SlaveNotifyEditSurface(this)) as (i_2, Int) -> Unit,
                    composer,
                    48,
                    1
                )
            }
        }), 1, null)
    }

    private fun showBeginTimePicker() {
        TimePickerDialog(this, { view, i, i2 ->
            editInfo.mBegin = (i * 60) + i2
            // Render again so the row shows the new time.
            renderContent()
        }, editInfo.begin / 60, editInfo.begin % 60, true).show()
    }

    private fun showEndTimePicker() {
        TimePickerDialog(this, { view, i, i2 ->
            editInfo.mEnd = (i * 60) + i2
            renderContent()
        }, editInfo.end / 60, editInfo.end % 60, true).show()
    }

    private fun showWeekPicker() {
        WeekPickerDialog.show(this, editInfo.week) {
            editInfo.mWeek = it
            renderContent()
        }
    }

    private fun showDurationPicker() {
        // 31 choices: index 0 is "immediately", indexes 1 to 30 are minutes.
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
        androidx.appcompat.app.c_2.a_2(this)
            .v(getString(R.string.text_continue_time))
            .t(items, editInfo.duration / 60) { dialog, which ->
                editInfo.mDuration = which * 60
                renderContent()
                dialog.dismiss()
            }
            .q(R.string.cancel, null)
            .x()
    }

    private fun showStatePicker() {
        // Shake sensors have no selectable state, so no picker opens for them.
        if (Global.deviceInfo.slaveType != SlaveType.SHAKE_SENSOR) {
            val stateStrList: MutableList<String>
            val statusValues: MutableList<String>
            var statusStr: String
            var statusValue: String
            stateStrList = ArrayList<String>()
            statusValues = ArrayList<String>()
            // Switches get an on and an off entry per road, so n roads give 2n entries in the
            // order road 1 on, road 1 off, road 2 on, and so on.
            if (Global.deviceInfo.slaveTypeInfo.isSwitch) {
                val switchNumbers: Int = Global.deviceInfo.slaveTypeInfo.switchCtrlNum
                // With zero or fewer roads the list stays empty.
                if (switchNumbers > 0) {
                    var i = 1
                    do {
                        statusValue = Global.soLib.actionUtil.feedbackSwitchValue(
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
                // Non-switch devices offer two states: the true value then the false value.
                statusValue = Global.soLib.conditionUtil.getDoorMotionValueString(true)
                stateStrList.add(SlaveNotifyListActivity.getStateText(this, statusValue))
                statusValues.add(statusValue)
                statusStr = Global.soLib.conditionUtil.getDoorMotionValueString(false)
                stateStrList.add(SlaveNotifyListActivity.getStateText(this, statusStr))
                statusValues.add(statusStr)
            }
            val stateStrArray = arrayOfNulls<CharSequence>(stateStrList.size)
            for (i in 0 until stateStrList.size) {
                stateStrArray[i] = stateStrList.get(i)
            }
            // Preselect the entry equal to the stored value; -1 leaves nothing checked when none
            // matches, and if several match the last one wins.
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
            androidx.appcompat.app.c_2.a_2(this)
                .v(getString(R.string.text_state))
                .t(
                    stateStrArray,
                    index
                ) { dialog, which ->
                    editInfo.mValue = statusValues[which]
                    renderContent()
                    dialog.dismiss()
                }
                .q(R.string.cancel, null)
                .x()
        }
    }

    public fun EditContent(
        info: SlaveDurationNotify, state: String, showDuration: Boolean,
        composer: i_2, changed: Int
    ) {
        // Every composer.e group opened below must be closed by a matching L/M call, in reverse
        // order, before the scope is taken at the end.
        val composer = composer.p(1878558684)
        // Full-width column holding the setting rows
        val modifier = f0_2.i(f_2.W, 0.0f, 1, null)
        composer.e(-1113031299)
        val measurePolicy = k_2.a(r.c_2.a.e(), m0.a_2.a.f(), composer, 0)
        composer.e(1376089335)
        val density: u1.d_2 = composer.O(e0_2.d())
        val layoutDirection: u1.n_2 = composer.O(e0_2.f())
        val nodeCompanion = c1.a_2.T
        val nodeFactory = nodeCompanion.a()
        val materializer = b1.p_2.a(modifier)
        // The layout node can only be built by an applier of the expected type; otherwise h_2.c is
        // called.
        if (composer.u() !is e_2<*>) {
            h_2.c()
        }
        composer.r()
        // While inserting, a new node is created; otherwise the existing one is reused.
        if (composer.m()) {
            composer.F(nodeFactory)
        } else {
            composer.E()
        }
        composer.t()
        val updater = t1_2.a(composer)
        t1_2.c(updater, measurePolicy, nodeCompanion.d())
        t1_2.c(updater, density, nodeCompanion.b())
        t1_2.c(updater, layoutDirection, nodeCompanion.c())
        composer.h()
        materializer(e1_2.a(e1_2.b(composer)), composer, 0)
        composer.e(2058660585)
        composer.e(276693241)
        ClickableTextField(
            null,
            R.string.text_state,
            state,
            null,
            { showStatePicker() },
            composer,
            ((changed shl 3) and 0x380) or 6,
            8
        )
        // Each branch opens and closes its own group so the group structure stays matched
        // whichever branch runs.
        if (showDuration) {
            composer.e(344669997)
            // Duration is in seconds; 0 shows "immediately", otherwise whole minutes, e.g. 120
            // shows "2 " plus the minute unit.
            val stringResource2 = if (info.duration == 0) {
                composer.e(344670106)
                f1.a_2.b(R.string.text_immediately, composer, 0)
            } else {
                composer.e(344670197)
                "${String.format("%d ", info.duration / 60)}${f1.a_2.b(R.string.text_minute_unit, composer, 0)}"
            }
            composer.L()
            ClickableTextField(
                z.e_2.a(y.a_2.a),
                R.string.text_continue_time,
                stringResource2,
                null,
                { showDurationPicker() },
                composer,
                0,
                8
            )
            composer.L()
        } else {
            composer.e(344670444)
            composer.L()
        }
        // Divider between the state and duration rows and the schedule rows.
        q_2.a(null, 0L, 0.0f, 0.0f, composer, 0, 15)
        ClickableTextField(
            z.k_2.a(y.a_2.a),
            R.string.text_repeat,
            describeWeekDaysComposable(info.week, composer, 8),
            null,
            { showWeekPicker() },
            composer,
            0,
            8
        )
        ClickableTextField(
            null,
            R.string.text_start_time,
            formatMinutesOfDay(info.begin),
            null,
            { showBeginTimePicker() },
            composer,
            6,
            8
        )
        ClickableTextField(
            null,
            R.string.text_signal_stoptime,
            formatMinutesOfDay(info.end),
            null,
            { showEndTimePicker() },
            composer,
            6,
            8
        )
        // Close the groups opened at the start in reverse order of opening.
        composer.L()
        composer.L()
        composer.M()
        composer.L()
        composer.L()
        // Recompose this content with the same arguments when invalidated
        val scope = composer.w()
        scope?.a { nextComposer: i_2, _: Int -> EditContent(info, state, showDuration, nextComposer, changed or 1) }
    }
}
