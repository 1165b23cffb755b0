/*
 * Turns taps on a home-screen device widget into device commands and keeps the widget's saved copy
 * of each device's state current. A tap arrives as an Intent in onStartCommand, which looks up the
 * saved widget device at the tapped position and either sends one of its keys through
 * sendKeyCommand or asks the cloud for fresh state through refreshDevice. The control tasks run in
 * the background and report a JSON string to their callbacks; those callbacks show a success or
 * fail toast and may update the CloudDevInfo in memory. saveDeviceInfo then writes the whole list
 * back to preferences and has updateWidgetViews rebuild and push the widget layout. The
 * remoteViews field is shared by all of these steps and is created in onStartCommand, so
 * updateWidgetViews must only run after at least one start command.
 */
package com.sylarex.smartPartner.more.appWidget.service;

import app.util.ToastUtil;
import app.util5.SylaRexPrefs;
import app.mellatia.ACPanelCtrlTask;
import app.mellatia.AirConditionCtrlTask;
import app.mellatia.ColorBulbCtrlTask;
import app.mellatia.CloudDevQueryTask;
import app.mellatia.CurtainCtrlTask;
import app.mellatia.CustomCtrlTask;
import app.mellatia.FbSwitchCtrlTask;
import app.mellatia.ManipulatorCtrlTask;
import app.mellatia.RoadCtrlTask;
import app.mellatia.SocketCtrlTask;
import app.mellatia.TvStbCtrlTask;
import app.mellatia.WifiCurtainCtrlTask;
import app.widget2.WidgetUtil;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.smartPartner.more.appWidget.DeviceCtrlWidgetProvider;
import com.sylarex.smartPartner.more.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.more.appWidget.bean.GetDeviceResult;
import com.sylarex.smartPartner.more.appWidget.bean.WidgetDevInfo;
import com.sylarex.smartPartner.more.appWidget.service.base.BaseWidgetService;
import com.google.gson.Gson;
import com.jiale.home.R;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as a started service, since every widget button and grid item targets this class through a
 * PendingIntent built in updateWidgetViews. All work is either started from onStartCommand or runs
 * in control-task callbacks that finish later.
 */
public class DeviceActionExecuteService extends BaseWidgetService {
    /**
     * Replaced by a new RemoteViews at the start of each onStartCommand. A callback from an
     * earlier command that reaches updateWidgetViews therefore draws into whichever instance is
     * current when it runs, not the one that existed when its command started.
     */
    private RemoteViews remoteViews;

    /**
     * Loads the widget device list again, queries the cloud for the device at position, and on
     * success stores the first device returned through saveDeviceInfo. The widget is then redrawn
     * with that device's switch panel. position must index the saved list, because List.get throws
     * IndexOutOfBoundsException otherwise.
     */
    private void refreshDevice(Context context, int position) {
        CloudDevQueryTask devQueryTask = new CloudDevQueryTask(context, WidgetUtil.loadQuickCtrlDevs(context).get(position).devInfo, new CloudDevQueryTask.CloudDevQueryCallback() {
            @Override
            public void onResult(String result) {
                // A null result or the literal text "Fail" ends the refresh quietly. No toast is
                // shown and the stored state is left as it was.
                if (result == null || TextUtils.equals(result, "Fail")) {
                    return;
                }

                // Gson maps the JSON onto GetDeviceResult. Only an ack equal to "ok" lets the
                // returned devices replace the saved entry.
                GetDeviceResult getDeviceResult = new Gson().fromJson(result, GetDeviceResult.class);
                if (getDeviceResult == null || !TextUtils.equals(getDeviceResult.ack, "ok")) {
                    return;
                }

                // Only element 0 is used. For example, a reply listing two devices saves the first
                // one at position, and a null or empty list leaves the saved entry untouched.
                List<CloudDevInfo> devs = getDeviceResult.devices;
                if (devs != null && !devs.isEmpty()) {
                    saveDeviceInfo(context, devs.get(0), position);
                }
            }
        });
        // The empty string is only the AsyncTask parameter. The answer comes back asynchronously
        // through onResult above, not from execute.
        devQueryTask.execute("");
    }

