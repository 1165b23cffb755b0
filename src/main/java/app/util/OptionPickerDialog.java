/*
 * Shows a bottom-anchored card dialog with a wheel of string options, an optional title, and
 * confirm and cancel buttons. build inflates the card and the wheel layout, styles and fills the
 * wheel, wires the buttons, sizes the content to 96% of the display width, and shows the dialog
 * before returning it. Confirm dismisses and reports the wheel's current position as an index into
 * optionList; cancel dismisses and reports only that it was cancelled. The builder's view fields
 * are filled only by build, so setCancelText and setDefaultPosition work only when called on the
 * same builder after build; before it they throw a NullPointerException.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.sylarex.old.adapter.wheel.CenterWheelAdapter;
import com.jiale.home.R;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

/**
 * Custom picker dialog for selecting an option from a scrollable wheel.
 */
public class OptionPickerDialog extends Dialog {

	public OptionPickerDialog(Context context, int theme) {
		super(context, theme);
	}

	/** Builder for constructing and showing the option picker dialog. */
	public static class OptionPickerBuilder {
		/**
		 * Filled by build and reused by the setters and the confirm listener.
		 */
		private WheelView wheelView;
		private TextView titleView;
		private TextView confirmView;
		private TextView cancelView;

		/**
		 * Read by both button listeners when they are clicked, so it must hold this build's
		 * dialog.
		 */
		OptionPickerDialog dialog;

		/** Builds, configures, and shows the option picker dialog. */
		public OptionPickerDialog build(final AppCompatActivity context, boolean isShowTitle, String title, ArrayList<String> optionList,
                                        final OnOptionPickerSelectListener selectListener, final OnOptionPickerCancelListener cancelListener) {

			CardView cardView = (CardView)LayoutInflater.from(context).inflate(R.layout.list_dialog_layout, null);

			LinearLayout dataWheelDialogLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.data_wheel_dialog_layout, null);

			cardView.addView(dataWheelDialogLayout);

			dialog = new OptionPickerDialog(context, R.style.CustomDialogNewT);

			wheelView = (WheelView)dataWheelDialogLayout.findViewById(R.id.wheelView);
			titleView = (TextView)dataWheelDialogLayout.findViewById(R.id.title);
			confirmView = (TextView)dataWheelDialogLayout.findViewById(R.id.btn_confirm);
			cancelView = (TextView)dataWheelDialogLayout.findViewById(R.id.btn_cancel);

			// The title text is set even when the view is hidden, so showing the view later
			// displays it.
			titleView.setVisibility(isShowTitle?View.VISIBLE:View.GONE);
			titleView.setText(title);

			WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
			// The selected item uses the primary text colour and the other items the secondary
			// one, over the foreground colour.
			style.selectedTextColor = context.getResources().getColor(R.color.primary_text);
			style.textColor = context.getResources().getColor(R.color.secondary_text);
			style.backgroundColor = context.getResources().getColor(R.color.foreground);
			style.selectedTextSize = 20;
			// The adapter and skin are set before setWheelData, and the style after it.
			wheelView.setWheelAdapter(new CenterWheelAdapter(context));
			wheelView.setSkin(WheelView.Skin.Holo);
			wheelView.setWheelData(optionList);
			wheelView.setWheelSize(5);
			wheelView.setStyle(style);
			// Looping lets the wheel scroll past the last option back to the first.
			wheelView.setLoop(true);

			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Either listener may be null; the dialog is dismissed in every case.
					if (cancelListener != null) {
						cancelListener.onCancel();
					}
				}
			});

			confirmView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (selectListener != null) {
						// The position is read when confirm is clicked; for options A, B and C
						// with B centred, onSelected receives 1.
						selectListener.onSelected(wheelView.getCurrentPosition());
					}
				}
			});

			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.x = 0;
			lp.y = -1000;
			lp.gravity = Gravity.BOTTOM;
			// This holds 96% of the display width; a 1080 px wide display gives
			// 1036, since 1036.8 is truncated.
			int width = (int)(context.getWindowManager().getDefaultDisplay().getWidth() * 0.96);
			cardView.setMinimumWidth(width);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			dataWheelDialogLayout.setLayoutParams(layoutParams);
			dialog.onWindowAttributesChanged(lp);
			// Back and an outside touch close the dialog too, but they call neither listener; only
			// the buttons report.
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			dialog.setContentView(cardView);
			// The dialog is already showing when build returns, so the caller must not show it
			// again.
			dialog.show();

			return dialog;
		}

		/** Set a custom cancel button label. */
		public OptionPickerBuilder setCancelText(String cancelText) {
			// Needs a prior build, since cancelView is null until then.
			cancelView.setText(cancelText);
			return this;
		}

		/** Selects the given wheel position. */
		public OptionPickerBuilder setDefaultPosition(int defaultPosition) {
			// The position indexes the list given to build.
			wheelView.setSelection(defaultPosition);
			return this;
		}
	}

	/** Listener called when user taps the cancel button. */
	public interface OnOptionPickerCancelListener {
		void onCancel();
	}

	/** Listener called when user confirms a selection. */
	public interface OnOptionPickerSelectListener {
		/**
		 * pos is the wheel position when confirm was pressed, an index into the option list passed
		 * to build.
		 */
		void onSelected(int pos);
	}
}
