/*
 * Static checks of connectivity state: whether any mobile or Wi-Fi network is connected, whether
 * the active network is Wi-Fi, and whether the current Wi-Fi link lies strictly between 4900 and
 * 5900 MHz.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.List;

public class NetworkUtils {
   /**
    * True when any mobile or Wi-Fi network is in the CONNECTED state. Other types never count.
    */
   public static boolean isNetworkConnected(Context context) {
      // An empty array leaves both flags false, so the result is false.
      NetworkInfo[] allNetworkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
      boolean wifiConnected = false;
      boolean mobileConnected = false;
      NetworkInfo[] infos = allNetworkInfo;
      int count = allNetworkInfo.length;

      for(int index = 0; index < count; ++index) {
         NetworkInfo info = infos[index];
         if (info.getState() == NetworkInfo.State.CONNECTED) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
               mobileConnected = true;
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
               wifiConnected = true;
            }
         }
      }

      return wifiConnected || mobileConnected;
   }

   public static boolean isWifiConnected(Context context) {
      // This is null when no network is active, which yields false.
      NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
   }

   public static boolean is5GhzConnected(WifiManager wifiManager) {
      int frequency = 0;
      WifiInfo info = wifiManager.getConnectionInfo();
      // From API 22 on, the frequency comes straight from WifiInfo. Older versions look it up by
      // matching the connected SSID against the latest scan results and take the first match.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
         frequency = info.getFrequency();
      } else {
         String quotedSsid = info.getSSID();
         if (quotedSsid != null && quotedSsid.length() > 2) {
            // the SSID is reported wrapped in quotes
            String ssidString = quotedSsid.substring(1, quotedSsid.length() - 1);
            List<ScanResult> scanResults = wifiManager.getScanResults();

            for (ScanResult scanResult : scanResults) {
               if (scanResult.SSID.equals(ssidString)) {
                  frequency = scanResult.frequency;
                  break;
               }
            }

         }
      }

      // The bounds are strict: 5180 MHz returns true and 2437 returns false. An unmatched or
      // too-short SSID leaves frequency at 0, which also returns false.
      return frequency > 4900 && frequency < 5900;
   }
}
