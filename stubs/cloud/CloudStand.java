/*
 * Answers HTTP requests on one server that serve starts only once; later serve calls just swap the
 * Api that every handler reads through the volatile api field. The app interface parses the posted
 * JSON, echoes method, seq and home_id, and fails any request whose home the Api does not list.
 * Otherwise it dispatches on method: list and state requests build each device through device and
 * property, and controls go through control or, for air conditioners, airCondition. Both send the
 * command and then report the state read back from the core. The recharge and voice handlers read
 * url-encoded forms through field, weather always returns the same fixed JSON, and every reply
 * goes out with status 200, even when ack is fail.
 */
package cloud;

import com.gl.Api;
import com.gl.ColorBulbState;
import com.gl.DatabaseType;
import com.gl.DbAcCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.FeedbackSwitchState;
import com.gl.HomeInfo;
import com.gl.MacroInfo;
import com.gl.PlugCtrlState;
import com.gl.SecurityModeType;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SylarexType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the cloud's HTTP interfaces (the maker's servers, not available): the app interface
 * thinker/AppInf/interface.php that the home-screen widgets post their JSON to, the weather
 * server of the home tab, the order of a phone-alarm recharge (alicharge.php) and the voice
 * server that the assistant's spoken orders go to (ctrl_slave.php). One HTTP server on this
 * machine's loopback, on a port of its own, whose address it puts in the system property
 * "cloud.server" (HttpRequests, WeatherFetcher, PhoneAlarmChargeActivity and VoiceControlTask read
 * it; unset, the code's own hosts stand). The app interface is the same cloud that commands the
 * hubs: it reads the homes of the native core's stand-in through the Api's handles and sends each
 * control through them, as the app's own screens do. Started where the core's stand-in is
 * installed (sylarex.ShadowCppProxy).
 */
public final class CloudStand {
    /** The numbers the cloud gives the sub-device types that the widgets show. */
    private static final Map<SlaveType, Integer> SLAVE_CODES = new EnumMap<>(SlaveType.class);
    private static HttpServer server;
    private static volatile Api api;
    /** The weather the weather server reports: state, code, temperature and place. */
    private static final JsonObject WEATHER = new JsonObject();
    /** An IR air conditioner's modes as the widget names them, in the order of the state's mode numbers. */
    private static final List<String> AC_MODES = Arrays.asList("auto", "cold", "dehumidification", "airsupply", "heat");
    /** An IR air conditioner's state as the widget names it; each is an attr of its control's data. */
    private static final List<String> AC_ATTRS = Arrays.asList("switch", "model", "speed", "dir", "temp");

    static {
        SLAVE_CODES.put(SlaveType.FBE_LIVE_1, 17);
        SLAVE_CODES.put(SlaveType.CONNECT_MODULE, 24);
        SLAVE_CODES.put(SlaveType.MANIPULATOR, 48);
        SLAVE_CODES.put(SlaveType.FB1_NEUTRAL_1, 49);
        SLAVE_CODES.put(SlaveType.FB1_NEUTRAL_2, 50);
        SLAVE_CODES.put(SlaveType.FB1_NEUTRAL_3, 51);
        SLAVE_CODES.put(SlaveType.IO_MODULAR_NEUTRAL, 52);
        SLAVE_CODES.put(SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_1, 55);
        SLAVE_CODES.put(SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_2, 56);
        SLAVE_CODES.put(SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_3, 57);
        SLAVE_CODES.put(SlaveType.FEEDBACK_SWITCH_4_SCENARIO_2, 58);
        SLAVE_CODES.put(SlaveType.FB1_1, 65);
        SLAVE_CODES.put(SlaveType.FB1_2, 66);
        SLAVE_CODES.put(SlaveType.FB1_3, 67);
        SLAVE_CODES.put(SlaveType.IO_MODULAR, 68);
        SLAVE_CODES.put(SlaveType.CURTAIN, 97);
        SLAVE_CODES.put(SlaveType.AIR_CON_PANEL, 145);
        WEATHER.addProperty("weatherState", "Sunny");
        WEATHER.addProperty("code", "0");
        WEATHER.addProperty("temperature", "22");
        WEATHER.addProperty("address", "Local area");
    }

    private CloudStand() {
    }

    /** Answers from this Api's handles from now on; the server starts on the first call. */
    public static synchronized void serve(Api core) {
        api = core;
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/thinker/AppInf/interface.php", exchange -> reply(exchange, appInterface(
                JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                        .getAsJsonObject())));
        server.createContext("/weather", exchange -> reply(exchange, WEATHER));
        server.createContext("/thinker/payment/npv2/mobile/alicharge.php", exchange -> reply(exchange, aliCharge(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
        server.createContext("/slb/voice/ctrl_slave.php", exchange -> reply(exchange, voiceOrder(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
        server.start();
        System.setProperty("cloud.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static void reply(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request of the widgets' tasks, answered with the fields that they read; "ack" is "ok" or "fail". */
    private static synchronized JsonObject appInterface(JsonObject request) {
        String method = text(request, "method");
        String homeId = text(request, "home_id");
        JsonObject answer = new JsonObject();
        answer.addProperty("method", method);
        answer.addProperty("seq", text(request, "seq"));
        answer.addProperty("home_id", homeId);
        boolean ok = hasHome(homeId);
        if (ok) {
            switch (method) {
                case "getDeviceListRequest": {
                    JsonArray devices = new JsonArray();
                    for (DeviceInfo d : api.observerRoomHandle().getDeviceListAll(homeId)) {
                        devices.add(device(homeId, d));
                    }
                    answer.add("devices", devices);
                    break;
                }
                case "getDeviceStateRequest": {
                    DeviceInfo d = find(homeId, text(request, "md5"), request.get("sub_id").getAsInt());
                    ok = d != null;
                    if (ok) {
                        JsonArray devices = new JsonArray();
                        devices.add(device(homeId, d));
                        answer.add("devices", devices);
                    }
                    break;
                }
                case "ctrlDeviceRequest": {
                    DeviceInfo d = find(homeId, text(request, "md5"), request.get("sub_id").getAsInt());
                    String type = text(request, "type");
                    ok = d != null && (type.equals("aircondition") ? airCondition(homeId, d, request.getAsJsonArray("data"), answer)
                            : control(homeId, d, type, request.getAsJsonObject("data"), answer));
                    break;
                }
                case "getMacroListRequest": {
                    JsonArray macros = new JsonArray();
                    for (MacroInfo m : api.observerMacroHandle().macroListLoad(homeId)) {
                        JsonObject macro = new JsonObject();
                        macro.addProperty("macro_id", m.mMacroId);
                        macro.addProperty("name", m.mName);
                        macro.addProperty("icon", m.mIcon);
                        macro.addProperty("auto", m.mAutoOn);
                        macros.add(macro);
                    }
                    answer.addProperty("center_id", center(homeId));
                    answer.add("macros", macros);
                    break;
                }
                case "ctrlMacroRequest": {
                    int macroId = request.get("macro_id").getAsInt();
                    ok = api.observerMacroHandle().macroListLoad(homeId).stream().anyMatch(m -> m.mMacroId == macroId);
                    if (ok) api.observerMacroHandle().macroExecuteReq(homeId, macroId);
                    break;
                }
                case "getSecurityModeRequest": {
                    SecurityModeType mode = api.observerSecurityHandle().getMode(homeId);
                    answer.addProperty("center_id", center(homeId));
                    answer.addProperty("mode", mode == SecurityModeType.NONE ? "" : mode.name().toLowerCase(Locale.ROOT));
                    break;
                }
                case "ctrlSecurityModeRequest":
                    api.observerSecurityHandle().modeSetRequest(homeId,
                            SecurityModeType.valueOf(text(request, "mode").toUpperCase(Locale.ROOT)));
                    break;
                default:
                    ok = false;
                    break;
            }
        }
        answer.addProperty("ack", ok ? "ok" : "fail");
        return answer;
    }

    /**
     * Sends a widget's control through the handle that the device's own screen uses; the reply's
     * "data" (JSON in a string) carries the state that the device is in after it (a socket's and a
     * manipulator's on/off as "switch", which the widget reads).
     */
    private static boolean control(String homeId, DeviceInfo d, String type, JsonObject data, JsonObject answer) {
        int id = d.mDeviceId;
        boolean on = data.has("switch") && data.get("switch").getAsInt() == 1;
        byte sent;
        switch (type) {
            case "fb_switch":
                sent = api.observerSlaveControl().toSwitchCtrl(homeId, id, data.get("which").getAsInt(), on);
                break;
            case "switch":
                sent = api.observerSingleHandle().feedbackSwitchCtrl(homeId, id, data.get("which").getAsInt(), on);
                break;
            case "socket":
                sent = api.observerPlugHandle().plugCtrl(homeId, id,
                        new PlugCtrlState(true, false, false, false, on, false, false, false));
                break;
            case "manipulator":
                sent = api.observerSlaveControl().ctrlManipulatorReq(homeId, id, on);
                break;
            case "curtain":
                sent = api.observerSlaveControl().thinkerCtrlCurtainReq(homeId, id, text(data, "opt").equals("stop")
                        ? api.observerSlaveHandle().getSlaveState(homeId, id).mCurtainState : data.get("value").getAsInt());
                break;
            case "wifi_curtain":
                sent = text(data, "opt").equals("stop") ? api.observerSingleHandle().curtainStop(homeId, id)
                        : api.observerSingleHandle().curtainCtrl(homeId, id, data.get("value").getAsInt());
                break;
            case "Color_Bulb":
                sent = api.observerSingleHandle().colorBulbCtrl(homeId, id, new ColorBulbState(on,
                        data.get("model").getAsInt(), data.get("white").getAsInt(), data.get("red").getAsInt(),
                        data.get("green").getAsInt(), data.get("blue").getAsInt(), data.get("bightness").getAsInt()));
                break;
            case "custom":
                sent = api.observerRCHandle().thinkerCtrlRcReq(homeId, id, (byte) data.get("key_id").getAsInt());
                break;
            case "database":
                sent = api.observerRCHandle().thinkerCtrlRcReq(homeId, id, (byte) data.get("ctrl_value").getAsInt());
                break;
            default:
                return false;
        }
        JsonObject state = property(homeId, d);
        if (type.equals("Color_Bulb")) state.add("bightness", state.get("brightness"));
        if (type.equals("socket") || type.equals("manipulator")) state.add("switch", state.get("sw"));
        answer.addProperty("data", state.toString());
        return sent == 0;
    }

    /**
     * An IR air conditioner's widget control: each attr/value pair changes the state that the core
     * keeps for the remote (the one its AC panel shows) as a tap on the panel changes it, and the
     * panel's key for it is sent through the remote. The reply's "data" lists the state after it as
     * attr/value pairs, which the widget reads.
     */
    private static boolean airCondition(String homeId, DeviceInfo d, JsonArray data, JsonObject answer) {
        DbAcCtrlInfo ac = api.observerRCHandle().getRcState(homeId, d.mDeviceId).mAcState;
        int key = 0;
        for (JsonElement e : data) {
            String value = text(e.getAsJsonObject(), "value");
            key = AC_ATTRS.indexOf(text(e.getAsJsonObject(), "attr"));
            if (key == 0) ac.mPowerState = value.equals("on") ? 0 : 1;
            else if (key == 1 && AC_MODES.contains(value)) ac.mMode = AC_MODES.indexOf(value);
            // speed and direction are "auto" or "d1".."d4"; the panel's speed goes from 3 back to auto
            else if (key == 2) ac.mSpeed = (value.equals("auto") ? 0 : Integer.parseInt(value.substring(1))) % 4;
            else if (key == 3) ac.mDirection = value.equals("auto") ? 0 : Integer.parseInt(value.substring(1));
            else if (key == 4) ac.mTemperature = Math.max(16, Math.min(30, (int) Double.parseDouble(value)));
            else return false;
        }
        // the panel's keys: 0 power, 1 mode, 2 temperature, 3 wind speed, 4 wind direction
        byte sent = api.observerRCHandle().thinkerCtrlRcReq(homeId, d.mDeviceId, (byte) new int[]{0, 1, 3, 4, 2}[key]);
        JsonObject state = property(homeId, d);
        JsonArray pairs = new JsonArray();
        for (String attr : AC_ATTRS) {
            JsonObject pair = new JsonObject();
            pair.addProperty("attr", attr);
            pair.add("value", state.get(attr));
            pairs.add(pair);
        }
        answer.add("data", pairs);
        return sent == 0;
    }

    /**
     * A phone-alarm recharge's order: the form's "data" holds the order's parameters, answered with
     * their signature as "data", which the app appends to the order it hands to Alipay. The
     * merchant's key isn't here: the signature is the parameters' SHA-256 digest.
     */
    private static JsonObject aliCharge(String form) {
        String order = field(form, "data");
        JsonObject answer = new JsonObject();
        try {
            answer.addProperty("data", Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(order.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    /**
     * A spoken order of the voice assistant, posted as a form: "txt" (the sentence), "home_id" and
     * "language_type" ("EN", else Chinese). The voice server turns the sentence into commands for
     * the home's devices; this stand-in commands no device (so the home isn't read) and answers,
     * as "txt", that it received the order, naming it, in the order's language.
     */
    private static JsonObject voiceOrder(String form) {
        String order = field(form, "txt");
        JsonObject answer = new JsonObject();
        answer.addProperty("txt", field(form, "language_type").equals("EN")
                ? "Order received: " + order : "已收到指令：" + order);
        return answer;
    }

    /** A field of a posted form, decoded; "" if the form has none. */
    private static String field(String form, String name) {
        for (String field : form.split("&")) {
            if (field.startsWith(name + "=")) {
                return URLDecoder.decode(field.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /** A device as the cloud lists it: main_type in lower case, and sub_type as the cloud numbers it. */
    private static JsonObject device(String homeId, DeviceInfo d) {
        JsonObject device = new JsonObject();
        device.addProperty("device_id", d.mDeviceId);
        device.addProperty("room_id", d.mRoomId);
        device.addProperty("in_room_order", d.mOrder);
        device.addProperty("name", d.mName);
        device.addProperty("main_type", d.mMainType.name().toLowerCase(Locale.ROOT));
        device.addProperty("sub_type", d.mMainType == DeviceMainType.SLAVE
                ? SLAVE_CODES.getOrDefault(d.mSlaveType, 0) : d.mSubType);
        device.addProperty("sub_id", d.mSubId);
        device.addProperty("md5", d.mMd5);
        device.add("property", property(homeId, d));
        return device;
    }

    /** The state the core keeps for the device; every device of the stand-in is online (status 1). */
    private static JsonObject property(String homeId, DeviceInfo d) {
        JsonObject p = new JsonObject();
        p.addProperty("status", 1);
        FeedbackSwitchState roads = null;
        if (d.mMainType == DeviceMainType.SLAVE) {
            SlaveStateInfo s = api.observerSlaveHandle().getSlaveState(homeId, d.mDeviceId);
            roads = s.mSwitchState;
            p.addProperty("value", s.mCurtainState);
            if (d.mSlaveType == SlaveType.MANIPULATOR) p.addProperty("sw", s.mManipulatorState ? 1 : 0);
        } else if (d.mMainType == DeviceMainType.DATABASE && d.mSubType == DatabaseType.AC.ordinal()) {
            DbAcCtrlInfo ac = api.observerRCHandle().getRcState(homeId, d.mDeviceId).mAcState;
            p.addProperty("switch", ac.mPowerState == 0 ? "on" : "off");
            p.addProperty("model", AC_MODES.get(ac.mMode));
            p.addProperty("speed", ac.mSpeed == 0 ? "auto" : "d" + ac.mSpeed);
            p.addProperty("dir", ac.mDirection == 0 ? "auto" : "d" + ac.mDirection);
            p.addProperty("temp", ac.mTemperature);
        } else if (d.mMainType == DeviceMainType.SYLAREX && d.mSylarexType != null) {
            if (d.mSylarexType == SylarexType.PLUG || d.mSylarexType == SylarexType.PLUG_POWER) {
                p.addProperty("sw", api.observerPlugHandle().getPlugState(homeId, d.mDeviceId).mPlugOneState ? 1 : 0);
            } else if (d.mSylarexType == SylarexType.RGBW_BULB || d.mSylarexType == SylarexType.RGBW_LIGHT_STRIP) {
                ColorBulbState b = api.observerSingleHandle().getColorBulbState(homeId, d.mDeviceId);
                p.addProperty("switch", b.mOnOff ? 1 : 0);
                p.addProperty("model", b.mMode);
                p.addProperty("white", b.mWhite);
                p.addProperty("red", b.mRed);
                p.addProperty("green", b.mGreen);
                p.addProperty("blue", b.mBlue);
                p.addProperty("brightness", b.mBrightness);
            } else if (d.mSylarexType == SylarexType.WIFI_CURTAIN) {
                p.addProperty("value", api.observerSingleHandle().getWifiCurtainState(homeId, d.mDeviceId));
            } else {
                roads = api.observerSingleHandle().getFeedbackSwitchState(homeId, d.mDeviceId);
            }
        }
        if (roads != null) {
            p.addProperty("sw1", roads.mA ? 1 : 0);
            p.addProperty("sw2", roads.mB ? 1 : 0);
            p.addProperty("sw3", roads.mC ? 1 : 0);
            p.addProperty("sw4", roads.mD ? 1 : 0);
            if (!p.has("sw")) p.addProperty("sw", roads.mA ? 1 : 0);
        }
        return p;
    }

    /** The device of the home with that md5 and sub id, as the cloud lists them. */
    private static DeviceInfo find(String homeId, String md5, int subId) {
        for (DeviceInfo d : api.observerRoomHandle().getDeviceListAll(homeId)) {
            if (md5.equals(d.mMd5) && d.mSubId == subId) return d;
        }
        return null;
    }

    private static boolean hasHome(String homeId) {
        for (HomeInfo h : api.observerHomeHandle().getHomeList()) {
            if (h.mHomeId.equals(homeId)) return true;
        }
        return false;
    }

    /** The md5 of the home's control center, or "" when it has none. */
    private static String center(String homeId) {
        DeviceInfo center = api.observerHomeHandle().getHomeCtrlCenter(homeId);
        return center == null ? "" : center.mMd5;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
