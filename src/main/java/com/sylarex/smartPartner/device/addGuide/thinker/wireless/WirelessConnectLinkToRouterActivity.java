/*
 * Runs the last step of wirelessly adding a device. It gives the router SSID and password to the
 * device, moves the phone onto that router, then searches again for the same device and hands it
 * to host setup. Types other than the voice panel first discover an unconfigured device, keep its
 * MD5 and send it a SettingWan command. The voice panel gets toDeviceConnectWifi at startup and
 * waits for onDeviceConnectWifiOk. Both paths end in sendRouterInfo, which joins the phone to the
 * router and after 10 seconds checks the link before the second, MD5-matched search. Two countdown
 * timers bound the phases and share one timeout screen.
 */
package com.sylarex.smartPartner.device.addGuide.thinker.wireless;

import app.util.ToastUtil;
import app.util5.NetTimeoutTask;
import app.util5.WifiConfigSender;
import app.util.DialogUtil;
import listener.DialogClickListener;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.addGuide.HostAdvanceSettingActivity;
import com.sylarex.thinker.view.HorizontalStepView;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.SylarexType;
import com.jiale.home.R;
import util.StringUtils;

public class WirelessConnectLinkToRouterActivity extends BaseActivity {

    private ImageView configImage;
    private ImageView linkStateImage;
    private ProgressBar linkingProgressBar;
    private TextView configTextView;
    private TextView configSubTextView;
    private Button okButton;

    private String reconfigText;
    private AddDevType devType;
    private Runnable deviceSearchTask;

    /**
     * Controls which discovery responses are handled. Once one response is acted on it is set, so
     * later broadcasts are dropped; it is cleared again when a discovery run starts. The
     * VoicePanel path sets it at startup, so no discovery response is handled before the device
     * reports its Wi-Fi result.
     */
    private boolean discoveryHandled = false;
    /**
     * False during the first search, when the first unconfigured host-LAN device found is taken.
     * startDiscovery sets it, so the second search accepts only the device whose MD5 is held in
     * matchedMd5.
     */
    private boolean discoveryStarted = false;
    /**
     * Set only when the system Wi-Fi settings are opened. This makes onResume recheck the
     * connection once on return, not on every resume.
     */
    private boolean waitingWifiSettings = false;
    private String ssid = "";
    private String psw = "";
    /**
     * MD5 of the device that was sent the router details; the second search compares against it.
     */
    private String matchedMd5 = "";
    private int searchDotCount = 0;

