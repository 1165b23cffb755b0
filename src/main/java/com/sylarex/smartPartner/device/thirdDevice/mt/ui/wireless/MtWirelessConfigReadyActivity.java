/*
 * Driven by resume and broadcasts. okBtn opens the system Wi-Fi settings, and each return with
 * Wi-Fi connected asks the switch for its SSID list. The onGetWifiListResp answer fills ssids and
 * shows a picker. A successful onSetNetworkInfoResp opens MtWiredConfigActivity under request
 * 1101, whose RESULT_OK is passed on to this screen's caller.
 */
package com.sylarex.smartPartner.device.thirdDevice.mt.ui.wireless;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.network.NetworkUtils;
import app.util.DialogUtil;
import app.util.ToastUtil;
import app.widget.OnItemActionListener;

import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.thirdDevice.mt.ui.wired.MtWiredConfigActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Puts a wireless air switch on the home Wi-Fi: with the phone on the switch's own hotspot, the
 * switch lists the networks it sees, the user picks one, and the switch is told to join it. Then
 * it is found and bound as a wired one is (MtWiredConfigActivity).
 */
public class MtWirelessConfigReadyActivity extends BaseActivity {
    private AddDevType devType;
    /**
     * Shared by the list handler and the dialog's click callback, which indexes it by the picked
     * position; it is refilled on every list response.
     */
    private final List<String> ssids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_wired_config_ready_layout);
        // The extra is an AddDevType ordinal defaulting to the first constant; a value outside the
        // enum throws ArrayIndexOutOfBoundsException.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        ((TextView) findViewById(R.id.configTv)).setText(R.string.text_5g_net_tip);
        ((TextView) findViewById(R.id.configSubTv)).setText(R.string.text_mt_wireless_config_connect_wifi_note);
        findViewById(R.id.okBtn).setOnClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onGetWifiListResp");
        filter.addAction("onSetNetworkInfoResp");
        registerReceiver(filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the Wi-Fi settings, on the switch's hotspot: ask which networks it sees.
        if (NetworkUtils.isWifiConnected(this)) {
            // Sent on every resume while Wi-Fi reports connected, including the first one, so a
            // phone already on a network asks at once.
            Global.soLib.getMtHandle().getWifiList(devType.ordinal(), "");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.okBtn) {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        if ("onGetWifiListResp".equals(intent.getAction())) {
            String list = intent.getStringExtra("SSIDList");
            ssids.clear();
            if (!TextUtils.isEmpty(list)) {
                // Example: "Home,Office" gives two entries. Names are not trimmed, so "Home,
                // Office" keeps the leading space in the second entry.
                ssids.addAll(Arrays.asList(list.split(",")));
            }
            if (ssids.isEmpty()) {
                ToastUtil.showToastRes(this, R.string.data_empty);
                return;
            }
            DialogUtil.showListDialog(this, ssids, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Only the chosen SSID is filled in; the two empty strings go as given. This
                    // screen then waits for the onSetNetworkInfoResp broadcast.
                    Global.soLib.getMtHandle().setNetworkInfo(devType.ordinal(), "", "", ssids.get(position));
                }

                @Override
                public void onOutSideClick() {
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
        } else if ("onSetNetworkInfoResp".equals(intent.getAction())) {
            // A missing errorCode reads as -1, so only an explicit 0 counts as success.
            if (intent.getByteExtra("errorCode", (byte) -1) != 0) {
                ToastUtil.showToastRes(this, R.string.text_operate_fail);
                return;
            }
            Intent next = new Intent(this, MtWiredConfigActivity.class);
            next.putExtra("devType", devType.ordinal());
            // Request code 1101 is what onActivityResult matches to pass the outcome on.
            startActivityForResult(next, 1101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the wired step, leaves this screen open.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
