/*
 * Drives one device's detail screen: it lets the user rename the device, move it to a room, edit
 * switch notes, open feature screens and delete it, all through the device held in
 * Global.deviceInfo. onCreate builds the DeviceDetailAdapter over menuItems and registers the
 * reply actions. Each onResume first redraws from cached library state and then sends fresh
 * queries whose replies redraw again. Requests that show LoadingDialog also post timeOutRunnable
 * on handler, and the matching reply branch removes it and dismisses the dialog.
 */
package com.sylarex.smartPartner.device.detailSylarex

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseActivity
import com.sylarex.smartPartner.device.detailSylarex.GSM.GsmModelAty
import com.sylarex.smartPartner.device.detailSylarex.bellSong.ChooseSongAty
import com.sylarex.smartPartner.device.detailSylarex.connectDevice.ThinkerConnectDevs
import com.sylarex.smartPartner.device.detailSylarex.dimmer.ColorTemperatureSettingActivity
import com.sylarex.smartPartner.device.detailSylarex.gasHelp.GasHelpActivity
import com.sylarex.smartPartner.device.detailSylarex.renameDebug.HostRemoteDebugAty
import com.sylarex.smartPartner.device.detailSylarex.wifiSocket.PropertySocket_TimezoneAty
import com.sylarex.smartPartner.device.detailSylarex.updateHistory.FirmwareUpdataHistory
import com.sylarex.smartPartner.device.detailSylarex.wanSetting.HostWanSetActivity
import com.sylarex.smartPartner.device.detailSylarex.wifiSetting.HostWiFiSetActivity
import com.sylarex.smartPartner.device.detailSylarex.wifiSwitch.SwitchCtrHistoryActivity
import com.sylarex.smartPartner.device.detailSylarex.wifiSwitch.SwitchTimerActivity
import com.sylarex.smartPartner.hotel.ble.BleHostScanActivity
import com.sylarex.smartPartner.hotel.configurable.ConfigurableActivity
import com.gl.ActionFullType
import com.gl.ActionType
import com.gl.CarrierType
import com.gl.ColorTempRangeInfo
import com.gl.CompanyType
import com.gl.DevConnectState
import com.gl.DeviceRoadInfo
import com.gl.SylarexType
import com.gl.GlDevStateInfo
import com.gl.LowEnergyHelper
import com.gl.LowEnergyInfo
import com.gl.RoomInfo
import com.gl.StateType
import com.gl.SubDevInfo
import com.gl.TimezoneAction
import com.gl.TimezoneActionInfo
import com.google.gson.Gson
import com.jiale.home.R
import app.ui.binding.DeviceDetailThinkerBinding
import device.detail.DeviceDetailAdapter
import device.detail.DeviceDetailAdapter.ItemType
import app.widget.OnItemActionListener
import org.json.JSONException
import org.json.JSONObject
import listener.RecyclerItemTouchListener
import app.util5.NetTimeoutTask
import app.util5.SylaRexPrefs
import app.util5.TempFormatter
import app.util.DialogUtil
import app.util.LoadingDialog
import app.util.ToastUtil

/**
 * Detail screen for a Sylarex device held in Global.deviceInfo. The list rows are rebuilt from
 * device type and state by updateView, and device replies arrive as broadcasts handled in
 * onMyReceive.
 */
class DetailSylarexActivity : BaseActivity(), OnItemActionListener {
    private lateinit var binding: DeviceDetailThinkerBinding
    /**
     * Built in onCreate with menuItems, the two state snapshots and the four toggle callbacks.
     * updateView and the reply branches write display values into its properties and then call
     * notifyDataSetChanged.
     */
    private lateinit var adapter: DeviceDetailAdapter
    /**
     * Posted on handler with a 3000 or 5000 ms delay after a request that shows LoadingDialog. The
     * reply branches in onMyReceive remove it, so it runs only when no matching reply came in
     * time.
     */
    private lateinit var timeOutRunnable: NetTimeoutTask

    /**
     * Row types in display order. onItemClick resolves a tapped position through this list, so it
     * must match what the adapter was last notified about.
     */
    private val menuItems = ArrayList<DeviceDetailAdapter.ItemType>()
    /**
     * Low-energy snapshot, read in onCreate and refreshed by updateView only for WIFI_LOCK
     * devices. onItemClick reads its update flag for the LAST_VER row.
     */
    private lateinit var lowEnergyInfo: LowEnergyInfo
    private lateinit var roomList: List<RoomInfo>
    /**
     * Device state snapshot, set in onCreate and refreshed by updateView for non-lock devices. Its
     * mac is what the MAC row copies and what DATA_SYNC passes as QR_STR.
     */
    private lateinit var stateInfo: GlDevStateInfo

    /**
     * Name shown in the NAME row. showRenameDialog changes it before any reply, and each matching
     * state reply pushes it back into the adapter.
     */
    private var deviceName = ""
    /**
     * Keeps the hotel firmware and server warnings in updateView to at most once per activity
     * instance, even though updateView runs on every resume and on many replies.
     */
    private var versionChecked = false


