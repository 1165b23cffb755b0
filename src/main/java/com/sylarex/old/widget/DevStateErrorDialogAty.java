/*
 * Shows a one-button alert for a device in an error state, filling its title and message from the
 * intent extras devName and state. Confirm finishes the activity, and the finish override clears
 * Global.devErrorDialogShow.
 */
package com.sylarex.old.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.sylarex.old.data.Global;
import com.jiale.home.R;

public class DevStateErrorDialogAty extends Activity {
	private AlertDialog.Builder customBuilder;
	private AlertDialog dialog;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_aty);
		customBuilder = new AlertDialog.Builder(this);
		Bundle bundle = getIntent().getExtras();
		String devName = bundle.getString("devName");
		// An empty or missing name falls back to a fixed placeholder label.
		devName =  (TextUtils.isEmpty(devName)) ? "未知设备" : devName;
		int state = bundle.getInt("state");
		// State 1 selects the network tip; any other value, including 0 when the extra is absent,
		// selects the generic state-error tip.
		int tipResId = (state == 1) ? R.string.text_not_dianxin_net_tip : R.string.text_dev_state_error_tip;
		// title and message
		customBuilder.setTitle(devName).setMessage(tipResId);
		customBuilder.setPositiveButton(getResources().getString(R.string.text_confirm),
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog = customBuilder.create();
        dialog.show();
    }
	
	@Override
	public void finish() {
		// Clearing the flag in finish covers every path that ends through finish, not only the
		// confirm button.
		Global.devErrorDialogShow = false;
		super.finish();
	}
	
}
