package com.sylarex.smartPartner.more.appWidget;

import static com.sylarex.smartPartner.more.appWidget.WidgetDevicesTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.devicestate.SignedInHome;
import app.util5.SylaRexPrefs;
import app.widget2.WidgetUtil;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.SylarexType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.more.appWidget.manage.WidgetDevSetActivity;
import com.sylarex.smartPartner.more.appWidget.manage.WidgetManageActivity;
import com.sylarex.smartPartner.more.appWidget.service.DeviceActionExecuteService;
import com.sylarex.smartPartner.more.appWidget.service.DeviceCtrlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A socket's widget button turns it on, then, from the state the widget kept, off again. */
@RunWith(RobolectricTestRunner.class)
public class WidgetSocketTest {
    @Test
    public void socketButtonTurnsTheSocketOnThenOff() throws Exception {
        String homeId = SignedInHome.create("socketwidget@example.com");
        DeviceInfo plug = SignedInHome.add(new DiscoverDeviceInfo("Desk plug", "PLUG02", "", "", "", DeviceMainType.SYLAREX,
                SylarexType.PLUG.ordinal(), SylarexType.PLUG, null, DiscoverType.MY_HOME));
        Application app = RuntimeEnvironment.getApplication();
        SylaRexPrefs.putBoolean2(app, "HAS_LOGIN", true);
        SylaRexPrefs.putString2(app, "CHOOSE_HOME_ID", homeId);

        WidgetManageActivity manage = Robolectric.buildActivity(WidgetManageActivity.class).setup().get();
        manage.findViewById(R.id.add_quick_ctrl).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(manage).getNextStartedActivityForResult();
        WidgetDevSetActivity set = Robolectric.buildActivity(WidgetDevSetActivity.class, pick.intent).setup().get();
        TextView notAdded = set.findViewById(R.id.disadded_scene_tv);
        await(() -> notAdded.getText().toString().equals("Devices not added (1)"));
        ExpandableListView keys = set.findViewById(R.id.expendablelistview);
        keys.expandGroup(0);
        keys.performItemClick(null, 1, 0);
        ((ViewGroup) ((ViewGroup) set.findViewById(R.id.title_bar)).getChildAt(2)).getChildAt(1).performClick();
        shadowOf(manage).receiveResult(pick.intent, Activity.RESULT_OK, null);
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(DeviceCtrlWidgetProvider.class, R.layout.widget_quick_control);
        Robolectric.buildService(DeviceCtrlService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        for (boolean on : new boolean[]{true, false}) {
            Robolectric.buildService(DeviceActionExecuteService.class, new Intent(app, DeviceActionExecuteService.class)
                    .setAction("com.sylarex.thinker.ACTION_SWITCH_1").putExtra("position", 0)).create().startCommand(0, 2);
            await(() -> WidgetUtil.loadQuickCtrlDevs(app).get(0).devInfo.property.sw == (on ? 1 : 0));
            assertEquals(on, Global.soLib.plugHandle.getPlugState(homeId, plug.mDeviceId).mPlugOneState);
        }
    }
}
