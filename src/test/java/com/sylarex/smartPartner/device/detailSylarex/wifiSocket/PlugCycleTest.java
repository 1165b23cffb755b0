/*
 * Saves a cycle timer for the socket in Global.deviceInfo on EditCycFourActivity. It then opens
 * PlugCycleAlarmActivity and reads the start and stop times of the first listed cycle.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSocket;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.SylarexType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import app.devicestate.SignedInHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** A socket's cycle timer set on its edit screen is kept and listed on the cycle screen. */
@RunWith(RobolectricTestRunner.class)
public class PlugCycleTest {

    @Test
    public void cycleSavedIsListedWithItsStartAndEnd() {
        SignedInHome.create("cycle@example.com");
        Global.deviceInfo = SignedInHome.addSylarex("Desk socket", "D4E5F6", SylarexType.PLUG, null);
        // Start and end are typed below as minutes of the day. 480 is 8 × 60 and 1200 is 20 × 60,
        // so they show as "08 : 00" and "20 : 00"; the on and off values, 30 and 15, are not
        // checked.
        EditCycFourActivity edit = Robolectric.buildActivity(EditCycFourActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.start_edit)).setText("480");
        ((EditText) edit.findViewById(R.id.end_edit)).setText("1200");
        ((EditText) edit.findViewById(R.id.on_edit)).setText("30");
        ((EditText) edit.findViewById(R.id.off_edit)).setText("15");
        SignedInHome.press(edit.findViewById(R.id.title_bar), edit.getString(R.string.text_save));
        // The screen finishing right after Save shows the typed values were accepted.
        assertTrue(edit.isFinishing());

        PlugCycleAlarmActivity list = Robolectric.buildActivity(PlugCycleAlarmActivity.class).setup().get();
        idle();
        // Row 0 is the only cycle this home holds, the one just saved.
        View row = SignedInHome.row((RecyclerView) list.findViewById(R.id.cycle_list), 0);
        assertEquals("08 : 00", ((TextView) row.findViewById(R.id.start_time)).getText().toString());
        assertEquals("20 : 00", ((TextView) row.findViewById(R.id.stop_time)).getText().toString());
    }
}
