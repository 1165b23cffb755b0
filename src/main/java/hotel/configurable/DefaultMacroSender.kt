/*
 * Turns template data into host structures and hands them to the device layer. sendDefaultMacro
 * converts a TemplateMacro's triggers, additional conditions and actions into ConditionInfo and
 * ActionInfo lists, each stamped with the host's mMd5. It wraps them in a MacroFullInfo and passes
 * that to MacroHelper together with the current home id and the caller's callback.
 * sendDefaultSubDevices maps every template device to a SubDevInfo and sends the whole list in a
 * single call. Both functions read the home id from Global.homeInfo.
 */
package hotel.configurable

import android.util.Log
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.hotel.configurable.bean.TemplateData
import com.sylarex.smartPartner.hotel.configurable.bean.TemplateMacro
import com.gl.ActionInfo
import com.gl.CarrierType
import com.gl.ConditionInfo
import com.sylarex.old.enumdata.ConditionType
import com.gl.DeviceInfo
import com.gl.DeviceMainType
import com.gl.MacroActionType
import com.gl.MacroFullInfo
import com.gl.MacroHelper
import com.gl.SecurityModeType
import com.gl.StateType
import com.gl.SubDevInfo
import com.google.gson.Gson

/**
 * 默认宏处理工具类
 **/
object DefaultMacroSender {

    /**
     * 发送mac结构到智能主机
     *
     * @param detailHost 获取当前主机的md5等信息
     * @param index 第一个宏从0开始，前端需要显示到宏序列的下一个位置
     * @param macro 宏信息
     * @param respDefaultMacro 应答
     */
    @JvmStatic
    fun sendDefaultMacro(detailHost: DeviceInfo, index: Int, macro: TemplateMacro, respDefaultMacro: (state: StateType, macroId: Int) -> Unit) {
        // 触发
        val triggerList = arrayListOf<ConditionInfo>()
        // trigger.type is used as an ordinal index into ConditionType.values(), so it must be a
        // valid ordinal or the lookup throws.
        macro.triggers.forEach { trigger ->
            val type = ConditionType.values()[trigger.type]
            // Only the four listed strings map to a mode; any other value, including null, becomes
            // NONE.
            val securityMode = when (trigger.security_mode) {
                "disarm" -> SecurityModeType.DISARM
                "leave" -> SecurityModeType.LEAVE
                "night" -> SecurityModeType.NIGHT
                "home" -> SecurityModeType.HOME
                else -> SecurityModeType.NONE
            }
            triggerList.add(ConditionInfo(type, detailHost.mMd5, trigger.sub_id, trigger.value, trigger.time, trigger.week, trigger.begin, trigger.end,
                    trigger.duration, trigger.unlock_PWD_ID, securityMode))
        }

        // 附加
        val additionalList = arrayListOf<ConditionInfo>()
        // Additional conditions are built exactly like triggers, but they are kept in their own
        // list for MacroFullInfo.
        macro.additionals.forEach { additional ->
            val type = ConditionType.values()[additional.type]
            val securityMode = when (additional.security_mode) {
                "disarm" -> SecurityModeType.DISARM
                "leave" -> SecurityModeType.LEAVE
                "night" -> SecurityModeType.NIGHT
                "home" -> SecurityModeType.HOME
                else -> SecurityModeType.NONE
            }
            additionalList.add(ConditionInfo(type, detailHost.mMd5, additional.sub_id, additional.value, additional.time, additional.week, additional.begin, additional.end,
                    additional.duration, additional.unlock_PWD_ID, securityMode))
        }

        // 动作
        val actionList = arrayListOf<ActionInfo>()
        macro.actions.forEach { action ->
            val type = MacroActionType.values()[action.type]
            val idList = arrayListOf<Int>()
            // Each sub id is converted with toInt() so that ActionInfo receives a list of Int.
            action.subId_list.forEach { subId ->
                idList.add(subId.toInt())
            }
            actionList.add(ActionInfo(detailHost.mMd5, action.sub_id, action.value, action.delay, type,
                    action.jdPlay, action.voice, action.ptz_id, action.ptz_name,
                    action.mac, action.irData, idList, action.ctrl_macro))
        }

        // The macro-level mode uses the same string mapping as each condition.
        val securityMode = when (macro.security_mode) {
            "disarm" -> SecurityModeType.DISARM
            "leave" -> SecurityModeType.LEAVE
            "night" -> SecurityModeType.NIGHT
            "home" -> SecurityModeType.HOME
            else -> SecurityModeType.NONE
        }
        // The sequence position is index + 1, while the raw index goes to toDevDefaultMacro; for
        // example, index 0 stores position 1.
        val macroFullInfo = MacroFullInfo(macro.macro_id, macro.name, macro.icon, macro.auto_on, macro.push_on,
                macro.members, triggerList, additionalList, actionList, index + 1, securityMode)
        Log.e("DEBUG", "toDevDefaultMacro Global.homeInfo.mHomeId:${Global.homeInfo.mHomeId} index:$index macroFullInfo:$macroFullInfo")
        // respDefaultMacro is forwarded unchanged, so the caller learns the result only through
        // it.
        MacroHelper.share().toDevDefaultMacro(Global.homeInfo.mHomeId, index, macroFullInfo, respDefaultMacro)
    }

    /**
     * 发送分机信息到主机
     * uid -> 用户id(不为0，则替换之前的id，为0继续用当前uid)
     */
    @JvmStatic
    fun sendDefaultSubDevices(detailHost: DeviceInfo, templateData: TemplateData, defaultUid: Int) {
        val subList = arrayListOf<SubDevInfo>()
        // Starts as SLAVE so that a first device with an unknown main_type still gets a type.
        var mainType = DeviceMainType.SLAVE
        // After the loop this holds only the last device's UID, or defaultUid if that UID is 0.
        // For example, UIDs 5 then 0 with default 9 send 9. An empty device_list sends 0.
        var tempUid = 0
        templateData.device_list.forEach {
            val notes = arrayListOf<String>()
            notes.addAll(it.notes)
            tempUid = if (it.UID == 0) {
                defaultUid
            } else {
                it.UID
            }
            // 未知类型沿用上一个分机的类型
            mainType = when (it.main_type) {
                "315m" -> DeviceMainType.RF315M
                "slave" -> DeviceMainType.SLAVE
                "custom" -> DeviceMainType.CUSTOM
                "database" -> DeviceMainType.DATABASE
                else -> mainType
            }

            // carrier is an ordinal index into CarrierType.values(), and notes is a copy of the
            // device's list.
            val devInfo = SubDevInfo(it.sub_id, mainType, it.sub_type, it.ctrl_id,
                    it.file_id, CarrierType.values()[it.carrier], it.name, notes, "", 0)
            Log.e("设备：", devInfo.mName + "\nuploadSubDeciceList = " + Gson().toJson(devInfo))
            subList.add(devInfo)
        }
        // The whole list goes out in one call, keyed by home id and host device id.
        Global.soLib.deviceHandle.toDevDefaultSubList(Global.homeInfo.mHomeId, detailHost.mDeviceId, subList, tempUid)
    }
}
