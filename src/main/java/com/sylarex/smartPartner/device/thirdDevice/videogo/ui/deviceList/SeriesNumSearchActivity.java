/*
 * Builds the whole form in code: a toolbar, the serial and verify-code fields, and a confirm
 * button. Confirm trims both fields, calls addDevice on a new thread, and then either closes the
 * screen or shows the SDK error code.
 */
package com.sylarex.smartPartner.device.thirdDevice.videogo.ui.deviceList;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiale.home.R;
import com.sylarex.old.view.CommonToolbar;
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
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonToolbar title = new CommonToolbar(this);
        title.setMainTitle(R.string.text_add_ezviz_camera);
        root.addView(title);
        final EditText serial = new EditText(this);
        serial.setHint(R.string.serial_number_is_null);
        // A missing "SerialNo" extra gives null, which leaves the field empty for either type.
        serial.setText(getIntent().getStringExtra("SerialNo"));
        final EditText verifyCode = new EditText(this);
        // The password variation masks the code on screen.
        verifyCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Only type 1 prefills the code; any other value leaves it for the user to type.
        if (getIntent().getIntExtra("type", 0) == 1) {
            verifyCode.setText(getIntent().getStringExtra("very_code"));
        }
        Button add = new Button(this);
        add.setText(R.string.text_confirm);
        add.setOnClickListener(v -> {
            // Read before the thread starts, because views may only be touched on the UI thread.
            final String serialNo = serial.getText().toString().trim();
            final String code = verifyCode.getText().toString().trim();
            new Thread(() -> {
                try {
                    EZOpenSDK.getInstance().addDevice(serialNo, code);
                    // finish is posted to the UI thread; no result is set for the caller.
                    runOnUiThread(this::finish);
                } catch (BaseException e) {
                    runOnUiThread(() -> showToast(R.string.text_bind_failed, e.getErrorCode()));
                }
            }).start();
        });
        root.addView(label(R.string.text_doorbell_sn));
        root.addView(serial);
        root.addView(label(R.string.text_verify_code));
        root.addView(verifyCode);
        root.addView(add);
        setContentView(root);
    }

    private TextView label(int textRes) {
        TextView label = new TextView(this);
        label.setText(textRes);
        return label;
    }
}
