/*
 * First page of the wired thinker guide. It shows reset or power instructions for the device type
 * and marks the first of three steps in the step view. Pressing OK opens step 2 with the same
 * `devType` ordinal and request code 1101. A successful result from there is copied into this
 * page's own result and the page closes, so the data chain back to `ThinkerConfigActivity`, which
 * reads its `reconfig` extra.
 */
package com.sylarex.smartPartner.device.addGuide.thinker.wired;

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

public class WiredConnectStep1Activity extends BaseActivity {

    /**
     * Decoded from the `devType` ordinal extra in `initView`; `setupView` switches on it.
     */
    private AddDevType devType;
    private ImageView configImage;
    private TextView configText;
    private TextView configSubText;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wired_connect_step1_layout);
        initView();
    }

    /**
     * Only `Thinker`, `ThinkerPro` and `Thinker485` get their texts, button label and image here.
     * For any other type the views keep what the layout defines. All three share the same texts
     * and differ only in the image.
     */
    private void setupView() {
        switch (devType) {
            case Thinker:
                configText.setText(R.string.text_thinker_wireless_blue_light_stop_flash);
                configSubText.setText(R.string.text_thinker_power_warm_prompt_2);
                configImage.setImageResource(R.drawable.thinker_guide_reset);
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
            default:
                break;
        }
    }

    @Override
    public void initView() {
        // The extra must be a valid `AddDevType` ordinal, or the lookup throws. A missing extra
        // selects the first constant.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        //标题
        CommonToolbar toolbar = findViewById(R.id.title);
        configImage = findViewById(R.id.configImagv);
        configText = findViewById(R.id.configTv);
        configSubText = findViewById(R.id.configSubTv);
        okButton = findViewById(R.id.okBtn);
        okButton.setOnClickListener(this);
        HorizontalStepView stepView = findViewById(R.id.stepView);
        // Three steps, with state 0 on the first and -1 on the other two. Step 2 shifts the 0 to
        // the second entry and gives the first entry 1.
        List<StepBean> stepsBeanList = new ArrayList<>();
        StepBean stepBean0 = new StepBean("", 0);
        StepBean stepBean1 = new StepBean("", -1);
        StepBean stepBean2 = new StepBean("", -1);
        stepsBeanList.add(stepBean0);
        stepsBeanList.add(stepBean1);
        stepsBeanList.add(stepBean2);
        stepView.setSteps(stepsBeanList);
        // Called last, because it writes into the views found above.
        setupView();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.okBtn) {
            Intent intent = new Intent(WiredConnectStep1Activity.this, WiredConnectStep2Activity.class);
            // The ordinal is forwarded so step 2 can pick its image for the same device type.
            intent.putExtra("devType", devType.ordinal());
            startActivityForResult(intent, 1101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is passed up. Otherwise the user stays on this page and can
        // press OK again.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            // Forwarding `data` unchanged keeps any `reconfig` flag for `ThinkerConfigActivity`.
            setResult(RESULT_OK,data);
            this.finish();
        }
    }
}
