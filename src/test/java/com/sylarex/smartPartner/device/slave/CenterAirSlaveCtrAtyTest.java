/*
 * Exercises the screen that lists and controls the units behind a central-air gateway. unitsScreen
 * builds a home with one gateway and one unit of the given sub type. sheetButton opens the
 * gateway's detail sheet on a bare activity, clicks one of its buttons and returns the intent the
 * sheet started; each test builds CenterAirSlaveCtrAty from that intent. pressedAndReopened taps
 * the first unit, clicks a sequence of keys and reads the first row of a new instance, so every
 * state it checks must have been stored, not just shown.
 */
package com.sylarex.smartPartner.device.slave;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.espressif.iot.esptouch.EsptouchTask;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SubDevInfo;
import com.gl.SylarexType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import app.devicestate.DeviceDisplayHelper;
import app.devicestate.SignedInHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The air conditioners behind a central air gateway, switched and set from its control screen. */
@RunWith(RobolectricTestRunner.class)
public class CenterAirSlaveCtrAtyTest {

    /**
     * A central air gateway with one unit of that sub type (1 air conditioner, 2 fresh air, 3 floor
     * heating), and the intent that the gateway's sheet button opens the units' screen with.
     */
    private static Intent unitsScreen(String account, int subType, String unit, int button) {
        String homeId = SignedInHome.create(account);
        // The gateway is added with type AC_MANAGE; the unit inserted next names it as parent by
        // both its md5 and its device id.
        DeviceInfo gateway = SignedInHome.addSylarex("Air gateway", "C0FFEE000001", SylarexType.AC_MANAGE, null);
        Global.soLib.slaveHandle.thinkerSubSetReqSub(homeId, gateway.mDeviceId, ActionFullType.INSERT,
                new SubDevInfo(0, DeviceMainType.AIR_CON, subType, 0, 0, CarrierType.CARRIER_38, unit,
                        new ArrayList<>(), gateway.mMd5, gateway.mDeviceId));
        // Pending work is run before the sheet is opened, so the inserted unit is in place when
        // the units' screen starts.
        idle();
        return sheetButton(gateway, button);
    }

