/*
 * Menu screen with two camera-brand entries; only the yinshi entry is handled, clearing
 * Global.isFromAddPage and opening the camera list through CameraListOpener.
 */
package com.sylarex.smartPartner.device.thirdDevice.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

import app.camera2.CameraListOpener;

public class CameraManagerActivity extends BaseActivity {

    private LinearLayout yinShiButton;
    private LinearLayout lechengButton;

    @Override
    public void initView() {
        yinShiButton = findViewById(R.id.ll_yinshi_btn);
        lechengButton = findViewById(R.id.ll_lecheng_btn);
        // Both entries are registered, but onClick handles only ll_yinshi_btn.
        yinShiButton.setOnClickListener(this);
        lechengButton.setOnClickListener(this);
    }

    @Override
    public void onMyReceive(Intent intent) {

    }

    @Override
    public void onClick(View v) {
        // BaseActivity.onClick runs first for every click.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_yinshi_btn:
                Global.isFromAddPage = false;
                CameraListOpener.open(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up views in it.
        setContentView(R.layout.activity_camera_manager_layout);
        initView();
    }
}
