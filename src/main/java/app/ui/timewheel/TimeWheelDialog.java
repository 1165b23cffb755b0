/*
 * Builds and shows a bottom-anchored dialog with looping minute and second wheels, both filled
 * from TimeFormat.getMinuteList, and a title that can be hidden. show inflates the card and inner
 * layout, styles the wheels, wires cancel and confirm, sizes the content to 96% of the display
 * width and shows it. Confirm dismisses the dialog and, when a callback was given, passes "0", the
 * selected minute and the selected second. setTime splits a seconds count into wheel positions and
 * must be called after show, since the wheels are looked up there.
 */
package app.ui.timewheel;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class TimeWheelDialog extends Dialog {

    public TimeWheelDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The wheels and dialog are kept in fields so setTime and the click listeners can use them
     * after show returns.
     */
    public static class DelayTimeBuilder {
        private WheelView minWheel, secWheel;
        private TextView titleView; // 标题
        TimeWheelDialog dialog;

        public DelayTimeBuilder() {

        }

        public TimeWheelDialog show(final AppCompatActivity context, final ThreeStringCallback callback,
                                    boolean isDisplayTitle, String title) {
            //加载dialog框布局
            CardView cardView = (CardView) LayoutInflater.from(context).inflate(R.layout.list_dialog_layout, null);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_acton_delay_time_wheel_layout, null);
            cardView.addView(layout);
            dialog = new TimeWheelDialog(context, R.style.CustomDialogNewT);
            // 初始化控件
            WheelView hourWheel = (WheelView) layout.findViewById(R.id.time_hour);
            minWheel = (WheelView) layout.findViewById(R.id.time_min);
            secWheel = (WheelView) layout.findViewById(R.id.time_sec);
            titleView = (TextView) layout.findViewById(R.id.title);
            // The title text is set even when the view is hidden.
            titleView.setVisibility(isDisplayTitle ? View.VISIBLE : View.GONE);
            titleView.setText(title);


            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
            style.selectedTextColor = context.getResources().getColor(R.color.primary_text);
            style.textColor = context.getResources().getColor(R.color.secondary_text);
            style.backgroundColor = context.getResources().getColor(R.color.foreground);
            //设置选中字体大小
            style.selectedTextSize = 20;

            // Loaded fresh on each show, and the same list backs both wheels, so the minute and
            // second wheels offer identical items.
            ArrayList<String> time_minute = TimeFormat.getMinuteList();
            minWheel.setWheelAdapter(new CenterWheelAdapter(context));
            minWheel.setSkin(WheelView.Skin.Holo);
            minWheel.setWheelData(time_minute);
            // Five rows are visible per wheel, and looping lets each list wrap from its last item
            // back to its first.
            minWheel.setWheelSize(5);
            minWheel.setExtraText(context.getResources().getString(R.string.text_scene_minute), context.getResources().getColor(R.color.ios7_darkwhite), 30, 0);
            minWheel.setStyle(style);
            minWheel.setLoop(true);

            secWheel.setWheelAdapter(new CenterWheelAdapter(context));
            secWheel.setSkin(WheelView.Skin.Holo);
            secWheel.setWheelData(time_minute);
            secWheel.setWheelSize(5);
            secWheel.setExtraText(context.getResources().getString(R.string.text_second), context.getResources().getColor(R.color.ios7_darkwhite), 30, 0);
            secWheel.setStyle(style);
            secWheel.setLoop(true);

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
                    // Unlike SirenTimeDialog, a null callback is allowed; the dialog then only
                    // closes.
                    if (callback != null) {
                        // The first slot is always "0"; the other two carry the selected minute
                        // and second strings.
                        callback.onResult("0", (String) minWheel.getSelectionItem(), (String) secWheel.getSelectionItem());
                    }
                }
            });
            //设置窗口属性
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();

            lp.x = 0; // 新位置X坐标
            lp.y = -1000; // 新位置Y坐标
            lp.gravity = Gravity.BOTTOM;

            //设置对话框显示位置及大小
            int width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.96);
            cardView.setMinimumWidth(width);
            layout.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.onWindowAttributesChanged(lp);
            // Cancelling by touching outside or by back closes the dialog without invoking the
            // callback.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(cardView);
            dialog.show();

            return dialog;
        }

        public DelayTimeBuilder setTime(int second) {
            // 将秒转换成对应的时分秒
            Log.e("setTime", "setTime: " + second);
            // Zero or a negative value leaves both wheels at their current selection.
            if (second > 0) {
                // Whole hours are removed first so the minute stays below 60. Example: 3725 gives
                // hour 1, minute (3725 − 3600) / 60 = 2, and second 3725 − 3600 − 120 = 5, so the
                // wheels move to positions 2 and 5.
                int hour = second / 3600;
                int minute = (second - hour * 3600) / 60;
                // The minute and second are used as wheel positions; the hour only reduces the
                // count before they are computed.
                minWheel.setSelection(minute);
                secWheel.setSelection(second - hour * 3600 - minute * 60);
            }
            return this;
        }
    }
}
