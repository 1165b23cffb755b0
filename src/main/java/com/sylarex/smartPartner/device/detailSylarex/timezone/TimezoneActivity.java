/*
 * Builds the list of offsets once in onCreate and shows it in a plain ListView made in code. The
 * tapped entry's text is returned as the result.
 */
package com.sylarex.smartPartner.device.detailSylarex.timezone;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lets the user pick a time zone as a GMT offset ("GMT+08:00"), from GMT-12:00 to GMT+14:00 in
 * half hours where zones use them; the pick comes back as the "GMT_TIME_ZONE" extra.
 */
public class TimezoneActivity extends AppCompatActivity {
    /**
     * Offsets in minutes that are not whole hours; they are added after the hourly ones.
     */
    private static final int[] HALF_HOUR_ZONES = {-570, -210, 210, 270, 330, 390, 570, 630};

    static List<String> offsets() {
        List<Integer> minutes = new ArrayList<>();
        // 27 whole-hour offsets from -12 to +14, including 0.
        for (int h = -12; h <= 14; h++) {
            minutes.add(h * 60);
        }
        for (int m : HALF_HOUR_ZONES) {
            minutes.add(m);
        }
        // Sorting moves the extra offsets into place, so the list runs from GMT-12:00 to GMT+14:00
        // with 35 entries.
        minutes.sort(Integer::compare);
        List<String> names = new ArrayList<>();
        for (int m : minutes) {
            // For example, -210 gives GMT-03:30 (210 / 60 = 3 and 210 % 60 = 30), and 0 gives
            // GMT+00:00. Locale.US keeps the digits ASCII.
            names.add(String.format(Locale.US, "GMT%s%02d:%02d", m < 0 ? "-" : "+", Math.abs(m) / 60, Math.abs(m) % 60));
        }
        return names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> zones = offsets();
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, zones));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // zones is the same list the adapter shows, so the position picks the text that was
            // tapped.
            setResult(RESULT_OK, new Intent().putExtra("GMT_TIME_ZONE", zones.get(position)));
            finish();
        });
        setContentView(list);
    }
}
