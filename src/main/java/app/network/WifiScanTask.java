/*
 * Lists SSIDs from the device's latest Wi-Fi scan results off the main thread and hands them to a
 * callback. doInBackground filters the results, and onPostExecute delivers the list to the
 * listener.
 */
package app.network;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class WifiScanTask extends AsyncTask<String, Integer, List<String>> {
   private final Context appContext;
   private final WifiScanTask.ScanCallback2 listener;
   public WifiScanTask(Context context, WifiScanTask.ScanCallback2 listener) {
      this.listener = listener;
      // Keeps only the application context, so the task holds no reference to the context it was
      // given.
      this.appContext = context.getApplicationContext();
   }

   @Override
   protected List<String> doInBackground(String... args) {
      List<String> ssids = new ArrayList<>();
      // Reads the cached results and starts no new scan. A null or empty result gives an empty
      // list.
      List<ScanResult> scanResults = ((WifiManager) appContext.getSystemService(Context.WIFI_SERVICE)).getScanResults();
      if (scanResults != null && scanResults.size() > 0) {
         for (int index =0 ; index < scanResults.size();index++) {
            ScanResult scanResult = scanResults.get(index);
            if (!scanResult.SSID.isEmpty()) {
               // skip networks in the 5 GHz band
               if (scanResult.frequency <= 4900 || scanResult.frequency >= 5900) {
                  // 2412 and 4900 MHz are kept and 5180 is dropped. Duplicate SSIDs are kept, in
                  // scan order.
                  ssids.add(scanResult.SSID);
               }
            }
         }
      }
      return ssids;
   }


   @Override
   protected void onPostExecute(List<String> ssidList) {
      super.onPostExecute(ssidList);
      // With a null listener the list is discarded.
      if (this.listener != null) {
         this.listener.onWifiScanned(ssidList);
      }
   }

   /**
    * onWifiScanned receives the filtered list on the main thread, since onPostExecute runs there.
    */
   public interface ScanCallback2 {
      void onWifiScanned(List<String> ssids);
   }
}
