/*
 * Converts between the camera command JSON text and Java values. One group of static methods reads
 * JSON: isJson checks that text parses as an object, toMap and toMapList recursively turn objects
 * and arrays into HashMaps and Lists, and Json_Get_CmdId pulls out the integer cmdCode. The other
 * group builds request strings. Each is a fresh JSONObject with a cmdCode plus the method's
 * arguments, returned as text. Every builder except Json_Create_DefStr uses a fixed cmdCode. No
 * state is kept between calls.
 */
package com.zenlatix.json;

import android.util.Log;

import com.zenlatix.heycamera.datatype.HHCmdModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.json.JsonUtils2;

public class JsonProtocal {

    /**
     * Replaces the model's jsonData with whatever JsonUtils2.toJson returns for that same model.
     */
    public static void dataToJson(HHCmdModel hhCmdModel){
        hhCmdModel.jsonData = JsonUtils2.toJson(hhCmdModel);
    }

    /**
     * Only a JSON object counts. Text that parses as an array or a bare value throws in the
     * JSONObject constructor and gives false, as does malformed text.
     */
    public static boolean isJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * Copies every key of object into map, overwriting keys the map already has. Arrays are
     * converted through toMapList. Nested objects and JSONObject.NULL are stored as they are, so
     * {"a":{"b":1}} leaves a JSONObject under "a". A null object leaves map unchanged.
     */
    public static void toMap(Map<String,Object> map, JSONObject object){
        if (object == null)
            return;
        Iterator<?> keys = object.keys();
        // 循环读取每一个key值
        while(keys.hasNext()){
            String key = keys.next().toString();
            Object value = object.opt(key);
            if (value instanceof JSONArray){
                map.put(key, toMapList((JSONArray)value));
            }else{
                map.put(key,object.opt(key));
            }
        }
    }



