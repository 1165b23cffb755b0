package com.sylarex.smartPartner.device.thirdDevice.videogo.ui.deviceList;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jiale.home.R;
import com.sylarex.smartPartner.device.thirdDevice.videogo.RootActivity;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;

/**
 * Adds an EZVIZ camera to the account by its serial number and verify code. "type" 1 brings both
 * from a scanned code ("SerialNo", "very_code"); type 0 only prefills the serial.
 */
public class SeriesNumSearchActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_add_ezviz_camera);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText serial = new EditText(this);
        serial.setHint(R.string.serial_number_is_null);
        serial.setText(getIntent().getStringExtra("SerialNo"));
        final EditText verifyCode = new EditText(this);
        verifyCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (getIntent().getIntExtra("type", 0) == 1) {
            verifyCode.setText(getIntent().getStringExtra("very_code"));
        }
        Button add = new Button(this);
        add.setText(R.string.text_confirm);
        add.setOnClickListener(v -> {
            final String serialNo = serial.getText().toString().trim();
            final String code = verifyCode.getText().toString().trim();
            new Thread(() -> {
                try {
                    EZOpenSDK.getInstance().addDevice(serialNo, code);
                    runOnUiThread(this::finish);
                } catch (BaseException e) {
                    runOnUiThread(() -> showToast(R.string.text_bind_failed, e.getErrorCode()));
                }
            }).start();
        });
        root.addView(serial);
        root.addView(verifyCode);
        root.addView(add);
        setContentView(root);
    }
}
