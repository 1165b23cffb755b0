/*
 * Lets the user set the intercom volume on a device. The seek bar starts at the "ring_vol" extra,
 * progressText follows it live, and the value is sent through TOCOPlayer.updateConfig when a drag
 * ends.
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

/**
 * 对讲声音设置
 */
public class InterComVolumeSetActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

	private TextView progressText;
	private SeekBar volumeSeekBar;

	private long playerHandle;
	private int intercomVolume;

	@Override
	public void finish() {
		// Every exit, including back, reports RESULT_OK to the caller.
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	public void initView() {
		progressText = findViewById(R.id.progress);
		volumeSeekBar = findViewById(R.id.seekBar);
		// The listener is attached before setProgress, so an initial value that differs from the
		// bar's current progress already shows in progressText.
		volumeSeekBar.setOnSeekBarChangeListener(this);
		volumeSeekBar.setProgress(intercomVolume);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inter_vol_set);
		Intent intent = getIntent();
		playerHandle = intent.getLongExtra("mPlayerHandler", 0);
		intercomVolume = intent.getIntExtra("ring_vol", 0);
		initView();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		progressText.setText(String.valueOf(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int level = seekBar.getProgress();
		// Sent once per drag, not per step. The level goes as a decimal string, for example 7 as
		// "7", and the result is only logged.
		int result = com.ixretro.playlibrary.TOCOPlayer.updateConfig(playerHandle, String.valueOf(level), com.ixretro.playlibrary.TOCOPlayer.DeviceParam.DeviceType_intercom_volume.ordinal());
		Log.e("InterComVolumeSetAct", "onStopTrackingTouch: result = " + result);
	}
}
