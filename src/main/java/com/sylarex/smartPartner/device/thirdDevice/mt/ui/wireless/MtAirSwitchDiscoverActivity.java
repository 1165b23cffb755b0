/*
 * Two runnables on the base class's handler drive the search. discover resends every RETRY_MS
 * until it is removed. timeout is posted once; it stops discover, shows a failure toast and closes
 * the screen, leaving the caller with the default canceled result.
 */
package com.sylarex.smartPartner.device.thirdDevice.mt.ui.wireless;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import android.content.Intent;

import app.util.ToastUtil;

import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;

/**
 * Looks for the air switch whose MAC is the "Mac" extra on the local network: discovery is sent
 * every few seconds until the switch answers (RESULT_OK) or a minute has passed.
 */
public class MtAirSwitchDiscoverActivity extends BaseActivity {
    private static final long RETRY_MS = 3000L;
    private static final long TIMEOUT_MS = 60000L;

    private String mac;
    private final Runnable discover = new Runnable() {
        @Override
        public void run() {
            Global.soLib.getMtHandle().sendDiscover();
            // Rescheduling itself is what makes discovery repeat. With 3000 ms and 60000 ms, about
            // 20 sends go out before the timeout runs.
            handler.postDelayed(this, RETRY_MS);
        }
    };
    private final Runnable timeout = () -> {
        handler.removeCallbacks(discover);
        ToastUtil.showToastRes(this, R.string.text_search_ble_host_failed);
        finish();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_host_scan);
        ((TextView) findViewById(R.id.searchTv)).setText(R.string.text_searching_device);
        mac = getIntent().getStringExtra("Mac");
        registerReceiver(new IntentFilter("onDiscoverMTSResp"));
        handler.post(discover);
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // TextUtils.equals counts two nulls as equal, so when the "Mac" extra is missing, any
        // response without a Mac ends the search.
        if (TextUtils.equals(intent.getStringExtra("Mac"), mac)) {
            handler.removeCallbacks(discover);
            handler.removeCallbacks(timeout);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing both keeps them from running after destroy, for example timeout calling finish
        // once the user has already backed out.
        handler.removeCallbacks(discover);
        handler.removeCallbacks(timeout);
        super.onDestroy();
    }
}
