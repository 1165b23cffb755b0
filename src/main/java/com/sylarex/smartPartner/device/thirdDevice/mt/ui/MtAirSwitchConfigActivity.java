/*
 * Lets the user pick wireless or wired setup for the air switch. It forwards the devType ordinal
 * it was started with to the chosen setup screen and closes itself when that screen returns
 * RESULT_OK under request code 1101.
 */
package com.sylarex.smartPartner.device.thirdDevice.mt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.thirdDevice.mt.ui.wired.MtWiredConfigActivity;
import com.sylarex.smartPartner.device.thirdDevice.mt.ui.wireless.MtWirelessConfigReadyActivity;
import com.jiale.home.R;
import com.jiale.home.R.ViewIds;

public class MtAirSwitchConfigActivity extends BaseActivity {

    private AddDevType devType;
    private LinearLayout wirelessLayout;
    private LinearLayout wiredLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mt_air_switch_config_layout);
        initView();
    }

    @Override
    public void initView() {
        // devType is rebuilt from its ordinal. A missing extra gives ordinal 0, the first
        // AddDevType constant, while an out-of-range ordinal throws ArrayIndexOutOfBoundsException
        // here.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        CommonToolbar toolbar = findViewById(ViewIds.title);
        wirelessLayout = findViewById(ViewIds.wirelessConnectLayout);
        wiredLayout = findViewById(ViewIds.wiredConnectLayout);
        wirelessLayout.setOnClickListener(this);
        wiredLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both setup screens are started with request code 1101, so success from either one closes
        // this chooser. A cancelled or failed setup leaves it open so the user can pick again.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case ViewIds.wirelessConnectLayout:
                Intent intent1 = new Intent(this, MtWirelessConfigReadyActivity.class);
                // The ordinal is passed on unchanged, so the next screen can rebuild the same enum
                // value the way this one did.
                intent1.putExtra("devType", devType.ordinal());
                startActivityForResult(intent1, 1101);
                break;
            case ViewIds.wiredConnectLayout:
                Intent intent2 = new Intent(this, MtWiredConfigActivity.class);
                intent2.putExtra("devType", devType.ordinal());
                startActivityForResult(intent2, 1101);
                break;
        }
    }
}
