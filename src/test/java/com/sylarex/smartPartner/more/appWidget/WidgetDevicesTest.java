package com.sylarex.smartPartner.more.appWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;
import app.util5.SylaRexPrefs;
import app.widget2.WidgetUtil;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.SlaveType;
import com.gl.SylarexType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.more.appWidget.manage.WidgetDevSetActivity;
import com.sylarex.smartPartner.more.appWidget.manage.WidgetManageActivity;
import com.sylarex.smartPartner.more.appWidget.service.DeviceActionExecuteService;
import com.sylarex.smartPartner.more.appWidget.service.DeviceCtrlService;
import com.sylarex.smartPartner.more.appWidget.service.DeviceCtrlWidgetGridService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

/**
 * The quick-control widget against the cloud's stand-in: Mine → Widgets picks a home's two devices,
 * the placed widget lists them, and its switch button switches the device in the app's state.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetDevicesTest {

    /** Lets the widget's requests to the cloud's stand-in answer, until done. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            SignedInHome.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void devicesPickedForTheWidgetAreListedAndItsButtonSwitchesOne() throws Exception {
        String homeId = SignedInHome.create("widget@example.com");
        DeviceInfo light = SignedInHome.addSlave("Hall light", SlaveType.FB1_1.ordinal());
        SignedInHome.add(new DiscoverDeviceInfo("Desk plug", "PLUG01", "", "", "", DeviceMainType.SYLAREX,
                SylarexType.PLUG.ordinal(), SylarexType.PLUG, null, DiscoverType.MY_HOME));
        Application app = RuntimeEnvironment.getApplication();
        SylaRexPrefs.putBoolean2(app, "HAS_LOGIN", true); // as the login screen keeps it
        SylaRexPrefs.putString2(app, "CHOOSE_HOME_ID", homeId); // as the main screen keeps it

        WidgetManageActivity manage = Robolectric.buildActivity(WidgetManageActivity.class).setup().get();
        manage.findViewById(R.id.add_quick_ctrl).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(manage).getNextStartedActivityForResult();
        WidgetDevSetActivity set = Robolectric.buildActivity(WidgetDevSetActivity.class, pick.intent).setup().get();
        TextView notAdded = set.findViewById(R.id.disadded_scene_tv);
        await(() -> notAdded.getText().toString().equals("Devices not added (2)"));
        ExpandableListView keys = set.findViewById(R.id.expendablelistview);
        keys.expandGroup(0);
        keys.performItemClick(null, 1, 0);
        keys.expandGroup(1);
        keys.performItemClick(null, 2, 0);
        ((ViewGroup) ((ViewGroup) set.findViewById(R.id.title_bar)).getChildAt(2)).getChildAt(1).performClick();
        shadowOf(manage).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertEquals(2, ((RecyclerView) manage.findViewById(R.id.quick_ctrl_gridview)).getAdapter().getItemCount());

        shadowOf(AppWidgetManager.getInstance(app)).createWidget(DeviceCtrlWidgetProvider.class, R.layout.widget_quick_control);
        Robolectric.buildService(DeviceCtrlService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        RemoteViewsService.RemoteViewsFactory grid = Robolectric.setupService(DeviceCtrlWidgetGridService.class)
                .onGetViewFactory(new Intent());
        grid.onCreate();
        assertEquals(2, grid.getCount());
        assertEquals("Hall light", ((TextView) grid.getViewAt(0).apply(app, null).findViewById(R.id.name)).getText());

        Robolectric.buildService(DeviceActionExecuteService.class, new Intent(app, DeviceActionExecuteService.class)
                .setAction("com.sylarex.thinker.ACTION_SWITCH_1").putExtra("position", 0)).create().startCommand(0, 2);
        await(() -> WidgetUtil.loadQuickCtrlDevs(app).get(0).devInfo.property.sw1 == 1);
        assertTrue(Global.soLib.slaveHandle.getSlaveState(homeId, light.mDeviceId).mSwitchState.mA);
    }
}
