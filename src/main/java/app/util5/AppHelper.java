/*
 * Static helpers that sit between the screens and the shared Global state. They measure the
 * display and fetch a cloud setting into Global fields, build icon and label tables for scene
 * conditions, and map joystick directions and macro actions to codes and device records. They also
 * compare versions, pick the language from the locale and run the logout flow. Methods that read
 * Global.soLib or Global.homeInfo need those set up first, and the class itself keeps no state.
 */
package app.util5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import com.sylarex.MyApplication;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.RockerView;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.sylarex.smartPartner.global.been.MarcoActionInfo;
import com.sylarex.smartPartner.login.LoginActivity;
import com.sylarex.smartPartner.more.appWidget.service.DeviceCtrlService;
import com.sylarex.smartPartner.more.appWidget.service.SceneCtrlService;
import com.sylarex.smartPartner.more.appWidget.service.SecurityService;
import com.gl.ActionInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.LanguageType;
import com.gl.MacroActionType;
import com.gl.RoomInfo;
import com.gl.SlaveType;
import com.jiale.home.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppHelper {

    /**
     * Fills Global with pixel sizes of the default display. The usable height also removes the
     * header, status bar and navigation bar. The header and navigation heights are dp values
     * converted here, so Global.STATUS_HEIGHT must already be set, in pixels.
     */
    public static void calculateScreenSize(Activity atv) {
        Rect rectangle = new Rect();
        Window window = atv.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        DisplayMetrics dm = new DisplayMetrics();
        atv.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int screenHeight = dm.heightPixels;
        final int screenWidth = dm.widthPixels;
        Log.e("calculateScreen", "calculateScreen: screenHeight = " + screenHeight + " ; screenWidth = " + screenWidth);
        Global.SCREEN_WIDTH = screenWidth;
        Global.SCREEN_HEIGHT = screenHeight;
        // Example: a 1920 px screen with a 150 px header after dpToPx, a 60 px status bar and a
        // 144 px navigation bar gives 1920 - 150 - 60 - 144 = 1566, while the width stays
        // unreduced.
        Global.REAL_SCREEN_HEIGHT = screenHeight - DensityUtil.dpToPx(atv, Global.HEAD_HEIGHT_DP) - Global.STATUS_HEIGHT - DensityUtil.dpToPx(atv, Global.NAVIGATION_HEIGHT_DP);
        Global.REAL_SCREEN_WIDTH = Global.SCREEN_WIDTH;
        DisplayMetrics metrics = new DisplayMetrics();
        atv.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Global.METRICS = metrics;
    }

    /**
     * Asynchronous request on an OkHttp worker thread. Global is updated later, from that thread,
     * or not at all when the request fails. The system property server.host stands for the fixed
     * host (tests point it at this machine).
     */
    public static void fetchQuadaVanConfig() {
        OkHttpClient httpClient = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url("https://" + System.getProperty("server.host", "www.vendor.example") + "/cloudcode/app_setting_v2.php")
                .get()
                .build();
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the whole body, so it can be read only once.
                String result = response.body().string();
                Log.e("GatherUtils", "onResponse: result = " + result);
                try {
                    JSONObject jObject = new JSONObject(result);
                    // The 2019 cloud values change only when isHttp is present and true. False,
                    // null or absent leaves the earlier values, so nothing here switches them back
                    // off.
                    if (!jObject.isNull("isHttp")) {
                        if (jObject.getBoolean("isHttp")) {
                            // getString throws if httpHead is missing, before either Global field
                            // is written, so a partial response changes nothing. A body that is
                            // not a JSON object fails at parsing, and both cases end in the catch
                            // below.
                            String httpHead = jObject.getString("httpHead");
                            Global.CLOUD_IR_IS_2019 = true;
                            Global.CLOUD_IR_2019_BASE_URL = httpHead;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns two rows of equal length: row 0 holds drawable ids and row 1 the matching string
     * ids, paired by column. Sensors get two columns (a state, then its opposite) and switches and
     * panels get one to four keys. A socket and every other type get four columns. A null
     * condition.type throws NullPointerException at the switch.
     */
    public static int[][] getConditionResources(ConditionDevInfo condition) {
        int[][] result = null;
        switch (condition.type) {
            case DOOR_SINER:
                result = new int[][]{{R.drawable.door_sensor_opened,
                        R.drawable.door_sensor_closed},
                        {R.string.text_door_open,
                                R.string.text_door_close}};
                break;
            case IR_SINER:
                result = new int[][]{{R.drawable.scene_at_home,
                        R.drawable.scene_wuren},
                        {R.string.text_slave_status_has_person,
                                R.string.text_slave_status_no_person}};
                break;
            case SMOKE_SINER:
                result = new int[][]{{R.drawable.smoke_sensor_smoking,
                        R.drawable.smoke_sensor_no_smoke},
                        {R.string.text_slave_status_has_smoke,
                                R.string.text_slave_status_no_smoke}};
                break;
            case WATERLEAK_SINER:
                result = new int[][]{{R.drawable.waterleak_sensor_leaking,
                        R.drawable.waterleak_sensor_no_leak},
                        {R.string.text_slave_status_has_waterleak,
                                R.string.text_slave_status_no_waterleak}};
                break;
            case SWITCH:
            case SCENE_PANNEL:
            case SWITCH_PANNEL:
                // The gang count comes from the slave type found by subType, so Global.soLib must
                // be ready. For example, a two-gang type yields keys A and B, both labelled with
                // the same key string.
                SlaveType slaveType = Global.soLib.roomHandle.getSlaveType(condition.subType);
                if (Global.soLib.slaveUtil.isOneGangFeedbackSwitch(slaveType)) {
                    result = new int[][]{{R.drawable.scene_a},
                            {R.string.text_key}};
                } else if (Global.soLib.slaveUtil.isTwoGangFeedbackSwitch(slaveType)) {
                    result = new int[][]{{R.drawable.scene_a,
                            R.drawable.scene_b},
                            {R.string.text_key,
                                    R.string.text_key}};
                } else if (Global.soLib.slaveUtil.isThreeGangFeedbackSwitch(slaveType)) {
                    result = new int[][]{{R.drawable.scene_a,
                            R.drawable.scene_b,
                            R.drawable.scene_c},
                            {R.string.text_key,
                                    R.string.text_key,
                                    R.string.text_key}};
                } else {
                    result = new int[][]{{R.drawable.scene_a,
                            R.drawable.scene_b,
                            R.drawable.scene_c,
                            R.drawable.scene_d},
                            {R.string.text_key,
                                    R.string.text_key,
                                    R.string.text_key,
                                    R.string.text_key}};
                }
                break;
            case WIFI_SOCKET:
                result = new int[][]{{R.drawable.scene_socket_on,
                        R.drawable.scene_socket_power_on,
                        R.drawable.scene_socket_power_off,
                        R.drawable.scene_socket_off},
                        {R.string.text_socket_on,
                                R.string.text_socket_power_on,
                                R.string.text_socket_power_off,
                                R.string.text_socket_off}};
                break;
            default:
                result = new int[][]{{R.drawable.scene_arm,
                        R.drawable.scene_disarm,
                        R.drawable.scene_at_home,
                        R.drawable.scene_sos},
                        {R.string.text_set_defend,
                                R.string.text_clear_defend,
                                R.string.text_link,
                                R.string.text_sos}};
                break;
        }
        return result;
    }

    /**
     * The codes are not in enum order: right is 6, while up-left is 4 and down-left is 5. A value
     * not listed returns 0, and a null direction throws at the switch.
     */
    public static int directionToCode(RockerView.Direction direction) {
        int result = 0;
        switch (direction) {
            case DIRECTION_UP:
                result = 1;
                break;
            case DIRECTION_DOWN:
                result = 2;
                break;
            case DIRECTION_LEFT:
                result = 3;
                break;
            case DIRECTION_RIGHT:
                result = 6;
                break;
            case DIRECTION_UP_LEFT:
                result = 4;
                break;
            case DIRECTION_DOWN_LEFT:
                result = 5;
                break;
            case DIRECTION_UP_RIGHT:
                result = 7;
                break;
            case DIRECTION_DOWN_RIGHT:
                result = 8;
                break;
        }
        return result;
    }

    /**
     * Pairs each macro action with its device in the current home and keeps the input order. The
     * device list is fetched once and searched linearly, and the first match wins. An unmatched
     * action is still added with deviceInfo as constructed. Types other than the four handled are
     * dropped, so the output can be shorter than the input.
     */
    public static List<MarcoActionInfo> toMarcoActionInfos(List<ActionInfo> actionList) {
        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        List<MarcoActionInfo> datas = new ArrayList<>();
        for (ActionInfo action : actionList) {
            MarcoActionInfo info = new MarcoActionInfo();
            info.actionInfo = action;
            if (action.mType == MacroActionType.JDPLAY) {
                for (DeviceInfo device : devices) {
                    // TextUtils.equals treats two nulls as equal, so a null mJdPlay matches a BGM
                    // device with a null mCamUID.
                    if (device.mMainType == DeviceMainType.BGM && TextUtils.equals(device.mCamUID, action.mJdPlay)) {
                        info.deviceInfo = device;
                        break;
                    }
                }
                datas.add(info);
            } else if (action.mType == MacroActionType.DEVICE) {
                for (DeviceInfo device : devices) {
                    // Matching on both md5 and sub-id keeps sub-devices that share one md5 apart.
                    if (TextUtils.equals(action.mMd5, device.mMd5) && action.mSubId == device.mSubId) {
                        info.deviceInfo = device;
                        break;
                    }
                }
                datas.add(info);
            } else if (action.mType == MacroActionType.MTS) {
                for (DeviceInfo device : devices) {
                    if (TextUtils.equals(action.mMd5, device.mMd5) && action.mSubId == device.mSubId) {
                        info.deviceInfo = device;
                        break;
                    }
                }
                datas.add(info);
            } else if (action.mType == MacroActionType.MACRO) {
                datas.add(info);
            }
        }
        return datas;
    }

    /**
     * Compares the home's device total with the sum over rooms with a nonzero id, and returns true
     * for a null or empty list. Example: 10 devices, with room 0, room 3 holding 4 and room 5
     * holding 6, gives 10 - 4 - 6 = 0, so false. Room 0 is skipped, so its devices count as
     * outside. Any nonzero result, negative included, is true.
     */
    public static boolean hasDevicesOutsideRooms(List<RoomInfo> rooms) {
        if (rooms == null || rooms.size() == 0) {
            return true;
        }
        int total = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId).size();
        for (RoomInfo room : rooms) {
            if (room.mRoomId != 0) {
                total -= Global.soLib.roomHandle.getDeviceListByRoom(Global.homeInfo.mHomeId, room.mRoomId).size();
            }
        }
        return total != 0;
    }

    public static void handleExitLogin(Activity activity, boolean appWidget, boolean logout) {
        //如果有widget，要启动他们
        if (appWidget) {
            boolean isSecurityOpen = SylaRexPrefs.getBoolean(activity, "WIDGET_SCURITY_AVIRABLE", false);
            boolean isDeviceOpen = SylaRexPrefs.getBoolean(activity, "WIDGET_DEVICE_AVIRABLE", false);
            boolean isSceneOpen = SylaRexPrefs.getBoolean(activity, "WIDGET_SCENE_AVIRABLE", false);
            // HAS_LOGIN is cleared only on this widget path, so with appWidget false the stored
            // flag stays as it was.
            SylaRexPrefs.putBoolean(activity, "HAS_LOGIN", false);
            if (isSecurityOpen) {
                activity.startService(new Intent(activity, SecurityService.class));
            }
            if (isDeviceOpen) {
                activity.startService(new Intent(activity, DeviceCtrlService.class));
            }
            if (isSceneOpen) {
                activity.startService(new Intent(activity, SceneCtrlService.class));
            }
        }
        if (logout) {
            Global.soLib.userHandle.toServerUserLoginOut();
        }
        // Setting isOpenLoginAty after the start keeps repeated calls from stacking login screens,
        // and nothing here resets it.
        if (!Global.isOpenLoginAty && MyApplication.startedActivityCount > 0) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("fromStart", true);
            activity.startActivity(intent);
            Global.isOpenLoginAty = true;
        }
    }

    /**
     * Compares dotted numbers part by part, with missing parts counted as 0. Example: 1.2 vs 1.2.1
     * is lower because its third part is 0 < 1, while 1.10 vs 1.9 is not, since 10 > 9. Equal
     * versions return false. A part such as 2-beta makes parseInt throw NumberFormatException,
     * which is not caught.
     */
    public static boolean isVersionLower(String version, String otherVersion) {
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(otherVersion)) {
            return false;
        }
        String[] versions = version.split("\\.");
        String[] otherVersions = otherVersion.split("\\.");
        for (int i = 0; i < Math.max(versions.length, otherVersions.length); i++) {
            int current = 0;
            if (i < versions.length) {
                current = Integer.parseInt(versions[i]);
            }
            int other = 0;
            if (i < otherVersions.length) {
                other = Integer.parseInt(otherVersions[i]);
            }
            if (current < other) {
                return true;
            }
            if (current > other) {
                return false;
            }
        }
        return false;
    }

    public static void updateLanguageType() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage().toLowerCase();
        String country = locale.getCountry().toLowerCase();
        // Chinese with country HK or TW gives traditional Chinese, any other Chinese locale gives
        // simplified, and every other language gives English. The value reflects the default
        // locale only at the moment of the call.
        if (language.equals("zh")) {
            if (country.equals("hk")) {
                Global.languageType = LanguageType.TRADITIONAL_CHINESE;
            } else if (country.equals("tw")) {
                Global.languageType = LanguageType.TRADITIONAL_CHINESE;
            } else {
                Global.languageType = LanguageType.SIMPLIFIED_CHINESE;
            }
        } else {
            Global.languageType = LanguageType.ENGLISH;
        }
    }

    /**
     * Uses adjacent swaps, so the items between shift by one place. Example: [A, B, C, D] from 0
     * to 2 becomes [B, A, C, D], then [B, C, A, D]. Equal indices do nothing, indices out of range
     * throw, and the list must support set.
     */
    public static void moveListItem(List<?> list, int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
    }

    /** True for a null or empty list. */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
