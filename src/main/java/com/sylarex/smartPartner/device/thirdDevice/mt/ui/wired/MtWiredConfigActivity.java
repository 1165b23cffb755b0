/*
 * Guides wired setup. OK opens the system Wi-Fi settings, and each resume with Wi-Fi connected
 * sends an MT discovery request. The first "onDiscoverMTSResp" broadcast opens
 * MtWiredDiscoverDialog with the "Mac" from its extras, and isDiscovered makes later responses be
 * ignored. A "CameraAddOk" broadcast, or a RESULT_OK for request 1101, finishes this screen with
 * RESULT_OK.
 */
package com.sylarex.smartPartner.device.thirdDevice.mt.ui.wired;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.NetworkUtils;

import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

public class MtWiredConfigActivity extends BaseActivity {

    private Button okButton;
    /**
     * Never reset, so at most one discovery dialog opens per activity instance, even across
     * repeated resumes.
     */
    private boolean isDiscovered = false;

    private void showDiscoverDialog(Bundle bundle) {
        MtWiredDiscoverDialog discoverDialog = new MtWiredDiscoverDialog(bundle.getString("Mac"));
        discoverDialog.showDialog(MtWiredConfigActivity.this);
    }

    @Override
    public void initView() {
        // The int extra is used as an index into AddDevType.values(); a missing extra gives 0, the
        // first constant.
        AddDevType devType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        CommonToolbar title = findViewById(R.ViewIds.title);
        ImageView configImage = findViewById(R.ViewIds.configImagv);
        TextView configTextView = findViewById(R.ViewIds.configTv);
        TextView configSubTextView = findViewById(R.ViewIds.configSubTv);

        okButton = findViewById(R.ViewIds.okBtn);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_wired_config_ready_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onDiscoverMTSResp");
        filter.addAction("CameraAddOk");
        // Uses BaseActivity's receiver registration; matching broadcasts are delivered to
        // onMyReceive.
        registerReceiver(filter);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the Wi-Fi settings screen resumes the activity, which sends discovery
        // again. Without Wi-Fi, no request is sent.
        if (NetworkUtils.isWifiConnected(this)) {
            Global.soLib.mtHandle.sendDiscover();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.ViewIds.okBtn:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a RESULT_OK for request 1101 on to this screen's own caller.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "onDiscoverMTSResp":
                if (!isDiscovered) {
                    isDiscovered = true;
                    showDiscoverDialog(intent.getExtras());
                }
                break;
            case "CameraAddOk":
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }
}
