/*
 * Starts a node scan for the current device as soon as the screen is built, and ends it whenever
 * the screen finishes. OK opens NodeAddressAutoSettingActivity for result 10. When that screen
 * returns RESULT_OK, this one finishes too, which also ends the scan.
 */
package com.sylarex.smartPartner.device.thirdDevice.mt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

public class NodeAddressReadySettingActivity extends BaseActivity {

    private Button okButton;
    @Override
    public void finish() {
        // Pairs with beginScanNode in initView, using the same mCamUID, so every path through
        // finish() ends the scan.
        super.finish();
        Global.soLib.mtHandle.endScanNode(Global.deviceInfo.mCamUID);
    }

    @Override
    public void initView() {
        CommonToolbar title = findViewById(R.ViewIds.title);

        okButton = findViewById(R.ViewIds.okBtn);
        okButton.setOnClickListener(this);

        Global.soLib.mtHandle.beginScanNode(Global.deviceInfo.mCamUID);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_switch_node_address_set);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 matches the request made in onClick. Cancelling the auto-setting screen leaves
        // this one open with the scan still running.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.ViewIds.okBtn:
                Intent intent = new Intent(this, NodeAddressAutoSettingActivity.class);
                startActivityForResult(intent, 10);
                break;
            default:
                break;
        }
    }
}
