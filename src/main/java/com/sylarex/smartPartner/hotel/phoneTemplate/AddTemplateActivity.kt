/*
 * Builds a hotel template from the devices and macros of the current home and uploads it as a form
 * post. On creation the activity inflates its binding, initView wires two grid adapters over
 * deviceList and macroList, and loadModelData fills those lists: devices in one synchronous pass,
 * macros one detail request at a time through loadMacroDetail. Pressing the toolbar's right button
 * runs validateAndConfirm, then a confirmation dialog, then saveTemplate, which serializes
 * templateData with Gson. The server reply is passed to the handler as message 0x02, and
 * messageDeal reads it, finishing with RESULT_OK only when the reply's msg is "success".
 */
package com.sylarex.smartPartner.hotel.phoneTemplate

import android.content.DialogInterface
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import app.util.TextInputUtil
import app.devicestate.DeviceDisplayHelper
import app.network.HttpRequests
import app.ui.binding.PhoneTemplateAddBinding
import app.util.DialogUtil
import app.util.LoadingDialog
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.adapter.holder.ViewHolder
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseActivity
import com.sylarex.smartPartner.hotel.configurable.bean.ActionCatecory
import com.sylarex.smartPartner.hotel.configurable.bean.ConditionCatecory
import com.sylarex.smartPartner.hotel.configurable.bean.SaveTemplateResult
import com.sylarex.smartPartner.hotel.configurable.bean.TemplateData
import com.sylarex.smartPartner.hotel.configurable.bean.TemplateDevice
import com.sylarex.smartPartner.hotel.configurable.bean.TemplateMacro
import com.sylarex.thinker.view.CustomGridLayoutManager
import com.jiale.home.R
import com.gl.CarrierType
import com.gl.CustomType
import com.gl.DeviceInfo
import com.gl.DeviceMainType
import com.gl.SylarexType
import com.gl.MacroHelper
import com.gl.MacroInfo
import com.gl.SlaveType
import com.gl.StateType
import com.google.gson.Gson
import com.google.gson.JsonParseException
import listener.DialogClickListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.IOException
import java.net.URLEncoder

class AddTemplateActivity : BaseActivity() {
    private val tag = "AddTemplateActivity"
    private lateinit var binding: PhoneTemplateAddBinding
    /**
     * Read from the name and remark fields in validateAndConfirm and used by saveTemplate; an
     * empty remark leaves the note field out of the form.
     */
    private var templateName = ""
    private var remark = ""
    /**
     * Backing list of deviceAdapter; loadModelData clears and refills it in place and also hands
     * it to templateData.device_list.
     */
    private var deviceList: MutableList<TemplateDevice> = ArrayList()
    /**
     * Backing list of macroAdapter; loadMacroDetail appends to it in macroInfos order, so macros
     * whose detail request fails are missing from it.
     */
    private var macroList: MutableList<TemplateMacro> = ArrayList()
    private lateinit var deviceAdapter: CommonAdapter<TemplateDevice>
    private lateinit var macroAdapter: CommonAdapter<TemplateMacro>
    private lateinit var templateData: TemplateData
    /**
     * The home's full device list, kept so findDeviceInfo can map each TemplateDevice back to a
     * live DeviceInfo when a grid cell is bound.
     */
    private var deviceInfos: MutableList<DeviceInfo> = ArrayList()
    /**
     * Macro summaries for the home; loadMacroDetail walks this list by index, one detail request
     * per entry.
     */
    private var macroInfos: MutableList<MacroInfo> = ArrayList()
    /**
     * Allocated with one slot per macro before the detail chain starts; a slot is set to "OK" when
     * its detail loads and stays null otherwise.
     */
    private var macroStatus: Array<String?>? = null

