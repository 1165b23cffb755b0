/*
 * Asks whether a thinker should be connected wirelessly or by cable, then opens the first page of
 * that guide. The `devType` ordinal goes to the chosen page, which is started with request code
 * 1101. When that page returns `RESULT_OK`, this one closes too, unless the result carries a true
 * `reconfig` extra. In that case it stays open so the user can choose again.
 */
package com.sylarex.smartPartner.device.addGuide.thinker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.addGuide.thinker.wired.WiredConnectStep1Activity;
import com.sylarex.smartPartner.device.addGuide.thinker.wireless.WirelessConnectReadyActivity;
import com.jiale.home.R;

public class ThinkerConfigActivity extends BaseActivity {

    private AddDevType devType;
    private LinearLayout wirelessLayout;
    private LinearLayout wiredLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thinker_config_layout);
        initView();
    }

    @Override
    public void initView() {
        // The extra must be a valid `AddDevType` ordinal, or the array lookup throws. A missing
        // extra selects the first enum constant.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        Log.e("ThinkerConfigActivity", "initView: addDevType = " + devType.name());
        //标题
        CommonToolbar toolbar = findViewById(R.id.title);
        wirelessLayout = findViewById(R.id.wirelessConnectLayout);
        wiredLayout = findViewById(R.id.wiredConnectLayout);
        // Both layouts send their clicks to `onClick` below, which tells them apart by view id.
        wirelessLayout.setOnClickListener(this);
        wiredLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            case R.id.wirelessConnectLayout:
                intent = new Intent(ThinkerConfigActivity.this, WirelessConnectReadyActivity.class);
                intent.putExtra("devType", devType.ordinal());
                startActivityForResult(intent, 1101);
                break;
            case R.id.wiredConnectLayout:
                intent = new Intent(ThinkerConfigActivity.this, WiredConnectStep1Activity.class);
                intent.putExtra("devType", devType.ordinal());
                startActivityForResult(intent, 1101);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave this page open.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            // A success without data counts as a finished setup.
            if (data == null) {
                this.finish();
                return;
            }
            if (!data.getBooleanExtra("reconfig", false)) {
                this.finish();
            }
        }
    }

}
