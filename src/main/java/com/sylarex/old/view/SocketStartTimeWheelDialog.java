/*
 * Builds and shows a bottom-anchored dialog with three wheels for hour, minute and an on/off
 * action, and reports the picked values to a listener on confirm. Builder.create inflates the card
 * and wheel layouts, configures each wheel, wires both buttons, sizes the window and shows the
 * dialog. The setAction and setTime setters change the wheels only after create has run, because
 * the wheel fields stay null until then. Confirm dismisses the dialog and then passes the hour and
 * minute strings and the action position to the listener.
 */
package com.sylarex.old.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.sylarex.old.adapter.wheel.CenterWheelAdapter;
import com.jiale.home.R;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

import app.util5.TimeFormat;

public class SocketStartTimeWheelDialog extends Dialog {

    public SocketStartTimeWheelDialog(Context context) {
        super(context);
    }

    public SocketStartTimeWheelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    protected SocketStartTimeWheelDialog(Context context, boolean cancelable,
                                         OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Keeps the dialog and its three wheels in fields so that the click handlers and the setters
     * can reach the same instances that create built.
     */
    public static class Builder {
        SocketStartTimeWheelDialog dialog;
        private WheelView hourWheel, minWheel;
        private WheelView actionWheel;

        public SocketStartTimeWheelDialog create(final AppCompatActivity activity, final onWheelViewSelectListener selectlistener) {

            CardView content = (CardView) LayoutInflater.from(activity).inflate(
                    R.layout.list_dialog_layout, null);

            final LinearLayout wheelLayout = (LinearLayout) LayoutInflater.from(activity).inflate(
                    R.layout.socket_time_wheel_dialog_layout, null);
            content.addView(wheelLayout);
            // The inflated card is only attached to this dialog later, by setContentView, after
            // its width has been set.
            dialog = new SocketStartTimeWheelDialog(activity, R.style.CustomDialogNewT);
            hourWheel = (WheelView) wheelLayout.findViewById(R.id.time_hour);
            minWheel = (WheelView) wheelLayout.findViewById(R.id.time_min);
            actionWheel = (WheelView) wheelLayout.findViewById(R.id.time_sec);

            // One style object is shared by all three wheels, so changing a field here changes
            // every wheel.
            WheelView.WheelViewStyle wheelStyle = new WheelView.WheelViewStyle();
            wheelStyle.selectedTextColor = activity.getResources().getColor(R.color.primary_text);
            wheelStyle.textColor = activity.getResources().getColor(R.color.secondary_text);
            wheelStyle.backgroundColor = activity.getResources().getColor(R.color.foreground);
            wheelStyle.selectedTextSize = 20;

            ArrayList<String> hourList = TimeFormat.getHourList();
            ArrayList<String> minList = TimeFormat.getMinuteList();
            // The order of the adds sets the position that confirm reports: the on string is
            // position 0 and the off string is position 1.
            ArrayList<String> actionList = new ArrayList<>();
            actionList.add(activity.getString(R.string.action_on));
            actionList.add(activity.getString(R.string.action_off));

            hourWheel.setWheelAdapter(new CenterWheelAdapter(activity));
            hourWheel.setSkin(WheelView.Skin.Holo);
            hourWheel.setWheelData(hourList);
            hourWheel.setWheelSize(5);
            hourWheel.setExtraText(activity.getResources().getString(R.string.text_scene_hour), activity.getResources().getColor(R.color.ios7_darkwhite), 30, 0);
            hourWheel.setStyle(wheelStyle);
            hourWheel.setLoop(true);

            minWheel.setWheelAdapter(new CenterWheelAdapter(activity));
            minWheel.setSkin(WheelView.Skin.Holo);
            minWheel.setWheelData(minList);
            minWheel.setWheelSize(5);
            minWheel.setExtraText(activity.getResources().getString(R.string.text_scene_minute), activity.getResources().getColor(R.color.ios7_darkwhite), 30, 0);
            minWheel.setStyle(wheelStyle);
            minWheel.setLoop(true);

            actionWheel.setWheelAdapter(new CenterWheelAdapter(activity));
            actionWheel.setSkin(WheelView.Skin.Holo);
            actionWheel.setWheelData(actionList);
            actionWheel.setWheelSize(5);
            actionWheel.setStyle(wheelStyle);
            // Looping is off here, so the two-entry action list stops at its ends instead of
            // wrapping.
            actionWheel.setLoop(false);

            wheelLayout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            wheelLayout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback, so it closes even if the
                    // listener is null.
                    dialog.dismiss();
                    if (selectlistener != null) {
                        // Hour and minute are passed as the displayed item strings, cast from the
                        // wheel selections, while the action is passed as an index into
                        // actionList.
                        selectlistener.onSelectEd(
                                (String) hourWheel.getSelectionItem(),
                                (String) minWheel.getSelectionItem(),
                                actionWheel.getCurrentPosition());
                    }
                }
            });

            // These attributes are edited in place and then applied through
            // onWindowAttributesChanged further down.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // 设置好参数
            params.x = 0;
            params.y = -1000;
            params.gravity = Gravity.BOTTOM;
            // Takes 96 percent of the display width, truncated toward zero; for example, 1080
            // pixels becomes 1036.8 and then 1036. The card and the wheel layout both use this
            // width.
            int dialogWidth = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.96);
            content.setMinimumWidth(dialogWidth);
            FrameLayout.LayoutParams timeParams = new FrameLayout.LayoutParams(dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            wheelLayout.setLayoutParams(timeParams);
            dialog.onWindowAttributesChanged(params);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(content);
            // The dialog is shown inside create, so the setters can only adjust a dialog that is
            // already visible.
            dialog.show();
            return dialog;

        }

        /**
         * The power value is a position in actionList, 0 for on and 1 for off. The call is ignored
         * if create has not been called yet.
         */
        public Builder setAction(int power) {
            if (actionWheel != null) {
                actionWheel.setSelection(power);
            }
            return this;
        }

        // time is given in minutes and split into hour and minute wheel positions
        public Builder setTime(int time) {
            // Zero or negative input leaves both wheels unchanged. Otherwise the input is split
            // into whole hours and a remainder; for example, 135 gives h = 2 and m = 15, which
            // become the wheel positions.
            if (time > 0) {
                int h = time / 60;
                int m = time - h * 60;
                if (hourWheel != null) {
                    hourWheel.setSelection(h);
                }
                if (minWheel != null) {
                    minWheel.setSelection(m);
                }
            }
            return this;
        }
    }

    /**
     * The hour and minute arguments are the displayed strings, and power is the index of the
     * action wheel.
     */
    public interface onWheelViewSelectListener {
        void onSelectEd(String hour, String minute, int power);
    }
}
