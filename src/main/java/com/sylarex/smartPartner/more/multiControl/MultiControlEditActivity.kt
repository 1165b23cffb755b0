/*
 * Lets the user create or edit a multi-control group that ties switch roads from several devices
 * together, then save or delete it by sending a request for the current home and control center.
 * onCreate reads an optional existing group and the list of all groups from the intent extras. It
 * builds the candidate roads from every switch slave device and drops roads already claimed by
 * other groups. renderEditor draws a name row, one selectable row per candidate road, and a delete
 * row for existing groups; each tap changes editInfo and calls showContent to redraw. Save and
 * delete show a loading dialog, and onMyReceive dismisses it when the "deviceLightMultCtrlSetResp"
 * broadcast arrives.
 */
package com.sylarex.smartPartner.more.multiControl

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.RadioButtonChecked
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.ToolbarActivity
import com.gl.ActionFullType
import com.gl.DeviceMainType
import com.gl.LightCtrlInfo
import com.gl.LightMultCtrlInfo
import com.gl.StateType
import com.jiale.home.R
import app.home.util.getDeviceList
import app.util.DialogUtil
import app.util.LoadingDialog
import app.util.ToastUtil
import ui.widgets.Title as ALertEditItem
import ui.widgets.Switch as AppTheme
import ui.widgets.Title as LightListItem

/**
 * 多路控制编辑界面
 * */

class MultiControlEditActivity : ToolbarActivity() {

    /**
     * An id of -1 marks a group not yet saved: it makes saving send INSERT instead of UPDATE and
     * hides the delete row. When editing, this is replaced by the intent's "info" extra.
     */
    private var editInfo = LightMultCtrlInfo(-1, "", ArrayList())
    /**
     * Candidate roads shown as selectable rows, filled once in onCreate before the first render.
     */
    private var roadList = ArrayList<LightCtrlInfo>()
    /**
     * Existing groups, used only to hide roads that another group already uses.
     */
    private var multiCtrlList = ArrayList<LightMultCtrlInfo>()