    /**
     * Sends asynchronous queries only and returns nothing; the answers come back later through
     * onMyReceive. WIFI_LOCK devices are queried through LowEnergyHelper alone. Every other type
     * asks for the timezone and a single state check, plus extras by type: LED and colour
     * temperature for dimmers, the push switch for plugs, and router settings for LAN hosts.
     */
    private fun requestDeviceState() {
        when {
            Global.deviceInfo.sylarexType === SylarexType.WIFI_LOCK -> {
                LowEnergyHelper.share().toStateGet(
                    Global.homeInfo.mHomeId,
                    Global.deviceInfo.mDeviceId
                )
            }
            else -> {
                // A GET action reads the timezone. Its reply is handled in the onDevTimezoneAction
                // branch, which reacts only while Global.actInfo holds a GET.
                val actInfo = TimezoneActionInfo(
                    Global.homeInfo.mHomeId,
                    Global.deviceInfo.mDeviceId,
                    TimezoneAction.TIMEZONE_ACTION_GET,
                    0.toShort(),
                    0.toShort()
                )
                Global.soLib.deviceHandle.devTimezoneAction(actInfo)

                // Device state replies are applied in the DeviceHandleImp_deviceStateChangeResp
                // branch, which refreshes the net lock, plug state, notes and durations.
                Global.soLib.deviceHandle
                    .deviceSingleStateCheckReq(
                        Global.homeInfo.homeId,
                        Global.deviceInfo.deviceId
                    )

                when (Global.deviceInfo.sylarexType) {
                    SylarexType.DIMMING_PANEL -> {
                        // GET reads colour temperature, and the fromDeviceColorTemActOk branch
                        // only reruns updateView, which reads Global.colorTempRangeInfoList.
                        Global.soLib.singleHandle.toDeviceColorTemAct(
                            Global.homeInfo.mHomeId,
                            Global.deviceInfo.mDeviceId,
                            ActionFullType.GET,
                            ColorTempRangeInfo(1, 3000, 6000)
                        )
                        // CHECK queries the indicator LED. The fromDeviceLedswitchActOk branch
                        // sets dimmingLedOn from the isOn extra of the reply.
                        Global.soLib.singleHandle.toDeviceLedswitchAct(
                            Global.homeInfo.mHomeId,
                            Global.deviceInfo.mDeviceId,
                            ActionType.CHECK,
                            false
                        )
                    }
                    SylarexType.PLUG, SylarexType.PLUG_POWER, SylarexType.PLUG_FOUR -> {
                        // Plug types send 0 and 0 here, while PlugPushSwitchToggle sends 1 as the
                        // third argument when the user changes the switch. The
                        // onPlugPushSwitchResponse branch sets notificationOn from onOff.
                        Global.soLib.plugHandle.plugPushSwitch(
                            Global.homeInfo.mHomeId,
                            Global.deviceInfo.mDeviceId,
                            0,
                            0
                        )
                    }
                    else -> {
                        // Only hosts with LAN support get the two router queries. Both replies
                        // arrive under one action and are told apart by the action field in their
                        // JSON.
                        if (Global.deviceInfo.sylarexTypeInfo.isHostLan) {
                            Global.soLib.thinkerHandle.thinkerSetRouterInfo(
                                Global.homeInfo.mHomeId,
                                Global.deviceInfo.mDeviceId,
                                "\"{\\\"action\\\":\\\"GetWifiSetting\\\"}\""
                            )
                            Global.soLib.thinkerHandle.thinkerSetRouterInfo(
                                Global.homeInfo.mHomeId,
                                Global.deviceInfo.mDeviceId,
                                "\"{\\\"action\\\":\\\"GetWanSetting\\\"}\""
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * road is 1-based, so road 1 edits switchNotes[0]. After the user confirms, the whole note
     * list including the edit is sent as an UPDATE for the sub device. Then a 5000 ms timeout is
     * armed and loading is shown. thinkerSubSetOk clears both and re-requests state, and that
     * state reply then replaces switchNotes with the notes the device reports.
     */
    private fun editSwitchNote(road: Int) {
        val defaultContent = adapter.switchNotes[road - 1]
        DialogUtil.showEditDialog(
            this,
            R.string.text_input_new_name,
            defaultContent
        ) { content ->
            if (road > 0 && road <= adapter.switchNotes.size) {
                val notes = adapter.switchNotes
                notes[road - 1] = content.toString()
                // The local list changes before the device confirms, so the row shows the new note
                // at once.
                adapter.notifyDataSetChanged()
            }

            // Carries the current name and md5 together with the edited notes, whereas
            // showRenameDialog sends an empty note list and an empty md5.
            val subDevInfo = SubDevInfo(
                Global.deviceInfo.mSubId,
                Global.deviceInfo.mMainType,
                Global.deviceInfo.mSubType,
                0,
                0,
                CarrierType.CARRIER_20,
                Global.deviceInfo.mName,
                adapter.switchNotes,
                Global.deviceInfo.mMd5,
                0
            )
            Global.soLib.slaveHandle.thinkerSubSetReqSub(
                Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId,
                ActionFullType.UPDATE,
                subDevInfo
            )
            // If thinkerSubSetOk never arrives, timeOutRunnable runs after 5000 ms.
            handler.postDelayed(timeOutRunnable, 5000)
            LoadingDialog.showIfNotFinishing(this)
        }
    }


    /**
     * Returns without showing anything when the home has no rooms. The current room is preselected
     * by matching the adapter's room label against room names, with a fallback to index 0; for
     * example, rooms [A, B, C] with the label B give selCur 1. Picking a room writes its id into
     * Global.deviceInfo and sends the update. The label changes at once, with no loading dialog or
     * timeout.
     */
    private fun showRoomPicker() {
        if (roomList.isEmpty()) {
            return
        }

        val items = arrayOfNulls<CharSequence>(roomList.size)
        var selCur = 0
        // The loop does not stop at a match, so with duplicate room names the last matching index
        // is selected.
        for ((i, room) in roomList.withIndex()) {
            items[i] = room.name
            if (adapter.room == room.name) {
                selCur = i
            }
        }

        val builder = AlertDialog.Builder(this).apply {
            setTitle(R.string.text_room_label)
            setCancelable(true)
            setSingleChoiceItems(items, selCur) { dialog, which ->
                val selRoom = roomList[which]
                Global.deviceInfo.mRoomId = selRoom.mRoomId
                Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.homeId, Global.deviceInfo)
                adapter.room = (selRoom.name)
                adapter.notifyDataSetChanged()
                dialog.dismiss()
            }
        }
        builder.create().show()
    }

    private fun showDeleteDialog() {
        // On confirm, this asks to unbind the device, tagged "hotel" or "home" by
        // Global.isHotelSystem. It broadcasts deviceInfoChange with isDevDel right away instead of
        // waiting. The deviceHomeSetOk branch later shows the success dialog that finishes this
        // screen.
        AlertDialog.Builder(this)
            .setTitle(R.string.text_warning)
            .setMessage(R.string.text_delete_host_tip)
            .setNegativeButton(R.string.text_cancel, null)
            .setPositiveButton(R.string.text_confirm) { _, _ ->
                Global.soLib.deviceHandle.deviceHomeSetNoneReq(
                    Global.homeInfo.homeId, Global.deviceInfo.deviceId,
                    if (Global.isHotelSystem) "hotel" else "home"
                )
                val intent = Intent("deviceInfoChange")
                intent.putExtra("isDevDel", true)
                sendBroadcast(intent)
            }
            .create()
            .show()
    }

    private fun showRenameDialog() {
        // Sets deviceName and Global.deviceInfo.mName before the request is sent, so the new name
        // is shown before any reply. thinkerSubSetOk ends the loading and the timeout.
        DialogUtil.showEditDialog(this, R.string.text_change_name, deviceName) { title ->
            deviceName = title
            Global.deviceInfo.mName = title

            val subDevInfo = SubDevInfo(
                Global.deviceInfo.mSubId,
                Global.deviceInfo.mMainType,
                Global.deviceInfo.mSubType,
                0,
                0,
                CarrierType.CARRIER_20,
                title,
                ArrayList(),
                "",
                0
            )
            Global.soLib.slaveHandle.thinkerSubSetReqSub(
                Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId,
                ActionFullType.UPDATE,
                subDevInfo
            )
            LoadingDialog.showIfNotFinishing(this)
            handler.postDelayed(timeOutRunnable, 5000)
        }
    }

    /**
     * After the user confirms, this sets the update flag to 1 through LowEnergyHelper and handles
     * the outcome in its callback, which dismisses loading itself; no timeout is posted. On OK, a
     * WIFI_LOCK shows a note dialog instead of the state toast, and state is requested again. Any
     * other result only shows a toast.
     */
    private fun showUpdateFirmwareDialog() {
        val onClick = DialogInterface.OnClickListener { _, _ ->
            LoadingDialog.showIfNotFinishing(this)
            LowEnergyHelper.share().toUpdateFlagSet(
                Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId,
                1
            ) { state ->
                LoadingDialog.dismiss()
                when (state) {
                    StateType.OK -> {
                        // subType is an Int, so this branch matches only when it equals
                        // WIFI_LOCK.ordinal.
                        when (Global.deviceInfo.subType) {
                            SylarexType.WIFI_LOCK.ordinal -> {
                                DialogUtil.showNoteDialog(this, R.string.wifi_lock_update_firmware_note)
                            }
                            else -> {
                                ToastUtil.showStateToast(this, state)
                            }
                        }
                        requestDeviceState()
                    }
                    else -> {
                        ToastUtil.showStateToast(this, state)
                    }
                }
            }
        }

        AlertDialog.Builder(this)
            .setTitle(R.string.text_pir_upgrade_note)
            .setPositiveButton(R.string.text_confirm, onClick)
            .setNegativeButton(R.string.text_cancel, null)
            .create()
            .show()
    }

    /**
     * Confirms before switching the LED off. Cancel sets dimmingLedOn back to true and redraws, so
     * the switch row shows on again. Confirm sends MODIFY false with a 3000 ms timeout, and the
     * fromDeviceLedswitchActOk branch then sets the final state from its isOn extra.
     */
    private fun showLedOffDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.text_color_tem_led_off_note)
            .setNegativeButton(R.string.text_cancel) { _: DialogInterface, _: Int ->
                adapter.dimmingLedOn = (true)
                adapter.notifyDataSetChanged()
            }
            .setPositiveButton(R.string.text_confirm) { _, _ ->
                LoadingDialog.showIfNotFinishing(this)
                handler.postDelayed(timeOutRunnable, 3000)
                Global.soLib.singleHandle.toDeviceLedswitchAct(
                    Global.homeInfo.mHomeId,
                    Global.deviceInfo.mDeviceId,
                    ActionType.MODIFY,
                    false
                )
            }
            .create()
            .show()
    }

    /**
     * Reads cached state from the libraries without sending requests. It rebuilds menuItems as
     * base rows, device info rows and function rows, then adds DELETE for the home admin. After
     * that it writes colour temperature or temperature and humidity text into the adapter and
     * notifies once. Everything except versionChecked is recomputed on each call.
     */
    private fun updateView() {

        if (Global.deviceInfo.sylarexType === SylarexType.WIFI_LOCK) {
            // Refreshes the field that onItemClick reads. The WIFI_LOCK branch below reads its own
            // local copy again.
            lowEnergyInfo = LowEnergyHelper.share().getLowEnergyInfo(
                Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId
            )
            adapter.updateLowEnergyInfo(lowEnergyInfo)
        } else {
            stateInfo = Global.soLib.deviceHandle
                .getGLDeviceStateInfo(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId)
            adapter.updateStateInfo(stateInfo)
            if (!versionChecked) {
                versionChecked = true
                // 酒店系统下检查THINKER_MINI的固件版本和服务器环境
                if (Global.isHotelSystem && Global.deviceInfo.sylarexType === SylarexType.THINKER_MINI) {
                    // Splits curVer on dots and compares the first part as an integer: "33.2.1"
                    // gives 33 < 34 and shows the message, while "34.0" does not. A version
                    // without a dot skips the check.
                    val vers = stateInfo.curVer.split("\\.".toRegex()).toTypedArray()
                    if (vers.size > 1) {
                        if (vers[0].toInt() < 34) {
                            DialogUtil.showMessage(
                                this,
                                "设备固件版本太低，可能无法正常使用，请升级到最新固件，再重新绑定一次"
                            )
                        }
                    }

                    // A second message is shown when the device reports serverType "home" while
                    // the app runs as the hotel system.
                    if (stateInfo.deviceServerInfo.serverType == "home") {
                        DialogUtil.showMessage(this, "设备当前连接到是家庭环境，无法正常使用，请解绑再绑定一次")
                    }
                }
            }
        }


        //1.智能终端信息
        val base = arrayListOf(
            ItemType.IMAGE,
            ItemType.NAME
        )
        // ROOM is left out in the hotel system and ONLINE is left out for WIFI_LOCK, so row
        // positions vary. Taps are resolved by row type through menuItems, not by fixed index.
        if (!Global.isHotelSystem) {
            base.add(ItemType.ROOM)
        }
        base.add(ItemType.TYPE)
        if (Global.deviceInfo.sylarexType !== SylarexType.WIFI_LOCK) {
            base.add(ItemType.ONLINE)
        }
        base.add(ItemType.SPACE)

        //2.设备信息
        val deviceInfos = ArrayList<ItemType>()
        //3. 功能列表
        val funcItems = ArrayList<ItemType>()

        when {
            Global.deviceInfo.sylarexType === SylarexType.WIFI_LOCK -> {
                // Shadows the field. An unsynced lock gets no device info rows at all.
                val lowEnergyInfo = LowEnergyHelper.share().getLowEnergyInfo(
                    Global.homeInfo.mHomeId,
                    Global.deviceInfo.mDeviceId
                )
                if (lowEnergyInfo.getIsSync()) {
                    deviceInfos.add(ItemType.MAC)
                    deviceInfos.add(ItemType.CUR_VER)
                    // LAST_VER appears only when the reported last version is greater than the
                    // current one; for example, 12 against 10 adds it, while equal versions do
                    // not.
                    if (lowEnergyInfo.getLastVer() > lowEnergyInfo.getCurVer()) {
                        deviceInfos.add(ItemType.LAST_VER)
                    }
                    deviceInfos.add(ItemType.SPACE)
                    deviceInfos.add(ItemType.TIMEZONE)
                    deviceInfos.add(ItemType.SPACE)
                }
            }

            else -> {
                // Shadows the stateInfo field. colorTempState is read for every non-lock type but
                // used only by DIMMING_PANEL.
                val stateInfo = Global.soLib.deviceHandle
                    .getGLDeviceStateInfo(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId)
                val colorTempState = Global.soLib.singleHandle.getColorTempState(
                    Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId
                )

                //2.设备信息
                if (stateInfo.online) {
                    // Device info and function rows all depend on online, so an offline non-lock
                    // device shows only base rows and, for the admin, DELETE.
                    deviceInfos.add(ItemType.MAC)
                    deviceInfos.add(ItemType.TIMEZONE)
                    deviceInfos.add(ItemType.CUR_VER)
                    // LOCAL_IP is shown only for a local connection.
                    if (stateInfo.connectState == DevConnectState.LOCAL) {
                        deviceInfos.add(ItemType.LOCAL_IP)
                    }
                    deviceInfos.add(ItemType.SPACE)

                    //3. 功能列表
                    when (Global.deviceInfo.sylarexType) {
                        // Switches with two to four roads get one note row per road, and
                        // FEEDBACK_SWITCH_1 gets none. All four then get notification, timer and
                        // record rows. The note row counts match how many notes onCreate loads
                        // into switchNotes for each type.
                        SylarexType.FEEDBACK_SWITCH_1, SylarexType.FEEDBACK_SWITCH_2,
                        SylarexType.FEEDBACK_SWITCH_3, SylarexType.FEEDBACK_SWITCH_4 -> {
                            when (Global.deviceInfo.sylarexType) {
                                SylarexType.FEEDBACK_SWITCH_2 -> {
                                    funcItems.add(ItemType.SWITCH_NOTE1)
                                    funcItems.add(ItemType.SWITCH_NOTE2)
                                }
                                SylarexType.FEEDBACK_SWITCH_3 -> {
                                    funcItems.add(ItemType.SWITCH_NOTE1)
                                    funcItems.add(ItemType.SWITCH_NOTE2)
                                    funcItems.add(ItemType.SWITCH_NOTE3)
                                }
                                SylarexType.FEEDBACK_SWITCH_4 -> {
                                    funcItems.add(ItemType.SWITCH_NOTE1)
                                    funcItems.add(ItemType.SWITCH_NOTE2)
                                    funcItems.add(ItemType.SWITCH_NOTE3)
                                    funcItems.add(ItemType.SWITCH_NOTE4)
                                }
                                else -> {
                                }
                            }

                            funcItems.add(ItemType.NOTIFICATION)
                            funcItems.add(ItemType.TIMER)
                            funcItems.add(ItemType.RECORD)
                        }
                        SylarexType.DIMMING_PANEL -> {
                            funcItems.add(ItemType.DIMMING_LED)
                            funcItems.add(ItemType.DIMMING_ROAD1)
                            // A second road row appears only when the device reports two power
                            // entries.
                            if (colorTempState.mPowerList.size == 2) {
                                funcItems.add(ItemType.DIMMING_ROAD2)
                            }
                        }
                        SylarexType.THINKER_BLE -> {
                            funcItems.add(ItemType.NETWORK_LOCK)
                        }
                        // Two note rows and two duration rows, matching the two notes onCreate
                        // loads for this type.
                        SylarexType.THINKER_BLE_MINI -> {
                            funcItems.add(ItemType.NETWORK_LOCK)
                            funcItems.add(ItemType.SWITCH_NOTE1)
                            funcItems.add(ItemType.SWITCH_NOTE2)
                            funcItems.add(ItemType.SWITCH_DURACTION1)
                            funcItems.add(ItemType.SWITCH_DURACTION2)
                        }
                        SylarexType.GAS_GUARD -> {
                            funcItems.add(ItemType.HELP)
                        }
                        SylarexType.PLUG, SylarexType.PLUG_FOUR, SylarexType.PLUG_POWER -> {
                            funcItems.add(ItemType.NOTIFICATION)
                        }
                        else -> {
                            // Non-host types that reach this branch get no function rows.
                            if (Global.deviceInfo.sylarexTypeInfo.isHost) {
                                //1）设备为家庭中控时可关联设备
                                if (Global.homeInfo.ctrlCenter == Global.deviceInfo.md5) {
                                    funcItems.add(ItemType.CONNECT_DEVICE)
                                }

                                //2）只有THINKER支持GSM模块
                                if (Global.deviceInfo.sylarexType === SylarexType.THINKER) {
                                    funcItems.add(ItemType.GSM_MODULE)
                                }

                                //3）可以设置有线连接的支持 wan设置
                                if (Global.deviceInfo.sylarexTypeInfo.isHostLan) {
                                    funcItems.add(ItemType.WAN_SETTING)
                                }

                                //4）支持温湿度的
                                if (Global.deviceInfo.sylarexTypeInfo.isSupportTempHum) {
                                    funcItems.add(ItemType.TEMPERATURE)
                                    funcItems.add(ItemType.HUMIDITY)
                                }

                                //5）支持门铃的
                                if (Global.deviceInfo.sylarexTypeInfo.mIsSupportAlarm) {
                                    funcItems.add(ItemType.DOORBELL)
                                    funcItems.add(ItemType.ALARM)
                                }

                                //6）支持远程调试
                                funcItems.add(ItemType.REMOTE_DEBUG)

                                // The DATA_SYNC tap handler chooses its screen by which of the two
                                // slave flags is set.
                                if (Global.isHotelSystem && (Global.deviceInfo.sylarexTypeInfo.isSupportRFSlave || Global.deviceInfo.sylarexTypeInfo.isSupportBLESlave)) {
                                    funcItems.add(ItemType.DATA_SYNC)
                                }

                                // Also depends on Global.companyType, and THINKER_BLE and
                                // THINKER_485 are excluded.
                                if (Global.companyType == CompanyType.SYLAREX && Global.deviceInfo.sylarexType !== SylarexType.THINKER_BLE && Global.deviceInfo.sylarexType !== SylarexType.THINKER_485) {
                                    funcItems.add(ItemType.UPDATE_HISTORY)
                                }
                            }
                        }
                    }
                    // deviceInfos already ends with a spacer, so a spacer is added here only when
                    // function rows exist.
                    if (funcItems.isNotEmpty()) {
                        funcItems.add(ItemType.SPACE)
                    }
                }
            }
        }

        // Cleared and refilled in place, because this instance is the one handed to the adapter in
        // onCreate.
        menuItems.clear()
        menuItems.addAll(base)
        menuItems.addAll(deviceInfos)
        menuItems.addAll(funcItems)

        // Admin check; onItemClick applies the same check and also ignores non-admin taps except
        // on MAC.
        if (Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)) {
            menuItems.add(ItemType.DELETE)
        }


        when (Global.deviceInfo.sylarexType) {
            SylarexType.DIMMING_PANEL -> {
                // Builds labels of the form "<label>:2700K - 6500K" from each range's min and max.
                // A list size other than 1 or 2 leaves the labels as they were.
                if (Global.colorTempRangeInfoList.size == 1) {
                    adapter.dimmingRoad1 = (
                        getString(R.string.text_bulb_colortempture) + ":"
                                + Global.colorTempRangeInfoList[0].mTempMin + "K - "
                                + Global.colorTempRangeInfoList[0].mTempMax + "K"
                    )
                } else if (Global.colorTempRangeInfoList.size == 2) {
                    adapter.dimmingRoad1 = (
                        getString(R.string.text_bulb_colortempture) + ":"
                                + Global.colorTempRangeInfoList[0].mTempMin + "K - "
                                + Global.colorTempRangeInfoList[0].mTempMax + "K"
                    )
                    adapter.dimmingRoad2 = (
                        getString(R.string.text_bulb_colortempture) + ":"
                                + Global.colorTempRangeInfoList[1].mTempMin + "K - "
                                + Global.colorTempRangeInfoList[1].mTempMax + "K"
                    )
                }
            }
            else -> {
                // Temperature comes in tenths: mTemperatureTen 235 shows 23.5℃. When the TEM_UNIT
                // pref is not 0, 23.5 is converted to Fahrenheit (23.5℃ is 74.3℉).
                if (Global.deviceInfo.sylarexTypeInfo.isSupportTempHum) {
                    val info =
                        Global.soLib.thinkerHandle.getThinkerTempAndHum(
                            Global.homeInfo.homeId,
                            Global.deviceInfo.deviceId
                        )
                    // toFloat().toString() turns a humidity of 45 into "45.0%".
                    adapter.humidity = (info.mHumidity.toFloat().toString() + "%")
                    if (SylaRexPrefs.getInt(this, "TEM_UNIT", 0) == 0) {
                        adapter.temperature = ((info.mTemperatureTen / 10f).toString() + "℃")
                    } else {
                        val temperature = TempFormatter.celsiusToFahrenheit(
                            info.mTemperatureTen / 10.0
                        )
                        adapter.temperature = (
                            temperature + "℉"
                        )
                    }
                }
            }
        }

        adapter.notifyDataSetChanged()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters because the fields are lateinit. The adapter, roomList and
        // timeOutRunnable are all set before the receiver is registered, and onResume, which runs
        // after this, calls updateView on the finished adapter.
        super.onCreate(savedInstanceState)
        binding = DeviceDetailThinkerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.refreshView.setColorSchemeResources(R.color.app_theme)
        binding.refreshView.setProgressBackgroundColorSchemeResource(R.color.foreground_secondary)
        // Pull-to-refresh only sends the requests and hides the spinner at once. The timezone and
        // lock state branches also clear it.
        binding.refreshView.setOnRefreshListener {
            requestDeviceState()
            binding.refreshView.isRefreshing = false
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        deviceName = Global.deviceInfo.name
        Log.i("SmartPartnerLib", "onCreate: Global.deviceInfo = ${Gson().toJson(Global.deviceInfo)}")
        // Both snapshots are read first because the adapter constructor takes them.
        lowEnergyInfo = LowEnergyHelper.share().getLowEnergyInfo(
            Global.homeInfo.mHomeId,
            Global.deviceInfo.mDeviceId
        )
        stateInfo = Global.soLib.deviceHandle
            .getGLDeviceStateInfo(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId)
        adapter = DeviceDetailAdapter(
            this,
            stateInfo,
            lowEnergyInfo,
            menuItems,
            {
                showDeleteDialog()
            },
            {
                // LED switch callback: turning the LED off goes through a confirmation dialog,
                // while turning it on is sent at once with no loading or timeout.
                if (!it) {
                    showLedOffDialog()
                } else {
                    Global.soLib.singleHandle.toDeviceLedswitchAct(
                        Global.homeInfo.mHomeId,
                        Global.deviceInfo.mDeviceId,
                        ActionType.MODIFY,
                        true
                    )
                }
            },
            NetworkLockToggle,
            PlugPushSwitchToggle
        )
        adapter.deviceName = (deviceName)
        // Note names for roads 1 to 4 are always read, and empty ones get the no-setting text.
        // Only as many as the device type has roads are then kept in switchNotes.
        var sw1 = Global.soLib.roomHandle.getSwitchNoteName(
            Global.homeInfo.mHomeId,
            Global.deviceInfo.mDeviceId,
            1
        )
        var sw2 = Global.soLib.roomHandle.getSwitchNoteName(
            Global.homeInfo.mHomeId,
            Global.deviceInfo.mDeviceId,
            2
        )
        var sw3 = Global.soLib.roomHandle.getSwitchNoteName(
            Global.homeInfo.mHomeId,
            Global.deviceInfo.mDeviceId,
            3
        )
        var sw4 = Global.soLib.roomHandle.getSwitchNoteName(
            Global.homeInfo.mHomeId,
            Global.deviceInfo.mDeviceId,
            4
        )
        if (TextUtils.isEmpty(sw1)) {
            sw1 = getString(R.string.text_no_setting)
        }
        if (TextUtils.isEmpty(sw2)) {
            sw2 = getString(R.string.text_no_setting)
        }
        if (TextUtils.isEmpty(sw3)) {
            sw3 = getString(R.string.text_no_setting)
        }
        if (TextUtils.isEmpty(sw4)) {
            sw4 = getString(R.string.text_no_setting)
        }
        // Cleared first so that the list holds only this type's roads. editSwitchNote indexes it
        // with road - 1, and each matching state reply later replaces it.
        adapter.switchNotes.clear()
        when (Global.deviceInfo.sylarexType) {
            SylarexType.FEEDBACK_SWITCH_4 -> {
                adapter.switchNotes.add(sw1)
                adapter.switchNotes.add(sw2)
                adapter.switchNotes.add(sw3)
                adapter.switchNotes.add(sw4)
            }
            SylarexType.FEEDBACK_SWITCH_3 -> {
                adapter.switchNotes.add(sw1)
                adapter.switchNotes.add(sw2)
                adapter.switchNotes.add(sw3)
            }
            // These three types keep two notes each. A DIMMING_PANEL keeps two notes even when
            // only one road row is shown.
            SylarexType.FEEDBACK_SWITCH_2, SylarexType.DIMMING_PANEL,
            SylarexType.THINKER_BLE_MINI -> {
                adapter.switchNotes.add(sw1)
                adapter.switchNotes.add(sw2)
            }
            else -> {
            }
        }

        binding.recyclerView.adapter = adapter
        // Row taps reach onItemClick through this listener, with the activity as the callback.
        binding.recyclerView.addOnItemTouchListener(
            RecyclerItemTouchListener(
                this,
                binding.recyclerView, this
            )
        )

        // The label stays at the default-room text when no room has the device's roomId.
        adapter.room = (getString(R.string.text_default_room))
        roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.homeId)
        for (room in roomList) {
            if (room.roomId == Global.deviceInfo.roomId) {
                adapter.room = (room.name)
            }
        }

        timeOutRunnable = NetTimeoutTask(this)

        // Every action listed here has a matching branch in onMyReceive, so adding a reply type
        // needs both.
        IntentFilter().apply {
            addAction("DeviceHandleImp_deviceStateChangeResp")
            addAction("deviceHomeSetOk")
            addAction("thinkerSubSetOk")
            addAction("onDevTimezoneAction")
            addAction("fromDeviceColorTemActOk")
            addAction("fromDeviceLedswitchActOk")
            addAction("onPlugPushSwitchResponse")
            addAction("onThinkerSetRouterInfoResponse")
            addAction("formDeviceNetworkLockResp")
            addAction("LowEnergyHelper_onStateGet")
            registerReceiver(this)
        }
    }

    /**
     * Ignores positions beyond menuItems. Non-admins can use only the MAC row, and every other tap
     * needs home admin. Row types without a branch, such as DELETE, ONLINE or SPACE, do nothing
     * here.
     */
    override fun onItemClick(v: View, position: Int) {
        if (position >= menuItems.size) {
            return
        }
        val type = menuItems[position]

        if (Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)
            || type === ItemType.MAC
        ) {
            when (type) {
                ItemType.NAME -> showRenameDialog()
                ItemType.ROOM -> showRoomPicker()
                ItemType.SWITCH_NOTE1 -> editSwitchNote(1)
                ItemType.SWITCH_NOTE2 -> editSwitchNote(2)
                ItemType.SWITCH_NOTE3 -> editSwitchNote(3)
                ItemType.SWITCH_NOTE4 -> editSwitchNote(4)
                ItemType.CONNECT_DEVICE -> startActivity(
                    Intent(this, ThinkerConnectDevs::class.java)
                )
                ItemType.GSM_MODULE -> startActivity(Intent(this, GsmModelAty::class.java))
                ItemType.REMOTE_DEBUG -> startActivity(
                    Intent(this, HostRemoteDebugAty::class.java)
                )
                ItemType.WAN_SETTING -> startActivity(
                    Intent(this, HostWanSetActivity::class.java)
                )
                ItemType.WIFI_SETTING -> startActivity(
                    Intent(this, HostWiFiSetActivity::class.java)
                )
                ItemType.RECORD -> startActivity(
                    Intent(this, SwitchCtrHistoryActivity::class.java)
                )
                ItemType.TIMER -> startActivity(Intent(this, SwitchTimerActivity::class.java))
                ItemType.TIMEZONE -> startActivity(Intent(this, PropertySocket_TimezoneAty::class.java))
                ItemType.HELP -> startActivity(Intent(this, GasHelpActivity::class.java))

                // Copies the mac of the stateInfo field. For a WIFI_LOCK, that field is the
                // snapshot read in onCreate.
                ItemType.MAC -> {
                    val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(
                        ClipData.newPlainText(
                            "Label",
                            stateInfo.mac
                        )
                    )
                    ToastUtil.showToastRes(this, R.string.copy_success)
                }
                ItemType.LAST_VER -> {
                    // A flag of 1, the value showUpdateFirmwareDialog sets, only shows the lock
                    // note again. Any other value opens that confirm dialog.
                    if (lowEnergyInfo.getUpdateFlag() == 1) {
                        if (Global.deviceInfo.subType == SylarexType.WIFI_LOCK.ordinal) {
                            DialogUtil.showNoteDialog(this, R.string.wifi_lock_update_firmware_note)
                        }
                    } else {
                        showUpdateFirmwareDialog()
                    }
                }
                ItemType.DATA_SYNC -> {
                    // RF-slave hosts open ConfigurableActivity only when they are the home's
                    // control centre, comparing the md5 without regard to case; otherwise a
                    // message is shown. Hosts with BLE slave support only open the scan screen
                    // with the MAC as QR_STR.
                    if (Global.deviceInfo.sylarexTypeInfo.isSupportRFSlave) {
                        if (Global.homeInfo.ctrlCenter.equals(
                                Global.deviceInfo.md5, ignoreCase = true
                            )
                        ) {
                            startActivity(Intent(this, ConfigurableActivity::class.java))
                        } else {
                            DialogUtil.showMessage(this, "只有家庭中控才能同步数据")
                        }
                    } else {
                        val intent = Intent(this, BleHostScanActivity::class.java)
                        intent.putExtra("QR_STR", stateInfo.mac)
                        startActivity(intent)
                    }
                }
                ItemType.DOORBELL -> {
                    // DOORBELL and ALARM open the same song chooser and are told apart by bellType
                    // true or false.
                    val bundleBell = Bundle()
                    bundleBell.putBoolean("bellType", true)
                    val bellIntent = Intent(this, ChooseSongAty::class.java)
                    bellIntent.putExtras(bundleBell)
                    startActivity(bellIntent)
                }
                ItemType.ALARM -> {
                    val bundleAlarm = Bundle()
                    bundleAlarm.putBoolean("bellType", false)
                    val alarmIntent = Intent(this, ChooseSongAty::class.java)
                    alarmIntent.putExtras(bundleAlarm)
                    startActivity(alarmIntent)
                }
                ItemType.UPDATE_HISTORY -> {
                    val intent = Intent(this, FirmwareUpdataHistory::class.java)
                    intent.putExtra("devType", Global.deviceInfo.mSubType)
                    startActivity(intent)
                }
                ItemType.DIMMING_ROAD1, ItemType.DIMMING_ROAD2 -> {
                    // Popup item 0 edits the road's note and item 1 opens colour temperature for
                    // that road; ROAD1 maps to road 1 and ROAD2 to road 2.
                    val menu = PopupMenu(this, v)
                    menu.menu.apply {
                        add(Menu.NONE, 0, Menu.NONE, R.string.text_remark_modify)
                        add(Menu.NONE, 1, Menu.NONE, R.string.text_color_temp_setting)
                    }
                    menu.setOnMenuItemClickListener { item ->
                        val road = if (type === ItemType.DIMMING_ROAD1) 1 else 2
                        if (item.itemId == 0) {
                            editSwitchNote(road)
                        } else {
                            val intent =
                                Intent(this, ColorTemperatureSettingActivity::class.java)
                            intent.putExtra("road", road)
                            startActivity(intent)
                        }
                        true
                    }
                    menu.show()
                }

                else -> {
                }
            }
        }
    }

    override fun onMyReceive(intent: Intent) {
        when (intent.action) {
            "DeviceHandleImp_deviceStateChangeResp" -> {
                // The extras are read for every state reply, but only one for the current home and
                // device changes anything.
                val homeId = intent.getStringExtra("homeId")
                val deviceId = intent.getIntExtra("deviceId", 0)
                val stateType = intent.getIntExtra("state", 0)
                val netLock = intent.getBooleanExtra("net_lock", false)
                val notes = intent.extras?.get("device_road_info") as DeviceRoadInfo
                Log.i("SmartPartnerLib", "onMyReceive:device_road_info = ${Gson().toJson(notes)}")
                if ((homeId == Global.homeInfo.getHomeId() && deviceId == Global.deviceInfo.getDeviceId())) {
                    // A matching state reply ends any pending rename or note timeout and its
                    // loading dialog.
                    handler.removeCallbacks(timeOutRunnable)
                    LoadingDialog.dismiss()
                    // state is an ordinal into StateType.values(), and any non-OK value shows a
                    // toast.
                    if (stateType != StateType.OK.ordinal) {
                        ToastUtil.showStateToast(this, StateType.values()[stateType])
                    }
                    adapter.networkLockOn = (netLock)

                    adapter.plugCtrlInfo = (Global.soLib.plugHandle.getPlugState(Global.homeInfo.getHomeId(), Global.deviceInfo.mDeviceId));

                    // The whole list object is replaced with the device's notes, so later edits in
                    // editSwitchNote act on the device-supplied list.
                    adapter.switchNotes = (notes.getNotes())
                    adapter.duractions = (notes.getDurations());
                    Log.i("SmartPartnerLib", "onMyReceive:adapter.notes = ${Gson().toJson(adapter.switchNotes)} ；" +
                        " adapter.duractions =  ${Gson().toJson(adapter.duractions)}")
                    adapter.deviceName = (deviceName)
                    updateView()
                }
            }
            "deviceHomeSetOk" -> {
                // Delete succeeded; the confirm button sets result 1 and finishes the activity.
                handler.removeCallbacks(timeOutRunnable)
                LoadingDialog.dismiss()
                AlertDialog.Builder(this)
                    .setTitle(R.string.detail_del_device_success)
                    .setPositiveButton(R.string.text_confirm) { _, _ ->
                        setResult(1)
                        finish()
                    }
                    .create()
                    .show()
            }
            "thinkerSubSetOk" -> {
                LoadingDialog.dismiss()
                handler.removeCallbacks(timeOutRunnable)

                // After a rename or note change succeeds, state is read again, and the state reply
                // redraws the name and notes.
                Global.soLib.deviceHandle.deviceSingleStateCheckReq(
                    Global.homeInfo.getHomeId(), Global.deviceInfo.mDeviceId
                )
            }
            "onDevTimezoneAction" -> {
                // Global.actInfo holds the latest timezone action, and results other than GET are
                // ignored here.
                if (Global.actInfo.mAction === TimezoneAction.TIMEZONE_ACTION_GET) {
                    binding.refreshView.isRefreshing = false
                    adapter.setTimezone(Global.actInfo.mTimezone)
                    updateView()
                }
            }
            "fromDeviceLedswitchActOk" -> {
                LoadingDialog.dismiss()
                handler.removeCallbacks(timeOutRunnable)
                val isOn = intent.getBooleanExtra("isOn", false)
                adapter.dimmingLedOn = (isOn)
                adapter.notifyDataSetChanged()
            }
            "fromDeviceColorTemActOk" -> {
                // No extras are read; updateView picks the ranges up from Global.
                updateView()
            }
            "onThinkerSetRouterInfoResponse" -> {
                try {
                    // Each reply is a JSON object with an action. GetWifiSetting shows the SSID
                    // when disabled is "0", otherwise the close text. For GetWanSetting, roto
                    // values static, sta and dhcp map to labels, and any other value leaves the
                    // text as it was. Malformed JSON or a missing key throws JSONException, which
                    // is only printed.
                    val routerInfo = intent.extras!!.getString("routerInfo")
                    val routerObj = JSONObject(routerInfo)
                    val action = routerObj.getString("action")
                    if (action == "GetWifiSetting") {
                        if (routerObj.getString("disabled") == "0") {
                            val ssid = routerObj.getString("ssid")
                            adapter.wifiSetting = (ssid)
                        } else {
                            adapter.wifiSetting = (getString(R.string.text_close))
                        }
                    } else if (action == "GetWanSetting") {
                        val roto = routerObj.getString("roto")
                        if (roto != null) {
                            when (roto) {
                                "static" -> adapter.wanSetting = (getString(R.string.text_static_ip))
                                "sta" -> adapter.wanSetting = (getString(R.string.text_sta))
                                "dhcp" -> adapter.wanSetting = (getString(R.string.text_dyn_ip))
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "onPlugPushSwitchResponse" -> {
                Log.e("DEBUG", "bundle!!.getInt(\"onOff\", 0):" + intent.extras!!.getInt("onOff", 0))
                // A nonzero onOff means notifications are on, and 0 or a missing key means off.
                adapter.notificationOn = (intent.extras!!.getInt("onOff", 0) != 0)
                adapter.notifyDataSetChanged()
            }
            "formDeviceNetworkLockResp" -> {
                // isOn defaults to false when the extra is absent.
                adapter.networkLockOn = (intent.extras!!.getBoolean("isOn", false))
                adapter.notifyDataSetChanged()
            }
            "LowEnergyHelper_onStateGet" -> {
                // Lock state arrived; updateView reads lowEnergyInfo again.
                updateView()
                binding.refreshView.isRefreshing = false
            }
        }
    }

    override fun onItemLongClick(v: View, position: Int) {

    }

    override fun onOutSideClick() {

    }

    override fun onResume() {
        super.onResume()
        // Draws from cached data first, then requestDeviceState asks for fresh values whose
        // replies redraw. This also runs on each return from the screens opened here.
        updateView()
        requestDeviceState()
    }
}
