/*
 * Second page of the wired thinker guide. It shows the network-cable picture for the device type
 * and marks the second of three steps. OK opens step 3 with the same `devType` ordinal and request
 * code 1101. A successful result from step 3 is passed back unchanged before this page closes, so
 * it reaches step 1 and then `ThinkerConfigActivity`.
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

public class WiredConnectStep2Activity extends BaseActivity {

    private AddDevType devType;
    private ImageView configImage;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wired_connect_step2_layout);
        initView();
    }

    /**
     * Only the image changes per type, for `Thinker`, `ThinkerPro` and `Thinker485`. Other types
     * keep the layout's image.
     */
    private void setupView() {
        switch (devType) {
            case Thinker:
                configImage.setImageResource(R.drawable.thinker_guide_lan);
                break;
            case ThinkerPro:
                configImage.setImageResource(R.drawable.thinker_pro_guide_lan);
                break;
            case Thinker485:
                configImage.setImageResource(R.drawable.thinker_485_guide_lan);
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        // The extra must hold a valid `AddDevType` ordinal, or the array lookup throws.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        //标题
        CommonToolbar toolbar = findViewById(R.id.title);
        configImage = findViewById(R.id.configImagv);
        // Both text views are looked up but never set, so they show the layout's text for every
        // type.
        TextView configText = findViewById(R.id.configTv);
        TextView configSubText = findViewById(R.id.configSubTv);
        okButton = findViewById(R.id.okBtn);
        okButton.setOnClickListener(this);
        HorizontalStepView stepView = findViewById(R.id.stepView);
        List<StepBean> stepsBeanList = new ArrayList<>();
        // The first step now has state 1 and the second has the 0 that step 1 gave its first
        // entry. The third stays -1.
        StepBean stepBean0 = new StepBean("", 1);
        StepBean stepBean1 = new StepBean("", 0);
        StepBean stepBean2 = new StepBean("", -1);
        stepsBeanList.add(stepBean0);
        stepsBeanList.add(stepBean1);
        stepsBeanList.add(stepBean2);
        stepView.setSteps(stepsBeanList);
        // Runs after `configImage` is assigned, since it sets that view's image.
        setupView();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.okBtn) {
            Intent intent = new Intent(WiredConnectStep2Activity.this, WiredConnectStep3Activity.class);
            intent.putExtra("devType", devType.ordinal());
            startActivityForResult(intent, 1101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only `RESULT_OK` closes this page. Other results leave it open for another try.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            // The unchanged data let the previous pages read the same extras.
            this.setResult(RESULT_OK,data);
            this.finish();
        }
    }
}
