/*
 * Drives one dialog at a time through waiting, success and failure for an Activity context. A
 * waiting dialog can post task, which replaces it with a failure tip after the waiting timeout; a
 * success call cancels task. Success and failure tips are closed by tipTask after their timeout,
 * which also finishes the activity if the last showSuccess(String, boolean) asked for it.
 * setOption must be called first, because every show method that reads option needs it.
 */
package com.sylarex.old.widget.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

public class ProgressTool {

	public Context mContext;
	/**
	 * new Handler() binds to the constructing thread's looper, so this object must be built on a
	 * looper thread, normally the main one.
	 */
	public Handler handler = new Handler();
	/**
	 * Timeout path: with waittingTimeout 10000 and isTimeOut true, if no success call arrives
	 * within 10 s, the waiting dialog becomes a tip showing timeoutText for shortTimeout ms.
	 */
	public Runnable task = new Runnable() {
		@Override
		public void run() {
			hideWaitingDialog();
			showFailureDialog(option.timeoutText, option.shortTimeout);
		}
	};

	/**
	 * Set only by showSuccess(String, boolean) and read by tipTask, so a later failure tip also
	 * finishes the activity if the last such call set it.
	 */
	private boolean isFinish;

	public Dialog waiting;
	private ProgressToolOption option;

	public ProgressTool(Context context) {
		this.mContext = context;
	}

	/**
	 * 显示失败的dialog
	 */
	private void showFailureDialog(String content, int timeout) {
		hideWaitingDialog();
		handler.removeCallbacks(task);
		waiting = CustomDialog.createLoadingDialog(mContext, content, true, false, false, false, false, null, null);
		// mContext must be an Activity. If it is finishing, the tip stays unshown and no close
		// task is posted.
		if (((Activity) mContext).isFinishing()) {
			return;
		}
		waiting.show();

		handler.postDelayed(tipTask, timeout);

	}

	// 提示dialog关闭定时任务
	private final Runnable tipTask = new Runnable() {

		@Override
		public void run() {
			hideWaitingDialog();
			if (isFinish) {
				((Activity) mContext).finish();
			}
		}

	};

	private void showSuccessDialog() {
		hideWaitingDialog();
		handler.removeCallbacks(task);
	}

	private void showWaitingDialog(String content, boolean showAnimation, int timeout, boolean showContinue, boolean showEnd, View.OnClickListener continueListener, View.OnClickListener endListener, DialogInterface.OnCancelListener cancelListener, boolean isTimeout) {
		hideWaitingDialog();
		// A pending tipTask is removed so it cannot dismiss this new waiting dialog or finish the
		// activity.
		handler.removeCallbacks(tipTask);
		waiting = CustomDialog.createLoadingDialog(mContext, content, true, false, showAnimation, showContinue, showEnd, continueListener, endListener);
		waiting.setCancelable(false);
		waiting.show();
		waiting.setOnCancelListener(cancelListener);
		waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				handler.removeCallbacks(task);
			}
		});
		// No timeout is scheduled when timeout is zero or less, or when the caller turns it off.
		if (timeout > 0 && isTimeout) {
			handler.postDelayed(task, timeout);
		}
	}


	public void hideWaitingDialog() {
		if (waiting != null) {
			// Nulling the field after dismiss makes repeated calls harmless.
			waiting.dismiss();
			waiting = null;
		}
	}

	public void setOption(ProgressToolOption option) {
		this.option = option;
	}

	public void showDialog(String content, DialogInterface.OnCancelListener cancelListener, boolean isTimeOut) {
		showWaitingDialog(content, option.showImage, option.waittingTimeout, false, false, null, null, cancelListener, isTimeOut);
	}

	public void showSuccess() {
		showSuccessDialog();
	}

	public void showDialog(String content, boolean showContinue, boolean showEnd, View.OnClickListener continueListener, View.OnClickListener endListener, boolean isTimeOut) {
		showWaitingDialog(content, option.showImage, option.waittingTimeout, showContinue, showEnd, continueListener, endListener, isTimeOut);
	}

	public void showSuccess(String content, boolean isFinish) {
		this.isFinish = isFinish;
		showSuccessDialog(content, option.longTimeout);
	}

	/**
	 * 显示成功的dialog
	 */
	private void showSuccessDialog(String content, int timeout) {
		hideWaitingDialog();
		handler.removeCallbacks(task);
		waiting = CustomDialog.createLoadingDialog(mContext, content, true, false, false, false, false, null, null);
		if (((Activity) mContext).isFinishing()) {
			return;
		}
		waiting.show();
		handler.postDelayed(tipTask, timeout);
	}

	public void showDialog(String content, boolean showContinue, boolean showEnd, View.OnClickListener continueListener, View.OnClickListener endListener, DialogInterface.OnCancelListener cancelListener, boolean isTimeOut) {
		showWaitingDialog(content, option.showImage, option.waittingTimeout, showContinue, showEnd, continueListener, endListener, cancelListener, isTimeOut);
	}

	private void showWaitingDialog(String content, boolean showAnimation, int timeout, boolean showContinue, boolean showEnd, View.OnClickListener continueListener, View.OnClickListener endListener, boolean isTimeout) {
		hideWaitingDialog();
		handler.removeCallbacks(tipTask);
		waiting = CustomDialog.createLoadingDialog(mContext, content, true, false, showAnimation, showContinue, showEnd, continueListener, endListener);
		waiting.show();
		waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				handler.removeCallbacks(task);
			}
		});
		if (timeout > 0 && isTimeout) {
			handler.postDelayed(task, timeout);
		}
	}

}