    /** The intent that the gateway's sheet button opens its units' screen with. */
    private static Intent sheetButton(DeviceInfo gateway, int button) {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Global.deviceInfo is set to the gateway before the sheet opens; the sheet and the
        // screens it starts share this field.
        Global.deviceInfo = gateway;
        DeviceDisplayHelper.openDeviceDetail(home, gateway);
        idle();
        // Assumes the detail sheet is the first and only fragment on the bare host activity.
        Fragment sheet = home.getSupportFragmentManager().getFragments().get(0);
        ((DialogFragment) sheet).getDialog().findViewById(button).performClick();
        // Robolectric only records the started intent and launches nothing; callers build the
        // activity from it themselves.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Picks the first unit on the units' screen, presses the keys in turn, then reopens the screen
     * and returns the first unit's row.
     */
    private static View pressedAndReopened(Intent next, int... keys) {
        CenterAirSlaveCtrAty screen = Robolectric.buildActivity(CenterAirSlaveCtrAty.class, next).setup().get();
        // Selects unit 0 so the keys that follow act on it.
        SignedInHome.tap(screen.findViewById(R.id.air_list), 0);
        // Keys are clicked in the given order with no idle between them; a single idle runs after
        // the last one.
        for (int key : keys) {
            screen.findViewById(key).performClick();
        }
        idle();
        // A second instance built from the same intent; its row shows what was saved, not the
        // first screen's state.
        CenterAirSlaveCtrAty again = Robolectric.buildActivity(CenterAirSlaveCtrAty.class, next).setup().get();
        return SignedInHome.row(again.findViewById(R.id.air_list), 0);
    }

    @Test
    public void gatewayJoiningBringsTheAirConditionersOnItsBus() {
        String homeId = SignedInHome.create("bus@example.com");
        // EspTouch: the devices waiting for a Wi-Fi (a socket, the central-air gateway) join the LAN
        new EsptouchTask("Home", "", "password1", null).executeForResults(2);
        // After the EspTouch round, the gateway is added by name and the home's first device is
        // then taken as the gateway.
        SignedInHome.addSylarex("Central-air", "5A17C0DE0007", SylarexType.AC_MANAGE, null);
        DeviceInfo gateway = Global.soLib.roomHandle.getDeviceListAll(homeId).get(0);

        Intent next = sheetButton(gateway, R.id.ctrlAirConditionBtn);
        CenterAirSlaveCtrAty screen = Robolectric.buildActivity(CenterAirSlaveCtrAty.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.air_list);
        // Two rows are expected even though the test inserts no unit, so they must come from the
        // gateway as it joins.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 must read as the second air conditioner: the air-condition label followed by a
        // space and 2.
        assertTrue(((TextView) SignedInHome.row(list, 1).findViewById(R.id.dev_name)).getText().toString()
                .contains(screen.getString(R.string.text_control_air_condition) + " 2"));
    }

    @Test
    public void unitSwitchedOnAndCooledShowsItsStateWhenReopened() {
        // Sub type 1 is the air conditioner, reached through the air-condition button.
        Intent next = unitsScreen("centralair@example.com", 1, "Living AC", R.id.ctrlAirConditionBtn);

        // switch_icon and temp_icon are each followed by real_ctr_icon1, and text_btn_ok ends the
        // sequence; the row must then read open and 24.
        View row = pressedAndReopened(next, R.id.switch_icon, R.id.real_ctr_icon1, R.id.temp_icon,
                R.id.real_ctr_icon1, R.id.text_btn_ok);
        Context again = row.getContext();
        TextView power = row.findViewById(R.id.power_state);
        TextView other = row.findViewById(R.id.other_state);
        assertEquals(again.getString(R.string.text_slave_status) + " " + again.getString(R.string.text_open),
                power.getText().toString());
        // The space after 24 means the value must be exactly 24 and not the start of a longer
        // number such as 240.
        assertTrue(other.getText().toString().startsWith(again.getString(R.string.text_slave_temperature) + "24 "));
    }

    @Test
    public void floorHeatingUnitIsListedWithItsHeatingState() {
        // Sub type 3 is floor heating, reached through the heating button.
        Intent next = unitsScreen("heating@example.com", 3, "Bathroom floor", R.id.ctrlHeatBtn);

        CenterAirSlaveCtrAty heating = Robolectric.buildActivity(CenterAirSlaveCtrAty.class, next).setup().get();
        View row = SignedInHome.row(heating.findViewById(R.id.air_list), 0);
        // The image's shadow records the resource it was created from, so the exact online-heating
        // drawable is compared by id.
        assertEquals(R.drawable.dev_air_con_heating_online,
                shadowOf(((ImageView) row.findViewById(R.id.slave_img)).getDrawable()).getCreatedFromResId());
        // A new floor-heating unit already shows frost-protection text before any key is pressed.
        assertTrue(((TextView) row.findViewById(R.id.other_state)).getText().toString()
                .contains(heating.getString(R.string.text_frost_protection)));
    }

    @Test
    public void floorHeatingSwitchPanelSwitchesHeatingAfterTheFrostPanel() {
        Intent next = unitsScreen("frost@example.com", 3, "Hall floor", R.id.ctrlHeatBtn);

        // The mode key and its first option come before the switch key, whose panel then gets its
        // first and second options.
        View row = pressedAndReopened(next, R.id.mode_icom, R.id.real_ctr_icon1, R.id.switch_icon,
                R.id.real_ctr_icon1, R.id.real_ctr_icon2);
        Context again = row.getContext();
        // Power must read switched off while frost protection reads open, so the two settings are
        // kept apart in the stored state.
        assertEquals(again.getString(R.string.text_slave_status) + " " + again.getString(R.string.text_switch_off),
                ((TextView) row.findViewById(R.id.power_state)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.other_state)).getText().toString()
                .contains(again.getString(R.string.text_frost_protection) + ": " + again.getString(R.string.text_open)));
    }
}
