/*
 * Drives the whole Wi-Fi socket add flow in one test. The Wi-Fi info screen takes the typed
 * password and, once the EspTouch step answers, starts HostAdvanceSettingActivity. That intent is
 * replayed into the naming screen, and after OK the home's device list is checked for the named
 * plug. Finally MainActivity is opened and its favourites page is searched for the socket as the
 * first row.
 */
package com.sylarex.smartPartner.device.addGuide.esp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.collection.DeviceCollectionFragment;
import app.devicestate.SignedInHome;

import com.gl.DeviceInfo;
import com.gl.SylarexType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.smartPartner.MainActivity;
import com.sylarex.smartPartner.device.addGuide.HostAdvanceSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/** A Wi-Fi socket waiting for the router's Wi-Fi takes it by EspTouch, is found on the LAN, named, listed and in favourites. */
@RunWith(RobolectricTestRunner.class)
public class EspSocketAddTest {

    @Test
    public void socketGivenTheWifiIsFoundNamedAndListed() {
        String homeId = SignedInHome.create("socket@example.com");
        SignedInHome.onWifi();

        // With the executor swapped for Runnable::run, the task runs on the thread that submits
        // it, so the next started activity is already recorded when it is read below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the EspTouch run answers at once
        Activity wifi = Robolectric.buildActivity(EspWiFiInfoSetActivity.class,
                new Intent().putExtra("devType", AddDevType.WiFiSocket.ordinal())).setup().get();
        ((EditText) wifi.findViewById(R.id.pswEdt)).setText("password1");
        wifi.findViewById(R.id.okBtn).performClick();
        SignedInHome.idle();
        Intent next = shadowOf(wifi).getNextStartedActivity();
        assertEquals(HostAdvanceSettingActivity.class.getName(), next.getComponent().getClassName());

        // The naming screen is built from the exact intent the Wi-Fi screen started, so whatever
        // extras it passed reach it unchanged.
        Activity naming = Robolectric.buildActivity(HostAdvanceSettingActivity.class, next).setup().get();
        ((EditText) naming.findViewById(R.id.nameEdt)).setText("Desk socket");
        naming.findViewById(R.id.okBtn).performClick();
        SignedInHome.idle();

        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(homeId);
        assertEquals(1, devices.size());
        assertEquals("Desk socket", devices.get(0).mName);
        // The socket type chosen through the devType extra must come out stored as
        // SylarexType.PLUG.
        assertEquals(SylarexType.PLUG, devices.get(0).mSylarexType);

        // "add to favourites", ticked on the naming screen, puts it on the favourites page
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignedInHome.idle();
        // The favourites page is a child of a top-level tab fragment, so both fragment levels are
        // walked. The first DeviceCollectionFragment found decides the test through return, and
        // only if none exists does the fail below run.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof DeviceCollectionFragment) {
                    RecyclerView favourites = page.getView().findViewById(R.id.recyclerView);
                    TextView first = SignedInHome.row(favourites, 0).findViewById(R.id.nameTv); // else the footer
                    // Comparing against null when the row has no nameTv gives an assertion failure
                    // instead of a NullPointerException.
                    assertEquals("Desk socket", first == null ? null : first.getText().toString());
                    return;
                }
            }
        }
        fail("no favourites page");
    }
}
