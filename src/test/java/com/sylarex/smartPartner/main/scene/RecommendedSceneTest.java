/*
 * Builds a signed-in home whose hub is the control center, adds sub-devices to the hub, and drives
 * the recommended-scene screens as a user taps through them. Each test then checks the macro left
 * in Global.macroFullInfo or what was saved. follow checks which activity was started and builds
 * it from that intent. tapRight presses the toolbar's right-hand button, and backFrom hands a
 * cancelled result back to a screen. Each step idles the main looper so core replies arrive first.
 * The screens read shared Global fields (soLib, homeInfo, controlCenter, linkInfos,
 * macroFullInfo), so each test sets them up before opening a screen.
 */
package com.sylarex.smartPartner.main.scene;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.HomeInfo;
import com.gl.KeyType;
import com.gl.MacroFullInfo;
import com.gl.MacroHelper;
import com.gl.SlaveType;
import com.gl.SylarexType;
import com.gl.SubDevInfo;
import com.gl.SwitchCtrlInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.main.scene.recommend.AwayHomeSceneActivity;
import com.sylarex.smartPartner.main.scene.recommend.FeedbackSwitchChooseActivity;
import com.sylarex.smartPartner.main.scene.recommend.SensorSceneActivity;
import com.sylarex.smartPartner.main.scene.recommend.ac.ACTemTriggerSetActivity;
import com.sylarex.smartPartner.main.scene.recommend.ac.AcAditionTypeChooseActivity;
import com.sylarex.smartPartner.main.scene.recommend.ac.AcValidTimePriodActivity;
import com.sylarex.smartPartner.main.scene.recommend.ac.IRAdditionDeviceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A recommended scene made from the add-scene menu: a motion sensor on the hub turns a switch on. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedSceneTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each start can be followed only
     * once; if nothing was started, next is null and the assertion line throws.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(to, next).setup().get();
        idle();
        return screen;
    }

    /**
     * The button is reached by index: the second child of the toolbar's third child. A change to
     * CommonToolbar's child layout breaks every test that uses this.
     */
    private static void tapRight(Activity screen) {
        CommonToolbar toolbar = screen.findViewById(R.id.title);
        ((ViewGroup) toolbar.getChildAt(2)).getChildAt(1).performClick();
        idle();
    }

    @Test
    public void peopleComingSceneTurnsTheChosenSwitchOnAndIsSaved() {
        String homeId = SignedInHome.create("comehome@example.com");
        DeviceInfo hub = SignedInHome.addHub("A1B2C3D4E5F6");
        // Updating the home with the hub's md5 makes the hub its control center. The home list is
        // then re-read so Global.homeInfo holds the updated home.
        Global.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE,
                new HomeInfo(homeId, "Flat", 1, Global.homeInfo.mAdmin, hub.mMd5));
        idle();
        Global.homeInfo = Global.soLib.homeHandle.getHomeList().get(0);
        Global.controlCenter = hub;
        // Both a motion sensor and a switch are added: the sensor becomes the scene's trigger and
        // the switch its action.
        for (SlaveType type : new SlaveType[]{SlaveType.MOTION_SENSOR, SlaveType.FB1_2}) {
            Global.soLib.slaveHandle.thinkerSubSetReqSub(homeId, hub.mDeviceId, ActionFullType.INSERT,
                    new SubDevInfo(0, DeviceMainType.SLAVE, type.ordinal(), 0, 0, CarrierType.CARRIER_38,
                            type.name(), new ArrayList<>(), hub.mMd5, hub.mDeviceId));
            idle();
        }

        Activity menu = Robolectric.buildActivity(AddSceneMainActivity.class).setup().get();
        idle();
        // the centre's links are in: the entries that need a door sensor or an AC are hidden
        assertEquals(View.GONE, menu.findViewById(R.id.DoorOpenedScene).getVisibility());
        // The people-coming entry stays visible because the hub now has a motion sensor.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.peopleComeScene).getVisibility());
        menu.findViewById(R.id.peopleComeScene).performClick();

        Activity sensors = follow(menu, SensorSceneActivity.class);
        // The first sensor row is picked; the hub has only one sensor, so this is the motion
        // sensor.
        SignedInHome.tap(sensors.findViewById(R.id.recyclerView), 0);
        Activity switches = follow(sensors, FeedbackSwitchChooseActivity.class);
        RecyclerView list = switches.findViewById(R.id.recyclerView);
        // Selecting road 2 on the first switch row and then confirming writes one action that
        // turns road B on, as asserted below.
        SignedInHome.row(list, 0).findViewById(R.id.road2Tv).performClick();
        tapRight(switches);

        // At this point the scene exists only in Global.macroFullInfo, not in storage: a device
        // trigger, a valid-time addition and one action.
        MacroFullInfo scene = Global.macroFullInfo;
        assertEquals(ConditionType.DEVICE, scene.mTriggers.get(0).mType);
        assertEquals(ConditionType.VALID_TIME, scene.mAdditions.get(0).mType);
        assertEquals(1, scene.mActions.size());
        // The action value is decoded back into per-road flags. Road B must be controlled and on,
        // and road A not controlled.
        SwitchCtrlInfo road = Global.soLib.actionUtil.getFeedbackSwicthActionInfo(scene.mActions.get(0).mValue);
        assertTrue(road.mBCtrl && road.mBOn && !road.mACtrl);
        // Confirming on the detail screen saves the scene, which must then be the first macro
        // loaded for the home, under the people-come name.
        Activity detail = follow(switches, SceneInfoDetailActivity.class);
        tapRight(detail);
        assertEquals(menu.getString(R.string.text_people_come_scene),
                MacroHelper.Companion.share().macroListLoad(homeId).get(0).mName);
    }

    /** A home whose hub is its control center, with these sub-devices on the hub. */
    private static void hubWith(String account, SubDevInfo... subs) {
        String homeId = SignedInHome.create(account);
        DeviceInfo hub = SignedInHome.addHub("A1B2C3D4E5F6");
        Global.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE,
                new HomeInfo(homeId, "Flat", 1, Global.homeInfo.mAdmin, hub.mMd5));
        idle();
        Global.homeInfo = Global.soLib.homeHandle.getHomeList().get(0);
        Global.controlCenter = hub;
        // linkInfos starts empty for every home built here.
        Global.linkInfos = new ArrayList<>();
        for (SubDevInfo sub : subs) {
            // Slaves go in as sub-devices of the hub; anything else goes through the host call,
            // with 0 and false as its extra arguments.
            if (sub.mMainType == DeviceMainType.SLAVE) {
                Global.soLib.slaveHandle.thinkerSubSetReqSub(homeId, hub.mDeviceId, ActionFullType.INSERT, sub);
            } else { // a remote, as its add screen binds it to the hub
                Global.soLib.slaveHandle.thinkerSubSetReqHost(homeId, hub.mDeviceId, 0, ActionFullType.INSERT, sub, false);
            }
            idle();
        }
    }

    private static SubDevInfo slave(SlaveType type, String name) {
        return new SubDevInfo(0, DeviceMainType.SLAVE, type.ordinal(), 0, 0, CarrierType.CARRIER_38,
                name, new ArrayList<>(), "A1B2C3D4E5F6", 0);
    }

    /** The back key on the screen that the given one started: it finishes with no result. */
    private static void backFrom(Activity from) {
        // The screen's start is taken from the queue so that the same intent can be handed back as
        // cancelled, with no data.
        Intent next = shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(next, Activity.RESULT_CANCELED, null);
        idle();
    }

    /** The AC scene's condition menu, after its temperature is chosen. */
    private static Activity acConditionMenu() {
        // Confirming the temperature screen as it opens leads to the condition menu.
        Activity trigger = Robolectric.buildActivity(ACTemTriggerSetActivity.class).setup().get();
        idle();
        tapRight(trigger);
        return follow(trigger, AcAditionTypeChooseActivity.class);
    }

    @Test
    public void awayHomeSceneClosesTheRemoteCurtain() {
        hubWith("away@example.com", new SubDevInfo(0, DeviceMainType.CUSTOM, CustomType.CURTAIN.ordinal(), 0, 0,
                CarrierType.CARRIER_38, "Curtain", new ArrayList<>(), "", 0));

        Activity away = Robolectric.buildActivity(AwayHomeSceneActivity.class).setup().get();
        idle();
        tapRight(away);

        assertEquals(1, Global.macroFullInfo.mActions.size());
        // The expected value is built with the same actionUtil call, from the curtain-close key's
        // ordinal plus one, so only the choice of key is under test.
        assertEquals(Global.soLib.actionUtil.getRCValueString((byte) (KeyType.CTL_CURTAIN_CLOSE.ordinal() + 1)),
                Global.macroFullInfo.mActions.get(0).mValue);
    }

    @Test
    public void switchRowsShowOnlyTheirOwnRoadsAfterScrolling() {
        // Twelve switch rows give the list enough length to scroll, so row views are reused for
        // other positions.
        SubDevInfo[] switches = new SubDevInfo[12];
        for (int i = 0; i < switches.length; i++) {
            switches[i] = slave(SlaveType.FB1_2, "Switch " + i);
        }
        hubWith("roads@example.com", switches);

        Activity screen = Robolectric.buildActivity(FeedbackSwitchChooseActivity.class).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Only row 0 gets road 1 selected; the loop below checks that no other bound row shows
        // that selection.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.road1Tv).performClick();
        // a finger scrolls down the list, a little at a time
        for (int step = 0; step < 12; step++) {
            // Twelve steps of 80 pixels scroll 960 pixels in all, and the visible rows are checked
            // after each step.
            list.scrollBy(0, 80);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Row 0 is skipped because its selection was set on purpose.
                if (list.getChildAdapterPosition(row) != 0) {
                    assertFalse(row.findViewById(R.id.road1Tv).isSelected());
                }
            }
        }
    }

    @Test
    public void validTimeLeftWithBackIsNotKeptInTheAcScene() {
        hubWith("validtime@example.com");
        Activity menu = acConditionMenu();
        menu.findViewById(R.id.validTimeLayout).performClick();
        Activity validTime = follow(menu, AcValidTimePriodActivity.class);
        // Confirming starts another screen. Cancelling that screen and then the valid-time screen
        // must undo this addition, so after the second confirm only one valid-time addition
        // remains.
        tapRight(validTime);
        backFrom(validTime);
        // and back again, from the valid time to the menu
        validTime.finish();
        // The valid-time screen's own intent is the one the menu started, so it is handed back to
        // the menu as cancelled.
        shadowOf(menu).receiveResult(validTime.getIntent(), Activity.RESULT_CANCELED, null);
        idle();

        menu.findViewById(R.id.validTimeLayout).performClick();
        tapRight(follow(menu, AcValidTimePriodActivity.class));

        assertEquals(1, Global.macroFullInfo.mAdditions.size());
        assertEquals(ConditionType.VALID_TIME, Global.macroFullInfo.mAdditions.get(0).mType);
    }

    @Test
    public void motionSensorLeftWithBackIsNotKeptInTheAcScene() {
        hubWith("sensor@example.com", slave(SlaveType.MOTION_SENSOR, "Hall sensor"),
                slave(SlaveType.MOTION_SENSOR, "Bedroom sensor"));
        Activity menu = acConditionMenu();
        menu.findViewById(R.id.irSensorLayout).performClick();
        Activity sensors = follow(menu, IRAdditionDeviceListActivity.class);
        RecyclerView list = sensors.findViewById(R.id.recyclerView);
        // The first sensor is tapped and the screen it starts is cancelled. The second is then
        // tapped, and only that one may remain.
        SignedInHome.tap(list, 0);
        backFrom(sensors);
        SignedInHome.tap(list, 1);

        assertEquals(1, Global.macroFullInfo.mAdditions.size());
        List<DeviceInfo> all = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        // The kept addition must carry the sub id of the last device in the home's list.
        assertEquals(all.get(all.size() - 1).mSubId, Global.macroFullInfo.mAdditions.get(0).mSubId);
    }

    @Test
    public void locationLeftWithBackIsNotKeptInTheAcScene() {
        hubWith("location@example.com");
        // A location host is added before the menu is opened; cancelling what the location entry
        // starts must leave no addition at all.
        SignedInHome.addSylarex("Location host", "LOC01", SylarexType.LOCATION_HOST, null);
        Activity menu = acConditionMenu();
        menu.findViewById(R.id.locationLayout).performClick();
        backFrom(menu);

        assertEquals(0, Global.macroFullInfo.mAdditions.size());
    }
}
