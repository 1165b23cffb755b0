/*
 * Opens the air switch screen with Global fields set directly instead of through sign-in, then
 * feeds it a server state and checks how the screen shows circuits and readings. The first load
 * finds no switch, so the screen shows a failure toast and the empty view. Replacing
 * Global.mtStateInfoList and then dispatching the server-state event makes the screen rebuild from
 * that list. The readings shown are those of the first circuit in the list.
 */
package com.sylarex.smartPartner.device.thirdDevice.mt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.broadcast.ApiManager;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.HomeInfo;
import com.gl.MTSStateInfo;
import com.gl.StateType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.thirdDevice.mt.ui.MtAirSwitchMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The air switch screen: its circuits and the selected circuit's readings as the server reports them. */
@RunWith(RobolectricTestRunner.class)
public class MtAirSwitchMainTest {

    /**
     * Runs all queued main-looper work, so the posted results of loads and dispatched states are
     * handled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void circuitsAndReadingsFollowTheServerState() {
        // A fresh ApiManager and hand-built home and device mean no account or stored home exists.
        Global.soLib = ApiManager.obtain(RuntimeEnvironment.getApplication());
        Global.homeInfo = new HomeInfo("home-1", "Flat", 1, "", "");
        Global.deviceInfo = new DeviceInfo(1, "Main breaker", DeviceMainType.MT, "MD5MT", 0, 0, "SN0001", "", "",
                0, 0, null, null, null, null);

        MtAirSwitchMainActivity activity = Robolectric.buildActivity(MtAirSwitchMainActivity.class).setup().get();
        idle();
        // No switch is known to the core's stand-in: the load fails and the empty view shows.
        assertEquals(activity.getString(R.string.text_load_data_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyLayout).getVisibility());

        // The server reports two circuits: the main one on (bit 31 of ALM), circuit 1 off.
        Global.mtStateInfoList = new ArrayList<>(Arrays.asList(
                new MTSStateInfo(1, 0, 229, 253, 1200, 315, 52, 0, 0x40000000, 0),
                new MTSStateInfo(2, 0, 229, 0, 0, 300, 0, 0, 0, 0)));
        // The state name tells the screen that new switch states have arrived; the screen reads
        // them from Global.mtStateInfoList, so the list must be set first.
        ApiManager.dispatchState(activity, StateType.OK, "fromServerMTSGetState", null, new Bundle());
        idle();

        assertEquals(View.GONE, activity.findViewById(R.id.emptyLayout).getVisibility());
        RecyclerView circuits = activity.findViewById(R.id.recyclerView);
        // One row for each entry in the dispatched list.
        assertEquals(2, circuits.getAdapter().getItemCount());
        // Leakage current and temperature come in tenths, current in tens of mA.
        assertEquals("Leakage current: 25.3 mA", ((TextView) activity.findViewById(R.id.leakageCurrentTv)).getText().toString());
        assertEquals("Temperature: 31.5 °C", ((TextView) activity.findViewById(R.id.temTv)).getText().toString());
        assertEquals("Current: 520 mA", ((TextView) activity.findViewById(R.id.currentTv)).getText().toString());
        // The control panel names the selected circuit: the road label, the main circuit label,
        // then its on or off state in parentheses.
        String name = ((TextView) activity.findViewById(R.id.controlPanel).findViewById(R.id.nameTv)).getText().toString();
        assertEquals(activity.getString(R.string.text_mt_road) + activity.getString(R.string.text_mt_root_road)
                + " (" + activity.getString(R.string.text_mt_road_on) + ")", name);
    }
}