    /**
     * Sends one key of one widget device through the control task that matches its main_type and
     * sub_type. keyIndex picks from info.keyInfos and position is where the updated state is
     * saved. Pairs of types with no case send nothing, and so do "sylarex" 16 and "custom" only
     * when keyInfos has no entry at keyIndex.
     */
    private void sendKeyCommand(Context context, WidgetDevInfo info, int keyIndex, int position) {
        // Guards the fields every branch below reads. Without a device record nothing is sent, and
        // the toast shows the raw text instead of a resource string.
        if (info == null || info.devInfo == null) {
            ToastUtil.showToastText(context, "devInfo == null");
            return;
        }

        // The requesting toast appears before the type check. Because of that, a type pair with no
        // matching case still shows it even though no task runs.
        ToastUtil.showToastRes(this, R.string.text_requesting);
        CloudDevInfo devInfo = info.devInfo;
        // Each branch assigns one concrete control task here and calls execute right away. The
        // result is handled only in that task's callback, so this method returns before any reply
        // arrives.
        AsyncTask<String, Integer, String> task;

        // A switch on a String throws NullPointerException when the value is null, so main_type
        // must be set. Matching is exact and case-sensitive.
        switch (devInfo.main_type) {
            case "database":
                switch (devInfo.sub_type) {
                    // 空调
                    case 1:
                        // The chosen key's keyType tells the air-conditioner task which control to
                        // send. keyIndex must be within info.keyInfos, or get throws before any
                        // request is made.
                        task = new AirConditionCtrlTask(context, devInfo, info.keyInfos.get(keyIndex).keyType, new AirConditionCtrlTask.AirConditionResultListener() {
                            @Override
                            public void onResult(String result) {
                                Log.e("DeviceActionExecute", "AirConditionCtrlTask2 onCtrlCallback: result = " + result);
                                // Read again inside the callback so the local fallback below knows
                                // which control was pressed. It is used only when a successful
                                // reply carries no data array.
                                int ctrlType = info.keyInfos.get(keyIndex).keyType;

                                // The toast reflects the reply's ack before any parsing. A null
                                // result stops here after that step, and showResultToast shows
                                // nothing for null.
                                showResultToast(context, result);
                                if (result == null) {
                                    return;
                                }

                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // State changes only when ack is present and equals "ok". A
                                    // missing ack or any other value leaves devInfo untouched and
                                    // skips the save.
                                    if (!jsonObject.isNull("ack")) {
                                        if (TextUtils.equals(jsonObject.getString("ack"), "ok")) {
                                            if (!jsonObject.isNull("data")) {
                                                // With a data array, the device's reported
                                                // attributes replace the local ones. The
                                                // keyType-based prediction in the else branch is not
                                                // used in that case.
                                                JSONArray array = jsonObject.getJSONArray("data");
                                                for (int i = 0; i < array.length(); i++) {
                                                    JSONObject attrObj = array.getJSONObject(i);
                                                    Log.e("DeviceActionExecute", "onCtrlCallback: jsonObject.getString(\"attr\") = " + attrObj.getString("attr"));
                                                    // Maps each attr name to an index first, then the
                                                    // index to a property field. An attr outside switch,
                                                    // model, speed, dir and temp keeps -1, matches no
                                                    // case, and is skipped.
                                                    int indexOne = -1;
                                                    switch (attrObj.getString("attr")) {
                                                        case "switch":
                                                            indexOne = 0;
                                                            break;
                                                        case "model":
                                                            indexOne = 1;
                                                            break;
                                                        case "speed":
                                                            indexOne = 2;
                                                            break;
                                                        case "dir":
                                                            indexOne = 3;
                                                            break;
                                                        case "temp":
                                                            indexOne = 4;
                                                            break;
                                                    }

                                                    switch (indexOne) {
                                                        case 0:
                                                            devInfo.property.Switch = attrObj.getString("value");
                                                            break;
                                                        case 1:
                                                            devInfo.property.model = attrObj.getString("value");
                                                            break;
                                                        case 2:
                                                            devInfo.property.speed = attrObj.getString("value");
                                                            break;
                                                        case 3:
                                                            devInfo.property.dir = attrObj.getString("value");
                                                            break;
                                                        case 4:
                                                            // temp is the one attribute read as a number.
                                                            // getDouble throws JSONException if its value is not
                                                            // numeric, which abandons the whole update before
                                                            // the save.
                                                            devInfo.property.temp = attrObj.getDouble("value");
                                                            break;
                                                    }
                                                }
                                            } else {
                                                // 开关
                                                if (ctrlType == 1) {
                                                    // No data came back, so the new state is predicted
                                                    // from the pressed control. For keyType 1 the switch
                                                    // flips: "on" becomes "off", and any other value,
                                                    // including "off", becomes "on".
                                                    if (devInfo.property.Switch.equals("on")) {
                                                        devInfo.property.Switch = "off";
                                                    } else {
                                                        devInfo.property.Switch = "on";
                                                    }
                                                    // 模式
                                                } else if (ctrlType == 2) {
                                                    // keyType 2 moves the mode one step through auto,
                                                    // cold, dehumidification, airsupply, heat and back
                                                    // to auto. For example, "airsupply" maps to index 3
                                                    // and becomes "heat". "heat" and any unknown mode
                                                    // map to -1 and fall to default, becoming "auto".
                                                    int indexModel = -1;
                                                    switch (devInfo.property.model.toString()) {
                                                        case "auto":
                                                            indexModel = 0;
                                                            break;
                                                        case "cold":
                                                            indexModel = 1;
                                                            break;
                                                        case "dehumidification":
                                                            indexModel = 2;
                                                            break;
                                                        case "airsupply":
                                                            indexModel = 3;
                                                            break;
                                                    }

                                                    switch (indexModel) {
                                                        case 0:
                                                            devInfo.property.model = "cold";
                                                            break;
                                                        case 1:
                                                            devInfo.property.model = "dehumidification";
                                                            break;
                                                        case 2:
                                                            devInfo.property.model = "airsupply";
                                                            break;
                                                        case 3:
                                                            devInfo.property.model = "heat";
                                                            break;
                                                        default:
                                                            devInfo.property.model = "auto";
                                                            break;
                                                    }
                                                    // 风向
                                                } else if (ctrlType == 3) {
                                                    int indexDir = -1;
                                                    // Direction goes round in the order auto, d1, d2,
                                                    // d3, d4, then back to auto. "d4" and any unknown
                                                    // value become "auto".
                                                    switch (devInfo.property.dir) {
                                                        case "auto":
                                                            indexDir = 0;
                                                            break;
                                                        case "d1":
                                                            indexDir = 1;
                                                            break;
                                                        case "d2":
                                                            indexDir = 2;
                                                            break;
                                                        case "d3":
                                                            indexDir = 3;
                                                            break;
                                                    }

                                                    switch (indexDir) {
                                                        case 0:
                                                            devInfo.property.dir = "d1";
                                                            break;
                                                        case 1:
                                                            devInfo.property.dir = "d2";
                                                            break;
                                                        case 2:
                                                            devInfo.property.dir = "d3";
                                                            break;
                                                        case 3:
                                                            devInfo.property.dir = "d4";
                                                            break;
                                                        default:
                                                            devInfo.property.dir = "auto";
                                                            break;
                                                    }
                                                    // 风速
                                                } else if (ctrlType == 4) {
                                                    // keyType 4 moves the fan speed one step in the same
                                                    // order used for direction. For example, "d3" gives
                                                    // index 3 and becomes "d4". "d4" and unknown values
                                                    // give -1 and reset to "auto".
                                                    int indexSpeed = -1;
                                                    switch (devInfo.property.speed) {
                                                        case "auto":
                                                            indexSpeed = 0;
                                                            break;
                                                        case "d1":
                                                            indexSpeed = 1;
                                                            break;
                                                        case "d2":
                                                            indexSpeed = 2;
                                                            break;
                                                        case "d3":
                                                            indexSpeed = 3;
                                                            break;
                                                    }

                                                    switch (indexSpeed) {
                                                        case 0:
                                                            devInfo.property.speed = "d1";
                                                            break;
                                                        case 1:
                                                            devInfo.property.speed = "d2";
                                                            break;
                                                        case 2:
                                                            devInfo.property.speed = "d3";
                                                            break;
                                                        case 3:
                                                            devInfo.property.speed = "d4";
                                                            break;
                                                        default:
                                                            devInfo.property.speed = "auto";
                                                            break;
                                                    }
                                                    // 温度加
                                                } else if (ctrlType == 5) {
                                                    // keyType 5 raises the target temperature by one, so
                                                    // 24.0 becomes 25.0.
                                                    devInfo.property.temp = devInfo.property.temp + 1;
                                                    // 温度减
                                                } else {
                                                    // This else covers every keyType not matched above,
                                                    // not only a decrease key, and lowers the
                                                    // temperature by one. For example, 24.0 becomes
                                                    // 23.0.
                                                    devInfo.property.temp = devInfo.property.temp - 1;
                                                }
                                            }

                                            // Runs after either path, the data array or the local
                                            // prediction, as long as ack was "ok". The changed
                                            // device is written back and the widget is redrawn.
                                            saveDeviceInfo(context, devInfo, position);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A parse failure is only logged. Fields already copied into
                                    // devInfo before the exception stay changed in memory but are
                                    // not saved.
                                    e.printStackTrace();
                                }
                            }
                        });
                        task.execute("");
                        break;
                    // 电视、机顶盒
                    case 2:
                    // TV and set-top-box sub types share one task driven by the key's keyType. The
                    // callback only toasts and stores no state change.
                    case 3:
                    case 7:
                        task = new TvStbCtrlTask(context, devInfo, info.keyInfos.get(keyIndex).keyType, new TvStbCtrlTask.TvStbCtrlCallback() {
                            @Override
                            public void onResult(String result) {
                                Log.e("DeviceActionExecute", "TVSTBCtrlTask onCtrlCallback: result = " + result);
                                showResultToast(context, result);
                            }
                        });
                        task.execute("");
                        break;
                }
                break;
            case "sylarex":
                switch (devInfo.sub_type) {
                    // 插座
                    case 3:
                    case 7:
                        // SocketCtrlTask is given no key data, so whichever of the four switch
                        // buttons is tapped, keyIndex does not affect what is sent. The stored
                        // state is updated from the reply's data.switch value.
                        Log.e("DeviceActionExecute", "onSocketCtrlResult sendCtrl: devInfo.property.sw = " + devInfo.property.sw);
                        task = new SocketCtrlTask(context, devInfo, new SocketCtrlTask.SocketCtrlCallback() {
                            @Override
                            public void onResult(String result) {
                                Log.e("DeviceActionExecute", "onSocketCtrlResult: result = " + result);
                                showResultToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        if (!jsonObject.isNull("ack")) {
                                            // A reply whose ack is not "ok" ends here after the
                                            // fail toast. A reply with no ack at all skips the
                                            // block and is ignored.
                                            if (!TextUtils.equals(jsonObject.getString("ack"), "ok")) {
                                                return;
                                            }
                                            if (!jsonObject.isNull("data")) {
                                                // data is read as text and parsed again as an
                                                // object, and only its "switch" field is used.
                                                jsonObject = new JSONObject(jsonObject.getString("data"));
                                                if (!jsonObject.isNull("switch")) {
                                                    // Sockets keep their on/off state in the integer sw
                                                    // field, not in Switch. The save and redraw happen
                                                    // only when the reply includes switch.
                                                    devInfo.property.sw = jsonObject.getInt("switch");
                                                    saveDeviceInfo(context, devInfo, position);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        task.execute("");
                        break;
                    // WiFi curtains select the action by the key's road value, not keyType. The
                    // reply is only toasted and nothing is stored.
                    case 12:
                        // WiFi窗帘
                        task = new WifiCurtainCtrlTask(context, devInfo, info.keyInfos.get(keyIndex).road, new WifiCurtainCtrlTask.WifiCurtainCallback() {
                            @Override
                            public void onResult(String result) {
                                Log.e("DeviceActionExecute", "WifiCurtainCtrlTask: result = " + result);
                                showResultToast(context, result);
                            }
                        });
                        task.execute("");
                        break;
                    case 14:
                        // 灯泡
                        Log.e("DeviceActionExecute", "sendCtrl: ColorBulbCtrlTask devInfo.property.model =" + devInfo.property.model.toString());
                        // The colour bulb sends the key's keyType. A successful reply with
                        // data.switch present replaces switch, model, white, red, green, blue and
                        // brightness together.
                        task = new ColorBulbCtrlTask(context, devInfo, info.keyInfos.get(keyIndex).keyType, new ColorBulbCtrlTask.ColorBulbResultListener() {
                            @Override
                            public void onResult(String result) {
                                Log.e("DeviceActionExecute", "ColorBulbCtrlTask: result = " + result);
                                showResultToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        if (!jsonObject.isNull("ack") &&
                                                TextUtils.equals(jsonObject.getString("ack"), "ok") &&
                                                !jsonObject.isNull("data")) {
                                            jsonObject = new JSONObject(jsonObject.getString("data"));
                                            if (!jsonObject.isNull("switch")) {
                                                int isOn = jsonObject.getInt("switch");
                                                int model = jsonObject.getInt("model");
                                                int white = jsonObject.getInt("white");
                                                int red = jsonObject.getInt("red");
                                                int green = jsonObject.getInt("green");
                                                int blue = jsonObject.getInt("blue");
                                                // The key is read exactly as "bightness". If any of
                                                // these seven fields is missing, getInt throws
                                                // JSONException, and nothing is saved because the
                                                // assignments below never run.
                                                int brightness = jsonObject.getInt("bightness");

                                                devInfo.property.Switch = isOn;
                                                // The reply carries the mode as an int, and it is
                                                // stored as its decimal text. For example, 2 is
                                                // stored as "2".
                                                devInfo.property.model = String.valueOf(model);
                                                devInfo.property.white = white;
                                                devInfo.property.red = red;
                                                devInfo.property.green = green;
                                                devInfo.property.blue = blue;
                                                devInfo.property.brightness = brightness;
                                                saveDeviceInfo(context, devInfo, position);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        task.execute("");
                        break;
                    // Sub type 16 creates no task, so after the requesting toast nothing is sent.
                    case 16:
                        break;
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                        // These multi-road sub types send the key's road value. On success they do
                        // not parse the reply's state; instead they call refreshDevice to fetch
                        // the device again from the cloud and save that.
                        task = new RoadCtrlTask(context, devInfo, info.keyInfos.get(keyIndex).road,
                                new RoadCtrlTask.RoadCtrlCallback() {
                                    @Override
                                    public void onResult(String result) {
                                        showResultToast(context, result);
                                        if (result != null) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                // A reply with no ack skips the refresh, and a
                                                // non-ok ack returns early. Only "ok" triggers the
                                                // extra cloud query.
                                                if (!jsonObject.isNull("ack")) {
                                                    if (!TextUtils.equals(jsonObject.getString("ack"), "ok")) {
                                                        return;
                                                    }

                                                    refreshDevice(context, position);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                        );
                        task.execute("");
                        break;
                }
                break;
            case "slave":
                switch (devInfo.sub_type) {
                    // 窗帘控制
                    case 97:
                        // Curtain sub type 97 sends the key's road value. The result is only
                        // toasted, so the stored state stays as it was.
                        task = new CurtainCtrlTask(context, devInfo, info.keyInfos.get(keyIndex).road,
                                new CurtainCtrlTask.CurtainResultListener() {
                                    @Override
                                    public void onResult(String result) {
                                        Log.e("DeviceActionExecute", "FbCurtainCtrlTask: result = " + result);
                                        showResultToast(context, result);
                                    }
                                }
                        );
                        task.execute("");
                        break;
                    case 48:
                        // Like the socket case, this task gets no key data. The integer sw field
                        // is updated from data.switch only when ack is "ok" and data is present.
                        task = new ManipulatorCtrlTask(context, devInfo, new ManipulatorCtrlTask.ManipulatorCtrlCallback() {

                            @Override
                            public void onResult(String result) {
                                Log.e("DeviceActionExecute", "onManipulatorCtrlResult: result = " + result);
                                showResultToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // These two early returns mean that a reply without ack,
                                        // and a reply whose ack is not "ok", both leave the stored
                                        // state unchanged.
                                        if (jsonObject.isNull("ack")) {
                                            return;
                                        }

                                        if (!TextUtils.equals(jsonObject.getString("ack"), "ok")) {
                                            return;
                                        }

                                        if (!jsonObject.isNull("data")) {
                                            jsonObject = new JSONObject(jsonObject.getString("data"));
                                            if (!jsonObject.isNull("switch")) {
                                                devInfo.property.sw = jsonObject.getInt("switch");
                                                saveDeviceInfo(context, devInfo, position);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        task.execute("");
                        break;

                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 55:
                    case 56:
                    case 57:
                    case 58:
                    case 65:
                    case 66:
                    case 67:
                    case 68:
                        // All twelve sub types listed here share one task that sends the key's
                        // road value. After an "ok" ack they reload the device through
                        // refreshDevice instead of reading state from the reply.
                        task = new FbSwitchCtrlTask(context, devInfo, info.keyInfos.get(keyIndex).road,
                                new FbSwitchCtrlTask.FbSwitchCallback() {
                                    @Override
                                    public void onResult(String result) {
                                        Log.e("DeviceActionExecute", "FbSwitchCtrlTask onCtrlCallback: result = " + result);
                                        showResultToast(context, result);
                                        if (result != null) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                if (!jsonObject.isNull("ack")) {
                                                    if (!TextUtils.equals(jsonObject.getString("ack"), "ok")) {
                                                        return;
                                                    }
                                                    refreshDevice(context, position);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                        );
                        task.execute("");
                        break;
                    // 空调
                    case 145:
                        // The panel air conditioner sends the key's keyType. A successful reply
                        // with data.switch present replaces switch, model, speed and temperature
                        // at once.
                        task = new ACPanelCtrlTask(context, devInfo, info.keyInfos.get(keyIndex).keyType, new ACPanelCtrlTask.ACPanelResultListener() {
                            @Override
                            public void onResult(String result) {
                                Log.e("DeviceActionExecute", "ACPanelCtrlTask: result = " + result);
                                showResultToast(context, result);
                                if (result != null) {
                                    try {
                                        JSONObject ackObject = new JSONObject(result);
                                        if (!ackObject.isNull("ack")) {
                                            if (!TextUtils.equals(ackObject.getString("ack"), "ok")) {
                                                return;
                                            }

                                            if (!ackObject.isNull("data")) {
                                                JSONObject jsonObject = new JSONObject(ackObject.getString("data"));
                                                if (!jsonObject.isNull("switch")) {
                                                    String isOn = jsonObject.getString("switch");
                                                    String model = jsonObject.getString("model");
                                                    // The "speed" value goes into property.speed.
                                                    String speed = jsonObject.getString("speed");
                                                    // getInt truncates a fractional reading, so 25.5 is
                                                    // stored as 25. A missing temp key throws
                                                    // JSONException, and nothing is saved.
                                                    int temperature = jsonObject.getInt("temp");

                                                    devInfo.property.Switch = isOn;
                                                    devInfo.property.model = model;
                                                    devInfo.property.speed = speed;
                                                    devInfo.property.temp = temperature;
                                                    saveDeviceInfo(context, devInfo, position);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        task.execute("");
                        break;
                }
                break;
            case "custom":
                // Custom devices skip any sub_type check and always send the key's keyType. The
                // reply is only toasted and no state is stored.
                task = new CustomCtrlTask(context, devInfo, info.keyInfos.get(keyIndex).keyType, new CustomCtrlTask.CustomResultListener() {
                    @Override
                    public void onResult(String result) {
                        Log.e("DeviceActionExecute", "CustomCtrlTask onCtrlCallback: result = " + result);
                        showResultToast(context, result);
                    }
                });
                task.execute("");
                break;
        }
    }

    /**
     * Shows the success toast only when ack equals "ok", and the fail toast for any other ack
     * value. For example, {"ack":"busy"} shows the fail toast. A null result, text that is not a
     * JSON object, or a reply without ack shows no toast.
     */
    private void showResultToast(Context context, String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (!jsonObject.isNull("ack")) {
                    if (TextUtils.equals(jsonObject.getString("ack"), "ok")) {
                        ToastUtil.showToastRes(context, R.string.text_operate_success);
                    } else {
                        ToastUtil.showToastRes(context, R.string.text_operate_fail);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes one updated device into the saved widget list and then redraws with that device's
     * switch panel. The list is reloaded here rather than reused from the caller, so it reflects
     * whatever is stored at this moment; position must still index it.
     */
    private void saveDeviceInfo(Context context, CloudDevInfo devInfo, int position) {
        List<WidgetDevInfo> devInfos = WidgetUtil.loadQuickCtrlDevs(context);
        devInfos.get(position).devInfo = devInfo;
        // The storage key includes the currently chosen home id. For example, home id "7" gives
        // "WIDGET_DEV_LIST7", so the save goes to the list of whichever home is selected at save
        // time.
        String home_id = SylaRexPrefs.getString(context, "CHOOSE_HOME_ID", "");
        String widgetDevList = new Gson().toJson(devInfos);
        SylaRexPrefs.putString2(context, "WIDGET_DEV_LIST" + home_id, widgetDevList);
        // false selects the switch-panel layout for this position rather than the device grid.
        updateWidgetViews(context, position, false);
    }

    /**
     * Rebuilds all click targets and visibility on the shared remoteViews and pushes them to the
     * widget. sendItemClickBroadcast chooses between the grid view (true) and the switch panel for
     * position (false). It reads remoteViews, so onStartCommand must have created it before this
     * runs.
     */
    private void updateWidgetViews(Context context, int position, boolean sendItemClickBroadcast) {
        boolean hasLogin = SylaRexPrefs.getBoolean(context, "HAS_LOGIN", false);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentNameWidget = new ComponentName(context, DeviceCtrlWidgetProvider.class);
        PendingIntent pendingIntent;
        int[] appWidgetIds = widgetManager.getAppWidgetIds(componentNameWidget);
        // Leaves the views unchanged when the manager reports no instances.
        if (appWidgetIds == null) {
            return;
        }

        // Each pass ends with updateAppWidget called on the provider's ComponentName, which
        // applies the views to every instance of that provider, not only widgetId.
        for (int widgetId : appWidgetIds) {
            ComponentName componentName = new ComponentName(context, DeviceCtrlWidgetProvider.class);

            // The four switch intents differ only in action and share request code 0. Because
            // Intent matching compares the action, they stay four separate PendingIntents, and
            // FLAG_UPDATE_CURRENT refreshes their position extra on each redraw.
            Intent actionSwitch1Intent = new Intent(context, DeviceActionExecuteService.class);
            actionSwitch1Intent.setAction("com.sylarex.thinker.ACTION_SWITCH_1");
            actionSwitch1Intent.putExtra("position", position);
            actionSwitch1Intent.putExtra("appWidgetIds", appWidgetIds);
            // From Android O onward, a background-started service must be launched as a foreground
            // service, so getForegroundService is used there and getService is used on older
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pendingIntent = PendingIntent.getForegroundService(context, 0, actionSwitch1Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getService(context, 0, actionSwitch1Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.switch1, pendingIntent);

            Intent actionSwitch2Intent = new Intent(context, DeviceActionExecuteService.class);
            actionSwitch2Intent.setAction("com.sylarex.thinker.ACTION_SWITCH_2");
            actionSwitch2Intent.putExtra("position", position);
            actionSwitch2Intent.putExtra("appWidgetIds", appWidgetIds);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pendingIntent = PendingIntent.getForegroundService(context, 0, actionSwitch2Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getService(context, 0, actionSwitch2Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.switch2, pendingIntent);

            Intent actionSwitch3Intent = new Intent(context, DeviceActionExecuteService.class);
            actionSwitch3Intent.setAction("com.sylarex.thinker.ACTION_SWITCH_3");
            actionSwitch3Intent.putExtra("position", position);
            actionSwitch3Intent.putExtra("appWidgetIds", appWidgetIds);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pendingIntent = PendingIntent.getForegroundService(context, 0, actionSwitch3Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getService(context, 0, actionSwitch3Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.switch3, pendingIntent);

            Intent actionSwitch4Intent = new Intent(context, DeviceActionExecuteService.class);
            actionSwitch4Intent.setAction("com.sylarex.thinker.ACTION_SWITCH_4");
            actionSwitch4Intent.putExtra("position", position);
            actionSwitch4Intent.putExtra("appWidgetIds", appWidgetIds);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pendingIntent = PendingIntent.getForegroundService(context, 0, actionSwitch4Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getService(context, 0, actionSwitch4Intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.switch4, pendingIntent);

            // The grid's items come from DeviceCtrlWidgetGridService. The widget id extra lets
            // that service know which instance it is filling.
            final Intent intent = new Intent(context, DeviceCtrlWidgetGridService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            remoteViews.setRemoteAdapter(R.id.gridview, intent);
            remoteViews.setEmptyView(R.id.gridview, R.id.widget_empty_view);

            // The template carries no position. Each grid item fills in its own
            // COLLECTION_VIEW_EXTRA, which onStartCommand reads for ACTION_ITEM_CLICK.
            final Intent itemClickIntent = new Intent(context, DeviceActionExecuteService.class);
            itemClickIntent.setAction("com.sylarex.thinker.ACTION_ITEM_CLICK");
            itemClickIntent.putExtra("appWidgetIds", appWidgetIds);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pendingIntent = PendingIntent.getForegroundService(context, 0, itemClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getService(context, 0, itemClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setPendingIntentTemplate(R.id.gridview, pendingIntent);

            // Logged-in users get the data area. Otherwise only the login button is shown,
            // whatever sendItemClickBroadcast says.
            if (hasLogin) {
                remoteViews.setViewVisibility(R.id.none_login_btn, View.GONE);
                remoteViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
                List<WidgetDevInfo> devInfos = WidgetUtil.loadQuickCtrlDevs(context);
                // Tells the grid's adapter that its data changed so the collection reloads with
                // the newly saved device state.
                widgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.gridview);

                // true shows the device grid and hides the switch panel, which is how a close
                // action returns to the list. false fills the switch panel from the device at
                // position and hides the grid.
                if (sendItemClickBroadcast) {
                    remoteViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.fb1, View.GONE);
                } else {
                    // devInfos.get(position) is read only on this path, so position matters only
                    // when the switch panel is shown.
                    WidgetUtil.setUpSwitchView(context, devInfos.get(position), remoteViews);
                    remoteViews.setViewVisibility(R.id.data_layout, View.GONE);
                    remoteViews.setViewVisibility(R.id.fb1, View.VISIBLE);
                }
            } else {
                remoteViews.setViewVisibility(R.id.none_login_btn, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.data_layout, View.GONE);
                remoteViews.setViewVisibility(R.id.fb1, View.GONE);
            }

            widgetManager.updateAppWidget(componentName, remoteViews);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new RemoteViews is created for each command, so view changes from an earlier command
        // are not carried over. It must exist before any branch below can reach updateWidgetViews.
        remoteViews = new RemoteViews(this.getPackageName(),
                R.layout.widget_quick_control);
        if (intent != null) {
            // requireNonNull throws NullPointerException for an Intent without an action. An
            // action that matches no case does nothing.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "com.sylarex.thinker.ACTION_SWITCH_1":
                    // The missing-position default is 0. The four switch actions differ only in
                    // the key index they pass, 0 to 3, which selects the matching entry of the
                    // device's keyInfos.
                    final int position1 = intent.getIntExtra("position", 0);
                    sendKeyCommand(this, WidgetUtil.loadQuickCtrlDevs(this).get(position1), 0, position1);
                    break;
                case "com.sylarex.thinker.ACTION_SWITCH_2":
                    final int position2 = intent.getIntExtra("position", 0);
                    sendKeyCommand(this, WidgetUtil.loadQuickCtrlDevs(this).get(position2), 1, position2);
                    break;
                case "com.sylarex.thinker.ACTION_SWITCH_3":
                    final int position3 = intent.getIntExtra("position", 0);
                    sendKeyCommand(this, WidgetUtil.loadQuickCtrlDevs(this).get(position3), 2, position3);
                    break;
                case "com.sylarex.thinker.ACTION_SWITCH_4":
                    final int position4 = intent.getIntExtra("position", 0);
                    sendKeyCommand(this, WidgetUtil.loadQuickCtrlDevs(this).get(position4), 3, position4);
                    break;
                case "com.sylarex.thinker.ACTION_ITEM_CLICK":
                    // A grid item tap reloads that device from the cloud. When the reply is
                    // accepted, saveDeviceInfo stores it and switches the widget to its switch
                    // panel.
                    refreshDevice(this, intent.getIntExtra("COLLECTION_VIEW_EXTRA", 0));
                    break;
                case "com.sylarex.thinker.ACTION_CLOSE_NOTIFICATION":
                    // Redraws with the grid showing. The 0 is not used to index any device because
                    // the true flag skips the switch-panel setup.
                    updateWidgetViews(this, 0, true);
                    break;
            }
        }

        // The return value, which decides how the system treats the service after it is stopped,
        // comes from BaseWidgetService.
        return super.onStartCommand(intent, flags, startId);
    }
}
