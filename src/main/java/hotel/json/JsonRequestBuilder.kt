/*
 * Builds the JSON request strings for listing, scanning and setting BLE sub-devices and for
 * sending a default macro, from the app's bean objects. Each builder fills an org.json JSONObject
 * with a "method" name and its fields, then serializes it and applies the same three text
 * replacements. Any JSONException is printed and swallowed, so callers always get a string,
 * possibly missing the fields after the failing put. The builders share no state and can be called
 * in any order.
 */
package hotel.json

import android.util.Log
import com.sylarex.smartPartner.hotel.ble.bean.BleSlaveDevice
import com.sylarex.smartPartner.hotel.ble.bean.NoteCatecory
import com.sylarex.smartPartner.hotel.configurable.bean.ActionCatecory
import com.sylarex.smartPartner.hotel.configurable.bean.ConditionCatecory
import com.sylarex.smartPartner.hotel.configurable.bean.TemplateMacro
import com.sylarex.old.enumdata.ConditionType
import com.gl.MacroActionType
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A stateless singleton, so its builders can be called from any thread without setup.
 */
object JsonRequestBuilder {

    @JvmStatic
    fun buildBleDevSubListJson(): String {
        val json = JSONObject()
        // On a JSONException the stack trace is printed and the object built so far is still
        // returned.
        try {
            json.put("method", "toBleDevSubListGet")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Strips quotes next to braces and all backslashes: a string value "{\"a\":1}" serialized
        // as "x":"{\"a\":1}" becomes "x":{"a":1}; this request holds no such text, so it comes out
        // unchanged.
        return json.toString().replace("\"{", "{").replace("}\"", "}").replace("\\", "")
    }

    /**
     * Puts sub_type, sub_id and name at the top level beside method, unlike the set request, which
     * nests them.
     */
    fun buildScanBleSubDevJson(bleSlaveDevice: BleSlaveDevice): String {
        val json = JSONObject()
        try {
            json.put("method", "toScanBleSubDev")
            json.put("sub_type", bleSlaveDevice.sub_type)
            json.put("sub_id", bleSlaveDevice.sub_id)
            json.put("name", bleSlaveDevice.name)

            val notes = JSONArray()
            // Diagnostic logging only, at error level under a fixed tag; it has no effect on the
            // result.
            Log.e("BleConfigurableActivity", "getBleScanSubDevJson: " + bleSlaveDevice.notes.size)
            for (i in bleSlaveDevice.notes.indices) {
                Log.e(
                    "BleConfigurableActivity",
                    "getBleScanSubDevJson: 111" + bleSlaveDevice.notes[i]
                )
                // Only each entry's note field is sent, wrapped as {"note": ...} in list order; an
                // empty list gives "notes":[].
                val note = bleSlaveDevice.notes[i].note
                val jsonObject = JSONObject().apply {
                    put("note", note)
                }
                notes.put(jsonObject)
            }
            json.put("notes", notes)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json.toString().replace("\"{", "{").replace("}\"", "}").replace("\\", "")
    }

    @JvmStatic
    fun buildBleSubDevSetJson(bleSlaveDevice: BleSlaveDevice, action: String?): String {
        val json = JSONObject()
        try {
            json.put("method", "toBleSubDevInfoSet")
            json.put("action", action)

            // The device fields go under "sub_device_info" with main_type fixed to "slave", and
            // mac is included here but not in the scan request.
            val subDeviceInfo = JSONObject()
            subDeviceInfo.put("main_type", "slave")
            subDeviceInfo.put("sub_type", bleSlaveDevice.sub_type)
            subDeviceInfo.put("sub_id", bleSlaveDevice.sub_id)
            subDeviceInfo.put("mac", bleSlaveDevice.mac)
            subDeviceInfo.put("name", bleSlaveDevice.name)

            val notes = JSONArray()
            Log.e("BleConfigurableActivity", "getBleDevSetJson: " + bleSlaveDevice.notes.size)
            for (i in bleSlaveDevice.notes.indices) {
                Log.e("BleConfigurableActivity", "getBleDevSetJson: 111" + bleSlaveDevice.notes[i])
                val note = bleSlaveDevice.notes[i].note
                val jsonObject = JSONObject().apply {
                    put("note", note)
                }
                notes.put(jsonObject)
            }
            subDeviceInfo.put("notes", notes)
            json.put("sub_device_info", subDeviceInfo)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json.toString().replace("\"{", "{").replace("}\"", "}").replace("\\", "")
    }

    @JvmStatic
    fun buildDevDefaultMacroJson(templateMacro: TemplateMacro, index: Int): String {
        val json = JSONObject()
        try {

            json.put("method", "toDevDefaultMacro")
            json.put("index", index)

            val macro = JSONObject()
            macro.put("macro_id", 0)
            macro.put("name", templateMacro.name)
            macro.put("icon", templateMacro.icon)
            macro.put("auto_on", templateMacro.auto_on)
            macro.put("push_on", templateMacro.push_on)
            macro.put("members", templateMacro.members)
            macro.put("order", templateMacro.order)
            macro.put("security_mode", templateMacro.security_mode)

            val triggers = JSONArray()
            // This counter is shared by the triggers and additionals loops and is reset to 0
            // before the second one.
            var i = 0
            while (i < templateMacro.triggers.size) {
                val conditionCatecory = templateMacro.triggers[i]
                val triggersJson = JSONObject()
                // type is a position in ConditionType's declaration order; e.g. 0 gives the first
                // constant's name in lower case, and a value outside the range throws
                // ArrayIndexOutOfBoundsException, which the JSONException handler does not catch.
                val triggerType = ConditionType.values()[conditionCatecory.type].name.lowercase(Locale.getDefault())
                triggersJson.put("type", triggerType)
                triggersJson.put("md5", conditionCatecory.md5)
                triggersJson.put("sub_id", conditionCatecory.sub_id)
                triggersJson.put("value", conditionCatecory.value)
                triggersJson.put("time", conditionCatecory.time)
                triggersJson.put("week", conditionCatecory.week)
                triggersJson.put("begin", conditionCatecory.begin)
                triggersJson.put("end", conditionCatecory.end)
                triggersJson.put("duration", conditionCatecory.duration)
                triggersJson.put("unlock_PWD_ID", conditionCatecory.unlock_PWD_ID)
                triggersJson.put("security_mode", conditionCatecory.security_mode)
                triggers.put(triggersJson)
                i++
            }
            macro.put("triggers", triggers)

            // Additional conditions get the same eleven fields and the same type conversion as
            // triggers.
            val additionals = JSONArray()
            i = 0
            while (i < templateMacro.additionals.size) {
                val conditionCatecory = templateMacro.additionals[i]
                val additionalsJson = JSONObject()
                val additionalType = ConditionType.values()[conditionCatecory.type].name.lowercase(Locale.getDefault())
                additionalsJson.put("type", additionalType)
                additionalsJson.put("md5", conditionCatecory.md5)
                additionalsJson.put("sub_id", conditionCatecory.sub_id)
                additionalsJson.put("value", conditionCatecory.value)
                additionalsJson.put("time", conditionCatecory.time)
                additionalsJson.put("week", conditionCatecory.week)
                additionalsJson.put("begin", conditionCatecory.begin)
                additionalsJson.put("end", conditionCatecory.end)
                additionalsJson.put("duration", conditionCatecory.duration)
                additionalsJson.put("unlock_PWD_ID", conditionCatecory.unlock_PWD_ID)
                additionalsJson.put("security_mode", conditionCatecory.security_mode)
                additionals.put(additionalsJson)
                i++
            }
            macro.put("additionals", additionals)

            val actions = JSONArray()
            // A separate counter walks the actions.
            var j = 0
            while (j < templateMacro.actions.size) {
                val actionCatecory = templateMacro.actions[j]
                val actionJson = JSONObject()
                actionJson.put("delay", actionCatecory.delay)
                // The type is converted the same way as conditions, through MacroActionType's
                // declaration order, with the same uncaught out-of-range case.
                val actionType = MacroActionType.values()[actionCatecory.type].name.lowercase(Locale.getDefault())
                actionJson.put("type", actionType)
                actionJson.put("md5", actionCatecory.md5)
                actionJson.put("sub_id", actionCatecory.sub_id)
                actionJson.put("value", actionCatecory.value)
                actionJson.put("jdPlay", actionCatecory.jdPlay)
                actionJson.put("voice", actionCatecory.voice)
                actionJson.put("address", actionCatecory.address)
                actionJson.put("mac", actionCatecory.mac)
                actionJson.put("irData", actionCatecory.irData)
                actionJson.put("ctrl_macro", actionCatecory.ctrl_macro)
                actions.put(actionJson)
                j++
            }
            macro.put("actions", actions)
            json.put("macro", macro)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Nested JSONObjects and JSONArrays serialize without quotes already, so the replacements
        // here only change string values whose text contains braces next to quotes or backslashes.
        return json.toString().replace("\"{", "{").replace("}\"", "}").replace("\\", "")
    }
}
