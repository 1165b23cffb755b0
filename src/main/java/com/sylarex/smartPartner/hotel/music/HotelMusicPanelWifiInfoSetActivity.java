/*
 * Binds a hotel music panel to Wi-Fi: connects over BLE to the address given in the "address"
 * extra, fills the form with the phone's current Wi-Fi, and sends the SSID and password to the
 * panel. The steps are: onCreate connects, then MSG_READY reaches messageDeal, which reads the
 * current Wi-Fi. Confirm sends the config and arms a 120-second timeout. A "BlueToothConfigOk"
 * broadcast starts LAN discovery. A discovery response whose Bluetooth MAC matches decides the
 * outcome: an unbound panel moves on to HostAdvanceSettingActivity, and a panel already bound to
 * this or another home gets an alert. returnFromSettings makes onResume read the Wi-Fi again after
 * the settings or permission screens.
 */
package com.sylarex.smartPartner.hotel.music;

import app.ble.BleConfigHelper;
import listener.DialogClickListener;
import device.util.ConfigJsonBuilder;
import app.network.NetworkUtils;
import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.PermissionGuideActivity;
import com.sylarex.smartPartner.device.addGuide.HostAdvanceSettingActivity;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.jiale.home.R;

/**
 * 绑定是设置wifi
 */
public class HotelMusicPanelWifiInfoSetActivity extends BaseActivity {

