/*
 * Offers the user the choice of starting a firmware update now or later. Tapping update opens
 * UpdatingActivity with IS_IN_UPDATE set to false, which makes that screen request the download,
 * and closes this one. Tapping later asks for confirmation in a dialog and closes this screen only
 * when the user confirms.
 */
package com.sylarex.smartPartner.device.firmwareUpdate;

import app.util.DialogUtil;
import listener.DialogClickListener;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

public class UpdateGoReadyActivity extends BaseActivity {

    private Button updateButton;
    private TextView updateLaterText;

    @Override
    public void initView() {
        updateButton = (Button) findViewById(R.id.updateBtn);
        updateLaterText = (TextView) findViewById(R.id.updateLaterTv);
        updateButton.setOnClickListener(this);
        updateLaterText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updateBtn:
                Intent intent = new Intent(UpdateGoReadyActivity.this, UpdatingActivity.class);
                // With false, UpdatingActivity sends deviceGoUpdate when it next sees the device
                // needing an update, rather than sending the user back to this screen.
                intent.putExtra("IS_IN_UPDATE", false);
                startActivity(intent);
                finish();
                break;

            case R.id.updateLaterTv:
                DialogUtil.showConfirmDialog(UpdateGoReadyActivity.this,
                        R.string.text_updata_later_tip,
                        new DialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                dialog.dismiss();
                                // Confirming "later" simply leaves; no update request is sent from
                                // here.
                                finish();
                            }
                        },
                        null,
                        true,
                        R.string.text_confirm,
                        R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_ready);
        initView();
    }
}
