/*
 * Parses one JSON object into public fields. On malformed JSON the stack trace is printed and the
 * fields keep their previous values.
 */
package com.sylarex.smartPartner.global.been;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Wi-Fi network that the host found: its name, encryption and signal strength in percent.
 */
public class WifiElement {

    public String ssid = "";
    public String encrypt = "";
    public int percent;

    /** Reads one entry of the host's GetWifiList answer. */
    public void setData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // optString and optInt give "" and 0 for a missing key, so a partial entry still sets
            // all three fields.
            ssid = object.optString("ssid");
            encrypt = object.optString("encrypt");
            percent = object.optInt("percent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
