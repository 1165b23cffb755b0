/*
 * Shows a list in a card-styled dialog anchored to the bottom of the screen. build inflates a card
 * and an inner layout holding a RecyclerView, attaches the caller's adapter and a touch listener
 * that is also given the dialog, wires the cancel button to dismiss, hides the home-set button and
 * sizes the content to 96% of the display width. build returns the dialog without showing it, so
 * the caller must call show.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.RecyclerItemTouchListener;
import app.widget.OnItemActionListener;

import com.jiale.home.R;

/**
 * Dialog wrapper for displaying a scrollable list of items with selection support.
 */
public class ListDialog extends Dialog {

	public ListDialog(Context context, int theme) {
		super(context, theme);
	}

	/** Builder for constructing the list dialog. */
	public static class ListDialogBuilder {

		/**
		 * Holds the dialog from the most recent build; the cancel button's lambda reads this field
		 * when it is clicked.
		 */
		ListDialog dialog;

		/** Dismiss the dialog (used by cancel button). */
		private void dismissDialog(View v) {
			dialog.dismiss();
		}

		/**
		 * Alias of build; it also returns the dialog unshown.
		 */
		public ListDialog create(final Activity activity, RecyclerView.Adapter adapter, OnItemActionListener listener) {
			return build(activity, adapter, listener);
		}

		/** Builds and configures the list dialog without showing it. */
		public ListDialog build(final Activity activity, RecyclerView.Adapter adapter, OnItemActionListener listener) {

			CardView cardView = (CardView)LayoutInflater.from(activity).inflate(R.layout.list_dialog_layout, null);

			LinearLayout itemDialogLayout = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.home_item_dialog_layout, null);

			cardView.addView(itemDialogLayout);

			// Must exist before the touch listener is built below, which receives it.
			dialog = new ListDialog(activity, R.style.CustomDialogNewT);
			RecyclerView recyclerView = (RecyclerView)itemDialogLayout.findViewById(R.id.home_list);
			recyclerView.setLayoutManager(new LinearLayoutManager(activity));
			recyclerView.setAdapter(adapter);
			recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(activity, recyclerView, listener, dialog));

			// Cancel dismisses; back and an outside touch also close the dialog, given the
			// cancelable settings below.
			itemDialogLayout.findViewById(R.id.btn_cancel).setOnClickListener((v)->dismissDialog(v));

			itemDialogLayout.findViewById(R.id.btn_home_set).setVisibility(View.GONE);

			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.x = 0;
			lp.y = -1000;
			// BOTTOM gravity anchors the window to the bottom edge of the screen; x and y are
			// offsets from that anchor.
			lp.gravity = Gravity.BOTTOM;
			// This holds 96% of the display width; a 1080 px wide display gives
			// 1036.
			int width = (int)(activity.getWindowManager().getDefaultDisplay().getWidth() * 0.96);
			cardView.setMinimumWidth(width);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
			// The same width goes on the card as a minimum and on the inner layout as its exact
			// width, with height wrapping the list.
			itemDialogLayout.setLayoutParams(layoutParams);
			dialog.onWindowAttributesChanged(lp);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			// The content is set last, after the inner layout has its layout params and the card
			// has its minimum width.
			dialog.setContentView(cardView);

			return dialog;
		}
	}
}
