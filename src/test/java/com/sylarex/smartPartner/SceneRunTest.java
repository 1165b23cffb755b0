/*
 * Checks that running a scene from the home tab switches the socket it names. The test builds a
 * home with a plug and a hub, then inserts a scene "Evening" whose single action turns the plug's
 * road A on. It starts MainActivity and sees the plug's row read "off". Tapping the first scene
 * row makes the same row read "on".
 */
package com.sylarex.smartPartner;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.gl.ActionFullType;
import com.gl.ActionInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.gl.MacroActionType;
import com.gl.MacroFullInfo;
import com.gl.MacroHelper;
import com.gl.SecurityModeType;
import com.gl.SwitchCtrlInfo;
import com.gl.SylarexType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A scene run from the home tab switches the socket it names, and the tab shows the socket's new state. */
@RunWith(RobolectricTestRunner.class)
public class SceneRunTest {
    @Test
    public void sceneThatTurnsASocketOnLeavesItOn() {
        String homeId = SignedInHome.create("run@example.com");
        DeviceInfo plug = SignedInHome.addSylarex("Lamp plug", "D4E5F7", SylarexType.PLUG, null);
        String hubMd5 = SignedInHome.addHub("C0FFEE000002").mMd5;
        Global.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE,
                new HomeInfo(homeId, "Flat", 1, "run@example.com", hubMd5));
        // the socket action as the scene editor writes it: road A controlled and on
        String on = Global.soLib.actionUtil.getWiFiSocketActionValue(
                new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false));
        // The scene holds exactly one action, aimed at the plug.
        ArrayList<ActionInfo> actions = new ArrayList<>();
        // The action targets the plug by its md5 and subId, carries the encoded "on" value and is
        // typed DEVICE.
        actions.add(new ActionInfo(plug.mMd5, plug.mSubId, on, 0, MacroActionType.DEVICE, "", "", 0, "", "", "",
                new ArrayList<>(), 0));
        // INSERT with id 0 creates the scene; the callback is a Kotlin function, so it must return
        // Unit, and the test ignores the state it gets.
        MacroHelper.Companion.share().macroSetReq(homeId, ActionFullType.INSERT, new MacroFullInfo(0, "Evening", 0,
                false, false, "", new ArrayList<>(), new ArrayList<>(), actions, 0, SecurityModeType.NONE),
                state -> kotlin.Unit.INSTANCE);
        idle();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView devices = main.findViewById(R.id.commonDeviceView);
        // The plug is the home's only listed device, so its row is position 0.
        TextView state = SignedInHome.row(devices, 0).findViewById(R.id.stateTv);
        assertEquals(main.getString(R.string.text_socket_off), state.getText().toString());

        // Taps scene row 0, the only scene.
        SignedInHome.tap(main.findViewById(R.id.sceneView), 0);

        // The row is looked up again rather than reusing the earlier TextView, since a rebind
        // after the run may give position 0 a different view.
        state = SignedInHome.row(devices, 0).findViewById(R.id.stateTv);
        assertEquals(main.getString(R.string.text_socket_on), state.getText().toString());
    }
}
