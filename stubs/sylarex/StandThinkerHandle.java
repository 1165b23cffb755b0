package sylarex;

import com.gl.DiscoverDeviceInfo;
import com.gl.GSMModelInfo;
import com.gl.GSMModelModel;
import com.gl.GSMModelState;
import com.gl.LanguageType;
import com.gl.StateType;
import com.gl.StudyState;
import com.gl.TempAndHumInfo;
import com.gl.TempHumInfo;
import com.gl.ThinkerHandle;
import com.gl.ThinkerHandleObserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the hub (Thinker) requests of libSylarex (the maker's own native core,
 * "Sylarex", not available): there is no hub to learn codes, so these requests answer that they
 * failed; a hub's router and GSM module settings and a device's temperature and humidity offsets
 * are kept per device, and its sensor reports what is stored.
 */
class StandThinkerHandle extends ThinkerHandle {
    private static final byte NOT_SENT = 1;
    private static final String WAN = "wan";
    private static final String WIFI = "wifi";
    private static final String GSM = "gsm";
    private static final String OFFSET = "tempHumOffset";
    private final Store store;
    private ThinkerHandleObserver observer;
    /** The WAN setting the add guide gave each hub, by md5: the hub's own once it is added. */
    private final Map<String, String> guideWan = new HashMap<>();

    StandThinkerHandle(Store store) {
        this.store = store;
    }

    @Override
    public void init(ThinkerHandleObserver observer) {
        this.observer = observer;
    }

    @Override
    public TempAndHumInfo getThinkerTempAndHum(String homeId, int deviceId) {
        return tempAndHum(store.home(homeId), deviceId);
    }

    /**
     * What a device of the home measures. There is no sensor, so a held device reports what a
     * hub that has measured nothing yet reports: 0.0 degrees and 0 % humidity. Null for a device
     * the home doesn't hold.
     */
    static TempAndHumInfo tempAndHum(Store.Home home, int deviceId) {
        return home == null || home.device(deviceId) == null ? null : new TempAndHumInfo(0, 0);
    }

    @Override
    public byte thinkerEnterStudy(String homeId, int deviceId) {
        store.post(() -> observer.onThinkerStudyResponse(homeId, deviceId, StudyState.FAILED, 0, ""));
        return 0;
    }

    @Override
    public byte thinkerCancelStudy(String homeId, int deviceId) {
        store.post(() -> observer.onThinkerStudyResponse(homeId, deviceId, StudyState.CANCEL, 0, ""));
        return 0;
    }

    @Override
    public byte thinkerEnterMatch(String homeId, int deviceId) {
        store.post(() -> observer.onSmartMatchResponse(homeId, deviceId, new ArrayList<>()));
        return 0;
    }

    @Override
    public byte thinkerSendButtonCode(String homeId, int deviceId, byte[] code, byte codeType) {
        store.post(() -> observer.onSendCodeResponse(homeId, deviceId, false));
        return 0;
    }

    /**
     * The hub's router. The request is a JSON object written as a JSON string literal; the answer
     * is the object. The WAN setting (SettingWan) and the hub's own Wi-Fi (SettingWifi,
     * Enable/Disable/Show/HideWifi) are kept per hub and answered to GetWanSetting and
     * GetWifiSetting: a fresh hub takes the router the add guide gave it, else DHCP, and a visible
     * Wi-Fi without a name. It sees no Wi-Fi network around it.
     */
    @Override
    public byte thinkerSetRouterInfo(String homeId, int deviceId, String info) {
        Store.Home home = store.home(homeId);
        if (home == null || home.device(deviceId) == null) return NOT_SENT;
        try {
            JSONObject request = new JSONObject((String) new JSONTokener(info).nextValue());
            String action = request.getString("action");
            JSONObject wan = setting(home, deviceId, WAN,
                    guideWan.getOrDefault(home.device(deviceId).mMd5, "{\"proto\":\"dhcp\"}"));
            JSONObject wifi = setting(home, deviceId, WIFI,
                    "{\"disabled\":\"0\",\"hidden\":\"0\",\"ssid\":\"\",\"key\":\"\"}");
            JSONObject answer = new JSONObject().put("action", action).put("result", 1);
            switch (action) {
                case "GetWanSetting":
                    answer = new JSONObject(wan.toString()).put("action", action).put("roto", wan.getString("proto"));
                    break;
                case "SettingWan":
                    request.remove("action");
                    home.setState(deviceId, WAN, request);
                    answer.put("proto", request.getString("proto"));
                    break;
                case "GetWifiList": // the hub beside the phone sees the networks that the phone's scan sees
                    JSONArray seen = new JSONArray();
                    for (android.net.wifi.ScanResult r : WaitingDevices.scan()) {
                        seen.put(new JSONObject().put("ssid", r.SSID).put("encrypt", r.capabilities)
                                .put("percent", Math.max(0, Math.min(100, 2 * (r.level + 100)))));
                    }
                    answer.put("data", seen);
                    break;
                case "GetWifiSetting":
                    answer = new JSONObject(wifi.toString()).put("action", action);
                    break;
                case "SettingWifi":
                    wifi.put("ssid", request.getString("ssid")).put("key", request.getString("key"));
                    break;
                case "EnableWifi":
                case "DisableWifi":
                    wifi.put("disabled", action.equals("DisableWifi") ? "1" : "0");
                    break;
                case "ShowWifi":
                case "HideWifi":
                    wifi.put("hidden", action.equals("HideWifi") ? "1" : "0");
                    break;
                default:
                    answer.put("result", 0);
            }
            String text = answer.toString();
            store.post(() -> observer.onThinkerSetRouterInfoResponse(homeId, deviceId, text));
            return 0;
        } catch (JSONException | ClassCastException e) {
            return NOT_SENT;
        }
    }

