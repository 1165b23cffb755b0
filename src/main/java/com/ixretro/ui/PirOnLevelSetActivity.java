/*
 * Lets the user set the PIR trigger level on a device. The seek bar starts at the "pir_on" extra,
 * and showLevel updates the level label and tip text as it moves. The chosen level is sent through
 * TOCOPlayer.updateConfig only when a drag ends.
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
 * pir触发灵敏度
 */
public class PirOnLevelSetActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

	private TextView tipText;
	private TextView levelText;
	private SeekBar levelSeekBar;

	private long playerHandle;
	private int pirOnLevel;

	/**
	 * Maps progress 0 to 3 to the off, low, mid and high label and tip. Any other value leaves
	 * both texts as they were.
	 */
	private void showLevel(int progress) {
		switch (progress) {
			case 0:
				levelText.setText(R.string.text_close);
				tipText.setText(R.string.text_pir_on_leve0);
				break;
			case 1:
				levelText.setText(R.string.text_low_level);
				tipText.setText(R.string.text_pir_on_leve1);
				break;
			case 2:
				levelText.setText(R.string.text_mid_level);
				tipText.setText(R.string.text_pir_on_leve2);
				break;
			case 3:
				levelText.setText(R.string.text_high_level);
				tipText.setText(R.string.text_pir_on_leve3);
				break;

			default:
				break;
		}

	}

	@Override
	public void finish() {
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	public void initView() {
		levelText = findViewById(R.id.level_tv);
		tipText = findViewById(R.id.tip_tv);
		levelSeekBar = findViewById(R.id.seekBar);
		levelSeekBar.setOnSeekBarChangeListener(this);
		levelSeekBar.setProgress(pirOnLevel);
		// Called directly because setProgress does not notify the listener when the value equals
		// the bar's current progress, such as a stored level of 0.
		showLevel(pirOnLevel);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pir_on_set);
		Intent intent = getIntent();
		// Missing extras default to handle 0 and level 0.
		playerHandle = intent.getLongExtra("mPlayerHandler", 0);
		pirOnLevel = intent.getIntExtra("pir_on", 0);
		initView();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		showLevel(progress);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int level = seekBar.getProgress();
		// Sends the level as a decimal string with the pir_on parameter index, for example 2 as
		// "2". The result is only logged, so the labels stay on the chosen level even if the
		// device rejects it.
		int result = com.ixretro.playlibrary.TOCOPlayer.updateConfig(playerHandle, String.valueOf(level), com.ixretro.playlibrary.TOCOPlayer.DeviceParam.DeviceType_pir_on.ordinal());
		Log.e("PirOnLevelSetActivity", "onStopTrackingTouch: result = " + result);
	}
}
