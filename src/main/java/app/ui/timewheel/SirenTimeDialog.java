/*
 * Builds and shows a bottom-anchored dialog holding a single looping seconds wheel filled from
 * TimeFormat.getCountList. show inflates the card and inner layout, styles the wheel, wires cancel
 * and confirm, sizes the content to 96% of the display width and shows it. Confirm dismisses the
 * dialog and passes "0", "0" and the selected seconds string to the ThreeStringCallback. setSecond
 * works only after show, because the wheel is looked up there.
 */
package app.ui.timewheel;

import android.app.Dialog;
import android.content.Context;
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

public class SirenTimeDialog extends Dialog {

    public SirenTimeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The builder keeps the wheel and dialog in fields so setSecond and the click listeners can
     * reach them after show returns.
     */
    public static class SirenTimeBuilder {
        private WheelView secWheel;
        private TextView titleView; // 标题
        SirenTimeDialog dialog;
        /**
         * Loaded once per builder and reused by every show call on that builder.
         */
        private final ArrayList<String> secondItems;

        public SirenTimeBuilder() {
            secondItems = TimeFormat.getCountList();
        }


        public SirenTimeDialog show(final AppCompatActivity context, final ThreeStringCallback callback,
                                    String title) {
            //加载dialog框布局
            CardView cardView = (CardView) LayoutInflater.from(context).inflate(R.layout.list_dialog_layout, null);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_siren_alarm_time_wheel_layout, null);
            // The inner layout is inflated without a parent and placed inside the card, which
            // becomes the dialog's content at the end of show.
            cardView.addView(layout);
            dialog = new SirenTimeDialog(context, R.style.CustomDialogNewT);
            // 初始化控件
            secWheel = (WheelView) layout.findViewById(R.id.time_sec);
            titleView = (TextView) layout.findViewById(R.id.title);
            titleView.setText(title);


            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
            style.selectedTextColor = context.getResources().getColor(R.color.primary_text);
            style.textColor = context.getResources().getColor(R.color.secondary_text);
            style.backgroundColor = context.getResources().getColor(R.color.foreground);
            //设置选中字体大小
            style.selectedTextSize = 20;

            secWheel.setWheelAdapter(new CenterWheelAdapter(context));
            secWheel.setSkin(WheelView.Skin.Holo);
            secWheel.setWheelData(secondItems);
            // Five rows are visible at a time; looping lets the list wrap from its last item back
            // to its first.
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
                    // The dialog is dismissed before the callback runs, and the callback is used
                    // without a null check, so callers must pass a non-null one.
                    dialog.dismiss();

                    // The first two slots are always "0"; the third is the selected item string,
                    // matching the order used by TimeWheelDialog, which sends minute and second in
                    // the last two slots.
                    callback.onResult("0", "0", (String) secWheel.getSelectionItem());

                }
            });
            //设置窗口属性
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();

            lp.x = 0; // 新位置X坐标
            lp.y = -1000; // 新位置Y坐标
            // Bottom gravity anchors the dialog to the bottom edge; these attributes take effect
            // through onWindowAttributesChanged below.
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

        public SirenTimeBuilder setSecond(int second) {
            // The value is used as a position in secondItems; calling this before show fails
            // because secWheel is still null.
            secWheel.setSelection(second);
            return this;
        }
    }
}
