/*
 * Builds, but does not show, a dialog from a fixed layout with an optional spinning image, a text
 * line and an optional pair of continue/end buttons. The caller chooses whether the back key and
 * outside touches cancel it. The caller shows and dismisses the returned dialog; ProgressTool uses
 * it for both waiting dialogs and result tips.
 */
package com.sylarex.old.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiale.home.R;

public class CustomDialog {

	public static Dialog createLoadingDialog(Context context, String msg,
	                                         boolean isCancelable, boolean isTouchCancel,
	                                         boolean showImage,
	                                         boolean showContinue, boolean showEnd,
	                                         View.OnClickListener continueListener,
	                                         View.OnClickListener endListener) {

		// 首先得到整个View
		View view = LayoutInflater.from(context).inflate(R.layout.app_theme_scaning_dialog, null);

		// 获取整个布局
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.dialog_view);

		// 显示加载的图片
		ImageView loadingImage = (ImageView) view.findViewById(R.id.image_loading);

		// With showImage off the image is set to GONE, so it takes no layout space and no
		// animation is loaded.
		if (showImage) {
			loadingImage.setImageResource(R.drawable.simplehud_spinner);
			// 加载动画
			Animation spinAnimation = AnimationUtils.loadAnimation(context, R.anim.progressbar);
			spinAnimation.start();
			// 使用ImageView显示动画
			loadingImage.startAnimation(spinAnimation);
		} else {
			loadingImage.setVisibility(View.GONE);
		}
		// 页面中显示文本
		TextView tipTextView = (TextView) view.findViewById(R.id.text_loading);

		tipTextView.setText(msg);

		// 创建自定义样式dialog
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		//设置按钮
		if (!showContinue && !showEnd) {
			LinearLayout ll_two_buttons = (LinearLayout) view.findViewById(R.id.ll_two_buttons);
			ll_two_buttons.setVisibility(View.GONE);
		} else {
			LinearLayout ll_two_buttons = (LinearLayout) view.findViewById(R.id.ll_two_buttons);
			ll_two_buttons.setVisibility(View.VISIBLE);
			if (showContinue) {
				Button continueButton = (Button) view.findViewById(R.id.btn_continue);
				// A null listener leaves the button visible, but it does nothing when clicked.
				continueButton.setOnClickListener(continueListener);
			} else {
				Button continueButton = (Button) view.findViewById(R.id.btn_continue);
				continueButton.setVisibility(View.GONE);
			}
			if (showEnd) {
				Button endButton = (Button) view.findViewById(R.id.btn_end);
				endButton.setOnClickListener(endListener);
			} else {
				Button endButton = (Button) view.findViewById(R.id.btn_end);
				endButton.setVisibility(View.GONE);
			}
		}

		// 是否可以用“返回键”取消
		loadingDialog.setCancelable(isCancelable);

		// 触摸dialog外面是否能取消
		loadingDialog.setCanceledOnTouchOutside(isTouchCancel);

		// The content fills the dialog window in both directions, and the dialog is returned
		// unshown.
		loadingDialog.setContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}
}
