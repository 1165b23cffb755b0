/*
 * Guides the user to join the device's configuration hotspot during wireless setup. On create and
 * on every resume it reads the current SSID. If the SSID matches the hotspot pattern for the
 * device type, the screen shows a connected state with a Next button; otherwise it restores the
 * default prompt. The OK button either opens system Wi-Fi settings or starts
 * WirelessConnectSetWiFiActivity with request code 1101. A RESULT_OK from that request is passed
 * back to this screen's caller before it finishes.
 */
package com.sylarex.smartPartner.device.addGuide.thinker.wireless;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.MyApplication;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.thinker.bean.StepBean;
import com.sylarex.thinker.view.HorizontalStepView;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class WirelessConnectLinkHostWiFiActivity extends BaseActivity {

    private AddDevType mAddDevType;
    private ImageView mIvBanner;
    private TextView mTvConfig;
    private TextView mTvSubConfig;
    private Button mBtnOk;
    /**
     * Caches the result of the last refreshHostWifiState call; onClick reads it to choose between
     * moving on and opening Wi-Fi settings.
     */
    private boolean mIsHostWiFiConnected = false;


    @Override
    public void initView() {
        mAddDevType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        mIvBanner = findViewById(R.id.configImagv);
        mTvConfig = findViewById(R.id.configTv);
        mTvSubConfig = findViewById(R.id.configSubTv);
        mBtnOk = findViewById(R.id.okBtn);

        mBtnOk.setOnClickListener(this);

        HorizontalStepView stepView = findViewById(R.id.stepView);
        List<StepBean> stepBeanList = new ArrayList<>();
        StepBean stepBean0 = new StepBean("", 1);
        StepBean stepBean1 = new StepBean("", 0);
        StepBean stepBean2 = new StepBean("", -1);
        StepBean stepBean3 = new StepBean("", -1);
        stepBeanList.add(stepBean0);
        stepBeanList.add(stepBean1);
        stepBeanList.add(stepBean2);
        stepBeanList.add(stepBean3);
        stepView.setSteps(stepBeanList);

        setupView();
    }

    /**
     * Restores the default prompt and is reused when the hotspot is not connected. Device types
     * outside the listed cases leave the banner and subtitle unchanged.
     */
    private void setupView() {
        mTvConfig.setText(R.string.text_thinker_wireless_config_connect_host_wifi);
        mBtnOk.setText(R.string.text_thinker_config_to_connect_host_wifi);

        switch (mAddDevType) {
            case Thinker:
            case ThinkerPro:
            case Thinker485:
                mIvBanner.setImageResource(R.drawable.icon_thinker_config_banner);
                mTvSubConfig.setText(R.string.text_thinker_wireless_config_connect_host_wifi_note);
                break;
            case VoicePanel:
                mIvBanner.setImageResource(R.drawable.icon_thinker_config_banner);
                mTvSubConfig.setText(R.string.text_voice_panel_wireless_config_connect_host_wifi_note);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1101 is forwarded, with its data unchanged, so
        // finishing the downstream flow also closes this screen; a cancel leaves it open.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.okBtn) {
            if (mIsHostWiFiConnected) {
                Intent intent = new Intent(WirelessConnectLinkHostWiFiActivity.this, WirelessConnectSetWiFiActivity.class);
                // Passes the device type on by ordinal, matching how initView reads it.
                intent.putExtra("devType", mAddDevType.ordinal());
                startActivityForResult(intent, 1101);
            } else {
                // 打开wifi设置界面
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        }
    }

    // checks whether the current SSID belongs to the device's config hotspot
    private boolean isConnectedToHostWifi() {
        // Uses the application context for WifiManager; a null manager counts as not connected.
        WifiManager wifiManager = (WifiManager) MyApplication.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (mAddDevType == AddDevType.VoicePanel) {
                // The match is a case-insensitive substring test, so the quotes Android puts
                // around SSIDs do no harm. For example, "Host_A1" lowercases to a string
                // containing "host_", while a voice panel instead needs "keyboard" in the name.
                return wifiInfo != null && wifiInfo.getSSID().toLowerCase().contains("KeyBoard".toLowerCase());
            } else {
                return wifiInfo != null && wifiInfo.getSSID().toLowerCase().contains("Host_".toLowerCase());
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wireless_link_to_host_wifi_layout);
        initView();
        // The check runs here and again in onResume, so coming back from Wi-Fi settings updates
        // the state.
        refreshHostWifiState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshHostWifiState();
    }

    public void refreshHostWifiState() {
        if (isConnectedToHostWifi()) {
            mIsHostWiFiConnected = true;
            mTvConfig.setText(R.string.text_thinker_wireless_config_connected_host_wifi);
            mTvSubConfig.setText(R.string.text_thinker_wireless_config_connected_host_wifi_note);
            mBtnOk.setText(R.string.text_next);
        } else {
            mIsHostWiFiConnected = false;
            setupView();
        }
    }
}