    /**
     * Bounds the first phase at 60 seconds. It runs from the first search, or from the voice
     * panel's Wi-Fi request, until showLinkToRouterPrompt cancels it; on expiry it shows the
     * timeout screen.
     */
    private final CountDownTimer connectTimeoutTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            showTimeout(false);
        }
    };

    /**
     * Bounds the second search at 100 seconds. Each 1-second tick animates the searching text, and
     * on expiry the timeout screen is shown.
     */
    private final CountDownTimer discoverTimer = new CountDownTimer(100000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            updateSearchingText();
        }

        @Override
        public void onFinish() {
            showTimeout(true);
        }
    };

    private void openWifiSettings() {
        waitingWifiSettings = true;
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Each timer cancels the other here, so the timeout screen is not shown twice. The screen
     * changes the button label to reconfigText, which onClick uses to tell a reconfigure request
     * from a Wi-Fi settings request. The isFinishing check leaves the views of a closing activity
     * untouched.
     */
    private void showTimeout(boolean isDiscoverTimeout) {
        if (!isDiscoverTimeout) {
            discoverTimer.cancel();
        } else {
            connectTimeoutTimer.cancel();
        }
        if (isFinishing()) {
            return;
        }
        configImage.setImageResource(R.drawable.icon_thinker_config_timeout);
        linkStateImage.setVisibility(View.GONE);
        configTextView.setText(R.string.text_search_dev_timeout);
        configSubTextView.setText(String.format(getString(R.string.text_search_dev_timeout_note), ssid, psw));
        okButton.setText(reconfigText);
    }

    private void updateSearchingText() {
        StringBuilder text = new StringBuilder();
        text.append(getString(R.string.text_searching_device));
        // The dots cycle through 1, 2, 3 and 0. With searchDotCount at 1, 2, 3 and 4 the loop runs
        // searchDotCount % 4 times, so the fourth tick shows the text with no dots.
        searchDotCount++;
        for (int index = 0; index < (searchDotCount % 4); index++) {
            text.append(".");
        }
        configTextView.setText(text.toString());
        configSubTextView.setText(R.string.text_thinker_wired_config_connect_wifi_tip);
    }

    /**
     * Asks WifiConfigSender to join the phone to the entered router, then waits 10 seconds before
     * showLinkToRouterPrompt checks whether the phone is on it.
     */
    private void sendRouterInfo() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfigSender wifiConfigSender = new WifiConfigSender(wifiManager);
        wifiConfigSender.connect(ssid, psw, WifiConfigSender.getSecurityType(this, ssid));
        handler.postDelayed(this::showLinkToRouterPrompt, 10000L);
    }

    /**
     * getSSID may wrap the name in double quotes. A quoted value such as "Home" is stripped to
     * Home before the comparison; an unquoted value is compared as it is.
     */
    private boolean isConnectedToWifi(String expectedSsid) {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String currentSsid = wifiInfo.getSSID();
        Log.e("WirelessConnectStep5Act", " hidenSsid:" + wifiInfo.getHiddenSSID());
        if (currentSsid.startsWith("\"") && currentSsid.startsWith("\"", currentSsid.length() - 1)) {
            currentSsid = currentSsid.substring(1, currentSsid.length() - 1);
        }
        return TextUtils.equals(currentSsid, expectedSsid);
    }

    /**
     * Runs 10 seconds after sendRouterInfo and cancels the first-phase timer in both cases. If the
     * phone is on the router, the second search starts and the link icon shows as selected.
     * Otherwise the button appears, so the user can join the router in Wi-Fi settings and onResume
     * continues from there.
     */
    private void showLinkToRouterPrompt() {
        configImage.setImageResource(R.drawable.icon_phone_link_to_router);
        configTextView.setText(R.string.text_phone_link_to_router);
        configSubTextView.setText(String.format(getString(R.string.text_phone_link_to_router_note), ssid));
        linkingProgressBar.setVisibility(View.GONE);
        linkStateImage.setVisibility(View.VISIBLE);
        linkStateImage.setSelected(false);
        if (isConnectedToWifi(ssid)) {
            connectTimeoutTimer.cancel();
            startDiscovery();
            linkStateImage.setSelected(true);
        } else {
            connectTimeoutTimer.cancel();
            okButton.setVisibility(View.VISIBLE);
        }
    }

    private void goHostSettingFromNoHome(DiscoverDeviceInfo discoverDeviceInfo) {
        openHostSettings(discoverDeviceInfo);
    }

    private void goHostSettingAfterMatch(DiscoverDeviceInfo discoverDeviceInfo) {
        openHostSettings(discoverDeviceInfo);
    }

    /**
     * Starts the second search. discoveryStarted sends every later response through the MD5 match,
     * and discoveryHandled is cleared so responses are accepted again.
     */
    private void startDiscovery() {
        discoverTimer.start();
        discoveryStarted = true;
        Global.soLib.guideHandle.startDiscoverDevice(Global.homeInfo.mHomeId);
        discoveryHandled = false;
    }

    /**
     * Starts the first search under the 60-second timer. Without a guide handle nothing starts and
     * no timer runs.
     */
    private void startDiscoveryWithTimeout() {
        if (Global.soLib.guideHandle == null) {
            return;
        }
        discoveryHandled = false;
        connectTimeoutTimer.start();
        Global.soLib.guideHandle.startDiscoverDevice(Global.homeInfo.mHomeId);
    }

    /**
     * Passes the found device to host setup through Global.discoverDeviceInfo, then closes this
     * screen with reconfig=false.
     */
    private void openHostSettings(DiscoverDeviceInfo discoverDeviceInfo) {
        Global.discoverDeviceInfo = discoverDeviceInfo;
        startActivityForResult(new Intent(this, HostAdvanceSettingActivity.class), 1101);
        Intent intent = new Intent();
        intent.putExtra("reconfig", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initView() {
        CommonToolbar commonToolbar = findViewById(R.id.title);
        configImage = findViewById(R.id.configImagv);
        linkStateImage = findViewById(R.id.linkStateImgv);
        linkingProgressBar = findViewById(R.id.linkingProgressBar);
        configTextView = findViewById(R.id.configTv);
        configSubTextView = findViewById(R.id.configSubTv);
        okButton = findViewById(R.id.okBtn);
        HorizontalStepView stepView = findViewById(R.id.stepView);
        okButton.setOnClickListener(this);
        stepView.setProgress(4, 4);
        // Only the four listed types change the image; any other value keeps the layout's image.
        switch (devType) {
            case Thinker:
                configImage.setImageResource(R.drawable.icon_thinker_link_to_router);
                break;
            case ThinkerPro:
                configImage.setImageResource(R.drawable.icon_thinker_pro_link_to_router);
                break;
            case Thinker485:
                configImage.setImageResource(R.drawable.icon_thinker_485_link_to_router);
                break;
            case VoicePanel:
                configImage.setImageResource(R.drawable.icon_thinker_485_link_to_router);
                break;
        }

        // The voice panel is given the router details directly and then waits for
        // onDeviceConnectWifiOk or onDeviceConnectWifiFail; discoveryHandled makes discovery
        // broadcasts ignored meanwhile. Every other type starts by searching for the unconfigured
        // device.
        if (devType == AddDevType.VoicePanel) {
            discoveryHandled = true;
            Global.soLib.guideHandle.toDeviceConnectWifi(ssid, psw);
            connectTimeoutTimer.start();
        } else {
            startDiscoveryWithTimeout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1010 restarts the second search.
        if (requestCode == 1010) {
            startDiscovery();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.okBtn) {
            // The label tells the button's two roles apart. After a timeout it reads reconfigText
            // and the screen closes with reconfig=true; otherwise the button opens Wi-Fi settings.
            if (okButton.getText().toString().equals(reconfigText)) {
                Intent intent = new Intent();
                intent.putExtra("reconfig", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                openWifiSettings();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wireless_connect_step5_layout);
        // The receiver is registered before initView, which may already start discovery or the
        // voice panel's Wi-Fi request, so early responses are caught.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("GuideHandleImp_deviceDiscoverNewResp");
        intentFilter.addAction("onThinkerSetRouterInfoResponse");
        intentFilter.addAction("onDeviceConnectWifiOk");
        intentFilter.addAction("onDeviceConnectWifiFail");
        registerReceiver(intentFilter);
        Intent intent = getIntent();
        // devType, SSID and PSW must be read before initView, because initView sends the SSID and
        // password for the voice panel. A missing devType extra falls back to ordinal 0.
        devType = AddDevType.values()[intent.getIntExtra("devType", 0)];
        ssid = intent.getStringExtra("SSID");
        psw = intent.getStringExtra("PSW");
        reconfigText = getString(R.string.text_reset_to_reconfig);
        initView();
        deviceSearchTask = new NetTimeoutTask(this);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e("WirelessConnectStep5Act", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "GuideHandleImp_deviceDiscoverNewResp":
                // Only the first accepted response of each search is acted on.
                if (discoveryHandled) {
                    return;
                }
                Log.e("WirelessConnectStep5Act", "onMyReceive: deviceDiscoverNewResp");
                DiscoverDeviceInfo discoverDeviceInfo = (DiscoverDeviceInfo) intent.getSerializableExtra("discoverDeviceInfo");
                if (discoverDeviceInfo.getMainType() == DeviceMainType.SYLAREX) {
                    // Drops device types whose ordinal is beyond the known SylarexType values, so
                    // the later ordinal comparisons stay in range.
                    if (discoverDeviceInfo.mType >= SylarexType.values().length) {
                        return;
                    }
                    // A discovered voice panel goes straight to binding by its home state, with no
                    // MD5 match. NO_HOME opens host setup after 5 seconds; MY_HOME and OTHER_HOME
                    // show a notice and leave the screen open.
                    if (discoverDeviceInfo.mType == SylarexType.VOICE_PANEL.ordinal()) {
                        Log.e("WirelessConnectStep5Act", "onMyReceive: 发现新语控面板 = " + discoverDeviceInfo.getName() + " md5 = " + discoverDeviceInfo.mMD5);
                        Global.discoverDeviceInfo = discoverDeviceInfo;
                        discoveryHandled = true;
                        Global.soLib.guideHandle.stopDiscoverDevice();
                        handler.removeCallbacks(deviceSearchTask);
                        switch (discoverDeviceInfo.mDiscoverEnum) {
                            case NO_HOME:
                                handler.postDelayed(() -> goHostSettingFromNoHome(discoverDeviceInfo), 5000L);
                                return;
                            case MY_HOME:
                                DialogUtil.showDialog(this, R.string.text_binded_by_my_home, new DialogClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                    }
                                }, null, false, R.string.text_confirm, R.string.text_cancel);
                                return;
                            case OTHER_HOME:
                                DialogUtil.showDialog(this, R.string.text_binded_by_others_tips, new DialogClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                    }
                                }, null, false, R.string.text_confirm, R.string.text_cancel);
                                return;
                            default:
                                return;
                        }
                    }

                    // Host-LAN devices are handled in two phases, chosen by discoveryStarted.
                    if (discoverDeviceInfo.getSylarexTypeInfo().getIsHostLan()) {
                        if (discoveryStarted) {
                            // Second phase: only the device that was sent the router details,
                            // found by matchedMd5, is accepted. Other devices are ignored and the
                            // search continues.
                            if (!TextUtils.equals(discoverDeviceInfo.mMD5, matchedMd5)) {
                                return;
                            }
                            Log.e("WirelessConnectStep5Act", "onMyReceive: 发现准备绑定");
                            Global.discoverDeviceInfo = discoverDeviceInfo;
                            discoveryHandled = true;
                            Global.soLib.guideHandle.stopDiscoverDevice();
                            handler.removeCallbacks(deviceSearchTask);
                            switch (discoverDeviceInfo.mDiscoverEnum) {
                                case NO_HOME:
                                    handler.postDelayed(() -> goHostSettingAfterMatch(discoverDeviceInfo), 5000L);
                                    break;
                                case MY_HOME:
                                    // When reconfiguring, a device already in this home counts as
                                    // success, and confirming the dialog closes the screen with
                                    // RESULT_OK. Otherwise the user is told the device is already
                                    // bound.
                                    if (Global.isReConfig) {
                                        DialogUtil.showDialog(this, R.string.text_config_success, new DialogClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                super.onClick(dialog, which);
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            }
                                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                                    } else {
                                        DialogUtil.showDialog(this, R.string.text_binded_by_my_home, new DialogClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                super.onClick(dialog, which);
                                            }
                                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                                    }
                                    break;
                                case OTHER_HOME:
                                    DialogUtil.showDialog(this, R.string.text_binded_by_others_tips, new DialogClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            super.onClick(dialog, which);
                                        }
                                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                                    break;
                            }
                            return;
                        }
                        // First phase: the first host-LAN device found is taken. The search stops
                        // and the device's MD5 is kept for the second phase before the router
                        // details are sent.
                        Log.e("WirelessConnectStep5Act", "onMyReceive: 发现要配置的思想者 = " + discoverDeviceInfo.getName() + " md5 = " + discoverDeviceInfo.mMD5);
                        discoveryHandled = true;
                        Global.soLib.guideHandle.stopDiscoverDevice();
                        matchedMd5 = discoverDeviceInfo.mMD5;
                        if (discoverDeviceInfo.mType == SylarexType.VOICE_PANEL.ordinal()) {
                            Global.soLib.guideHandle.toDeviceConnectWifi(ssid, psw);
                        } else {
                            // Builds a JSON SettingWan command in station mode. The backslashes
                            // escape the quotes so the whole JSON is carried as one quoted string.
                            // The SSID and password are escaped for both quoting layers.
                            String routerInfo = "\"{" + "\\\"action\\\":\\\"SettingWan\\\"," +
                                    "\\\"proto\\\":\\\"" + "sta" + "\\\"," +
                                    "\\\"ssid\\\":\\\"" + StringUtils.escapeForCmd(ssid) + "\\\"," +
                                    "\\\"key\\\":\\\"" + StringUtils.escapeForCmd(psw) + "\\\"" +
                                    "}\"";
                            Log.e("WirelessConnectStep5Act", "onMyReceive: routerInfo ssid = " + ssid);
                            Global.soLib.thinkerHandle.setThinkerRouterInfoForGuide(discoverDeviceInfo, routerInfo);
                        }
                        // Both branches then move the phone onto the router.
                        sendRouterInfo();
                    }
                }
                break;
            case "onThinkerSetRouterInfoResponse":
                Log.e("WirelessConnectStep5Act", "onMyReceive: onThinkerSetRouterInfoResponse");
                break;
            case "onDeviceConnectWifiFail":
                // A device Wi-Fi failure stops the first-phase timer and shows a toast; the screen
                // otherwise stays as it is.
                connectTimeoutTimer.cancel();
                ToastUtil.showToastRes(this, R.string.text_config_fail);
                break;
            case "onDeviceConnectWifiOk":
                // On success the voice panel path joins the phone to the router, as the first
                // phase does for other types.
                sendRouterInfo();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a return from the Wi-Fi settings opened by the button is checked. If the phone is
        // on the router the second search starts; otherwise the button stays for another try.
        if (waitingWifiSettings) {
            waitingWifiSettings = false;
            if (isConnectedToWifi(ssid)) {
                linkStateImage.setSelected(true);
                startDiscovery();
            }
        }
    }
}
