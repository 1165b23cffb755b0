/*
 * Lets the user edit the minimum and maximum color temperature for one channel of the current
 * device and send them to it as an update. initView picks the channel from the "road" extra and
 * fills both fields from the shared range list. onClick checks the input, sends the update, shows
 * a loading dialog and arms a 5 s timeout task. When "fromDeviceColorTemActOk" arrives,
 * onMyReceive closes the dialog, cancels the timeout and finishes the screen.
 */
package com.sylarex.smartPartner.device.detailSylarex.dimmer;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.util5.NetTimeoutTask;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionFullType;
import com.gl.ColorTempRangeInfo;
import com.jiale.home.R;

public class ColorTemperatureSettingActivity extends BaseActivity {

    private EditText minTempEdit, maxTempEdit;
    private Button okButton;
    /**
     * Placeholder values that initView always replaces with the stored range for the chosen
     * channel.
     */
    private int minTemp = 3000;
    private int maxTemp = 6000;
    /**
     * Channel numbers start at 1, while Global.colorTempRangeInfoList starts at 0, so every list
     * access uses roadIndex - 1.
     */
    private int roadIndex = 1;
    private NetTimeoutTask timeoutRunnable;

    @Override
    public void initView() {
        minTempEdit = findViewById(R.id.minTempEdt);
        maxTempEdit = findViewById(R.id.maxTempEdt);
        okButton = findViewById(R.id.okBtn);
        okButton.setOnClickListener(this);
        timeoutRunnable = new NetTimeoutTask(this);
        roadIndex = getIntent().getIntExtra("road", 1);
        // The "road" extra must lie between 1 and the list size, or get throws; with no extra, the
        // first entry (index 0) is used.
        minTemp = Global.colorTempRangeInfoList.get(roadIndex - 1).mTempMin;
        maxTemp = Global.colorTempRangeInfoList.get(roadIndex - 1).mTempMax;
        minTempEdit.setText(minTemp + "");
        maxTempEdit.setText(maxTemp + "");
        //设置光标位置
        minTempEdit.setSelection(minTempEdit.getText().length());
        maxTempEdit.setSelection(maxTempEdit.getText().length());
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        String minString = minTempEdit.getText().toString();
        String maxString = maxTempEdit.getText().toString();
        if (!TextUtils.isEmpty(minString) && !TextUtils.isEmpty(maxString)) {
            minTemp = Integer.valueOf(minString);
            maxTemp = Integer.valueOf(maxString);
            // Equal values are rejected as well, so 4000/4000 shows the invalid toast and nothing
            // is sent.
            if (minTemp >= maxTemp) {
                ToastUtil.showToastRes(this, R.string.text_invalid);
                return;
            }
            // Both bounds are inclusive, so 2000/10000 is accepted, while 1999 as the minimum or
            // 10001 as the maximum is rejected.
            if (minTemp < 2000 || maxTemp > 10000) {
                ToastUtil.showToastRes(this, R.string.text_color_temp_region_error);
                return;
            }
            // The constructor takes the maximum before the minimum, so 3000–6000 on road 2 becomes
            // (1, 6000, 3000).
            ColorTempRangeInfo colorTempRangeInfo = new ColorTempRangeInfo(roadIndex - 1, maxTemp, minTemp);
            Global.soLib.singleHandle.toDeviceColorTemAct(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, ActionFullType.UPDATE, colorTempRangeInfo);
            LoadingDialog.showIfNotFinishing(this);
            // The timeout is posted only after the request has gone out, and the confirmation
            // broadcast removes it.
            handler.postDelayed(timeoutRunnable, 5000);

        } else {
            ToastUtil.showToastRes(this, R.string.text_input_blank);
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_temp_set);
        initView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fromDeviceColorTemActOk");
        registerReceiver(intentFilter);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "fromDeviceColorTemActOk":
                LoadingDialog.dismiss();
                // Removing the callback before finish keeps the timeout task from running after a
                // confirmed update.
                handler.removeCallbacks(timeoutRunnable);
                finish();
                break;
            default:
                break;
        }
    }
}