    /**
     * Maps a template entry back to a live device. SYLAREX entries match on md5; "slave",
     * "database" and "custom" entries match on main type plus sub_id. Since && binds tighter than
     * ||, each main_type/mainType/sub_id triple is its own alternative. Returns null when nothing
     * matches.
     */
    private fun findDeviceInfo(device: TemplateDevice): DeviceInfo? {
        Log.e(tag, "getDeviceInfo: " + device.main_type)
        // Entries are checked in list order and the first match is returned.
        for (info in deviceInfos) {
            if (device.main_type == "sylarex" && info.mainType == DeviceMainType.SYLAREX
                && device.md5 == info.md5
            ) {
                Log.e(tag, "getDeviceInfo: " + Gson().toJson(info))
                return info
            } else if (device.main_type == "slave" && info.mainType == DeviceMainType.SLAVE
                && device.sub_id == info.subId || device.main_type == "database"
                && info.mainType == DeviceMainType.DATABASE && device.sub_id == info.subId
                || device.main_type == "custom" && info.mainType == DeviceMainType.CUSTOM
                && device.sub_id == info.subId
            ) {
                return info
            }
        }
        return null
    }

    /**
     * Loads macro details one at a time: each callback converts its result and calls this method
     * again with index + 1, and index == macroInfos.size ends the chain. With 3 macros, requests
     * go out for 0, 1 and 2 in turn, then call 3 dismisses the loading dialog and refreshes the
     * grid.
     */
    private fun loadMacroDetail(index: Int) {
        Log.e(tag, "getMacroModelStr: ")
        if (index == macroInfos.size) {
            Log.e(tag, "getMacroModelStr: 55111")
            LoadingDialog.dismiss()
            // macro_list is given to templateData only after every index has been processed.
            templateData.macro_list = macroList
            macroAdapter.notifyDataSetChanged()
        } else {
            Log.e(tag, "getMacroModelStr: $index")
            MacroHelper.share()
                .macroDetailReq(
                    Global.homeInfo.homeId,
                    macroInfos[index].macroId
                ) { stateType, info ->
                    if (stateType == StateType.OK) {
                        // macroStatus was allocated in loadModelData before index 0 was requested.
                        macroStatus!![index] = "OK"
                        Log.e(tag, "getMacroModelStr: OK!!! $index")
                        val macro = TemplateMacro()
                        // An OK state is taken to come with a non-null info.
                        macro.macro_id = info!!.mMacroId
                        macro.name = info.name
                        macro.icon = info.icon
                        macro.members = info.mMembers
                        macro.auto_on = info.autoOn
                        macro.push_on = info.mPushOn
                        val triggers: MutableList<ConditionCatecory> = ArrayList()
                        for (trigger in info.mTriggers) {
                            val catecory = ConditionCatecory()
                            // Enum fields are stored as their ordinal; the device index is fixed
                            // at 0 and security_mode is left empty.
                            catecory.type = trigger.type.ordinal
                            catecory.mian_device_index = 0
                            catecory.sub_id = trigger.subId
                            catecory.duration = trigger.duration
                            catecory.security_type = trigger.mSecurityType.ordinal
                            catecory.value = trigger.value
                            catecory.time = trigger.time
                            catecory.week = trigger.week
                            catecory.begin = trigger.begin
                            catecory.end = trigger.end
                            catecory.unlock_PWD_ID = trigger.unlockPWDID
                            catecory.security_mode = ""
                            triggers.add(catecory)
                        }
                        macro.triggers = triggers
                        // Additional conditions are converted with the same field mapping as
                        // triggers.
                        val additions: MutableList<ConditionCatecory> = ArrayList()
                        for (addition in info.mAdditions) {
                            val catecory = ConditionCatecory()
                            catecory.type = addition.type.ordinal
                            catecory.mian_device_index = 0
                            catecory.sub_id = addition.subId
                            catecory.duration = addition.duration
                            catecory.security_type = addition.mSecurityType.ordinal
                            catecory.value = addition.value
                            catecory.time = addition.time
                            catecory.week = addition.week
                            catecory.begin = addition.begin
                            catecory.end = addition.end
                            catecory.unlock_PWD_ID = addition.unlockPWDID
                            catecory.security_mode = ""
                            additions.add(catecory)
                        }
                        macro.additionals = additions
                        val actions: MutableList<ActionCatecory> = ArrayList()
                        for (action in info.actions) {
                            val catecory = ActionCatecory()
                            catecory.mian_device_index = 0
                            catecory.sub_id = action.subId
                            catecory.value = action.value
                            catecory.delay = action.delay
                            catecory.jdPlay = action.jdPlay
                            catecory.voice = action.voice
                            catecory.type = action.type.ordinal
                            // Address fields are stored as empty strings rather than taken from
                            // the action.
                            catecory.address = ""
                            catecory.address_count = ""
                            catecory.mac = action.mac
                            catecory.irData = action.irData
                            // subId_list is set only when the action has sub ids; values 5 and 9
                            // become "5" and "9". Every slot is filled in the loop, so
                            // requireNoNulls returns the same values as a non-null array.
                            if (action.mSubIdList.size > 0) {
                                val subIds = arrayOfNulls<String>(action.mSubIdList.size)
                                for (i in 0 until subIds.size) {
                                    subIds[i] = action.subIdList[i].toString()
                                }
                                catecory.subId_list = subIds.requireNoNulls()
                            }
                            catecory.ctrl_macro = action.ctrlMacro
                            actions.add(catecory)
                        }
                        macro.actions = actions
                        macroList.add(macro)
                        Log.e(tag, "getMacroModelStr: Next")
                        // A successful detail waits one second before the next request; a failed
                        // one moves on at once without adding anything to macroList.
                        Thread.sleep(1000)
                        loadMacroDetail(index + 1)
                    } else {
                        loadMacroDetail(index + 1)
                    }
                }
        }
    }

