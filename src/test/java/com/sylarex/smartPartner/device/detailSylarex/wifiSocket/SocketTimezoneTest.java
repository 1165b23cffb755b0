/*
 * Tests PropertySocket_TimezoneAty for the socket in Global.deviceInfo. The list has one row per
 * TopGetSocketTimeZoneTypeEnum constant, labelled from the socket_timezone array. A tap on the
 * EAST row sets that zone, and the screen finishes with a result code. DetailSylarexActivity is
 * then opened, and its device-time row must end with the chosen offset.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.gl.SylarexType;
import com.gl.SylarexTypeInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.data.TopGetSocketTimeZoneTypeEnum;
import com.sylarex.smartPartner.device.detailSylarex.DetailSylarexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A Wi-Fi socket's timezone screen lists every zone with its offset, and sets the zone tapped, which its detail page shows. */
@RunWith(RobolectricTestRunner.class)
public class SocketTimezoneTest {
    @Test
    public void timezoneListIsFilledAndATappedZoneIsSet() {
        SignedInHome.create("zone@example.com");
        Global.deviceInfo = SignedInHome.addSylarex("Desk socket", "2A2B2C2D2E2F", SylarexType.PLUG,
                new SylarexTypeInfo(false, false, false, false, false, false, false, false));

        PropertySocket_TimezoneAty zones = Robolectric.buildActivity(PropertySocket_TimezoneAty.class).setup().get();
        RecyclerView list = zones.findViewById(R.id.listView);
        // One row per enum constant, so adding a zone to the enum changes this count.
        assertEquals(TopGetSocketTimeZoneTypeEnum.values().length, list.getAdapter().getItemCount());
        // Row 0 reads array entry 0, which holds only while the array order follows the enum
        // order.
        assertEquals(zones.getResources().getStringArray(R.array.socket_timezone)[0],
                ((TextView) SignedInHome.row(list, 0).findViewById(R.id.name)).getText().toString());

        // a zone tapped (GMT+10:00) is set on the socket, and the screen closes with the caller's result
        SignedInHome.tap(list, TopGetSocketTimeZoneTypeEnum.EAST.ordinal());
        assertTrue(zones.isFinishing());
        // 84 is compared as given: the screen sets it as its result code before finishing.
        assertEquals(84, shadowOf(zones).getResultCode());

        // the socket's detail page shows the zone chosen
        DetailSylarexActivity detail = Robolectric.buildActivity(DetailSylarexActivity.class).setup().get();
        SignedInHome.idle();
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        // Stays null when no row is titled text_dev_time, and then the final assertion fails with
        // a null message.
        String shown = null;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = SignedInHome.row(rows, i);
            TextView title = row == null ? null : row.findViewById(R.id.text1);
            // Every row is checked without stopping, so if more than one row had this title the
            // last one would be the one read.
            if (title != null && detail.getString(R.string.text_dev_time).equals(title.getText().toString())) {
                shown = ((TextView) row.findViewById(R.id.text2)).getText().toString();
            }
        }
        // The shown text is passed as the failure message, so a wrong zone is printed when the
        // check fails.
        assertTrue(shown, shown != null && shown.endsWith("(GMT+10:00)"));
    }
}
