/*
 * Shows an alarm prompt for one device of a home when started with the showAlarmingView action,
 * offering to open the camera list, to cancel, or to send a close-alarm request for that device. A
 * receiver for the finishActivity broadcast lets other code close the prompt.
 * Global.mDialogActivity coordinates the button handlers with the dismiss listener. A null action
 * or missing extras finish the activity at once.
 */
package com.sylarex.old.widget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.broadcast.ApiManager;

import com.sylarex.old.data.Global;
import com.sylarex.old.securityAlarm.CameraListActivity;
import com.gl.HomeInfo;
import com.jiale.home.R;

import listener.DialogClickListener;

public class DialogActivity extends AppCompatActivity {

	private AlertDialog dialog;
	
	private DialogRecriver recriver;

	@Override
	@SuppressLint("StringFormatInvalid")
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_aty);
		
		// The receiver is registered before any early return, so the unconditional unregister in
		// onDestroy always has a receiver to remove.
		recriver = new DialogRecriver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("finishActivity");
		registerReceiver(recriver, filter);
		
		String action = getIntent().getAction();

		if (action == null) {
			finish();
			return;
		}
		
		if(action.equals("showAlarmingView")){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final String homeId = getIntent().getStringExtra("homeId");
			final int devId = getIntent().getIntExtra("deviceId", -1);
			getIntent().getBooleanExtra("isFromUser", false);
			// deviceId defaults to -1, which marks an absent extra; either missing value ends the
			// activity without a dialog.
			if (TextUtils.isEmpty(homeId) || devId == -1) {
				finish();
				return;
			}
			
			HomeInfo homeInfo = null;
			// There is no break, so if ids repeat, the last matching home wins. With no match the
			// message is formatted with an empty name.
			for (HomeInfo item : Global.homeInfoList) {
				if(TextUtils.equals(item.mHomeId,homeId)){
					homeInfo = item;
				}
			}
			
			String homeName = "";
			
			if(homeInfo!=null){
				homeName = homeInfo.mName;
			}
			
			String msg = String.format(getResources().getString(R.string.text_isclose_sound_alarm), homeName);
			// title and message
			builder.setTitle(getResources().getString(R.string.text_tip)).setMessage(msg);
			//查看现场按钮
			builder.setPositiveButton(R.string.text_check_locale, new DialogClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(DialogActivity.this, CameraListActivity.class));
					dialog.cancel();
					// Clearing the flag before finishing stops the dismiss listener, triggered by
					// cancel, from calling finish again.
					Global.mDialogActivity = false;
					finish();
				}
			});
			//取消按钮
			builder.setNeutralButton(R.string.text_cancel, new DialogClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					Global.mDialogActivity = false;
					finish();
				}
			});
			//关闭警告按钮
			builder.setNegativeButton(R.string.text_close_alsrm, new DialogClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The API handle is obtained on first use so the close request can be sent
					// even if nothing has created it yet.
					if(Global.soLib == null){
						Global.soLib = ApiManager.obtain(DialogActivity.this);
					}
					Global.soLib.centerHandle.deviceCloseAlarmReq(homeId, devId);
					dialog.cancel();
					Global.mDialogActivity = false;
					finish();
				}
			});
			//显示Dialog
			dialog = builder.create();
			// If the activity is already finishing, the dialog is built but never shown.
			if (isFinishing()) {
				return;
			}
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// A dismissal not made by a button, such as the back key, still ends the
					// activity while the flag is set.
					if (Global.mDialogActivity) {
						Global.mDialogActivity = false;
						finish();
					}
				}
			});
			dialog.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(recriver);
	}
	
	class DialogRecriver  extends  BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("finishActivity")){
				Log.e("AlarmInfoUtil", "onReceive:  finishActivity");
				// The dialog is dismissed before finishing so its window does not outlive the
				// activity.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				finish();
			}
		}
	}
}
