/*
 * Checks a custom remote's channel list end to end. A custom sub-device is inserted behind a hub
 * through the slave handle, and the newest device in the home becomes Global.deviceInfo, which the
 * channel screen works on. A channel named and numbered in the add dialog is saved from the title
 * bar. A fresh screen must then list it first, and tapping its row must raise the
 * control-succeeded toast.
 */
package com.sylarex.smartPartner.device.remoteBtnKey;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SubDevInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.devicestate.SignedInHome;

/** A custom remote's channel: added and saved, listed again when the screen reopens, and sent. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {

    @Test
    public void channelIsKeptAndSent() {
        String homeId = SignedInHome.create("channels@example.com");
        DeviceInfo hub = SignedInHome.addHub("a1b2c3");
        // Inserts with id 0; the test then finds the device by its position in the home's list
        // rather than by id.
        Global.soLib.slaveHandle.thinkerSubSetReqHost(homeId, hub.mDeviceId, 0, ActionFullType.INSERT,
                new SubDevInfo(0, DeviceMainType.CUSTOM, CustomType.CUSTOM.ordinal(), 0, 0, CarrierType.CARRIER_38,
                        "Box", new ArrayList<>(), "", 0), false);
        SignedInHome.idle();
        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(homeId);
        // Takes the last device in the home's list as the one just added, so this relies on the
        // new remote being appended at the end.
        Global.deviceInfo = devices.get(devices.size() - 1);

        Activity screen = Robolectric.buildActivity(ChannelListMainAty.class).setup().get();
        // Row 0 of a new remote's list holds the add-self control, which opens the dialog for a
        // channel name and number.
        SignedInHome.row(screen.findViewById(R.id.channel_list), 0).findViewById(R.id.ll_add_self).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText("News");
        ((EditText) dialog.findViewById(R.id.channel)).setText("12");
        // button1 is the dialog's positive button, so this confirms the entered name and channel.
        dialog.findViewById(android.R.id.button1).performClick();
        SignedInHome.idle();
        // The channel is only kept once the title bar's save action is pressed; the reopened
        // screen below checks that the save reached storage.
        SignedInHome.press(screen.findViewById(R.id.title), screen.getString(R.string.text_save));

        // A second instance built from scratch, so its first row must come from what was saved,
        // not from the first screen's adapter.
        Activity again = Robolectric.buildActivity(ChannelListMainAty.class).setup().get();
        View row = SignedInHome.row(again.findViewById(R.id.channel_list), 0);
        assertEquals("News", ((TextView) row.findViewById(R.id.text_channel_name)).getText().toString());
        row.findViewById(R.id.item_parent).performClick();
        SignedInHome.idle();
        assertEquals(again.getString(R.string.text_control_suecceed), ShadowToast.getTextOfLatestToast());
    }
}
