/*
 * Covers devices whose scene actions are set on screens of their own: a dimming panel, an air
 * conditioner panel and a set-top box. Each screen reads the device from Global.addActionDev and
 * the scene being built from Global.macroFullInfo, writes the action it makes to Global.tempAction
 * or into the scene's actions, and may start the general action screen next. setUp gives every
 * test a fresh home with a hub and an empty scene. The helpers press the toolbar's right-hand
 * button and follow the screen that was started, after checking its class.
 */
package com.sylarex.smartPartner.main.scene;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.gl.AcPanelStateInfo;
import com.gl.ActionFullType;
import com.gl.ActionInfo;
import com.gl.CarrierType;
import com.gl.ColorTempCtrlInfo;
import com.gl.DatabaseType;
import com.gl.DbStbKeyType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroActionType;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.gl.SubDevInfo;
import com.gl.SylarexType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.main.scene.action.AcPanelActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.ActionSetInfoActivity;
import com.sylarex.smartPartner.main.scene.action.STBActionSetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Devices whose scene actions are set on screens of their own, against the core's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SceneActionScreensTest {

    /**
     * Clears addActionDev so the device pick can be seen to set it, and starts each test with a
     * manual scene holding no actions.
     */
    @Before
    public void setUp() {
        SignedInHome.create("actions@example.com");
        Global.controlCenter = SignedInHome.addHub("A1B2C3D4E5F6");
        Global.addActionDev = null;
        Global.macroFullInfo = new MacroFullInfo(0, "Manual", 0, false, false, "", new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(), 0, SecurityModeType.NONE);
    }

    /**
     * Presses the toolbar's right-hand button, the second child of its group at index 2, then
     * idles so the screen acts on it.
     */
    private static void tapRight(Activity screen) {
        CommonToolbar toolbar = screen.findViewById(R.id.title);
        ((ViewGroup) toolbar.getChildAt(2)).getChildAt(1).performClick();
        idle();
    }

    /**
     * Checks that the next started screen is of the expected class, then builds it from that very
     * intent so it gets the same extras.
     */
    private static Activity follow(Activity from, Class<? extends Activity> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(to, next).setup().get();
        idle();
        return screen;
    }

    @Test
    public void dimmingPanelPickedAsActionOpensWithItsColourTemperatureRange() {
        DeviceInfo panel = SignedInHome.addSylarex("Panel", "D1", SylarexType.DIMMING_PANEL, null);
        Activity devices = Robolectric.buildActivity(ActionDeviceChooseActivity.class).setup().get();
        RecyclerView list = devices.findViewById(R.id.recyclerView);
        // Taps rows in order until one sets addActionDev; rows without an item container are
        // skipped, and the loop stops at the end of the list.
        for (int i = 0; Global.addActionDev == null && i < list.getAdapter().getItemCount(); i++) {
            View tile = SignedInHome.row(list, i).findViewById(R.id.itemContainer);
            if (tile != null) tile.performClick();
            idle();
        }
        assertEquals(panel.mDeviceId, Global.addActionDev.mDeviceId);
        // Picking the panel loads exactly one colour temperature range for it.
        assertEquals(1, Global.colorTempRangeInfoList.size());

        Activity action = follow(devices, ActionSetInfoActivity.class);
        tapRight(action);
        // Saving on the action screen adds the panel's action as the first action of the scene.
        ActionInfo added = Global.macroFullInfo.mActions.get(0);
        assertEquals(panel.mMd5, added.mMd5);
        // The stored action value carries mTemp 1000.
        assertTrue(added.mValue.contains("\"mTemp\":1000"));
    }

    @Test
    public void dimmingPanelActionEditedWithNoRangesLoadedIsKept() {
        Global.addActionDev = SignedInHome.addSylarex("Panel", "D1", SylarexType.DIMMING_PANEL, null);
        // The ranges list is emptied so the edit screen opens with no range loaded.
        Global.colorTempRangeInfoList.clear();
        ActionInfo kept = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId,
                Global.soLib.actionUtil.dimmerPanelValue(new ColorTempCtrlInfo(0, 1, 3000, 50)), 0,
                MacroActionType.DEVICE, "", "", 0, "", "", "", new ArrayList<>(), 0);
        Global.macroFullInfo.mActions.add(kept);
        // The edit extras point the screen at the action at index 0.
        Intent edit = new Intent().putExtra("isEdit", true).putExtra("editPos", 0);
        tapRight(Robolectric.buildActivity(ActionSetInfoActivity.class, edit).setup().get());

        // Saving with no ranges leaves the existing action in place and equal to the one before.
        assertEquals(kept, Global.macroFullInfo.mActions.get(0));
    }

    @Test
    public void airConPanelActionKeepsTheChosenTemperatureAndSpeed() {
        Global.addActionDev = SignedInHome.addSlave("AC panel", SlaveType.AIR_CON_PANEL.ordinal());
        Activity panel = Robolectric.buildActivity(AcPanelActionSetActivity.class).setup().get();
        // One tap turns the power on and one tap sets the wind speed; the temperature is left as
        // the screen shows it.
        panel.findViewById(R.id.switch_img).performClick();
        panel.findViewById(R.id.set_wind_speed).performClick();
        tapRight(panel);

        // The action is read back from Global.tempAction, where the panel screen puts it before
        // starting the next screen.
        AcPanelStateInfo state = Global.soLib.actionUtil.acPanelState(Global.tempAction.mValue);
        assertTrue(state.mPower);
        assertEquals(26, state.mTemperature);
        assertEquals(1, state.mSpeed);
        // Saving moves on to the general action screen.
        follow(panel, ActionSetInfoActivity.class);
    }

    @Test
    public void airConPanelEditTurnedMidwayReplacesTheSameAction() {
        Global.addActionDev = SignedInHome.addSlave("AC panel", SlaveType.AIR_CON_PANEL.ordinal());
        // The scene starts with one panel action that has the power off, at index 0.
        String off = Global.soLib.actionUtil.acPanelValue(new AcPanelStateInfo(false, 0, 1, 26, 0));
        Global.macroFullInfo.mActions.add(new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId,
                off, 0, MacroActionType.DEVICE, "", "", 0, "", "", "", new ArrayList<>(), 0));
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AcPanelActionSetActivity.class)
                .putExtra("isEdit", true).putExtra("isChangeAction", true).putExtra("editPos", 0);
        Activity panel = Robolectric.buildActivity(AcPanelActionSetActivity.class, edit).setup().get();
        // A configuration change makes the screen relaunch itself with the same edit extras and
        // FLAG_ACTIVITY_FORWARD_RESULT, so the result still reaches whoever opened the first
        // screen.
        panel.onConfigurationChanged(panel.getResources().getConfiguration());

        Intent relaunch = shadowOf(panel).getNextStartedActivity();
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        Activity turned = Robolectric.buildActivity(AcPanelActionSetActivity.class, relaunch).setup().get();
        turned.findViewById(R.id.switch_img).performClick();
        tapRight(turned);

        // The relaunched screen replaces the action at index 0 instead of adding one, so the scene
        // still holds one action and its power is now on.
        assertEquals(1, Global.macroFullInfo.mActions.size());
        assertTrue(Global.soLib.actionUtil.acPanelState(Global.macroFullInfo.mActions.get(0).mValue).mPower);
        assertTrue(turned.isFinishing());
    }

    @Test
    public void setTopBoxOkKeyIsStoredAsOk() {
        // Adds a set-top box sub-device under the hub through the slave handle.
        Global.soLib.slaveHandle.thinkerSubSetReqHost(Global.homeInfo.mHomeId, Global.controlCenter.mDeviceId, 0,
                ActionFullType.INSERT, new SubDevInfo(0, DeviceMainType.DATABASE, DatabaseType.STB.ordinal(),
                        Global.controlCenter.mSubId, 1234, CarrierType.CARRIER_38, "Box", new ArrayList<>(), "", 0), false);
        idle();
        List<DeviceInfo> all = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        // The last device in the home's list is taken as the box just added.
        Global.addActionDev = all.get(all.size() - 1);
        Activity box = Robolectric.buildActivity(STBActionSetActivity.class).setup().get();
        box.findViewById(R.id.okImgV).performClick();
        idle();

        // The OK key is stored as the STB_OK key in the action value.
        assertEquals(DbStbKeyType.STB_OK.ordinal(), Global.soLib.actionUtil.getRCKey(Global.tempAction.mValue));
        follow(box, ActionSetInfoActivity.class);
    }
}
