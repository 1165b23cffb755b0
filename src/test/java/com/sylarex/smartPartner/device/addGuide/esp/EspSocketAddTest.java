package com.sylarex.smartPartner.device.addGuide.esp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.devicestate.SignedInHome;

import com.gl.DeviceInfo;
import com.gl.SylarexType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.smartPartner.device.addGuide.HostAdvanceSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/** A Wi-Fi socket waiting for the router's Wi-Fi takes it by EspTouch, is found on the LAN, named and listed. */
@RunWith(RobolectricTestRunner.class)
public class EspSocketAddTest {

    @Test
    public void socketGivenTheWifiIsFoundNamedAndListed() {
        String homeId = SignedInHome.create("socket@example.com");
        SignedInHome.onWifi();

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the EspTouch run answers at once
        Activity wifi = Robolectric.buildActivity(EspWiFiInfoSetActivity.class,
                new Intent().putExtra("devType", AddDevType.WiFiSocket.ordinal())).setup().get();
        ((EditText) wifi.findViewById(R.id.pswEdt)).setText("password1");
        wifi.findViewById(R.id.okBtn).performClick();
        SignedInHome.idle();
        Intent next = shadowOf(wifi).getNextStartedActivity();
        assertEquals(HostAdvanceSettingActivity.class.getName(), next.getComponent().getClassName());

        Activity naming = Robolectric.buildActivity(HostAdvanceSettingActivity.class, next).setup().get();
        ((EditText) naming.findViewById(R.id.nameEdt)).setText("Desk socket");
        naming.findViewById(R.id.okBtn).performClick();
        SignedInHome.idle();

        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(homeId);
        assertEquals(1, devices.size());
        assertEquals("Desk socket", devices.get(0).mName);
        assertEquals(SylarexType.PLUG, devices.get(0).mSylarexType);
    }
}
