/*
 * Shows the alarms from getAlarmList(serial, 0, 20, begin, end) for the seven days up to now. They
 * are loaded on a background thread and appended as "start time  name" rows. An SDK error shows a
 * toast with its code.
 */
package com.sylarex.smartPartner.device.thirdDevice.videogo.ui.message;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jiale.home.R;
import com.sylarex.smartPartner.device.thirdDevice.videogo.RootActivity;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAlarmInfo;

import java.util.Calendar;
import java.util.List;

/**
 * The alarm messages of the last week of the EZVIZ camera given as "com.videogo.EXTRA_DEVICE_ID".
 */
public class EZMessageActivity2 extends RootActivity {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String serial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // A missing extra gives a null serial, which is passed unchanged to the SDK.
        setTitle(serial);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        setContentView(list);
        final Calendar end = Calendar.getInstance();
        final Calendar begin = (Calendar) end.clone();
        // begin is seven days before now at the same time of day; now on the 10th at 14:00 gives
        // the 3rd at 14:00.
        begin.add(Calendar.DAY_OF_MONTH, -7);
        new Thread(() -> {
            try {
                List<EZAlarmInfo> alarms = EZOpenSDK.getInstance().getAlarmList(serial, 0, 20, begin, end);
                runOnUiThread(() -> {
                    for (EZAlarmInfo alarm : alarms) {
                        adapter.add(alarm.getAlarmStartTime() + "  " + alarm.getAlarmName());
                    }
                });
            } catch (BaseException e) {
                runOnUiThread(() -> showToast(R.string.text_load_data_failed, e.getErrorCode()));
            }
        }).start();
    }
}
