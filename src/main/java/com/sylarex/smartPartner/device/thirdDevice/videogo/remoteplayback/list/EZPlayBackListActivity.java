/*
 * Takes the camera and the day from the intent and computes that day's window, from the start of
 * the day to the start of the next. It queries cloud recordings on a background thread and appends
 * one "start - end" row per file on the UI thread. An SDK error becomes a toast showing the error
 * code.
 */
package com.sylarex.smartPartner.device.thirdDevice.videogo.remoteplayback.list;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jiale.home.R;
import com.sylarex.smartPartner.device.thirdDevice.videogo.RootActivity;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.resp.CloudPartInfoFile;

import java.util.Calendar;
import java.util.List;

/**
 * The cloud recordings of one EZVIZ camera channel on the day given as "queryDate".
 */
public class EZPlayBackListActivity extends RootActivity {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EZCameraInfo camera = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        Calendar day = (Calendar) getIntent().getSerializableExtra("queryDate");
        // Without either extra there is nothing to query, so the screen closes at once.
        if (camera == null || day == null) {
            finish();
            return;
        }
        setTitle(camera.getCameraName());
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        setContentView(list);
        // Cloning leaves the caller's Calendar unchanged. MILLISECOND is not cleared, so a day of
        // 15:42:07.250 gives a start of 00:00:00.250.
        final Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        final Calendar end = (Calendar) start.clone();
        // Adding to DAY_OF_MONTH rolls into the next month, so 31 January ends at 1 February, same
        // time of day as start.
        end.add(Calendar.DAY_OF_MONTH, 1);
        new Thread(() -> {
            try {
                List<CloudPartInfoFile> files = EZOpenSDK.getInstance()
                        .searchRecordFileFromCloud(camera.getDeviceSerial(), camera.getCameraNo(), start, end);
                runOnUiThread(() -> {
                    for (CloudPartInfoFile file : files) {
                        adapter.add(file.getStartTime() + " - " + file.getEndTime());
                    }
                });
            } catch (BaseException e) {
                runOnUiThread(() -> showToast(R.string.text_load_data_failed, e.getErrorCode()));
            }
        }).start();
    }
}
