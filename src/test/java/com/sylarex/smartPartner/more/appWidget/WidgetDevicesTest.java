/*
 * Tests the home-screen quick-control widget and its management screens. The first test follows
 * the whole path: devices are created in the home, picked on the device-set screen, and returned
 * to the manage screen. They are then served to the widget's grid factory and switched by the
 * execute service. Each press is checked both in the saved widget list and in the device state
 * kept by the soLib handles. The other tests feed cloud replies and saved preferences straight to
 * WidgetUtil and the screens. Widget data lives in preferences keyed by home id, so tests write
 * those keys first to set what a screen or service reads.
 */
package com.sylarex.smartPartner.more.appWidget;

import static app.devicestate.SignedInHome.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;
import app.util5.SylaRexPrefs;
import app.widget2.WidgetUtil;

import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.HomeInfo;
import com.gl.MacroFullInfo;
import com.gl.MacroHelper;
import com.gl.MacroInfo;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.gl.SubDevInfo;
import com.gl.SylarexType;
import com.google.gson.Gson;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.more.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.more.appWidget.bean.CloundSceneInfo;
import com.sylarex.smartPartner.more.appWidget.bean.WidgetDevInfo;
import com.sylarex.smartPartner.more.appWidget.bean.WidgetKeyInfo;
import com.sylarex.smartPartner.more.appWidget.manage.WidgetDevSetActivity;
import com.sylarex.smartPartner.more.appWidget.manage.WidgetManageActivity;
import com.sylarex.smartPartner.more.appWidget.manage.WidgetSceneSetActivity;
import com.sylarex.smartPartner.more.appWidget.service.DeviceActionExecuteService;
import com.sylarex.smartPartner.more.appWidget.service.DeviceCtrlService;
import com.sylarex.smartPartner.more.appWidget.service.DeviceCtrlWidgetGridService;
import com.sylarex.smartPartner.more.appWidget.service.SceneExecuteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The quick-control widget against the cloud's stand-in: Mine → Widgets picks a home's light,
 * socket and IR air conditioner, the placed widget lists them, and its first button switches each
 * in the app's state (the socket on, then, from the state the widget kept, off again). A cloud
 * reply refreshes the saved devices of the chosen home (keeping the keys the user picked, dropping
 * devices the cloud no longer has), and its hosts decide whether a remote-controlled device shows
 * online.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetDevicesTest {

    /**
     * Builds a cloud device record with only its identity fields set; property stays unset unless
     * a test adds it.
     */
    private static CloudDevInfo device(int id, String name, String mainType, int subType, String md5) {
        CloudDevInfo info = new CloudDevInfo();
        info.device_id = id;
        info.name = name;
        info.main_type = mainType;
        info.sub_type = subType;
        info.md5 = md5;
        return info;
    }

    /** A tap on the first button of the widget's panel of the device at that position. */
    private static void press(Application app, int position) {
        // Builds and starts the service with the first-switch action and a position extra.
        // startCommand passes flags 0 and start id 2.
        Robolectric.buildService(DeviceActionExecuteService.class, new Intent(app, DeviceActionExecuteService.class)
                .setAction("com.sylarex.thinker.ACTION_SWITCH_1").putExtra("position", position)).create().startCommand(0, 2);
    }

    @Test
    public void devicesPickedForTheWidgetAreListedAndItsButtonsSwitchThem() throws Exception {
        String homeId = SignedInHome.create("widget@example.com");
        DeviceInfo hub = SignedInHome.addHub("A1B2C3D4E5F6");
        DeviceInfo light = SignedInHome.addSlave("Hall light", SlaveType.FB1_1.ordinal());
        DeviceInfo plug = SignedInHome.addSylarex("Desk plug", "PLUG01", SylarexType.PLUG, null);
        // an air conditioner's remote, as its bind screen adds it to the hub
        Global.soLib.slaveHandle.thinkerSubSetReqHost(homeId, hub.mDeviceId, 0, ActionFullType.INSERT,
                new SubDevInfo(0, DeviceMainType.DATABASE, DatabaseType.AC.ordinal(), hub.mSubId, 1234,
                        CarrierType.CARRIER_38, "Bedroom AC", new ArrayList<>(), "", 0), false);
        SignedInHome.idle();
        // The AC remote is taken as the last device listed for the home, which relies on the
        // insert being appended.
        List<DeviceInfo> all = Global.soLib.roomHandle.getDeviceListAll(homeId);
        DeviceInfo ac = all.get(all.size() - 1);
        Application app = RuntimeEnvironment.getApplication();
        SylaRexPrefs.putBoolean2(app, "HAS_LOGIN", true); // as the login screen keeps it
        SylaRexPrefs.putString2(app, "CHOOSE_HOME_ID", homeId); // as the main screen keeps it

        WidgetManageActivity manage = Robolectric.buildActivity(WidgetManageActivity.class).setup().get();
        manage.findViewById(R.id.add_quick_ctrl).performClick();
        // The manage screen opens the device-set screen for a result. Its intent is reused both to
        // build that screen and to deliver the result back.
        ShadowActivity.IntentForResult pick = shadowOf(manage).getNextStartedActivityForResult();
        WidgetDevSetActivity set = Robolectric.buildActivity(WidgetDevSetActivity.class, pick.intent).setup().get();
        TextView notAdded = set.findViewById(R.id.disadded_scene_tv);
        // Waits until loading has finished and three devices are listed as not added, one group
        // each in the list below.
        await(() -> notAdded.getText().toString().equals("Devices not added (3)"));
        ExpandableListView keys = set.findViewById(R.id.expendablelistview);
        // Expands each of the three groups and clicks its first child, so one key is picked per
        // device. getFlatListPosition turns the packed group and child into the row index the
        // click needs.
        for (int group = 0; group < 3; group++) {
            keys.expandGroup(group);
            keys.performItemClick(null, keys.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
        }
        ((ViewGroup) ((ViewGroup) set.findViewById(R.id.title_bar)).getChildAt(2)).getChildAt(1).performClick();
        // Delivers RESULT_OK to the manage screen, whose grid must then show the three saved
        // picks.
        shadowOf(manage).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertEquals(3, ((RecyclerView) manage.findViewById(R.id.quick_ctrl_gridview)).getAdapter().getItemCount());

        // Creating the widget runs its provider, which starts DeviceCtrlService. That started
        // intent is then used to run the service.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(DeviceCtrlWidgetProvider.class, R.layout.widget_quick_control);
        Robolectric.buildService(DeviceCtrlService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The grid factory is taken straight from the service, with an empty intent. onCreate must
        // run before getCount and getViewAt.
        RemoteViewsService.RemoteViewsFactory grid = Robolectric.setupService(DeviceCtrlWidgetGridService.class)
                .onGetViewFactory(new Intent());
        grid.onCreate();
        assertEquals(3, grid.getCount());
        // apply inflates the RemoteViews so the row's name can be read.
        assertEquals("Hall light", ((TextView) grid.getViewAt(0).apply(app, null).findViewById(R.id.name)).getText());

        press(app, 0);
        // Polls until the saved widget entry records the light's first switch as on; the light's
        // own state is then checked against it.
        await(() -> WidgetUtil.loadQuickCtrlDevs(app).get(0).devInfo.property.sw1 == 1);
        assertTrue(Global.soLib.slaveHandle.getSlaveState(homeId, light.mDeviceId).mSwitchState.mA);

        // Pressing the plug twice must turn it on and then off, since each press toggles from the
        // state saved in the widget list by the press before.
        for (boolean on : new boolean[]{true, false}) {
            press(app, 1);
            await(() -> WidgetUtil.loadQuickCtrlDevs(app).get(1).devInfo.property.sw == (on ? 1 : 0));
            assertEquals(on, Global.soLib.plugHandle.getPlugState(homeId, plug.mDeviceId).mPlugOneState);
        }

        // the air conditioner is switched on in the state its AC panel shows (power 0: on)
        press(app, 2);
        await(() -> "on".equals(WidgetUtil.loadQuickCtrlDevs(app).get(2).devInfo.property.Switch));
        assertEquals(0, Global.soLib.rcHandle.getRcState(homeId, ac.mDeviceId).mAcState.mPowerState);
    }

    @Test
    public void cloudReplyRefreshesSavedDevicesAndHosts() {
        Context context = RuntimeEnvironment.getApplication();
        // The chosen home decides which saved list parseWidgetDevs refreshes.
        SylaRexPrefs.putString2(context, "CHOOSE_HOME_ID", "home-7");
        WidgetDevInfo tv = new WidgetDevInfo();
        tv.devInfo = device(5, "Old TV name", "custom", 2, "HOSTMD5");
        tv.keyInfos = Collections.singletonList(new WidgetKeyInfo("Power", 0, 0, 1, true));
        WidgetDevInfo gone = new WidgetDevInfo();
        gone.devInfo = device(9, "Removed lamp", "sylarex", 14, "LAMP");
        gone.keyInfos = Collections.emptyList();
        // Saves two devices for that home: the TV with its picked Power key, and a lamp that the
        // reply below no longer contains.
        SylaRexPrefs.putString2(context, "WIDGET_DEV_LIST" + "home-7", new Gson().toJson(Arrays.asList(tv, gone)));

        // The hub, with status 1, is the host whose md5 the TV shares, which makes the TV count as
        // online.
        CloudDevInfo host = device(1, "Hub", "sylarex", 1, "HOSTMD5");
        host.property = new CloudDevInfo.PropertyCategory();
        host.property.status = 1;
        String reply = "{\"ack\":\"ok\",\"devices\":" + new Gson().toJson(Arrays.asList(
                host, device(5, "Living room TV", "custom", 2, "HOSTMD5"))) + "}";

        List<WidgetDevInfo> refreshed = WidgetUtil.parseWidgetDevs(context, reply);

        // Only the TV remains. The lamp is dropped, and the hub, never saved, is not added. The TV
        // takes the cloud's new name and keeps its saved key.
        assertEquals(1, refreshed.size());
        assertEquals("Living room TV", refreshed.get(0).devInfo.name);
        assertEquals("Power", refreshed.get(0).keyInfos.get(0).key_name);
        // The refreshed list was also written back to preferences.
        assertEquals(1, WidgetUtil.loadQuickCtrlDevs(context).size());
        assertTrue(WidgetUtil.isSubDevOnline(context, refreshed.get(0).devInfo));
        // A device whose host md5 does not appear in the reply is offline.
        assertFalse(WidgetUtil.isSubDevOnline(context, device(3, "Fan", "custom", 3, "OTHERHOST")));

        // A failed request leaves what is saved as it was.
        assertTrue(WidgetUtil.parseWidgetDevs(context, "Fail").isEmpty());
        assertEquals(1, WidgetUtil.loadQuickCtrlDevs(context).size());
    }

    @Test
    public void widgetScreenOfflineKeepsTheSavedDevicesAndScenes() throws Exception {
        String homeId = SignedInHome.create("offline@example.com");
        Application app = RuntimeEnvironment.getApplication();
        WidgetDevInfo tv = new WidgetDevInfo();
        tv.devInfo = device(5, "Living room TV", "custom", 2, "HOSTMD5");
        tv.keyInfos = Collections.singletonList(new WidgetKeyInfo("Power", 0, 0, 1, true));
        String savedDevs = new Gson().toJson(Collections.singletonList(tv));
        // Saved lists are keyed by the home id appended to the key name.
        SylaRexPrefs.putString2(app, "WIDGET_DEV_LIST" + homeId, savedDevs);
        CloundSceneInfo evening = new CloundSceneInfo();
        evening.macro_id = 3;
        evening.name = "Evening";
        String savedScenes = new Gson().toJson(Collections.singletonList(evening));
        SylaRexPrefs.putString2(app, "WIDGET_SCENE_LIST" + homeId, savedScenes);

        // the phone is offline: nothing answers at the cloud's address
        String cloud = System.getProperty("cloud.server");
        // Binds a loopback socket on a free port and closes it straight away, so the port is known
        // and has no listener; connections to it are refused.
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        // The cloud base URL is read from the cloud.server system property. It is put back in
        // finally, so later tests use the normal address.
        System.setProperty("cloud.server", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/");
        try {
            WidgetManageActivity manage = Robolectric.buildActivity(WidgetManageActivity.class).setup().get();
            // Waits for the loading dialog to be dismissed, which happens once the failed request
            // has returned.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            // Both grids still show the one saved device and the one saved scene.
            assertEquals(1, ((RecyclerView) manage.findViewById(R.id.quick_ctrl_gridview)).getAdapter().getItemCount());
            assertEquals(1, ((RecyclerView) manage.findViewById(R.id.scene_gridview)).getAdapter().getItemCount());
        } finally {
            System.setProperty("cloud.server", cloud);
        }
        // The failure left the saved JSON exactly as it was written.
        assertEquals(savedDevs, SylaRexPrefs.getString(app, "WIDGET_DEV_LIST" + homeId, ""));
        assertEquals(savedScenes, SylaRexPrefs.getString(app, "WIDGET_SCENE_LIST" + homeId, ""));
    }

    @Test
    public void scenePickerStaysOpenAfterTheMaxCountTip() throws Exception {
        String homeId = SignedInHome.create("scenes@example.com");
        String hubMd5 = SignedInHome.addHub("C0FFEE000003").mMd5;
        // Updates the home record to carry the hub's md5 before the scenes are added.
        Global.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE,
                new HomeInfo(homeId, "Flat", 1, "scenes@example.com", hubMd5));
        // Adds 17 scenes one at a time, idling after each so its request completes before the next
        // starts.
        for (int n = 1; n <= 17; n++) {
            MacroHelper.Companion.share().macroSetReq(homeId, ActionFullType.INSERT, new MacroFullInfo(0, "Scene " + n, 0,
                    false, false, "", new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), 0, SecurityModeType.NONE),
                    state -> kotlin.Unit.INSTANCE);
            SignedInHome.idle();
        }
        // the widget already shows 16 scenes, all but the first
        List<CloundSceneInfo> shown = new ArrayList<>();
        // subList(1, 17) takes entries 1 to 16 of the 17, so the first scene is the only one not
        // yet on the widget.
        for (MacroInfo macro : MacroHelper.Companion.share().macroListLoad(homeId).subList(1, 17)) {
            CloundSceneInfo scene = new CloundSceneInfo();
            scene.macro_id = macro.mMacroId;
            scene.name = macro.mName;
            shown.add(scene);
        }
        Application app = RuntimeEnvironment.getApplication();
        SylaRexPrefs.putString2(app, "WIDGET_EDIT_HOME_ID", homeId); // as the widget screen keeps it
        SylaRexPrefs.putString2(app, "WIDGET_SCENE_LIST" + homeId, new Gson().toJson(shown));

        WidgetSceneSetActivity set = Robolectric.buildActivity(WidgetSceneSetActivity.class).setup().get();
        RecyclerView scenes = set.findViewById(R.id.recyclerView);
        // Waits until all 17 scenes are listed.
        await(() -> scenes.getAdapter().getItemCount() == 17);
        // With 16 scenes already on the widget, picking the remaining one brings up the limit tip.
        SignedInHome.tap(scenes, 0);
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(set.getString(R.string.text_widget_max_scene_count_tip),
                ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInHome.idle();

        // Confirming the tip must leave the picker open.
        assertFalse(set.isFinishing());
    }

    @Test
    public void sceneServiceRestartedWithoutAnIntentStops() {
        // The service is only created, not started, so onStartCommand can be called by hand with a
        // null intent.
        SceneExecuteService service = Robolectric.buildService(SceneExecuteService.class).create().get();
        // the system restarts a killed sticky service without its intent
        service.onStartCommand(null, 0, 1);
        // With no intent, the service stops itself instead of acting.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void remoteOfSubTypeTenIsNoHostForTheOnlineCheck() {
        Context context = RuntimeEnvironment.getApplication();
        // The real hub, with status 1. It is listed after a sub type 10 device that carries the
        // same md5.
        CloudDevInfo host = device(1, "Hub", "sylarex", 1, "HOSTMD5");
        host.property = new CloudDevInfo.PropertyCategory();
        host.property.status = 1;
        String reply = "{\"ack\":\"ok\",\"devices\":" + new Gson().toJson(Arrays.asList(
                device(6, "Projector", "custom", 10, "HOSTMD5"), host)) + "}";

        WidgetUtil.parseWidgetDevs(context, reply);

        // A TV with that md5 is online, so the online check found the hub and did not take the sub
        // type 10 device as the host.
        assertTrue(WidgetUtil.isSubDevOnline(context, device(5, "Living room TV", "custom", 2, "HOSTMD5")));
    }
}
