/*
 * Walks a speaker from the LAN search screen through the bind screen into the home's device list,
 * and checks that exactly one device with the given name results. Each screen is built from the
 * intent the previous one started, so the device uid travels from the search screen to the bind
 * screen. The two dialog confirmations must happen in this order: the first before the list row
 * can be tapped, and the second after.
 */
package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.addGuide.jdplay.JdPlayBindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A speaker waiting on the LAN is listed, added and named: the home then lists it once. */
@RunWith(RobolectricTestRunner.class)
public class JdPlayAddTest {

    @Test
    public void speakerFoundOnTheLanIsListedOnceUnderItsName() {
        // create returns the id of the new home, which is needed to read its device list at the
        // end.
        String homeId = SignedInHome.create("speaker@example.com");
        SignedInHome.hall(homeId);

        Activity add = Robolectric.buildActivity(JdPlayAddDeviceActivity.class).setup().get();
        SignedInHome.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Picks the first speaker found; the dialog it raises is confirmed next.
        SignedInHome.tap((RecyclerView) add.findViewById(R.id.recyclerView), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInHome.idle();
        // This intent carries the dev_uid extra that the final assertion compares with the stored
        // device.
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(JdPlayBindActivity.class.getName(), next.getComponent().getClassName());

        // Building the bind screen from that intent hands it the found speaker's uid.
        Activity bind = Robolectric.buildActivity(JdPlayBindActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.nameEdt)).setText("Kitchen speaker");
        bind.findViewById(R.id.okBtn).performClick();
        SignedInHome.idle();

        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(homeId);
        // A count of one rules out the speaker being stored twice by the add and bind steps.
        assertEquals(1, devices.size());
        assertEquals("Kitchen speaker", devices.get(0).mName);
        // The stored main type must be BGM for the speaker to be handled as this kind of device.
        assertEquals(DeviceMainType.BGM, devices.get(0).mMainType);
        assertEquals(next.getStringExtra("dev_uid"), devices.get(0).mCamUID);
    }
}