    /**
     * Malformed text only prints a stack trace and leaves map as it was, so a parse failure looks
     * the same as an empty object.
     */
    public static void toMap(Map<String,Object> map, String json){
        try {
            JSONObject object = new JSONObject(json);
            toMap(map,object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one list entry per element, in order. An element that is an object becomes a new
     * HashMap filled by toMap, and anything else (number, string, nested array) is added
     * unchanged. For [{"a":1},2] the result is [{a=1}, 2]. Arrays held inside those objects are
     * converted in turn, because toMap calls back here.
     */
    public static List<Object> toMapList(JSONArray array){
        List<Object> ret = new ArrayList<>();
        int len = array.length();
        Log.i("JsonProtocal", "toMapList: len " + len);
        for (int i = 0; i < len;++i){
            Map<String, Object> map = new HashMap<String,Object>();
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                toMap(map, object);
                ret.add(map);
            }else{
                ret.add(array.opt(i));
            }
        }
        return ret;
    }


    /**
     * Reads only the first JSON value in text and expects it to be an object. optString gives ""
     * when cmdCode is absent and renders a number as digits, so {"cmdCode":4160} returns 4160,
     * logged as hex 1040. A missing key and a JSON parse error both return -100004.
     */
    public static int Json_Get_CmdId(String text) {

        JSONTokener jsonTokener = new JSONTokener(text);
        try {
            JSONObject root = (JSONObject)jsonTokener.nextValue();

            String cmdCodeStr = root.optString("cmdCode");
            if (cmdCodeStr.isEmpty()) {
                return -100004;
            }
            int cmdCode = Integer.parseInt(cmdCodeStr);
            Log.i("JsonProtocal", "Json_Get_CmdId:  " + Integer.toHexString(cmdCode));
            return cmdCode;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  -100004;
    }
    /**
     * Builds a request holding only cmdCode; for 511 it returns {"cmdCode":511}. The builders
     * below follow the same pattern with a fixed code. On JSONException each prints the trace and
     * still returns whatever was put so far.
     */
    public static String Json_Create_DefStr(int cmd_idx) {
        JSONObject root = new JSONObject();
        try {
            root.put( "cmdCode", cmd_idx);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
    public static String Json_Create_DelPtzPresetStr(int presetId) {
        JSONObject root = new JSONObject();
        try {
            root.put( "cmdCode", 4168);
            root.put("presetId", presetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
    public static String Json_Create_RecListStr(int channel) {
        JSONObject root = new JSONObject();
        try {
            root.put( "cmdCode", 4160);
            root.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
    /**
     * The boolean is sent as 1 or 0. The flip-mirror, record-enable and alarm-schedule builders
     * use the same mapping.
     */
    public static String Json_Create_SetAlarmEnableStr(boolean bEnable) {
        JSONObject root = new JSONObject();
        try {
            root.put("cmdCode", 4112);
            root.put("en", bEnable ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
    public static String Json_Create_SetAlarmModeStr(int mode) {
        JSONObject root = new JSONObject();
        try {
            root.put( "cmdCode", 4136);
            root.put("mode", mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
    /**
     * One schedule entry selected by index. The four time fields are passed through without range
     * checks.
     */
    public static String Json_Create_SetAlarmSchStr(int index, boolean en, int startHour, int startMin, int stopHour, int stopMin) {
        JSONObject root = new JSONObject();
        try {
            root.put( "cmdCode", 4134);
            root.put("index", index);
            root.put("en", en ? 1: 0);
            root.put( "startHour", startHour);
            root.put( "startMin", startMin);
            root.put( "stopHour", stopHour);
            root.put( "stopMin", stopMin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
    /**
     * A null Name leaves the "name" key out, because JSONObject.put with a null value removes the
     * mapping.
     */
    public static String Json_Create_SetDeviceNameStr(String Name) {
        JSONObject root = new JSONObject();
        try {
            root.put("cmdCode", 4098);
            root.put("name", Name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
    public static String Json_Create_SetFlipMirrorModeStr(boolean bFlipAndMirror) {
        JSONObject root = new JSONObject();
        try {
            root.put("cmdCode", 4120);
            root.put("mode", bFlipAndMirror ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
    public static String Json_Create_SetNightModeStr(int nightMode) {
        JSONObject root = new JSONObject();
        try {
            root.put( "cmdCode", 4114);
            root.put("mode", nightMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
    /**
     * The channel argument is written under "time" and isPause under "cmd". The request carries
     * these keys, not the parameter names.
     */
    public static String Json_Create_SetPlayRec(int channel, int isPause) {
        JSONObject root = new JSONObject();
        try {
            root.put( "cmdCode", 4162);
            root.put("time", channel);
            root.put("cmd", isPause);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
    public static String Json_Create_SetPtzPresetStr(int presetId) {
        JSONObject root = new JSONObject();
        try {
            root.put( "cmdCode", 4178);
            root.put("presetId", presetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
    public static String Json_Create_SetPtzStr(int direction) {
        JSONObject root = new JSONObject();
        try {
            root.put( "cmdCode", 4118);
            root.put("dir"    , direction);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
    public static String Json_Create_SetRecordEnableStr(boolean bEnable) {
        JSONObject root = new JSONObject();
        try {
            root.put( "cmdCode", 4102);
            root.put("en", bEnable ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
    public static String Json_Create_SetRecordModeStr(int recMode) {
        JSONObject root = new JSONObject();
        try {
            root.put( "cmdCode", 4104);
            root.put("mode", recMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
    public static String Json_Create_StartSpkStr(int channel) {
        JSONObject root = new JSONObject();
        try {
            root.put( "cmdCode", 848);
            root.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
    public static String Json_Create_StartVideoStr(int bHighQualityAndLow) {
        JSONObject root = new JSONObject();
        try {
            root.put( "cmdCode", 511);
            root.put("quality", bHighQualityAndLow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
    public static String Json_Create_AddPtzPresetStr(String Name) {
        JSONObject root = new JSONObject();
        try {
            root.put( "cmdCode", 4166);
            root.put("name", Name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }


}
