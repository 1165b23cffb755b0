/*
 * Drives a screen for a device LED's brightness and night mode through a JdLedCtrlPresenter.
 * onCreate wires the slider and the switch, shows a loading dialog and asks the presenter for both
 * current values. The presenter answers through the contract's View callbacks, and each of them
 * dismisses that dialog. A user change shows the dialog again and sends the new value. The
 * matching success or failure callback then closes it, and a failure is shown as a toast.
 */
package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;
import com.judian.support.jdplay.sdk.JdLedCtrlContract;
import com.judian.support.jdplay.sdk.JdLedCtrlPresenter;

public class JdLedSetActivity extends BaseActivity implements JdLedCtrlContract.View {
    private SeekBar brightnessBar;
    private Switch modeSwitch;
    private JdLedCtrlPresenter presenter;

    /**
     * Android also calls this listener when setChecked changes the state from code, so the switch
     * update in onLedNigthMode comes through here too and sends the mode to the presenter.
     */
    private void onNightModeChanged(CompoundButton buttonView, boolean isChecked) {
        LoadingDialog.showIfNotFinishing(this);
        presenter.openLedNigthMode(isChecked);
    }

    private void setBrightnessProgress(int progress) {
        brightnessBar.setProgress(progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_led_set);
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.ViewIds.title);
        brightnessBar = (SeekBar) findViewById(R.ViewIds.sb_led_brigth);
        // The slider runs from 0 to 100, and that progress value is what setLedBrigth receives.
        brightnessBar.setMax(100);
        modeSwitch = (Switch) findViewById(R.ViewIds.sw_led_mode);
        // The activity passes itself twice: as the context and as the contract View that receives
        // the results.
        presenter = new JdLedCtrlPresenter(this, this);
        modeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onNightModeChanged(buttonView, isChecked));
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is sent only when the finger lifts, so one drag makes one request
                // rather than one per step.
                LoadingDialog.showIfNotFinishing(JdLedSetActivity.this);
                presenter.setLedBrigth(seekBar.getProgress());
            }
        });
        // A single dialog covers both queries, so whichever answer arrives first dismisses it.
        LoadingDialog.showIfNotFinishing(this);
        presenter.queryLedBrigth();
        presenter.queryLedMode();
    }

    @Override
    public void onLedBrigth(int brigth) {
        LoadingDialog.dismiss();
        // The slider is updated through runOnUiThread, so the change runs on the UI thread
        // whatever thread delivers the callback.
        runOnUiThread(() -> setBrightnessProgress(brigth));
    }

    @Override
    public void onLedNigthMode(boolean nightMode) {
        LoadingDialog.dismiss();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                modeSwitch.setChecked(nightMode);
            }
        });

    }

    @Override
    public void onOperationFail(int errCode, String errMsg) {
        LoadingDialog.dismiss();
        // The code is appended to the message, so message "m" with code 5 shows "m errCode:5".
        ToastUtil.showToastText(this, errMsg + " errCode:" + errCode);
    }

    @Override
    public void onSetLedBrigthSuccess() {
        LoadingDialog.dismiss();
    }

    @Override
    public void onSetLedNigthModeSuccess() {
        LoadingDialog.dismiss();
    }

    @Override
    public void initView() {

    }
}