    /**
     * Shows the loading dialog, which is dismissed either at the end of the macro chain or right
     * away when the home has no macros.
     */
    private fun loadModelData() {
        LoadingDialog.show(this, true)
        templateData = TemplateData()
        deviceList.clear()
        //解析设备
        deviceInfos = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.homeId)
        Log.e(tag, "getModelData: " + Gson().toJson(deviceInfos))
        for (info in deviceInfos) {
            // Only devices with a nonzero subId that belong to the current control center, matched
            // by md5, go into the template.
            if (info.subId == 0 || info.mMd5 != Global.controlCenter.mMd5) {
                continue
            }
            // Custom devices are kept only when they are curtains; subType is used as an index
            // into CustomType.values().
            if (info.mainType == DeviceMainType.CUSTOM &&
                CustomType.values()[info.subType] != CustomType.CURTAIN
            ) {
                continue
            }
            Log.e(tag, "getModelJsonStr: " + info.name)
            val device = TemplateDevice()
            // Main types other than these four leave main_type unset.
            when (info.mainType) {
                DeviceMainType.SYLAREX -> device.main_type = "sylarex"
                DeviceMainType.SLAVE -> device.main_type = "slave"
                DeviceMainType.DATABASE -> device.main_type = "database"
                DeviceMainType.CUSTOM -> device.main_type = "custom"
                else -> {}
            }
            device.md5 = info.mMd5
            device.sub_id = info.subId
            device.sub_type = info.subType
            device.name = info.name
            device.mac = ""
            device.main_device_index = 0
            device.room_id = 0
            // For both air-conditioner panel types, the bound AC's md5, sub id and file id are
            // copied when a binding exists; otherwise those fields stay unset.
            if (info.mainType == DeviceMainType.SLAVE && (Global.soLib.slaveUtil
                    .getSlaveType(info.subType) == SlaveType.AIR_CON_PANEL
                        || Global.soLib.slaveUtil.getSlaveType(info.subType) == SlaveType.AIR_CON_PANEL_2)
            ) {
                val slaveState = Global.soLib.slaveHandle
                    .getSlaveState(Global.homeInfo.homeId, info.deviceId)
                if (slaveState.acPanelBind != null) {
                    device.ac_md5 = slaveState.acPanelBind.mMD5
                    device.ac_sub_id = slaveState.acPanelBind.subId
                    device.file_id = slaveState.acPanelBind.fileId
                }
            } else if (info.mainType == DeviceMainType.DATABASE) {
                // Remote-control database devices take their file id from the RC state.
                device.file_id = Global.soLib.rcHandle
                    .getRcState(Global.homeInfo.homeId, info.deviceId).fileId
            } else if (info.mainType == DeviceMainType.CUSTOM) {
                // Only custom devices keep this carrier; every other type is set back to 0 further
                // down.
                device.carrier = CarrierType.CARRIER_38.ordinal
            }
            // Feedback switches get one note per gang: SYLAREX types are read from the
            // SylarexType enum, and SLAVE types from the slaveHandle predicates.
            if (info.mainType == DeviceMainType.SYLAREX) {
                if (SylarexType.values()[info.subType] == SylarexType.FEEDBACK_SWITCH_1) {
                    device.notes = getSwitchNotes(info.deviceId, 1)
                } else if (SylarexType.values()[info.subType] == SylarexType.FEEDBACK_SWITCH_2) {
                    device.notes = getSwitchNotes(info.deviceId, 2)
                } else if (SylarexType.values()[info.subType] == SylarexType.FEEDBACK_SWITCH_3) {
                    device.notes = getSwitchNotes(info.deviceId, 3)
                } else if (SylarexType.values()[info.subType] == SylarexType.FEEDBACK_SWITCH_4) {
                    device.notes = getSwitchNotes(info.deviceId, 4)
                }
            } else if (info.mainType == DeviceMainType.SLAVE) {
                val type = Global.soLib.slaveUtil.getSlaveType(info.subType)
                if (Global.soLib.slaveUtil.isOneGangFeedbackSwitch(type)) {
                    device.notes = getSwitchNotes(info.deviceId, 1)
                } else if (Global.soLib.slaveUtil.isTwoGangFeedbackSwitch(type)) {
                    device.notes = getSwitchNotes(info.deviceId, 2)
                } else if (Global.soLib.slaveUtil.isThreeGangFeedbackSwitch(type)) {
                    device.notes = getSwitchNotes(info.deviceId, 3)
                } else if (Global.soLib.slaveUtil.isFourGangFeedbackSwitch(type)) {
                    device.notes = getSwitchNotes(info.deviceId, 4)
                }
            }
            device.ctrl_id = 0
            if (info.mainType != DeviceMainType.CUSTOM) device.carrier = 0
            device.isSync = false
            Log.e(tag, "getModelJsonStr: 111111")
            deviceList.add(device)
        }
        // The empty label is hidden once at least one device is listed; nothing here shows it
        // again.
        if (deviceList.size > 0) {
            binding.deviceEmptyTv.visibility = View.GONE
        }
        Log.e(tag, "getModelJsonStr: 22222")
        // templateData is given the same list the device grid displays.
        templateData.device_list = deviceList
        deviceAdapter.notifyDataSetChanged()
        //解析场景
        Log.e(tag, "getModelJsonStr: 3333")
        macroList.clear()
        macroInfos.clear()
        // The macro summaries are loaded in this call, before the detail chain starts.
        macroInfos.addAll(MacroHelper.share().macroListLoad(Global.homeInfo.homeId))
        if (macroInfos.size > 0) {
            Log.e(tag, "getModelJsonStr: 44411")
            // Sized to the macro count so each detail callback can record its own index.
            macroStatus = arrayOfNulls(macroInfos.size)
            loadMacroDetail(0)
            // The empty label is hidden as soon as the chain starts, even though macroList fills
            // in later.
            binding.macroEmptyTv.visibility = View.GONE
        } else {
            LoadingDialog.dismiss()
            macroAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Returns one note per gang, reading gangs 1 through gangCount and turning a null name into an
     * empty string. A gangCount of 2 gives [name of gang 1, name of gang 2]; a count outside 1 to
     * 4 gives an empty array.
     */
    private fun getSwitchNotes(deviceId: Int, gangCount: Int): Array<String> {
        var notes = arrayOf<String>()
        when (gangCount) {
            1 -> {
                val name = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.homeId, deviceId, 1)
                notes = arrayOf(name ?: "")
            }

            2 -> {
                val name1 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.homeId, deviceId, 1)
                val name2 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.homeId, deviceId, 2)
                notes = arrayOf(name1 ?: "", name2 ?: "")
            }

