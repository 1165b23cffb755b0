/*
 * Works in two steps. getSecurityType reads a router's security from the last Wi-Fi scan. connect
 * then builds a WifiConfiguration for that type and asks WifiManager to add and enable it. The
 * constants link the two steps: connect treats any value other than SECURITY_NONE or SECURITY_WEP
 * as WPA.
 */
package app.util5;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Moves the phone onto a given router: adds the network with its password and security type and
 * switches to it.
 */
public class WifiConfigSender {
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_WPA = 2;

    private final WifiManager wifiManager;

    public WifiConfigSender(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /** The security type the last scan saw for ssid; WPA when the network was not seen. */
    public static int getSecurityType(Context context, String ssid) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = manager == null ? null : manager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // The SSID must match exactly as the scan reports it. When several access points
                // share the name, the first match wins.
                if (TextUtils.equals(result.SSID, ssid)) {
                    String caps = result.capabilities == null ? "" : result.capabilities;
                    // WEP is checked first. For example, "[WPA2-PSK-CCMP][ESS]" gives WPA, while
                    // "[ESS]" alone gives none.
                    if (caps.contains("WEP")) {
                        return SECURITY_WEP;
                    }
                    return caps.contains("PSK") || caps.contains("EAP") || caps.contains("SAE")
                            ? SECURITY_WPA : SECURITY_NONE;
                }
            }
        }
        // If there was no scan or no match, WPA is assumed, so connect sets a pre-shared key.
        return SECURITY_WPA;
    }

    /** Adds the network and switches to it; false when the system refused it. */
    public boolean connect(String ssid, String password, int securityType) {
        if (wifiManager == null || TextUtils.isEmpty(ssid)) {
            return false;
        }
        // Wi-Fi is switched on if it is off, without waiting for it to come up before the network
        // is added.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes the SSID and text keys in double quotes. For example, Home
        // becomes "Home" with the quotes included.
        config.SSID = "\"" + ssid + "\"";
        if (securityType == SECURITY_NONE) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (securityType == SECURITY_WEP) {
            // The WEP key goes in slot 0 as a quoted text key, with shared-key authentication.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 when the system rejects the configuration. Passing true to
        // enableNetwork disables other networks, so this one is chosen.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }
}
