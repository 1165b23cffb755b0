/*
 * First step of smart camera setup: its button opens SmartCameraWiFiInfoSetActivity with request
 * code 1101, and when that screen reports RESULT_OK this one finishes too, so the chain closes
 * together.
 */
package com.sylarex.smartPartner.device.addGuide.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.thinker.view.HorizontalStepView;
import com.jiale.home.R;

public class SmartCameraConfigActivity extends BaseActivity {
    @Override
    public void initView() {
        Button okButton = findViewById(R.id.okBtn);
        okButton.setOnClickListener(this);

        HorizontalStepView stepView = findViewById(R.id.stepView);
        stepView.setProgress(4, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK arrives only after the Wi-Fi screen has itself received RESULT_OK from the QR
        // code screen.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the OK button registers this listener, so any click here starts the Wi-Fi step.
        Intent subIntent = new Intent(this, SmartCameraWiFiInfoSetActivity.class);
        this.startActivityForResult(subIntent, 1101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_camera_config_layout);
        initView();
    }
}
