/*
 * Covers two flows on GLSlaveDetail for sub-devices that addBehind pairs behind a hub. The first
 * reaches the detail page the way a user does, through the device sheet's detail button, confirms
 * deletion and checks that the home lists exactly one device fewer. The second names road A of a
 * connect module, clears the names, and reads road A on a new detail page, which must show the
 * not-set text. Both flows rely on Global.deviceInfo holding the sub-device before any detail page
 * is built.
 */
package com.sylarex.smartPartner.device.slave;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.devicestate.SignedInHome;

import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SlaveType;
import com.gl.SubDevInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A sensor added behind a hub is deleted from its detail page, reached from its sheet; a connect
 * module's detail page clears the names its roads were given.
 */
@RunWith(RobolectricTestRunner.class)
public class SlaveDeleteTest {
    /** A sub-device of that type paired behind the hub, as the home then lists it. */
    private static DeviceInfo addBehind(String homeId, DeviceInfo hub, SlaveType type, String name) {
        // The sub-device's parent is the hub's device id, its md5 is left empty, and the slave
        // type's ordinal is passed as the sub type.
        Global.soLib.slaveHandle.thinkerSubSetReqSub(homeId, hub.mDeviceId, ActionFullType.INSERT,
                new SubDevInfo(0, DeviceMainType.SLAVE, type.ordinal(), 0, 0, CarrierType.CARRIER_38,
                        name, new ArrayList<>(), "", hub.mDeviceId));
        idle();
        List<DeviceInfo> all = Global.soLib.roomHandle.getDeviceListAll(homeId);
        // The newest device is taken as the last in the home's list, so this relies on insertion
        // order being kept.
        return all.get(all.size() - 1);
    }

    @Test
    public void sensorIsDeletedFromItsDetailPage() {
        String homeId = SignedInHome.create("sensor@example.com");
        DeviceInfo hub = SignedInHome.addHub("A1B2C3D4E5F6");
        Global.deviceInfo = addBehind(homeId, hub, SlaveType.DOOR_SENSOR, "Back door");
        // The count is taken with the sensor already in, so a deletion must bring it to exactly
        // this value minus one.
        int before = Global.soLib.roomHandle.getDeviceListAll(homeId).size();
        assertEquals("Back door", Global.deviceInfo.mName);

        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        app.devicestate.DeviceDisplayHelper.openDeviceDetail(screen, Global.deviceInfo);
        idle();
        // Assumes the sheet is the only fragment on the bare host activity.
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                screen.getSupportFragmentManager().getFragments().get(0);
        sheet.getDialog().findViewById(R.id.detailBtn).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Checks that the detail button starts GLSlaveDetail, then builds the page from that same
        // intent.
        assertEquals(GLSlaveDetail.class.getName(), next.getComponent().getClassName());

        ActivityController<GLSlaveDetail> detail = Robolectric.buildActivity(GLSlaveDetail.class, next).setup();
        idle();
        detail.get().findViewById(R.id.btn_del_dev).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog hands the click on through the main looper; the page then closes at once
        while (!detail.get().isFinishing() && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(detail.get().isFinishing());
        // The page is driven through pause, stop and destroy so its teardown runs before the
        // device count is read.
        detail.pause().stop().destroy();
        idle();

        // Exactly one device fewer: the sensor is gone and the hub stays.
        assertEquals(before - 1, Global.soLib.roomHandle.getDeviceListAll(homeId).size());
    }

    @Test
    public void connectModuleClearedLosesItsRoadNames() {
        String homeId = SignedInHome.create("module@example.com");
        DeviceInfo hub = SignedInHome.addHub("A1B2C3D4E5F8");
        Global.deviceInfo = addBehind(homeId, hub, SlaveType.CONNECT_MODULE, "Module");
        // Built without an intent, so the page works from Global.deviceInfo alone.
        ActivityController<GLSlaveDetail> detail = Robolectric.buildActivity(GLSlaveDetail.class).setup();
        idle();
        detail.get().findViewById(R.id.ll_a_name).performClick();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edit_text)).setText("Fan");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles after saving the name so it is stored before the clear runs; otherwise the clear
        // could pass with nothing to clear.
        idle();
        detail.get().findViewById(R.id.ll_clean).performClick();
        idle();
        detail.pause().stop().destroy();

        // A new page reads the stored names; road A must show text_no_setting after the clear.
        ActivityController<GLSlaveDetail> again = Robolectric.buildActivity(GLSlaveDetail.class).setup();
        idle();
        String roadA = ((TextView) again.get().findViewById(R.id.fb_a_name)).getText().toString();
        again.pause().stop().destroy();
        assertEquals(again.get().getString(R.string.text_no_setting), roadA);
    }
}
