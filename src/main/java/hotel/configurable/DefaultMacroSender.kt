package hotel.configurable

import android.util.Log
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.hotel.configurable.bean.TemplateData
import com.sylarex.smartPartner.hotel.configurable.bean.TemplateMacro
import com.gl.ActionInfo
import com.gl.CarrierType
import com.gl.ConditionInfo
import com.gl.ConditionType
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
        macro.getTriggers().forEach { trigger ->
            val type = ConditionType.values()[trigger.getType()]
            // Any unrecognised or empty mode string falls back to NONE. The same mapping is used
            // for additionals and for the macro itself.
            val securityMode = when (trigger.getSecurity_mode()) {
                "disarm" -> SecurityModeType.DISARM
                "leave" -> SecurityModeType.LEAVE
                "night" -> SecurityModeType.NIGHT
                "home" -> SecurityModeType.HOME
                else -> SecurityModeType.NONE
            }
            // Every condition is bound to the host's md5, whatever the template says.
            triggerList.add(ConditionInfo(type, detailHost.mMd5, trigger.getSub_id(), trigger.getValue(), trigger.getTime(), trigger.getWeek(), trigger.getBegin(), trigger.getEnd(),
                    trigger.getDuration(), trigger.getUnlock_PWD_ID(), securityMode))
        }

        // 附加
        val additionalList = arrayListOf<ConditionInfo>()
        macro.getAdditionals().forEach { additional ->
            val type = ConditionType.values()[additional.getType()]
            val securityMode = when (additional.getSecurity_mode()) {
                "disarm" -> SecurityModeType.DISARM
                "leave" -> SecurityModeType.LEAVE
                "night" -> SecurityModeType.NIGHT
                "home" -> SecurityModeType.HOME
                else -> SecurityModeType.NONE
            }
            additionalList.add(ConditionInfo(type, detailHost.mMd5, additional.getSub_id(), additional.getValue(), additional.getTime(), additional.getWeek(), additional.getBegin(), additional.getEnd(),
                    additional.getDuration(), additional.getUnlock_PWD_ID(), securityMode))
        }

        // 动作
        val actionList = arrayListOf<ActionInfo>()
        macro.getActions().forEach { action ->
            val type = MacroActionType.values()[action.getType()]
            val idList = arrayListOf<Int>()
            // This copies into a fresh list, so the ActionInfo does not share the template's list.
            action.getSubId_list().forEach { subId ->
                idList.add(subId)
            }
            actionList.add(ActionInfo(detailHost.mMd5, action.getSub_id(), action.getValue(), action.getDelay(), type,
                    action.getJdPlay(), action.getVoice(), action.getPtz_id(), action.getPtz_name(),
                    action.getMac(), action.getIrData(), idList, action.getCtrl_macro()))
        }

        val securityMode = when (macro.getSecurity_mode()) {
            "disarm" -> SecurityModeType.DISARM
            "leave" -> SecurityModeType.LEAVE
            "night" -> SecurityModeType.NIGHT
            "home" -> SecurityModeType.HOME
            else -> SecurityModeType.NONE
        }
        // The sequence position passed in is index + 1, while toDevDefaultMacro still receives the
        // raw index. For example, index 0 is shown as position 1.
        val macroFullInfo = MacroFullInfo(macro.getMacro_id(), macro.getName(), macro.getIcon(), macro.getAuto_on(), macro.getPush_on(),
                macro.getMembers(), triggerList, additionalList, actionList, index + 1, securityMode)
        Log.e("DEBUG", "toDevDefaultMacro Global.homeInfo.mHomeId:${Global.homeInfo.mHomeId} index:$index macroFullInfo:$macroFullInfo")
        MacroHelper.share().toDevDefaultMacro(Global.homeInfo.mHomeId, index, macroFullInfo, respDefaultMacro)
    }

    /**
     * 发送分机信息到主机
     * uid -> 用户id(不为0，则替换之前的id，为0继续用当前uid)
     */
    @JvmStatic
    fun sendDefaultSubDevices(detailHost: DeviceInfo, templateData: TemplateData, defaultUid: Int) {
        val subList = arrayListOf<SubDevInfo>()
        var mainType = DeviceMainType.SLAVE
        // Only the uid of the last device is sent to the host. An empty device list sends 0.
        var tempUid = 0
        templateData.getDevice_list().forEach {
            val notes = arrayListOf<String>()
            notes.addAll(it.notes)
            // A uid of 0 means "unset", so defaultUid is used instead.
            tempUid = if (it.getUID() == 0) {
                defaultUid
            } else {
                it.getUID()
            }
            // 未知类型沿用上一个分机的类型
            mainType = when (it.getMain_type()) {
                "315m" -> DeviceMainType.RF315M
                "slave" -> DeviceMainType.SLAVE
                "custom" -> DeviceMainType.CUSTOM
                "database" -> DeviceMainType.DATABASE
                else -> mainType
            }

            // The carrier int is used as an ordinal, so a value out of range throws before
            // anything is sent.
            val devInfo = SubDevInfo(it.getSub_id(), mainType, it.getSub_type(), it.getCtrl_id(),
                    it.getFile_id(), CarrierType.values()[it.getCarrier()], it.getName(), notes, "", 0)
            Log.e("设备：", devInfo.mName + "\nuploadSubDeciceList = " + Gson().toJson(devInfo))
            subList.add(devInfo)
        }
        // All devices are sent together in one call, after the loop has finished.
        Global.soLib.deviceHandle().toDevDefaultSubList(Global.homeInfo.mHomeId, detailHost.mDeviceId, subList, tempUid)
    }
}
