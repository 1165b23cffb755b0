/*
 * Signs in a home, adds one hub, and opens the message-history screen. It then reads the screen's
 * expandable list through the adapter's group and child views. Adding the hub must leave exactly
 * one record, under a single group headed by today's date and ending in the clock label.
 */
package com.sylarex.smartPartner.more;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.devicestate.SignedInHome;

import com.jiale.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The home's message history: each record under the hour it happened in, newest first. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /**
     * Reads the text of the TextView with that id inside an inflated row.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void addedDeviceIsListedUnderTodaysHour() {
        SignedInHome.create("records@example.com");
        SignedInHome.addHub("C0FFEE000002");
        // Formats today's date in the default locale; the group header must begin with this date
        // followed by a space.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        idle();

        ExpandableListView list = records.findViewById(R.id.expendablelistview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        // Builds the header view directly from the adapter with no view to reuse, so no layout
        // pass is needed to read it.
        String period = text(adapter.getGroupView(0, true, null, list), R.id.timeTv);
        assertTrue(period, period.startsWith(today + " "));
        // The header ends with the clock suffix string resource.
        assertTrue(period, period.endsWith(records.getString(R.string.text_time_clock)));
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals("Hub added", text(adapter.getChildView(0, 0, true, null, list), R.id.devNameTv));
    }
}
