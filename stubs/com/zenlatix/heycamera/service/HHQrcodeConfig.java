// Stand-in for the HeyCamera SDK's pairing code settings (com.zenlatix.heycamera.service.
// HHQrcodeConfig): the language and Wi-Fi network a new camera is to use, packed into the text
// that HHCamera.createQrcode draws.
package com.zenlatix.heycamera.service;

import com.zenlatix.heycamera.datatype.HHDeviceConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class HHQrcodeConfig {
    private static final HHQrcodeConfig instance = new HHQrcodeConfig();

    private HHDeviceConfig.HHLangEnum lang = HHDeviceConfig.HHLangEnum.HH_CONFIG_LANG_EN;
    private String ssid;
    private String password;
    private String bindInfo;

    public static HHQrcodeConfig getInstance() {
        return instance;
    }

    public void setLang(HHDeviceConfig.HHLangEnum lang) {
        this.lang = lang;
    }

    public void setWifi(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public void createBindInfo() {
        JSONObject root = new JSONObject();
        try {
            root.put("lang", lang == HHDeviceConfig.HHLangEnum.HH_CONFIG_LANG_ZH ? "zh" : "en");
            root.put("ssid", ssid == null ? "" : ssid);
            root.put("pwd", password == null ? "" : password);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        bindInfo = root.toString();
    }

    public String getBindInfo() {
        return bindInfo;
    }
}
