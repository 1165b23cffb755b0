/*
 * Collects the Wi-Fi name and password a camera should join and hands them to
 * HeyCameraCreateCodeAty to show as a QR code. refreshWifiInfo prefills the SSID from the
 * connected network and warns on a 5 GHz link. The returnedFromSettings flag makes onResume
 * re-read the network after the user comes back from Wi-Fi settings or the permission guide. A
 * RESULT_OK from the QR screen under request code 1101 is passed up to SmartCameraConfigActivity
 * before this screen finishes.
 */
package com.sylarex.smartPartner.device.addGuide.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.network.NetworkUtils;
import app.util.DialogUtil;
import listener.DialogClickListener;

import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.PermissionGuideActivity;
import com.sylarex.smartPartner.device.addGuide.camera.heyCamera.HeyCameraCreateCodeAty;
import com.sylarex.thinker.view.HorizontalStepView;
import com.jiale.home.R;

public class SmartCameraWiFiInfoSetActivity extends BaseActivity {
    private HorizontalStepView stepView;
    private ToggleButton passwordToggle;
    private ImageView wifiImage;
    private Button okButton;

    private EditText ssidEdit, passwordEdit;
    private TextView noWifiTip;

    private WifiManager wifiManager;
    /**
     * Last SSID read from WifiManager; it gates the QR button regardless of what the user typed
     * into ssidEdit.
     */
    private String ssid;
    /**
     * Set whenever another screen is opened that may change the network, so the next onResume
     * reads it again.
     */
    private boolean returnedFromSettings;

    /**
     * Swaps between plain and masked text and puts the cursor back at the end, since changing the
     * transformation method moves it.
     */
    private void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEdit.setSelection(passwordEdit.getText().length());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEdit.setSelection(passwordEdit.getText().length());
        }
    }

    /**
     * Acts only while Wi-Fi is enabled; otherwise ssid and the field keep their earlier values.
     */
    private void refreshWifiInfo() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            ssid = connectionInfo.getSSID();
            int length = ssid.length();
            // Android reports a UTF-8 SSID wrapped in double quotes, so "\"Home\"" (length 6)
            // becomes substring(1, 5), which is Home.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, length - 1);
            }
            ssidEdit.setText(ssid);
            ssidEdit.setSelection(ssid.length());

            // Warns when the connected link is 5 GHz and offers a jump to the system Wi-Fi
            // settings.
            if (NetworkUtils.is5GhzConnected(wifiManager)) {
                DialogUtil.showTitledConfirmDialog(this, getString(R.string.text_5g_net_title), getString(R.string.text_5g_net_tip),
                        new DialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivity(wifiSettingsIntent);
                                // Makes onResume refresh the SSID once the user returns from
                                // settings.
                                returnedFromSettings = true;
                            }
                        }, null, true, R.string.text_go_setting, R.string.cancel);
            }
        }
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        ssidEdit = findViewById(R.id.ssidEdt);
        passwordEdit = findViewById(R.id.pswEdt);
        stepView = findViewById(R.id.stepView);
        wifiImage = findViewById(R.id.setWifiImgv);
        passwordToggle = findViewById(R.id.togglePwd);
        okButton = findViewById(R.id.okBtn);
        noWifiTip = findViewById(R.id.can_not_get_wifi);

        stepView.setProgress(4, 2);
        okButton.setText(R.string.text_create_qr_code);
        noWifiTip.setOnClickListener(this);
        wifiImage.setOnClickListener(this);
        okButton.setOnClickListener(this);
        //给下划线
        noWifiTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noWifiTip.getPaint().setAntiAlias(true);
        passwordToggle.setOnCheckedChangeListener(this::togglePasswordVisibility);

        // First read of the network; later reads happen only through onResume.
        refreshWifiInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the success up to SmartCameraConfigActivity, which also finishes on RESULT_OK for
        // 1101.
        if (1101 == requestCode && RESULT_OK == resultCode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.can_not_get_wifi:
                Intent subIntent = new Intent(this, PermissionGuideActivity.class);
                startActivity(subIntent);
                // The permission guide may let the SSID become readable, so the network is read
                // again on return.
                returnedFromSettings = true;
                break;
            case R.id.okBtn:
                // Checks the ssid field from WifiManager, not the typed text; if no SSID was ever
                // read, the button does nothing.
                if (TextUtils.isEmpty(ssid)) {
                    return;
                }
                // This local shadows the field and carries the trimmed typed values that go into
                // the QR code.
                String ssid = ssidEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                Intent qrCodeIntent = new Intent(this, HeyCameraCreateCodeAty.class);
                qrCodeIntent.putExtra("ssid", ssid);
                qrCodeIntent.putExtra("password", password);
                startActivityForResult(qrCodeIntent, 1101);
                break;
            case R.id.setWifiImgv:
                // This path does not set returnedFromSettings, so coming back from here does not
                // re-read the network.
                Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(wifiSettingsIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esp_wifi_info_set_layout);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the re-read so it happens once per return, not on every
        // resume.
        if (returnedFromSettings) {
            returnedFromSettings = false;
            refreshWifiInfo();
        }
    }
}
