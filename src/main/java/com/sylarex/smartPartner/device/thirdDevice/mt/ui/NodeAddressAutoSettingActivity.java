/*
 * Shows a node-address "setting in progress" message with a dot trail that changes once per
 * second, and returns RESULT_OK to its caller when OK is pressed. A self-reposting Runnable on the
 * base class handler drives the dots, and onDestroy stops it.
 */
package com.sylarex.smartPartner.device.thirdDevice.mt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

public class NodeAddressAutoSettingActivity extends BaseActivity {

    private TextView configTextView;
    private Button okButton;
    private Runnable dotRunnable;
    private int dotCount;

    /**
     * Rebuilds the text from the string resource on every tick, so dots never pile up. The dot
     * count is dotCount % 4, so ticks 1 through 4 give ".", "..", "..." and no dots, and the cycle
     * then repeats.
     */
    private void updateDots() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getString(R.string.text_node_auto_setting));
        dotCount++;
        for (int i = 0; i < dotCount % 4; i++){
            stringBuffer.append(".");
        }
        configTextView.setText(stringBuffer.toString());
    }
    private void scheduleDotUpdate() {
        // Each run of dotRunnable calls this again, so one post turns into a steady one-second
        // loop.
        handler.postDelayed(dotRunnable, 1000);
    }
    @Override
    public void initView() {
        CommonToolbar title = findViewById(R.ViewIds.title);

        configTextView = findViewById(R.ViewIds.configTv);

        okButton = findViewById(R.ViewIds.okBtn);
        okButton.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_switch_node_address_auto_set);
        initView();
        // Created after initView so configTextView is already set when the first tick runs, one
        // second later.
        dotRunnable = new Runnable() {
            @Override
            public void run() {
                updateDots();
                scheduleDotUpdate();
            }
        };
        scheduleDotUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the loop stops and no update touches the views after
        // destruction.
        handler.removeCallbacks(dotRunnable);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.ViewIds.okBtn:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }
}
