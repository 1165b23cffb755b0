/*
 * Wraps the system WifiManager, taken from the application context, to read the BSSID of the
 * current access point.
 */
package app.home;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the phone's current Wi-Fi connection; the Wi-Fi config step sends the router's BSSID with
 * the SSID and password.
 */
public class WifiInfoHelper {
    private final WifiManager wifiManager;

    public WifiInfoHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The BSSID of the connected access point, or null when the phone is on no Wi-Fi. */
    public String getBssid() {
        // getSystemService may return null, so both the manager and its connection info are
        // checked before the BSSID is read.
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? null : info.getBSSID();
    }
}