    /**
     * Each call replaces the whole composition with a fresh render of editInfo, so the tap
     * handlers call it after changing editInfo to make the rows reflect the change.
     */
    private fun showContent() {
        setContent {
            AppTheme {
                Surface(color = MaterialTheme.colors.background) {
                    renderEditor(editInfo)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "info" extra means a new group is being added, so editInfo keeps its -1 id.
        val info = intent.extras?.getSerializable("info") as LightMultCtrlInfo?
        if (info != null) {
            supportActionBar?.setTitle(getText(R.string.text_edit))
            editInfo = info
        } else {
            supportActionBar?.setTitle(getText(R.string.text_add))
        }

        val list = intent.extras?.getSerializable("list") as ArrayList<LightMultCtrlInfo>?

        if (list != null) {
            multiCtrlList = list
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction("deviceLightMultCtrlSetResp")
        // Subscribes to the save/delete response so it reaches onMyReceive.
        registerReceiver(intentFilter)

        //先获取所有的支持的开关
        val allAllowList = ArrayList<LightCtrlInfo>()
        // Each switch slave device is expanded into one entry per road, numbered from 1; for
        // example, switchCtrlNum 3 yields roads 1, 2 and 3.
        Global.homeInfo.getDeviceList().forEach { item ->
            if (item.mainType == DeviceMainType.SLAVE && item.slaveTypeInfo.isSwitch) {
                val roadNum = item.slaveTypeInfo.switchCtrlNum
                if (roadNum > 0) {
                    for (i in 0 until roadNum) {
                        allAllowList.add(LightCtrlInfo(item.md5, item.subId, i + 1))
                    }
                }
            }
        }

        //主控和mdna相同，同一个从控，同一个路数就排除
        val tempList = ArrayList<LightCtrlInfo>()

        // A road is hidden if any other group holds the same md5, subId and road. Groups sharing
        // editInfo's id are skipped so the edited group's own roads stay selectable. For example,
        // when editing group 5, which holds road 2 of device A, while group 7 holds road 1 of A,
        // road 1 is hidden and road 2 is shown.
        allAllowList.forEach { item ->
            var flag = true
            multiCtrlList.forEach { ctrlInfo ->
                if (editInfo.id != ctrlInfo.id) {
                    ctrlInfo.lightCtrls.forEach { lightCtrl ->
                        if (lightCtrl.md5 == item.md5 && lightCtrl.subId == item.subId && lightCtrl.road == item.road) {
                            flag = false
                        }
                    }
                }
            }

            if (flag) {
                tempList.add(item)
            }
        }

        tempList.forEach { item ->
            roadList.add(item)
        }
        // Rendered only after roadList is complete, since the list is read during composition.
        showContent()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Item id 1 is the id matched in onOptionsItemSelected to trigger saving.
        val save: MenuItem = menu.add(0, 1, 2, R.string.text_save)
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onMyReceive(intent: Intent) {
        when (intent.action) {
            "deviceLightMultCtrlSetResp" -> {
                LoadingDialog.dismiss()
                val bundle = intent.extras
                if (bundle != null) {
                    // The screen closes only on OK; on any other state the toast is shown and the
                    // user stays on the screen to retry.
                    val state = bundle.get("state") as StateType
                    ToastUtil.showStateToast(this, state)
                    if (state == StateType.OK) {
                        this.finish()
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var ret = true
        when (item.itemId) {
            1 -> {
                // Each failed check shows a toast and returns true without sending. Saving needs a
                // non-empty name and between 2 and 4 roads inclusive.
                if (editInfo.name.isEmpty()) {
                    ToastUtil.showToastRes(this, R.string.text_name_no_empty)
                    return true
                }

                if (editInfo.lightCtrls.size < 2) {
                    ToastUtil.showToastRes(this, R.string.text_add_muti_control_tip)
                    return true
                }

                if (editInfo.lightCtrls.size > 4) {
                    ToastUtil.showToastRes(this, R.string.text_add_muti_control_tip2)
                    return true
                }

                LoadingDialog.showIfNotFinishing(this)
                // The -1 id sentinel chooses between creating and updating the group.
                val type = if (editInfo.id == -1) ActionFullType.INSERT else ActionFullType.UPDATE
                Global.soLib.centerHandle.deviceLightMultCtrlSetReq(
                    Global.homeInfo.mHomeId,
                    Global.controlCenter.mDeviceId,
                    type,
                    editInfo
                )
            }
            else -> {
                ret = super.onOptionsItemSelected(item)
            }
        }
        return ret
    }

    @Composable
    fun renderEditor(info: LightMultCtrlInfo) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            item {
                // An empty name shows the hint text in the row instead.
                val hintName = if (info.name.isEmpty()) stringResource(R.string.text_muti_control_hint) else info.name

                ALertEditItem(Icons.Default.Edit, R.string.text_name, hintName) {
                    DialogUtil.showEditDialog(
                        this@MultiControlEditActivity,
                        R.string.text_muti_control_hint,
                        info.name
                    ) {
                        // The new name is written into the edited group, then the screen is
                        // redrawn to show it.
                        info.mName = it
                        showContent()
                    }
                }

                Divider()
            }

            items(roadList.size) { index ->
                val deviceInfo = roadList[index]

                // Names stay empty if no device matches this road's md5 and subId; if several
                // match, the last one wins.
                var deviceName = ""
                var roadName = ""
                Global.homeInfo.getDeviceList().forEach { item ->
                    if (item.md5 == deviceInfo.md5 && item.subId == deviceInfo.subId) {
                        deviceName = item.name
                        roadName =
                            Global.soLib.roomHandle.getSwitchNoteName(
                                Global.homeInfo.homeId,
                                item.deviceId,
                                deviceInfo.road
                            )
                    }
                }

                // A row counts as selected when the edited group holds the same md5, subId and
                // road.
                var isInEditInfo = false
                info.lightCtrls.forEach { lightCtrl ->
                    if (deviceInfo.md5 == lightCtrl.md5 && deviceInfo.subId == lightCtrl.subId && deviceInfo.road == lightCtrl.road) {
                        isInEditInfo = true
                    }
                }
                val selectIcon = if (isInEditInfo) Icons.Default.RadioButtonChecked else Icons.Default.RadioButtonUnchecked

                LightListItem(
                    title = roadName,
                    subtitle = deviceName,
                    actions = {
                        Icon(selectIcon, null)
                    }
                ) {
                    // Deselecting rebuilds the list without this exact road and leaves other roads
                    // of the same device untouched.
                    if (isInEditInfo) {
                        val list = ArrayList<LightCtrlInfo>()
                        info.mLightCtrls.filter {
                            !(it.md5 == deviceInfo.md5 && it.subId == deviceInfo.subId && it.road == deviceInfo.road)
                        }.forEach {
                            list.add(it)
                        }
                        info.mLightCtrls = list
                    } else {
                        // 同一设备只保留一路：先移除该设备已选的路数再加入当前路
                        val list = ArrayList<LightCtrlInfo>()
                        // For example, if road 1 of device A is selected and road 2 of A is
                        // tapped, road 1 is filtered out and road 2 appended, so the group's road
                        // count stays the same.
                        info.mLightCtrls.filter {
                            !(it.md5 == deviceInfo.md5 && it.subId == deviceInfo.subId)
                        }.forEach {
                            list.add(it)
                        }
                        info.mLightCtrls = list
                        info.lightCtrls.add(deviceInfo)
                    }
                    showContent()
                }
            }

            // Only a group that already has an id can be deleted.
            if (info.id != -1) {
                item {
                    Divider()
                    ALertEditItem(Icons.Default.Delete, R.string.text_delete) {
                        LoadingDialog.showIfNotFinishing(this@MultiControlEditActivity)
                        // The delete response arrives on the same broadcast as saving, so a
                        // successful delete also closes the screen.
                        Global.soLib.centerHandle.deviceLightMultCtrlSetReq(
                            Global.homeInfo.mHomeId,
                            Global.controlCenter.mDeviceId,
                            ActionFullType.DELETE,
                            editInfo
                        )
                    }
                }
            }
        }
    }
}