    /** The hub's stored router setting of that kind, first set from fresh. */
    private static JSONObject setting(Store.Home home, int deviceId, String kind, String fresh) throws JSONException {
        if (home.state(deviceId, kind) == null) home.setState(deviceId, kind, new JSONObject(fresh));
        return (JSONObject) home.state(deviceId, kind);
    }

    @Override
    public void setThinkerRouterInfoForGuide(DiscoverDeviceInfo discoverDeviceInfo, String info) {
        try {
            JSONObject request = new JSONObject((String) new JSONTokener(info).nextValue());
            request.remove("action");
            guideWan.put(discoverDeviceInfo.mMD5, request.toString());
        } catch (JSONException | ClassCastException e) {
            // not a router setting: the hub keeps its own
        }
    }

    /**
     * The GSM module of a hub: its call number and switch, SMS numbers, mode and language are kept
     * per hub; a fresh module has a SIM without a known number, in normal mode, in English. Each
     * answer is a copy, as the screen empties the list it was given.
     */
    @Override
    public byte toDeviceGSMInfoGet(String homeId, int deviceId) {
        GSMModelInfo g = gsm(homeId, deviceId);
        GSMModelInfo copy = g == null ? null : new GSMModelInfo(g.mState, g.mModel, g.mSelfNum, g.mCallNum, g.mCallEn,
                new ArrayList<>(g.mSmsList), g.mLanguage);
        store.post(() -> observer.fromDeviceGSMInfoGet(copy == null ? StateType.FAILED : StateType.OK, homeId, deviceId,
                copy));
        return 0;
    }

    @Override
    public byte toDeviceGSMCallSet(String homeId, int deviceId, boolean callOn, String phone) {
        GSMModelInfo g = gsm(homeId, deviceId);
        if (g != null) {
            g.mCallEn = callOn;
            g.mCallNum = phone;
        }
        store.post(() -> observer.fromDeviceGSMCallSet(g == null ? StateType.FAILED : StateType.OK, homeId, deviceId));
        return 0;
    }

    /** action is "insert" or "delete". */
    @Override
    public byte toDeviceGSMSmsSet(String homeId, int deviceId, String action, String phone) {
        GSMModelInfo g = gsm(homeId, deviceId);
        boolean ok = g != null && ("insert".equals(action) ? !g.mSmsList.contains(phone) && g.mSmsList.add(phone)
                : "delete".equals(action) && g.mSmsList.remove(phone));
        store.post(() -> observer.fromDeviceGSMSmsSet(ok ? StateType.OK : StateType.FAILED, homeId, deviceId));
        return 0;
    }

    /** "set" sets the mode; "test" would have the module call out, which a stand-in can't. */
    @Override
    public byte toDeviceGSMModelSet(String homeId, int deviceId, String action, GSMModelModel model) {
        GSMModelInfo g = gsm(homeId, deviceId);
        boolean ok = g != null && "set".equals(action);
        if (ok) g.mModel = model;
        store.post(() -> observer.fromDeviceGSMModelSet(ok ? StateType.OK : StateType.FAILED, homeId, deviceId));
        return 0;
    }

    @Override
    public byte toDeviceGSMLangSet(String homeId, int deviceId, LanguageType language) {
        GSMModelInfo g = gsm(homeId, deviceId);
        if (g != null) g.mLanguage = language;
        store.post(() -> observer.fromDeviceGSMLangSet(g == null ? StateType.FAILED : StateType.OK, homeId, deviceId));
        return 0;
    }

    /** The GSM module of a hub of the home, or null when the home holds no such device. */
    private GSMModelInfo gsm(String homeId, int deviceId) {
        Store.Home home = store.home(homeId);
        if (home == null || home.device(deviceId) == null) return null;
        if (home.state(deviceId, GSM) == null) {
            home.setState(deviceId, GSM, new GSMModelInfo(GSMModelState.USABLE, GSMModelModel.NORMAL, "", "", false,
                    new ArrayList<>(), LanguageType.ENGLISH));
        }
        return (GSMModelInfo) home.state(deviceId, GSM);
    }

    /** The temperature and humidity offsets set on a device, none (0 and 0) until set. */
    @Override
    public byte toDeviceTempHumOffsetGet(String homeId, int deviceId) {
        Store.Home home = store.home(homeId);
        boolean held = home != null && home.device(deviceId) != null;
        Object kept = held ? home.state(deviceId, OFFSET) : null;
        TempHumInfo offset = !held ? null : kept == null ? new TempHumInfo(0, 0) : (TempHumInfo) kept;
        store.post(() -> observer.fromDeviceTempHumOffsetGet(held ? StateType.OK : StateType.FAILED, homeId, deviceId, offset));
        return 0;
    }

    @Override
    public byte toDeviceTempHumOffsetSet(String homeId, int deviceId, TempHumInfo offset) {
        Store.Home home = store.home(homeId);
        boolean held = home != null && home.device(deviceId) != null;
        if (held) home.setState(deviceId, OFFSET, new TempHumInfo(offset.mTempOffset, offset.mHumOffset));
        store.post(() -> observer.fromDeviceTempHumOffsetSet(held ? StateType.OK : StateType.FAILED, homeId, deviceId));
        return 0;
    }
}
