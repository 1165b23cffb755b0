/*
 * Each showDialog call builds and shows an alert dialog whose views are made in code: three number
 * pickers for hours, minutes and seconds, and a pair of On/Off radio buttons. When Confirm is
 * pressed, it reads the pickers and the On button and passes them to the listener, with state 1
 * meaning On is chosen. Cancel closes the dialog without a callback.
 */
package com.sylarex.old.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.jiale.home.R;

/**
 * Dialog that picks a plug's countdown: hours, minutes and seconds on three pickers and whether
 * the plug turns on or off when it ends; Confirm hands them to the OnStartListener (state 1 on,
 * 0 off) unless all three are zero.
 */
public class PlugDelayTimeChooseDialog {

    public interface OnStartListener {
        void onStart(int hour, int minute, int second, int state);
    }

    private final Context context;
    private final OnStartListener listener;

    public PlugDelayTimeChooseDialog(Context context, OnStartListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Pickers start at 0, and a max of 23 or 59 caps a countdown at 23:59:59.
     */
    private NumberPicker picker(int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        return picker;
    }

    public void showDialog() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        final NumberPicker hour = picker(23);
        final NumberPicker minute = picker(59);
        final NumberPicker second = picker(59);
        pickers.addView(hour);
        pickers.addView(minute);
        pickers.addView(second);
        root.addView(pickers);

        RadioGroup stateGroup = new RadioGroup(context);
        stateGroup.setOrientation(RadioGroup.HORIZONTAL);
        stateGroup.setGravity(Gravity.CENTER);
        final RadioButton onButton = new RadioButton(context);
        onButton.setText(R.string.action_on);
        RadioButton offButton = new RadioButton(context);
        offButton.setText(R.string.action_off);
        stateGroup.addView(onButton);
        stateGroup.addView(offButton);
        // On is chosen at first, so an untouched dialog reports state 1.
        onButton.setChecked(true);
        root.addView(stateGroup);

        new AlertDialog.Builder(context)
                .setTitle(R.string.text_delay_time)
                .setView(root)
                .setPositiveButton(R.string.text_confirm, (dialog, which) -> {
                    // No picker goes below 0, so a zero sum means all three are zero and no
                    // callback is made; 0 h 0 min 30 s goes through.
                    if (hour.getValue() + minute.getValue() + second.getValue() > 0 && listener != null) {
                        listener.onStart(hour.getValue(), minute.getValue(), second.getValue(),
                                onButton.isChecked() ? 1 : 0);
                    }
                })
                .setNegativeButton(R.string.text_cancel, null)
                .show();
    }
}
