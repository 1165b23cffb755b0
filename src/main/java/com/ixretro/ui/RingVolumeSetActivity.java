/*
 * Lets the user set a device's ring volume with a seek bar. It starts from the value passed in the
 * launch intent and sends the chosen value to the device through TOCOPlayer.updateConfig when the
 * thumb is released.
 */
package com.ixretro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;
import com.ixretro.playlibrary.TOCOPlayer;

public class RingVolumeSetActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;
    private TextView progressText;
    /**
     * Device handle read from the "mPlayerHandler" intent extra; it is 0 if the extra is absent.
     */
    private long deviceHandle;
    private int ringVolume;

    @Override
    public void finish() {
        // Reports RESULT_OK to the caller on every exit, whether or not any update succeeded.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void initView() {
        progressText = (TextView) findViewById(R.id.progress);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        // The listener is attached first, so a change made here also updates progressText.
        seekBar.setProgress(ringVolume);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_vol_set);
        Intent intent = getIntent();
        deviceHandle = intent.getLongExtra("mPlayerHandler", 0);
        ringVolume = intent.getIntExtra("ring_vol", 0);
        initView();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        progressText.setText(progress + "");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends the progress as a decimal string, using the ordinal of DeviceType_ring_volume as
        // the parameter id. The result code is only logged.
        int result = TOCOPlayer.updateConfig(deviceHandle, seekBar.getProgress() + "", TOCOPlayer.DeviceParam.DeviceType_ring_volume.ordinal());

        Log.e("RingVolumeSetActivity", "onStopTrackingTouch: result = " + result);
    }
}
