/*
 * Shows a bottom-anchored dialog for picking a time from scrolling wheels. Builder creates it:
 * showTimeDialog shows hour and minute wheels in hourMode, or hour, minute and second wheels
 * otherwise, while showMinuteDialog shows a single minute wheel. Each show method inflates a card
 * around the wheel layout, styles the wheels and wires cancel and confirm buttons; confirm hands
 * the selected strings to a ThreeStringCallback. setTime and setMinute use the wheel fields a show
 * method sets, so they only work after a show call on the same Builder.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.util5.TimeFormat;
import app.widget.ThreeStringCallback;

import com.sylarex.old.adapter.wheel.CenterWheelAdapter;
import com.jiale.home.R;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class WheelDialog extends Dialog {

    /**
     * The theme goes straight to Dialog; the Builder always passes R.style.CustomDialogNewT.
     */
    public WheelDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Holds the most recently shown dialog and its wheels; each show call replaces all of them.
     */
    public static class Builder {
        WheelDialog dialog;
        private TextView titleView;
        private WheelView hourWheel;
        private WheelView minuteWheel;
        private WheelView secondWheel;
        /**
         * Set only by showTimeDialog; after only showMinuteDialog it keeps its default of false.
         */
        private boolean hourMode;

        /**
         * In hourMode sec is read as total minutes, so 125 selects hour position 2 and minute
         * position 5. Otherwise sec is read as total seconds, so 3725 selects 1, 2 and 5. A value
         * of zero or below leaves every wheel unchanged. The numbers are passed to setSelection as
         * positions in each wheel's data list.
         */
        public Builder setTime(int sec) {
            Log.e("setTime", "setTime: "+sec);
            if(hourMode) {
                if (sec > 0) {
                    // In this branch "hour" is sec / 60, since sec counts minutes here.
                    int hour = sec / 60;
                    hourWheel.setSelection(hour);
                    minuteWheel.setSelection(sec - hour * 60);
                }

            } else {
                if (sec > 0) {
                    int hour = sec / 3600;
                    int minute = (sec - hour * 3600) / 60;
                    // The remainder after whole hours and minutes; for 3725 it is 3725 - 3600 -
                    // 120 = 5.
                    int second = sec - hour * 3600 - minute * 60;
                    hourWheel.setSelection(hour);
                    minuteWheel.setSelection(minute);
                    secondWheel.setSelection(second);
                }
            }
            return this;
        }
        /**
         * Values above 30 fall back to 0, so 45 selects position 0 while 30 itself is kept; the
         * second wheel and hour wheel are not touched.
         */
        public Builder setMinute(int minute) {
            Log.e("setTime", "setTime: "+minute);
            if(minute > 30){
                minute=0;
            }
            minuteWheel.setSelection(minute);
            return this;
        }

        /**
         * hourMode picks the two-wheel or three-wheel layout and is stored for setTime. The title
         * view is hidden when showTitle is false, but its text is still set.
         */
        public WheelDialog showTimeDialog(AppCompatActivity context, boolean hourMode, ThreeStringCallback callback,boolean showTitle,String title) {
            // Both views are inflated without a parent, which is why the layout gets explicit
            // FrameLayout params further down; CardView is a FrameLayout subclass.
            CardView card = (CardView) LayoutInflater.from(context).inflate(R.layout.list_dialog_layout, null);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.time_wheel_dialog_layout, null);
            card.addView(layout);
            // A new dialog is created on every call; the button listeners read this field when
            // clicked, not when they are attached.
            dialog = new WheelDialog(context, R.style.CustomDialogNewT);
            this.hourMode = hourMode;
            hourWheel = (WheelView) layout.findViewById(R.id.time_hour);
            minuteWheel = (WheelView) layout.findViewById(R.id.time_min);
            secondWheel = (WheelView) layout.findViewById(R.id.time_sec);

            titleView = (TextView) layout.findViewById(R.id.title);
            titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            titleView.setText(title);

            // One style object is shared by every wheel configured below.
            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
            style.selectedTextColor = context.getResources().getColor(R.color.primary_text);
            style.textColor = context.getResources().getColor(R.color.secondary_text);
            style.backgroundColor = context.getResources().getColor(R.color.foreground);
            style.selectedTextSize = 20;
            // Hour-and-minute layout: the seconds wheel is removed from layout and the minute
            // wheel's label uses text_minute.
            if(hourMode){
                secondWheel.setVisibility(View.GONE);
                ArrayList<String> timeHourList = TimeFormat.getHourList();
                ArrayList<String> timeMinuteList = TimeFormat.getMinuteList();
                hourWheel.setWheelAdapter(new CenterWheelAdapter(context));
                hourWheel.setSkin(WheelView.Skin.Holo);
                hourWheel.setWheelData(timeHourList);
                hourWheel.setWheelSize(5);
                hourWheel.setExtraText(context.getResources().getString(R.string.text_scene_hour),
                        context.getResources().getColor(R.color.ios7_darkwhite), 30, 0);
                hourWheel.setStyle(style);
                hourWheel.setLoop(true);

                minuteWheel.setWheelAdapter(new CenterWheelAdapter(context));
                minuteWheel.setSkin(WheelView.Skin.Holo);
                minuteWheel.setWheelData(timeMinuteList);
                minuteWheel.setWheelSize(5);
                minuteWheel.setExtraText(context.getResources().getString(R.string.text_minute),
                        context.getResources().getColor(R.color.ios7_darkwhite), 35, 15*1);  // 设置偏移
                minuteWheel.setStyle(style);
                minuteWheel.setLoop(true);
            } else {
                // Three-wheel layout; the seconds wheel reuses the minute list as its data.
                ArrayList<String> timeHourList = TimeFormat.getHourList();
                ArrayList<String> timeMinuteList = TimeFormat.getMinuteList();
                hourWheel.setWheelAdapter(new CenterWheelAdapter(context));
                hourWheel.setSkin(WheelView.Skin.Holo);
                hourWheel.setWheelData(timeHourList);
                hourWheel.setWheelSize(5);
                hourWheel.setExtraText(context.getResources().getString(R.string.text_scene_hour),
                        context.getResources().getColor(R.color.ios7_darkwhite), 30, 0);
                hourWheel.setStyle(style);
                hourWheel.setLoop(true);

                minuteWheel.setWheelAdapter(new CenterWheelAdapter(context));
                minuteWheel.setSkin(WheelView.Skin.Holo);
                minuteWheel.setWheelData(timeMinuteList);
                minuteWheel.setWheelSize(5);
                minuteWheel.setExtraText(context.getResources().getString(R.string.text_scene_minute),
                        context.getResources().getColor(R.color.ios7_darkwhite), 30, 0);
                minuteWheel.setStyle(style);
                minuteWheel.setLoop(true);

                secondWheel.setWheelAdapter(new CenterWheelAdapter(context));
                secondWheel.setSkin(WheelView.Skin.Holo);
                secondWheel.setWheelData(timeMinuteList);
                secondWheel.setWheelSize(5);
                secondWheel.setExtraText(context.getResources().getString(R.string.text_second),
                        context.getResources().getColor(R.color.ios7_darkwhite), 30, 0);
                secondWheel.setStyle(style);
                secondWheel.setLoop(true);
            }


            // Cancel only dismisses; the callback is not invoked.
            layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The dialog is dismissed before the wheels are read; the selections are cast to
            // String, and in hourMode the third argument is "".
            layout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (callback != null) {
                        if(hourMode){
                            callback.onResult((String) hourWheel.getSelectionItem(), (String) minuteWheel.getSelectionItem(), "");
                        }else{
                            callback.onResult((String) hourWheel.getSelectionItem(), (String) minuteWheel.getSelectionItem(), (String) secondWheel.getSelectionItem());
                        }

                    }
                }
            });
            // The attributes are read from the dialog's window before the content view is set and
            // applied through onWindowAttributesChanged.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.x = 0; // 新位置X坐标
            lp.y = -1000; // 新位置Y坐标
            lp.gravity = Gravity.BOTTOM;
            // 96% of the display width, truncated by the int cast; for example, a 1080 px display
            // gives 1036.8, so 1036.
            int width=(int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.96);
            card.setMinimumWidth(width);
            layout.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.onWindowAttributesChanged(lp);
            // Touching outside or pressing back also dismisses without invoking the callback.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(card);
            dialog.show();
            // Returned so the caller can dismiss or inspect the shown dialog.
            return dialog;
        }

        /**
         * Shows only the minute wheel, filled from TimeFormat.getDayList, and leaves hourMode and
         * the title view as they were. Confirm reports ("", selection, "").
         */
        public WheelDialog showMinuteDialog(AppCompatActivity context, ThreeStringCallback callback) {
            CardView card = (CardView) LayoutInflater.from(context).inflate(R.layout.list_dialog_layout, null);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.time_wheel_dialog_layout, null);
            card.addView(layout);
            dialog = new WheelDialog(context, R.style.CustomDialogNewT);
            hourWheel = (WheelView) layout.findViewById(R.id.time_hour);
            minuteWheel = (WheelView) layout.findViewById(R.id.time_min);
            secondWheel = (WheelView) layout.findViewById(R.id.time_sec);
            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
            style.selectedTextColor = context.getResources().getColor(R.color.primary_text);
            style.textColor = context.getResources().getColor(R.color.secondary_text);
            style.backgroundColor = context.getResources().getColor(R.color.foreground);
            style.selectedTextSize = 20;
            hourWheel.setVisibility(View.GONE);
            secondWheel.setVisibility(View.GONE);
            ArrayList<String> timeMinuteList = TimeFormat.getDayList();
            minuteWheel.setWheelAdapter(new CenterWheelAdapter(context));
            minuteWheel.setSkin(WheelView.Skin.Holo);
            minuteWheel.setWheelData(timeMinuteList);
            minuteWheel.setWheelSize(5);
            // Uses the same label and the same 35, 15 arguments as the minute wheel in
            // showTimeDialog's hourMode layout.
            minuteWheel.setExtraText(context.getResources().getString(R.string.text_minute),
                    context.getResources().getColor(R.color.ios7_darkwhite), 35, 15);  // 设置偏移
            minuteWheel.setStyle(style);
            minuteWheel.setLoop(true);

            layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            layout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (callback != null) {
                        // Only the middle argument carries a value; the hour and second slots are
                        // always "" here.
                        callback.onResult("", (String) minuteWheel.getSelectionItem(), "");
                    }
                }
            });
            // Same bottom placement and 96%-width sizing as showTimeDialog.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.x = 0; // 新位置X坐标
            lp.y = -1000; // 新位置Y坐标
            lp.gravity = Gravity.BOTTOM;
            int width=(int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.96);
            card.setMinimumWidth(width);
            layout.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.onWindowAttributesChanged(lp);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(card);
            dialog.show();
            return dialog;
        }
    }


}
