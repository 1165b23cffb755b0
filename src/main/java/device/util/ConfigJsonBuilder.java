/*
 * Builds the JSON command strings sent to devices for home setup, Wi-Fi linking and passwords, and
 * formats bytes as hex. Each builder prints JSONException and still returns the partly filled
 * object.
 */
package device.util;

import com.sylarex.old.data.Global;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJsonBuilder {

    /**
     * 将字节数组的前31个字节转换为大写十六进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < 0x1f; i++) {
            String hexString = Integer.toHexString(0xFF & bytes[i]);
            if (hexString.length() == 1) {
                hexString = '0' + hexString;
            }
            buffer.append(hexString.toUpperCase());
        }
        return buffer.toString();
    }

    public static String buildSetHomeJson(String nickName, String smartHomeID) {
        JSONObject setHomeCmd = new JSONObject();
        try {
            setHomeCmd.put("act", "setHome");
            setHomeCmd.put("name", nickName);
            setHomeCmd.put("id", smartHomeID);
            // Global.isHotelSystem chooses the server type, "hotel" or "home".
            setHomeCmd.put("server_type", Global.isHotelSystem ? "hotel" : "home");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 去除转义字符
        return setHomeCmd.toString().replace("\"{", "{").replace("}\"", "}").replace("\\", "");
    }

    public static String buildLinkJson(String ssid, String key) {
        JSONObject linkCmd = new JSONObject();
        try {
            linkCmd.put("act", "link");
            linkCmd.put("ssid", ssid);
            linkCmd.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Keeps the escaping of the SSID and key; a slash goes out plain, as before.
        return linkCmd.toString().replace("\\/", "/");
    }

    public static String buildWifiJson(String SSID, String password) {
        JSONObject wifi = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            json.put("ssid", SSID);
            json.put("psk", password);
            wifi.put("msgType", "wifi");
            wifi.put("msgDate", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // msgDate is a nested object, e.g. "msgDate":{"ssid":"a"}; a slash goes out plain, as before.
        return wifi.toString().replace("\\/", "/");
    }


    /**
     * 将字节数组转换为十六进制字符串，并转换为小写
     */
    public static String bytesToHexLower(byte[] bytes) {
        return bytesToHex(bytes).replace("-", "").toLowerCase();
    }
    /**
     * 构建包含WiFi名称和密码的JSON
     * @param ssid WiFi名称
     * @param clientPwd 密码
     * @return JSON字符串
     */
    public static String buildPasswordJson(String ssid, String clientPwd) {
        JSONObject passwordJson = new JSONObject();
        try {
            passwordJson.put("ssid", ssid);
            passwordJson.put("pwd", clientPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return passwordJson.toString();
    }
}
