/*
 * Builds a spinner of event kinds and two date pickers in code, wrapped in a scroll view so the
 * stacked pickers can be reached. Confirming turns the pickers into a millisecond range and the
 * selected row into an event type code, returns them as RESULT_OK and closes. Leaving any other
 * way returns no result.
 */
package com.sylarex.smartPartner.device.thirdDevice.camera;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.jiale.home.R;

import java.util.Calendar;

/**
 * Lets the user pick a span of days and a kind of event to look for; the search goes back as
 * "start_time" and "stop_time" (millis, from the first day's start to the last day's end) and
 * "event_type" (0 all).
 */
public class SearchEventActivity extends AppCompatActivity {
    /**
     * Parallel to TYPE_NAMES: the spinner shows TYPE_NAMES, and the selected row's index picks the
     * code from TYPES, so both arrays must keep the same order and length.
     */
    private static final int[] TYPES = {0, 1, 2, 3, 16, 17};
    private static final int[] TYPE_NAMES = {R.string.evttype_all, R.string.evttype_motion_detection,
            R.string.evttype_video_lost, R.string.evttype_io_alarm, R.string.evttype_expt_reboot, R.string.evttype_sd_fault};

    /**
     * clear zeroes every field, including the time of day, so the result is midnight of the picked
     * date in the device's default time zone.
     */
    private static long dayStart(DatePicker picker) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c.getTimeInMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker from = new DatePicker(this);
        final DatePicker to = new DatePicker(this);
        final Spinner type = new Spinner(this);
        String[] names = new String[TYPE_NAMES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(TYPE_NAMES[i]);
        }
        type.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        Button search = new Button(this);
        search.setText(R.string.text_confirm);
        search.setOnClickListener(v -> {
            Intent result = new Intent();
            result.putExtra("start_time", dayStart(from));
            // Midnight of the last day plus one day minus 1 ms: if dayStart gives 0, stop_time is
            // 86399999, which is 23:59:59.999. The two pickers are not compared with each other.
            result.putExtra("stop_time", dayStart(to) + 24L * 60 * 60 * 1000 - 1);
            result.putExtra("event_type", TYPES[type.getSelectedItemPosition()]);
            setResult(RESULT_OK, result);
            finish();
        });
        root.addView(type);
        root.addView(from);
        root.addView(to);
        root.addView(search);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
    }
}