    private EditText pwdEdit;
    private EditText currentNetEdit;
    private TextView changeWifiText;
    private String currentSsid;
    /**
     * Created in onCreate and disconnected and released in onDestroy; confirm sends the Wi-Fi
     * config through it.
     */
    private BleConfigHelper configHelper;
    /**
     * A colon-separated Bluetooth address; discovery compares it with the colons removed.
     */
    private String deviceAddress;
    /**
     * Set when leaving for Wi-Fi settings or the permission guide; onResume clears it and re-reads
     * the Wi-Fi once.
     */
    private boolean returnFromSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_music_panel_wifi_info_set);
        deviceAddress = getIntent().getStringExtra("address");
        Log.e("HotelMusicPanelWifiInfo", "onCreate: " + deviceAddress);

        IntentFilter filter = new IntentFilter();
        filter.addAction("BlueToothConfigOk");
        filter.addAction("GuideHandleImp_deviceDiscoverNewResp");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("deviceHomeSetFail");
        registerReceiver(filter);
        initView();

        // The helper gets this activity's handler, which is how MSG_READY later reaches
        // messageDeal.
        configHelper = new BleConfigHelper(HotelMusicPanelWifiInfoSetActivity.this, handler, AddDevType.HotelMusicPanel.ordinal());

        // The loading dialog shown here stays up until MSG_READY dismisses it.
        if(configHelper.prepare()) {
            LoadingDialog.showIfNotFinishing(this);
            configHelper.connectDevice(deviceAddress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("HotelMusicPanelWifiInfo", "onDestroy: ");
        // onDestroy also removes timeoutTask, so onScanTimeout cannot run after the screen is
        // gone, including after the NO_HOME hand-off finishes it.
        configHelper.disconnect();
        configHelper.release();
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Runs 120 s after confirm unless a MY_HOME or OTHER_HOME response removes it first.
     */
    Runnable timeoutTask = HotelMusicPanelWifiInfoSetActivity.this::onScanTimeout;
    /**
     * Only the NO_HOME case sets this to false, so responses that arrive after the hand-off to the
     * next screen are ignored. MY_HOME and OTHER_HOME leave it true but stop discovery.
     */
    private boolean searching = true;


    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "BlueToothConfigOk": {
                Log.e("HotelMusicPanelWifiInfo", "onMyReceive: BlueToothConfigOk");
                // 搜索通知
                LoadingDialog.updateMessage(getString(R.string.text_dev_searching_after_configuration_completed));
                Global.soLib.guideHandle.startDiscoverDevice(Global.homeInfo.mHomeId);
                break;
            }

            case "GuideHandleImp_deviceDiscoverNewResp": {
                Log.e("HotelMusicPanelWifiInfo", "onMyReceive: deviceDiscoverNewResp");
                DiscoverDeviceInfo info = (DiscoverDeviceInfo) intent.getExtras().getSerializable("discoverDeviceInfo");
                if (searching) {
                    if (info.getMainType() == DeviceMainType.GUOGEE) {

                        // For example, an address of "AA:BB:CC:11:22:33" becomes "aabbcc112233"
                        // and is compared with the lower-cased BtMac, so responses from other
                        // panels are ignored.
                        if(!deviceAddress.replace(":", "").toLowerCase().equals(info.getBtMac().toLowerCase())) {
                            return;
                        }

                        switch (info.getDiscoverEnum()) {
                            // An unbound panel: discovery stops, the info is stored in
                            // Global.discoverDeviceInfo for the next screen,
                            // HostAdvanceSettingActivity is started, and this screen returns
                            // RESULT_OK and closes.
                            case NO_HOME:
                                searching = false;
                                Global.soLib.guideHandle.stopDiscoverDevice();
                                Global.discoverDeviceInfo = info;
                                startActivityForResult(new Intent(HotelMusicPanelWifiInfoSetActivity.this, HostAdvanceSettingActivity.class), 1101);
                                setResult(RESULT_OK);
                                finish();
                                break;
                            case MY_HOME:
                                // The panel already belongs to this home, so the timeout and
                                // loading dialog end and an alert replaces them.
                                handler.removeCallbacks(timeoutTask);
                                LoadingDialog.dismiss();
                                DialogUtil.showAlertDialog(
                                        HotelMusicPanelWifiInfoSetActivity.this,
                                        R.string.text_device_repeat,
                                        new DialogClickListener() {
                                        },
                                        null,
                                        false,
                                        R.string.text_confirm,
                                        R.string.text_cancel);
                                Global.soLib.guideHandle.stopDiscoverDevice();
                                break;
                            case OTHER_HOME:
                                // Same handling as MY_HOME, with the message that another account
                                // has bound the device.
                                handler.removeCallbacks(timeoutTask);
                                LoadingDialog.dismiss();
                                DialogUtil.showAlertDialog(
                                        HotelMusicPanelWifiInfoSetActivity.this,
                                        R.string.text_device_binded_by_others,
                                        new DialogClickListener() {
                                        },
                                        null,
                                        false,
                                        R.string.text_confirm,
                                        R.string.text_cancel);
                                Global.soLib.guideHandle.stopDiscoverDevice();
                                break;
                        }

                    }

                }
                break;
            }

        }
    }

    private void onScanTimeout() {
        // This fires whether the wait stalled in the BLE config or in discovery, and it stops
        // discovery in either case.
        LoadingDialog.dismiss();
        ToastUtil.showToastRes(this, R.string.text_net_out_time);
        Global.soLib.guideHandle.stopDiscoverDevice();
    }

    @Override
    protected void messageDeal(Message msg) {
        super.messageDeal(msg);
        // MSG_READY from the BLE helper is the point where the loading dialog ends and the phone's
        // current Wi-Fi is read into the form.
        if (msg.what == BleConfigHelper.MSG_READY) {
            LoadingDialog.dismiss();
            loadCurrentWifi();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (returnFromSettings) {
            returnFromSettings = false;
            loadCurrentWifi();
        }
    }

    public void loadCurrentWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = wifiManager.getConnectionInfo().getSSID();
        // The SSID is returned in quotes, which are stripped; for example, "\"Hotel-WiFi\""
        // becomes Hotel-WiFi, and a value without quotes is kept as is.
        if (ssid.startsWith("\"") && ssid.startsWith("\"", ssid.length() - 1)) {
            currentSsid = ssid.substring(1, ssid.length() - 1);
        } else {
            currentSsid = ssid;
        }
        currentNetEdit.setText(currentSsid);
        // Puts the cursor at the end of the SSID.
        currentNetEdit.setSelection(currentSsid.length());
        // On a 5 GHz network, the dialog offers the system Wi-Fi settings, and the flag set there
        // makes the SSID be re-read on return.
        if (NetworkUtils.is5GhzConnected(wifiManager)) {
            DialogUtil.showChoiceDialog(
                    this,
                    getString(R.string.text_5g_net_title),
                    getString(R.string.text_5g_net_tip),
                    new DialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(wifiSettingsIntent);
                            returnFromSettings = true;
                        }
                    },
                    null,
                    true,
                    R.string.text_go_setting, R.string.cancel);
        }
    }

    @Override
    public void initView() {
        pwdEdit = (EditText) findViewById(R.id.pwd);
        currentNetEdit = (EditText) findViewById(R.id.current_net);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.can_not_get_wifi).setOnClickListener(this);
        changeWifiText = (TextView) findViewById(R.id.change_wifi);
        changeWifiText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm: {
                // The SSID sent is currentSsid from the last read, not the text in currentNetEdit,
                // so typing in that field does not change what is sent. The password is trimmed,
                // so spaces at either end are dropped.
                String wifiConfigJson = ConfigJsonBuilder.buildWifiJson(currentSsid, pwdEdit.getText().toString().trim());
                // the config carries the Wi-Fi password, so it is not logged
                Log.e("HotelMusicPanelWifiInfo", "onClick: sending wifi config");
                configHelper.sendWifiConfig(wifiConfigJson);
                LoadingDialog.show(HotelMusicPanelWifiInfoSetActivity.this, false);
                // The 120000 ms covers both the BLE config reply and the network discovery that
                // follows it.
                handler.postDelayed(timeoutTask, 120000L);
                break;
            }

            case R.id.can_not_get_wifi: {
                // 权限引导
                startActivity(new Intent(this, PermissionGuideActivity.class));
                // Returning from the permission guide re-reads the Wi-Fi, in case access to it was
                // just granted.
                returnFromSettings = true;
                break;
            }

            case R.id.change_wifi: {
                // After the user switches network in the system settings, onResume reads the new
                // SSID into the form.
                Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(wifiSettingsIntent);
                returnFromSettings = true;
                break;
            }


        }
    }
}