            3 -> {
                val name1 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.homeId, deviceId, 1)
                val name2 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.homeId, deviceId, 2)
                val name3 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.homeId, deviceId, 3)
                notes = arrayOf(name1 ?: "", name2 ?: "", name3 ?: "")
            }

            4 -> {
                val name1 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.homeId, deviceId, 1)
                val name2 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.homeId, deviceId, 2)
                val name3 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.homeId, deviceId, 3)
                val name4 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.homeId, deviceId, 4)
                notes = arrayOf(name1 ?: "", name2 ?: "", name3 ?: "", name4 ?: "")
            }
        }
        return notes
    }

    /**
     * The name is required and the remark optional; an empty name shows a tip and stops before the
     * confirmation dialog.
     */
    private fun validateAndConfirm() {
        templateName = binding.nameEdt.text.toString()
        remark = binding.remarkEdt.text.toString()
        if (TextUtils.isEmpty(templateName)) {
            DialogUtil.showTip(this, R.string.text_please_input_name)
            return
        }
        showUploadConfirm()
    }

    /**
     * The form body holds home_id, model_name, an optional note and model_str, the JSON of
     * templateData. Every value except home_id is URL-encoded as UTF-8, so a name "Room A" is sent
     * as "Room+A".
     */
    private fun saveTemplate() {
        Log.e(tag, "saveTemplate: ")
        LoadingDialog.show(this, true)
        // templateData is serialized at this moment, so it contains the device and macro lists as
        // they stand when the user confirms.
        val json = Gson().toJson(templateData)
        val client: OkHttpClient = HttpRequests.getHttpClient()
        val form = StringBuilder()
        form.append("home_id").append("=").append(Global.homeInfo.homeId)
        form.append("&").append("model_name").append("=").append(URLEncoder.encode(templateName, "UTF-8"))
        if (!TextUtils.isEmpty(remark)) {
            form.append("&").append("note").append("=").append(URLEncoder.encode(remark, "UTF-8"))
        }
        form.append("&").append("model_str").append("=").append(URLEncoder.encode(json, "UTF-8"))
        Log.e(tag, "saveTemplate: $form")
        val request = HttpRequests.buildFormPostRequest(
            "http://api.example/hotel/Index/Device/update_model",
            form.toString()
        )
        client.newCall(request).enqueue(object : Callback {
            // Network failures are reported on the UI thread, where the loading dialog is also
            // dismissed.
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    LoadingDialog.dismiss()
                    DialogUtil.showTip(this@AddTemplateActivity, R.string.text_save_fail)
                }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                val body = response.body()!!
                val result = body.string()
                Log.e("TAG", "onResponse: result :$result")
                val msg = handler.obtainMessage()
                msg.what = 0x02
                msg.obj = result
                msg.sendToTarget()
            }
        })
    }

    /**
     * saveTemplate runs only from the confirm button; the cancel button has no listener.
     */
    private fun showUploadConfirm() {
        DialogUtil.showConfirmDialog(
            this,
            resources.getString(R.string.text_template_confirm_tip),
            object : DialogClickListener() {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    super.onClick(dialog, which)
                    saveTemplate()
                }
            }, null, true, R.string.text_upload_continue, R.string.text_cancel
        )
    }

    /**
     * Sets the emoji filters on both text fields and builds both adapters over the shared lists;
     * it must run before loadModelData, which notifies those adapters.
     */
    override fun initView() {
        super.initView()
        binding.nameEdt.filters = TextInputUtil.createEmojiFilters()
        binding.remarkEdt.filters = TextInputUtil.createEmojiFilters()
        binding.toolbar.setRightClick{ validateAndConfirm() }
        deviceAdapter = object : CommonAdapter<TemplateDevice>(
            this@AddTemplateActivity,
            R.layout.item_room_child_dev_layout, deviceList
        ) {
            // The cell's name and icon come from the matching live DeviceInfo, not from the
            // template entry's own name; when no device matches, the lookup result is null and is
            // passed on as is.
            override fun convert(holder: ViewHolder, dev: TemplateDevice, position: Int) {
                val deviceInfo = findDeviceInfo(dev)
                val deviceStateInfo = DeviceDisplayHelper.getDeviceIconAndState(this@AddTemplateActivity, deviceInfo)
                holder.setImageResource(R.id.iconImgv, deviceStateInfo.devIcon)
                val img = holder.getView<ImageView>(R.id.iconImgv)
                img.setColorFilter(resources.getColor(R.color.app_theme))
                holder.setText(R.id.nameTv, deviceInfo?.name)
                holder.setText(R.id.stateTv, deviceStateInfo.devStateDesc)
                // INVISIBLE hides the state text while keeping its space in the cell layout.
                holder.getView<View>(R.id.stateTv).visibility = View.INVISIBLE
            }
        }
        // The devices are shown in a three-column grid.
        binding.deviceTemplateListView.layoutManager = GridLayoutManager(this@AddTemplateActivity, 3)
        binding.deviceTemplateListView.adapter = deviceAdapter
        macroAdapter = object : CommonAdapter<TemplateMacro>(
            this@AddTemplateActivity,
            R.layout.item_home_scene_view, macroList
        ) {
            override fun convert(holder: ViewHolder, macro: TemplateMacro, position: Int) {
                // Automatic macros get the auto icon and the rest get the non-auto icon.
                holder.setImageResource(R.id.sceneIcon,
                    if (macro.auto_on) R.drawable.icon_auto_scene else R.drawable.icon_non_auto_scene)
                holder.setText(R.id.sceneName, macro.name)
            }
        }
        // Macros are shown in a two-column vertical grid with scrolling turned off.
        val layoutManager = CustomGridLayoutManager(this@AddTemplateActivity, 2)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        layoutManager.setScrollEnabled(false)
        binding.macroTemplateListView.layoutManager = layoutManager
        binding.macroTemplateListView.adapter = macroAdapter
    }

    /**
     * Only message 0x02, the save response, is handled here.
     */
    override fun messageDeal(message: Message) {
        super.messageDeal(message)
        if (message != null) {
            when (message.what) {
                0x02 -> {
                    LoadingDialog.dismiss()
                    val result = message.obj.toString()
                    // A body that Gson can't parse becomes null and is reported as a failed save.
                    val saveResult = try {
                        Gson().fromJson(result, SaveTemplateResult::class.java)
                    } catch (e: JsonParseException) {
                        null
                    }
                    // Success requires the msg field to equal "success" exactly; any other reply
                    // shows the fail tip.
                    if (saveResult != null && TextUtils.equals(saveResult.msg, "success")) {
                        DialogUtil.showSuccessDialog(this, R.string.text_save_success,
                            object : DialogClickListener() {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    super.onClick(dialog, which)
                                    // The caller receives RESULT_OK only after the user confirms
                                    // the success dialog.
                                    setResult(RESULT_OK)
                                    finish()
                                }
                            }, null, true, R.string.text_confirm, R.string.cancel)
                    } else {
                        DialogUtil.showTip(this, R.string.text_save_fail)
                    }
                }
            }
        }
    }

    /**
     * The binding must be set before initView uses it, and initView must create the adapters
     * before loadModelData notifies them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding  = PhoneTemplateAddBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        loadModelData()
    }
}
