/*
 * Shows the first of four guide steps, telling the user to put the chosen device into its
 * configuration state. The device type arrives as an AddDevType ordinal in the devType extra and
 * picks the prompt, image and button text. The button passes the same ordinal on to
 * WirelessConnectLinkHostWiFiActivity, and a successful result from that chain is passed back up.
 */
package com.sylarex.smartPartner.device.addGuide.thinker.wireless;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.thinker.view.HorizontalStepView;
import com.jiale.home.R;

public class WirelessConnectReadyActivity extends BaseActivity {

    private ImageView configImage;
    private TextView configText;
    private TextView configSubText;
    private Button okButton;

    private AddDevType devType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wireless_connect_step1_layout);
        initView();
    }

    /**
     * Thinker, ThinkerPro and Thinker485 share the blue-light prompt and differ only in image;
     * VoicePanel gets its own configuration-mode texts. Any other type keeps the layout's
     * defaults.
     */
    private void setupView() {
        switch (devType) {
            case Thinker:
                configText.setText(R.string.text_thinker_wireless_blue_light_stop_flash);
                configSubText.setText(R.string.text_thinker_power_warm_prompt_2);
                configImage.setImageResource(R.drawable.thinker_guide_power);
                okButton.setText(R.string.text_thinker_blue_light_stop_flash_ok_btn_text);
                break;
            case ThinkerPro:
                configText.setText(R.string.text_thinker_wireless_blue_light_stop_flash);
                configSubText.setText(R.string.text_thinker_power_warm_prompt_2);
                configImage.setImageResource(R.drawable.thinker_pro_guide_power);
                okButton.setText(R.string.text_thinker_blue_light_stop_flash_ok_btn_text);
                break;
            case Thinker485:
                configText.setText(R.string.text_thinker_wireless_blue_light_stop_flash);
                configSubText.setText(R.string.text_thinker_power_warm_prompt_2);
                configImage.setImageResource(R.drawable.thinker_485_guide_done);
                okButton.setText(R.string.text_thinker_blue_light_stop_flash_ok_btn_text);
                break;
            case VoicePanel:
                configText.setText(R.string.text_voice_panel_in_config_mode_label);
                configSubText.setText(R.string.text_voice_panel_in_config_mode_warm_prompt);
                configImage.setImageResource(R.drawable.thinker_485_guide_done);
                okButton.setText(R.string.text_voice_panel_in_config_mode_ok_btn_text);
                break;
        }
    }

    @Override
    public void initView() {
        // A missing extra gives ordinal 0, the first AddDevType value.
        int devTypeOrdinal = getIntent().getIntExtra("devType", 0);
        devType = AddDevType.values()[devTypeOrdinal];
        Log.e("WirelessConnectStep1Act", "initView: addDevType = " + devType.name());
        CommonToolbar commonToolbar = findViewById(R.id.title);
        configImage = findViewById(R.id.configImagv);
        configText = findViewById(R.id.configTv);
        configSubText = findViewById(R.id.configSubTv);
        okButton = findViewById(R.id.okBtn);
        HorizontalStepView stepView = findViewById(R.id.stepView);
        okButton.setOnClickListener(this);
        stepView.setProgress(4, 1);
        setupView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Later guide screens finish with RESULT_OK and data that can carry the reconfig flag from
        // the last screen. Forwarding the data and finishing here closes this screen as well.
        // Other results leave this screen open.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.okBtn) {
            Intent intent = new Intent(this, WirelessConnectLinkHostWiFiActivity.class);
            intent.putExtra("devType", devType.ordinal());
            // Request code 1101 matches the check in onActivityResult.
            startActivityForResult(intent, 1101);
        }
    }
}
