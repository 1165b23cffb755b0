/*
 * Renames a camera: the user edits the name the screen was opened with, and saving sends the new
 * name to the SDK from a background thread. That thread reports back through NameHandler, which
 * calls onModifyError with the error code or onModifySuccess. On success the new name is also
 * pushed as a camera sub-device update for the current home and room through Global, a broadcast
 * goes out, and the name is returned as the activity result. onCreate must run initViews before
 * readIntentExtras, which writes to those views, and readIntentExtras before setupInputViews,
 * which reads originalName and mode.
 */
package com.sylarex.smartPartner.device.thirdDevice.videogo.deviceMgt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.thirdDevice.videogo.RootActivity;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceMainType;
import com.gl.SubDevInfo;
import com.jiale.home.R;
import com.videogo.exception.BaseException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

import app.sdk.SdkConfig;

import java.util.ArrayList;

import app.camera2.CameraListOpener;

import dialog.LoadingDialog;

/*修改设备名称 */
public class ModifyDeviceNameActivity extends RootActivity implements OnClickListener{
	
	private EditText nameEditText;
	private ImageButton clearButton;
	private TextView detectType, inputHint;
	private ViewGroup nameLayout;
	private Button saveButton = null;

	LinearLayout backButton;

	/**
	 * Used both for the SDK rename and as the device id in the sub-device update.
	 */
	private String deviceId;
	/**
	 * If empty or absent, submitName does nothing.
	 */
	private String originalName;
	/**
	 * Only readIntentExtras sets this, to 1 when a name extra is present; setupInputViews checks
	 * it against 4.
	 */
	private int mode;
	private LoadingDialog loadingDialog;

	/**
	 * Written on the main thread before the rename thread starts, then read by that thread and by
	 * onModifySuccess.
	 */
	private String newName;

	// handler
	private Handler handler;

	private void initViews() {
		backButton =  findViewById(R.id.btn_back);
		nameEditText =  findViewById(R.id.name_text);
		clearButton =  findViewById(R.id.name_del);
		detectType =  findViewById(R.id.detector_type);
		inputHint =  findViewById(R.id.input_hint);
		nameLayout =  findViewById(R.id.common_name_layout);
		saveButton =  findViewById(R.id.btn_id_save_name);
	}

	private void onNameChanged(String newName) {
	}

	/**
	 * The code comes from msg.arg1; 120004 and 110002 both open the camera list, 400901 shows the
	 * offline toast, and any other code is shown with the failure message.
	 */
	private void onModifyError(int retcode) {
		loadingDialog.dismiss();
		switch (retcode) {
			case 120004:
				CameraListOpener.open(this);
				break;
			case 400901:
				showToast(R.string.camera_not_online);
				break;
			case 110002:
				CameraListOpener.open(this);
				break;
			default:
				showToast(R.string.detail_modify_fail, retcode);
				break;
		}
	}

