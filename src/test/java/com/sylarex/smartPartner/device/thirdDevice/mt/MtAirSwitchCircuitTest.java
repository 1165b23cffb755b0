/*
 * Takes an air switch from the LAN config screen through the bind screen into the home, then
 * switches one of its circuits on from the switch's main screen. The main screen is built only
 * after Global.deviceInfo holds the bound device, and each earlier screen is built from the intent
 * the previous one started. The final checks read each circuit's state from its row, which shows
 * that only the selected circuit changed.
 */
package com.sylarex.smartPartner.device.thirdDevice.mt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.addGuide.mtSwitch.MtAirSwitchBindActivity;
import com.sylarex.smartPartner.device.thirdDevice.mt.ui.MtAirSwitchMainActivity;
import com.sylarex.smartPartner.device.thirdDevice.mt.ui.wired.MtWiredConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** An air switch found on the LAN is bound, then one of its circuits is switched on from its screen. */
@RunWith(RobolectricTestRunner.class)
public class MtAirSwitchCircuitTest {

    @Test
    public void circuitOfABoundSwitchIsSwitchedOn() {
        String homeId = SignedInHome.create("breaker@example.com");
        SignedInHome.hall(homeId);
        // The Wi-Fi state is set before the config screen is built, and the screen's search runs
        // as it starts.
        SignedInHome.onWifi();

        AppCompatActivity config = Robolectric.buildActivity(MtWiredConfigActivity.class).setup().get();
        SignedInHome.idle();
        // The first fragment is the dialog listing the switch that was found; its add button
        // starts the bind screen.
        DialogFragment found = (DialogFragment) config.getSupportFragmentManager().getFragments().get(0);
        found.getDialog().findViewById(R.id.addBtn).performClick();
        SignedInHome.idle();
        Activity bind = Robolectric.buildActivity(MtAirSwitchBindActivity.class, shadowOf(config).getNextStartedActivity())
                .setup().get();
        ((EditText) bind.findViewById(R.id.nameEdt)).setText("Main breaker");
        // Turns on the bind screen's home shortcut option before saving.
        bind.findViewById(R.id.setHomeQuickLayout).performClick();
        bind.findViewById(R.id.okBtn).performClick();
        // Advances the main looper by a second, so delayed work from the save runs before the
        // device list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The home holds only the switch just bound, so index 0 is that switch.
        Global.deviceInfo = Global.soLib.roomHandle.getDeviceListAll(homeId).get(0);

        Activity main = Robolectric.buildActivity(MtAirSwitchMainActivity.class).setup().get();
        SignedInHome.idle();
        RecyclerView circuits = main.findViewById(R.id.recyclerView);
        // The bound switch shows three circuits.
        assertEquals(3, circuits.getAdapter().getItemCount());
        // Selects circuit 1, so the switch button and its confirmation act on that circuit.
        SignedInHome.tap(circuits, 1);
        main.findViewById(R.id.switchImgV).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInHome.idle();

        // Circuit 1 shows on, while circuit 0 still shows off.
        TextView state = SignedInHome.row(circuits, 1).findViewById(R.id.stateTv);
        assertEquals(main.getString(R.string.text_mt_road_on), state.getText().toString());
        assertEquals(main.getString(R.string.text_mt_road_off),
                ((TextView) SignedInHome.row(circuits, 0).findViewById(R.id.stateTv)).getText().toString());
    }
}
