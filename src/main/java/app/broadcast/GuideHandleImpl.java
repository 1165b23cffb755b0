/*
 * Relays device-setup callbacks to the rest of the app. A newly discovered device is broadcast
 * locally under a fixed action, with its info as an extra. The Wi-Fi connection result goes
 * through ApiManager.dispatchState carrying only the state.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gl.DiscoverDeviceInfo;
import com.gl.GuideHandleObserver;
import com.gl.StateType;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class GuideHandleImpl extends GuideHandleObserver {
    private final Context context;

    public GuideHandleImpl(Context context) {
        this.context = context;
    }

    public void deviceDiscoverNewResp(DiscoverDeviceInfo info) {
        Intent intent = new Intent("GuideHandleImp_deviceDiscoverNewResp");
        intent.putExtra("discoverDeviceInfo", info);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void onDeviceConnectWifi(StateType state) {
        Log.e("GuideHandleImp", "onDeviceConnectWifi: ");
        // Both the intent and the bundle are null, so listeners of this event learn only the
        // state.
        ApiManager.dispatchState(context, state, "onDeviceConnectWifi", null, null);
    }
}