	private void onModifySuccess() {
		loadingDialog.dismiss();
		showToast(R.string.detail_modify_success);
		// Global.currentRoom and Global.homeInfo must be set, or this path throws after the SDK
		// rename has already succeeded.
		DeviceBaseInfo deviceBaseInfo = new DeviceBaseInfo(0, newName,DeviceMainType.CAMERA,"", 1, 0, deviceId, "admin", "",
				Global.currentRoom.mRoomId,Global.currentRoom.mOrder);
		// Copies sub id, types, name and md5 from the DeviceBaseInfo just built, with an empty
		// list.
		SubDevInfo subDevInfo = new SubDevInfo(deviceBaseInfo.mSubId, deviceBaseInfo.mMainType,
				deviceBaseInfo.mSubType, 0, 0, CarrierType.CARRIER_38, deviceBaseInfo.mName,
				new ArrayList<>(), deviceBaseInfo.mMd5, 0);
		Global.soLib.slaveHandle.thinkerSubSetReqSub(Global.homeInfo.mHomeId, deviceBaseInfo.mDeviceId,
				ActionFullType.UPDATE, subDevInfo);
		// Receivers registered for this action learn that a camera changed.
		sendBroadcast(new Intent("CameraUpdateOk"));
		Intent intent = new Intent();
		// The caller gets the trimmed name under the same key it used to pass the original.
		intent.putExtra("com.videogo.EXTRA_NAME", newName);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void readIntentExtras() {
		// Created on the main thread during onCreate, so messages from the rename thread are
		// handled where views can be touched.
		handler = new NameHandler();
		if (getIntent().hasExtra("com.videogo.EXTRA_NAME")) {
			originalName = getIntent().getStringExtra("com.videogo.EXTRA_NAME");
			mode = 1;
			// Hint and filter both use 50, so the hint matches the enforced limit; longer input is
			// cut to 50 characters.
			inputHint.setText(getString(R.string.detail_modify_device_name_limit_tip, 50));
			nameEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		}
		if (getIntent().hasExtra("com.videogo.EXTRA_DEVICE_ID")) {
			deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
		}
		// Not cancelable, so it stays up until onModifyError or onModifySuccess dismisses it.
		loadingDialog = new LoadingDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		loadingDialog.setCancelable(false);
	}

	private void bindBackButton() {
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void setupInputViews() {
		// Falls back to empty text when no name was passed, then puts the cursor at the end.
		nameEditText.setText(TextUtils.isEmpty(originalName) ? "" : originalName);
		nameEditText.setSelection(nameEditText.getText().length());

		nameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String newName = s.toString();
				onNameChanged(newName);
			}
		});

		nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done on the keyboard saves exactly as the save button does; other actions fall
				// through to default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					submitName();
					return true;
				}
				return false;
			}
		});

		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nameEditText.setText(null);
			}
		});

		// Any mode other than 4 hides the common name layout.
		if (mode == 4) {
		} else {
			nameLayout.setVisibility(View.GONE);
		}

		saveButton.setOnClickListener(this);
	}

	private void submitName() {
		// Example: with no name extra, originalName is null and submitting does nothing, not even
		// a toast.
		if (TextUtils.isEmpty(originalName)) return;
		// Trimmed, so "  cam  " is saved as "cam" and a name of only spaces counts as empty.
		newName = nameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(newName)) {
			showToast(R.string.company_addr_is_empty);
		} else if (!ConnectionDetector.isNetworkAvailable(this)) {
			showToast(R.string.offline_warn_text);
		} else {
			loadingDialog.show();
			new Thread() {
				@Override
				public void run() {
					try {
						// On BaseException the SDK error code travels in arg1, and the return
						// keeps the success message from also being sent.
						SdkConfig.getSdk().setDeviceName(deviceId, newName);
					} catch (BaseException e) {
						e.printStackTrace();
						LogUtil.d("TAG",e.getObject().toString());
						handler.obtainMessage(NameHandler.MSG_MODIFY_DEVICE_NAME_FAIL, e.getErrorCode(), 0)
								.sendToTarget();
						return;
					}
					handler.obtainMessage(NameHandler.MSG_MODIFY_DEVICE_NAME_SUCCESS)
							.sendToTarget();
				}
			}.start();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including the one after a successful save, exits with the fade_down
		// animation.
		overridePendingTransition(0, R.anim.fade_down);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_id_save_name) {
			submitName();
		}
	}

	/**
	 * Routes the rename thread's two outcomes on the main looper; arg1 is used only by the failure
	 * message.
	 */
	class NameHandler extends Handler {

		public static final int MSG_MODIFY_DEVICE_NAME_FAIL = 1001;
		public static final int MSG_MODIFY_DEVICE_NAME_SUCCESS = 1002;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_MODIFY_DEVICE_NAME_FAIL:
					onModifyError(msg.arg1);
					break;
				case MSG_MODIFY_DEVICE_NAME_SUCCESS:
					onModifySuccess();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_device_name_page);
		initViews();
		readIntentExtras();
		bindBackButton();
		setupInputViews();
	}

}
