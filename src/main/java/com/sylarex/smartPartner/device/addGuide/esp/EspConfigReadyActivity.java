/*
 * First screen of the Wi-Fi setup guide: it shows a device-specific picture, title, note and
 * button label, then hands off to EspWiFiInfoSetActivity. onCreate sets the layout and calls
 * initView, which reads the device type and reset flag from the launching intent, binds the views
 * and runs setupView to fill them. Tapping the button forwards both values to the next screen with
 * request code 1101, and a RESULT_OK answer for that code closes this screen as well. The device
 * type travels between screens as an AddDevType ordinal, so sender and receiver depend on the same
 * enum order.
 */
package com.sylarex.smartPartner.device.addGuide.esp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.thinker.bean.StepBean;
import com.sylarex.thinker.view.HorizontalStepView;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class EspConfigReadyActivity extends BaseActivity {
    private HorizontalStepView stepView;
    private ImageView configImage;
    private TextView configTitle;
    private TextView configSubTitle;
    private Button okButton;

    /**
     * Chosen once in initView from the intent; it decides every text and image in setupView and is
     * passed on unchanged.
     */
    private AddDevType devType;
    /**
     * Not used on this screen beyond being forwarded to EspWiFiInfoSetActivity.
     */
    private boolean fromReset;

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setupView() {
        // Builds three steps with empty labels; the first gets state 0 and the other two -1,
        // values that HorizontalStepView interprets.
        List<StepBean> stepBeanList = new ArrayList<>();
        StepBean stepBean0 = new StepBean("", 0);
        StepBean stepBean1 = new StepBean("", -1);
        StepBean stepBean2 = new StepBean("", -1);
        stepBeanList.add(stepBean0);
        stepBeanList.add(stepBean1);
        stepBeanList.add(stepBean2);
        stepView.setSteps(stepBeanList);

        // Each case sets title, note, image and button text; types with no case of their own fall
        // to the default Wi-Fi switch texts.
        switch (devType) {
            case WiFiSocket:
            case USWiFiSocket:
            case EUWiFiSocket:
            case RelayWiFiSocket:
            case WallWiFiSocket:
                // The five socket types share one title, note and button label, so only the guide
                // image is picked per type here.
                switch (devType) {
                    case WiFiSocket:
                        configImage.setImageResource(R.drawable.double_click_tip_icon);
                        break;
                    case USWiFiSocket:
                        configImage.setImageResource(R.drawable.add_us_socket_guide);
                        break;
                    case EUWiFiSocket:
                        configImage.setImageResource(R.drawable.add_eu_socket_guide);
                        break;
                    case RelayWiFiSocket:
                        configImage.setImageResource(R.drawable.add_relay_socket_guide);
                        break;
                    case WallWiFiSocket:
                        configImage.setImageResource(R.drawable.double_click_tip_icon_wall);
                        break;
                }
                configTitle.setText(R.string.text_wifi_socket_config_text);
                configSubTitle.setText(R.string.text_wifi_socket_config_note);
                okButton.setText(R.string.text_wifi_socket_ok_btn_text);
                break;
            // ThinkerMini and SmartPI share title and button text but differ in note and image.
            case ThinkerMini:
                configTitle.setText(R.string.text_smart_pi_config_text);
                configSubTitle.setText(R.string.text_thinker_mini_config_note);
                configImage.setImageResource(R.drawable.lianjiemini);
                okButton.setText(R.string.text_smart_pi_ok_btn_text);
                break;
            case ThinkerMini86:
                configTitle.setText(R.string.text_thinker_mini_86_config_text);
                configSubTitle.setText(R.string.text_reset_thinker_mini_86_tip);
                configImage.setImageResource(R.drawable.icon_thinker_mini_86_config_guide);
                okButton.setText(R.string.text_thinker_mini_86_ok_btn_text);
                break;
            case SmartPI:
                configTitle.setText(R.string.text_smart_pi_config_text);
                configSubTitle.setText(R.string.text_smart_pi_config_note);
                configImage.setImageResource(R.drawable.icon_ykbmini);
                okButton.setText(R.string.text_smart_pi_ok_btn_text);
                break;
            case GasGuard:
                configTitle.setText(R.string.text_gas_guard_config_text);
                configSubTitle.setText(R.string.text_gas_guard_config_note);
                configImage.setImageResource(R.drawable.icon_gas_guide);
                okButton.setText(R.string.text_gas_guard_ok_btn_text);
                break;
            case AcManage:
                configTitle.setText(R.string.text_ac_manage_config_text);
                configSubTitle.setText(R.string.text_ac_manage_config_note);
                configImage.setImageResource(R.drawable.icon_ac_manager);
                okButton.setText(R.string.text_ac_manage_ok_btn_text);
                break;
            case ColorBulb:
                configTitle.setText(R.string.text_color_bulb_config_text);
                configSubTitle.setText(R.string.text_color_bulb_config_note);
                configImage.setImageResource(R.drawable.icon_color_bulb_guide);
                okButton.setText(R.string.text_color_bulb_ok_btn_text);
                break;
            // The curtain reuses the socket texts and only supplies its own guide image.
            case WiFiCurtain:
                configTitle.setText(R.string.text_wifi_socket_config_text);
                configSubTitle.setText(R.string.text_wifi_socket_config_note);
                configImage.setImageResource(R.drawable.add_feekback_curtain_guide);
                okButton.setText(R.string.text_wifi_socket_ok_btn_text);
                break;
            case LightStrip:
                configTitle.setText(R.string.text_light_strip_config_text);
                configSubTitle.setText(R.string.text_light_strip_config_note);
                configImage.setImageResource(R.drawable.light_trip_add_tip);
                okButton.setText(R.string.text_light_strip_ok_btn_text);
                break;
            case DimmerSystem:
                configTitle.setText(R.string.text_dimmer_system_config_text);
                configSubTitle.setText(R.string.text_dimmer_system_config_note);
                configImage.setImageResource(R.drawable.scene_dimmer_system);
                okButton.setText(R.string.text_dimmer_system_ok_btn_text);
                break;
            case PM25:
                configTitle.setText(R.string.text_pm25_config_text);
                configSubTitle.setText(R.string.text_pm25_config_note);
                configImage.setImageResource(R.drawable.pm25_wifi_connect);
                okButton.setText(R.string.text_pm25_ok_btn_text);
                break;
            case WiFiDoorLock:
                configTitle.setText(R.string.wifi_lock_guide_text);
                configSubTitle.setText(R.string.wifi_lock_guide_note);
                configImage.setImageResource(R.drawable.wifi_lock_image);
                okButton.setText(R.string.wifi_lock_guide_next);
                break;
            default:
                configTitle.setText(R.string.text_wifi_switch_config_text);
                configSubTitle.setText(R.string.text_wifi_switch_config_note);
                configImage.setImageResource(R.drawable.add_img_fb1);
                okButton.setText(R.string.text_wifi_switch_ok_btn_text);
                break;
        }
    }

    @Override
    public void initView() {
        // The extra is an index into AddDevType.values(); a missing extra selects the first
        // constant, and a number outside the enum's range throws ArrayIndexOutOfBoundsException.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        fromReset = getIntent().getBooleanExtra("isFromReset", false);
        CommonToolbar commonToolbar = (CommonToolbar) findViewById(R.id.title);
        stepView = (HorizontalStepView) findViewById(R.id.stepView);
        configImage = (ImageView) findViewById(R.id.configImagv);
        configTitle = (TextView) findViewById(R.id.configTv);
        configSubTitle = (TextView) findViewById(R.id.configSubTv);
        okButton = (Button) findViewById(R.id.okBtn);
        okButton.setOnClickListener(this);
        // Runs after every view is bound, since setupView writes to all of them.
        setupView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the request started in onClick closes this screen, so a
        // finished setup does not come back here; any other result code leaves it open.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click routed here starts the next step; okButton is the only view this file
        // registers as a listener.
        Intent intent = new Intent(EspConfigReadyActivity.this, EspWiFiInfoSetActivity.class);
        // Sent as an ordinal, matching how initView reads it, so the next screen must decode it
        // through AddDevType.values() in the same way.
        intent.putExtra("devType", devType.ordinal());
        intent.putExtra("isFromReset",fromReset);
        startActivityForResult(intent, 1101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esp_config_ready_layout);
        // initView reads the intent and binds views, so it must follow setContentView.
        initView();
    }
}
