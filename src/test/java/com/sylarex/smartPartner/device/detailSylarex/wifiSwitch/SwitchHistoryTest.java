/*
 * Records two switchings of road A of a FEEDBACK_SWITCH_2 made Global.deviceInfo. The switchings
 * are made through FeedbackSwitchDialog shown on a plain activity. SwitchCtrHistoryActivity must
 * then list two entries, with the first named after road A.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSwitch;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.device.dialog.FeedbackSwitchDialog;
import app.devicestate.SignedInHome;

import com.gl.SylarexType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A Wi-Fi switch's switchings from its control sheet are listed in its history. */
@RunWith(RobolectricTestRunner.class)
public class SwitchHistoryTest {
    @Test
    public void switchingsAreListed() {
        SignedInHome.create("history@example.com");
        Global.deviceInfo = SignedInHome.addSylarex("Porch switch", "2A2B2C2D2E2F", SylarexType.FEEDBACK_SWITCH_2,
                null);
        // A bare AppCompatActivity is enough to host the sheet through its support fragment
        // manager.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FeedbackSwitchDialog sheet = new FeedbackSwitchDialog();
        sheet.show(activity.getSupportFragmentManager(), "switch");
        idle();
        // Each click on fb_a is followed by idle, so the first switching is handled before the
        // second one starts.
        sheet.getDialog().findViewById(R.id.fb_a).performClick();
        idle();
        sheet.getDialog().findViewById(R.id.fb_a).performClick();
        idle();

        SwitchCtrHistoryActivity history = Robolectric.buildActivity(SwitchCtrHistoryActivity.class).setup().get();
        idle();
        RecyclerView list = history.findViewById(R.id.history_list);
        // Two clicks give two entries, so each switching is listed on its own even when both are
        // on the same road.
        assertEquals(2, list.getAdapter().getItemCount());
        TextView road = SignedInHome.row(list, 0).findViewById(R.id.plug_name);
        // Row 0 is named with the road A label of the macro panel strings.
        assertEquals(history.getString(R.string.text_slave_macro_panel_a), road.getText().toString());
    }
}
