/*
 * Asks the user whether a just-bound host device should become the home's control center. onCreate
 * reads the host md5 and device type from the intent and registers for the home-set replies, and
 * initView picks the guide image from the type. Tapping set writes the md5 into
 * Global.homeInfo.mCtrlCenter and sends an UPDATE of the whole home, with a loading dialog and a
 * 5000 ms timeout. homeSetOk refreshes the control center and finishes.
 */
package com.sylarex.smartPartner.device.firmwareUpdate;

import app.device.DeviceUtils;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.NetTimeoutTask;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionFullType;
import com.gl.SylarexType;
import com.jiale.home.R;

/**
 * 设置家庭控制中心的activity
 */

public class HomeCenterSetActivity extends BaseActivity {

    private NetTimeoutTask timeoutTask;
    private ImageView hostImage;
    private Button cancelButton, setButton;
    /**
     * Filled from CHOOSED_HOST_MD5 in onCreate before initView; getStringExtra returns null when
     * the extra is absent, replacing this empty default.
     */
    private String hostMd5 = "";
    private int devType;

    @Override
    public void initView() {
        hostImage = findViewById(R.id.hostImv);
        cancelButton = findViewById(R.id.cancelBtn);
        setButton = findViewById(R.id.setBtn);
        cancelButton.setOnClickListener(this);
        setButton.setOnClickListener(this);
        // Only THINKER_MINI and THINKER_PRO have their own image; THINKER and every other type use
        // the default guide image.
        SylarexType type = DeviceUtils.getSylarexType(devType);
        switch (type) {
            case THINKER_MINI:
                hostImage.setImageResource(R.drawable.thinker_mini_guide_center);
                break;
            case THINKER_PRO:
                hostImage.setImageResource(R.drawable.thinker_pro_guide_center);
                break;
            default:
                hostImage.setImageResource(R.drawable.thinker_guide_center);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancelBtn:
                finish();
                break;
            case R.id.setBtn:
                LoadingDialog.show(HomeCenterSetActivity.this, false);
                handler.postDelayed(timeoutTask, 5000);
                // Global.homeInfo is changed before any reply arrives, so it already holds the new
                // center even if the update fails or times out.
                Global.homeInfo.mCtrlCenter = hostMd5;
                Global.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, Global.homeInfo);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_home_center);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeSetFail");
        registerReceiver(filter);
        Intent intent = getIntent();
        hostMd5 = intent.getStringExtra("CHOOSED_HOST_MD5");
        devType = intent.getIntExtra("devType",0);
        initView();
        timeoutTask = new NetTimeoutTask(this);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "homeSetOk":
                // Control center data is refreshed before the dialog closes, the timeout is
                // cancelled and the screen finishes.
                DeviceUtils.refreshControlCenter();
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                finish();
                break;
            case "homeSetFail":
                // Failure only shows a toast; the activity stays open so the user can tap set
                // again or cancel.
                ToastUtil.showToastRes(HomeCenterSetActivity.this, R.string.text_operate_fail);
                break;
            default:
                break;
        }
    }
}
