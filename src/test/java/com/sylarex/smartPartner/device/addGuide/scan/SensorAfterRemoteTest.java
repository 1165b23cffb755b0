package com.sylarex.smartPartner.device.addGuide.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.gl.CarrierType;
import com.gl.ConditionInfo;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.old.enumdata.ConditionType;
import com.sylarex.smartPartner.device.addGuide.AddSlaveHostChooseActivity;
import com.sylarex.smartPartner.device.addGuide.RC.RemoteControlBindActivity;
import com.sylarex.smartPartner.device.slave.GLSlaveDetail;
import com.sylarex.smartPartner.main.scene.SceneInfoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Sensors paired behind a hub that already sends a remote's codes: a scene's trigger names the sensor, its page the hub. */
@RunWith(RobolectricTestRunner.class)
public class SensorAfterRemoteTest {

    private static void pair(AddDevType type) {
        Activity chooser = Robolectric.buildActivity(AddSlaveHostChooseActivity.class,
                new Intent().putExtra("devType", type.ordinal())).setup().get();
        SignedInHome.tap((RecyclerView) chooser.findViewById(R.id.recyclerView), 0);
        Activity scan = Robolectric.buildActivity(ScanConfigActivity.class, shadowOf(chooser).getNextStartedActivity())
                .setup().get();
        scan.findViewById(R.id.okBtn).performClick();
        SignedInHome.idle();
        Robolectric.buildActivity(SlaveBindActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get()
                .findViewById(R.id.okBtn).performClick();
        SignedInHome.idle();
    }

    @Test
    public void secondSensorIsNamedByTheSceneAndNamesItsHub() {
        String homeId = SignedInHome.create("subid@example.com");
        SignedInHome.hall(homeId);
        Global.addDevThinker = Global.addSlaveHost = SignedInHome.addHub("A1B2C3D4E5F6");
        Robolectric.buildActivity(RemoteControlBindActivity.class, new Intent()
                .putExtra("DEV_MAIN_TYPE", DeviceMainType.DATABASE.ordinal())
                .putExtra("SUB_TYPE", DatabaseType.AC.ordinal())
                .putExtra("CARRIER_TYPE", CarrierType.CARRIER_38.ordinal())
                .putExtra("DEV_NAME", "Bedroom AC")).setup().get().findViewById(R.id.okBtn).performClick();
        SignedInHome.idle();
        pair(AddDevType.DoorSensor);
        pair(AddDevType.MotionSensor);

        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(homeId);
        DeviceInfo motion = devices.get(devices.size() - 1);
        ArrayList<ConditionInfo> triggers = new ArrayList<>();
        triggers.add(new ConditionInfo(ConditionType.DEVICE, motion.mMd5, motion.mSubId, "", 0, 0, 0, 0, 0, 0,
                SecurityModeType.NONE));
        Global.macroFullInfo = new MacroFullInfo(0, "Night", 0, true, false, "", triggers, new ArrayList<>(),
                new ArrayList<>(), 0, SecurityModeType.NONE);
        SceneInfoDetailActivity detail = Robolectric.buildActivity(SceneInfoDetailActivity.class).setup().get();
        TextView title = SignedInHome.row(detail.findViewById(R.id.triggerRecyclerView), 0)
                .findViewById(R.id.conditionTitleTv);
        assertEquals(motion.mName, title.getText().toString().substring(0, motion.mName.length()));

        Global.deviceInfo = motion;
        GLSlaveDetail page = Robolectric.buildActivity(GLSlaveDetail.class).setup().get();
        assertEquals("Hub", ((TextView) page.findViewById(R.id.host_name)).getText().toString());
    }
}
