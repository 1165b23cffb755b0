/*
 * Lets the user choose a recording length of off, 15, 30 or 45 for a device. The start value comes
 * from the "record_time" extra, and each tap on an option row or its icon stores the value, moves
 * the check mark and sends the value at once through TOCOPlayer.updateConfig. A toast then reports
 * success or failure.
 */
package com.ixretro.ui;

import app.util.ToastUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;
import com.ixretro.playlibrary.TOCOPlayer;

/**
 * 录像时长设置
 */
public class RecordTimeSetActivity extends BaseActivity {

	private int recordTime = 0;//0.15.30.45

	private RelativeLayout chooseOffLayout;
	private RelativeLayout choose15Layout;
	private RelativeLayout choose30Layout;
	private RelativeLayout choose45Layout;
	private ImageView chooseOffIcon;
	private ImageView choose15Icon;
	private ImageView choose30Icon;
	private ImageView choose45Icon;

	private long playerHandle;

	/**
	 * Shows the check icon of the matching option and hides the other three. A value outside 0,
	 * 15, 30 and 45, for example from the extra, changes no icon.
	 */
	private void initChooseButton(int recordTime) {
		switch (recordTime) {
			case 0:
				chooseOffIcon.setVisibility(View.VISIBLE);
				choose15Icon.setVisibility(View.GONE);
				choose30Icon.setVisibility(View.GONE);
				choose45Icon.setVisibility(View.GONE);
				break;
			case 15:
				chooseOffIcon.setVisibility(View.GONE);
				choose15Icon.setVisibility(View.VISIBLE);
				choose30Icon.setVisibility(View.GONE);
				choose45Icon.setVisibility(View.GONE);
				break;
			case 30:
				chooseOffIcon.setVisibility(View.GONE);
				choose15Icon.setVisibility(View.GONE);
				choose30Icon.setVisibility(View.VISIBLE);
				choose45Icon.setVisibility(View.GONE);
				break;
			case 45:
				chooseOffIcon.setVisibility(View.GONE);
				choose15Icon.setVisibility(View.GONE);
				choose30Icon.setVisibility(View.GONE);
				choose45Icon.setVisibility(View.VISIBLE);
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
		CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
		chooseOffLayout = (RelativeLayout) findViewById(R.id.rl_choose_off);
		choose15Layout = (RelativeLayout) findViewById(R.id.rl_choose_15);
		choose30Layout = (RelativeLayout) findViewById(R.id.rl_choose_30);
		choose45Layout = (RelativeLayout) findViewById(R.id.rl_choose_45);
		chooseOffIcon = (ImageView) findViewById(R.id.choose_off);
		choose15Icon = (ImageView) findViewById(R.id.choose_15);
		choose30Icon = (ImageView) findViewById(R.id.choose_30);
		choose45Icon = (ImageView) findViewById(R.id.choose_45);

		// Row clicks and icon clicks both go to onClick, which maps each row and its icon to the
		// same value.
		chooseOffLayout.setOnClickListener(this);
		choose15Layout.setOnClickListener(this);
		choose30Layout.setOnClickListener(this);
		choose45Layout.setOnClickListener(this);

		chooseOffIcon.setOnClickListener(this);
		choose15Icon.setOnClickListener(this);
		choose30Icon.setOnClickListener(this);
		choose45Icon.setOnClickListener(this);
		initChooseButton(recordTime);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_time_set);
		Intent intent = getIntent();
		playerHandle = intent.getLongExtra("mPlayerHandler", 0);
		recordTime = intent.getIntExtra("record_time", 0);
		initView();
	}

	@Override
	public void onClick(View v) {
		// BaseActivity handles the click first.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rl_choose_off:
			case R.id.choose_off:
				recordTime = 0;
				break;
			case R.id.rl_choose_15:
			case R.id.choose_15:
				recordTime = 15;
				break;
			case R.id.rl_choose_30:
			case R.id.choose_30:
				recordTime = 30;
				break;
			case R.id.rl_choose_45:
			case R.id.choose_45:
				recordTime = 45;
				break;

		}
		// Any click that reaches here, even on a view that matches none of the cases, refreshes
		// the icons and sends the current value again. For example, tapping the 30 row sends "30"
		// with the rec_on parameter index, and a result of 0 shows the success toast.
		initChooseButton(recordTime);
		int result = com.ixretro.playlibrary.TOCOPlayer.updateConfig(playerHandle, String.valueOf(recordTime), com.ixretro.playlibrary.TOCOPlayer.DeviceParam.DeviceType_rec_on.ordinal());
		if (result == 0) {
			ToastUtil.showToastRes(this, R.string.text_operate_success);
		} else {
			ToastUtil.showToastRes(this, R.string.text_operate_fail);
		}
	}
}
