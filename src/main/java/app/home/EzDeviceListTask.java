/*
 * Makes two passes, owned devices then shared ones, and each pass requests pages of twenty until a
 * page comes back short or empty, collecting everything into one list. onPostExecute then replaces
 * the content of the shared global list on the UI thread.
 */
package app.home;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.old.data.Global;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the cameras of the logged-in EZVIZ account, its own and those shared with it, page by
 * page into Global.ezDeviceInfoList, then tells the listener (if any) on the UI thread. A failed
 * request ends the loading with what was read so far.
 */
public class EzDeviceListTask extends AsyncTask<Void, Void, List<EZDeviceInfo>> {
    private static final int PAGE_SIZE = 20;

    public interface OnDevicesLoaded {
        void onLoaded(List<EZDeviceInfo> devices);
    }

    private final OnDevicesLoaded listener;

    public EzDeviceListTask(Context context, OnDevicesLoaded listener) {
        this.listener = listener;
    }

    @Override
    protected List<EZDeviceInfo> doInBackground(Void... voids) {
        List<EZDeviceInfo> devices = new ArrayList<>();
        try {
            for (boolean shared : new boolean[]{false, true}) {
                for (int page = 0; ; page++) {
                    List<EZDeviceInfo> found = shared ? EZOpenSDK.getInstance().getSharedDeviceList(page, PAGE_SIZE)
                            : EZOpenSDK.getInstance().getDeviceList(page, PAGE_SIZE);
                    if (found == null || found.isEmpty()) {
                        break;
                    }
                    devices.addAll(found);
                    // A short page is the last one: 45 devices arrive as 20, 20 and 5, so page 2
                    // ends the pass, while exactly 40 need a third request that comes back empty.
                    if (found.size() < PAGE_SIZE) {
                        break;
                    }
                }
            }
        } catch (BaseException e) {
            // An exception during the owned pass also skips the shared pass; the devices gathered
            // up to that point are still returned.
            e.printStackTrace();
        }
        return devices;
    }

    @Override
    protected void onPostExecute(List<EZDeviceInfo> devices) {
        // The list is cleared and refilled rather than replaced, so code holding the global list
        // sees the new content.
        Global.ezDeviceInfoList.clear();
        Global.ezDeviceInfoList.addAll(devices);
        if (listener != null) {
            listener.onLoaded(devices);
        }
    }
}
