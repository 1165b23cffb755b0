/*
 * Builds the floor heating control panel on the given activity and ties each show method to a
 * `CenterCtrl` strategy. The constructor titles the screen and turns the mode key into a frost
 * protection key. It also hides the speed section and hooks the mode, temperature and switch icons
 * to the shared click listener. `showSwitch` and `showMode` both lay out an on/off pair and select
 * the switch strategy, differing only in its key: 0 for heating power, 1 for frost protection.
 * `showTemp` shows a minus and plus pair with 25℃ and selects the temperature strategy.
 */
package app.aircon;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.DeviceInfo;
import com.jiale.home.R;

public class FloorHeatCtrl extends BaseCtrl{

    public FloorHeatCtrl(Activity parent, View.OnClickListener clickListener, DeviceInfo deviceInfo, byte
            devType) {
        super(parent, clickListener);
        ((TextView) parent.findViewById(R.id.base_ctr_title))
                .setText(R.string.text_control_warm_ground);
        ImageView modeIcom = ((ImageView) parent.findViewById(R.id.mode_icom));
        modeIcom.setImageResource(R.drawable.key_frost_protect);
        ((TextView) parent.findViewById(R.id
                .text_mode)).setText(R.string.text_frost_protection);
        modeIcom.setOnClickListener(clickListener);
        parent.findViewById(R.id.temp_icon).setOnClickListener(clickListener);
        (parent.findViewById(R.id.switch_icon)).setOnClickListener(clickListener);
        // Speed is hidden to match the empty `showSpeed`.
        parent.findViewById(R.id.ll_speed_ctr).setVisibility(View.GONE);
        // `devType` is passed through unchanged. The switch strategy's key only takes effect when
        // it is neither 0 nor 1.
        centerCtrl = new CenterCtrl(deviceInfo, devType);
    }

    @Override
    public void showSwitch() {
        resetViews();
        // Rows 1 and 2 become the on and off keys; the other rows and the temperature display are
        // hidden.
        row1.setVisibility(View.VISIBLE);
        row2.setVisibility(View.VISIBLE);
        row3.setVisibility(View.GONE);
        row4.setVisibility(View.GONE);
        row5.setVisibility(View.GONE);
        row6.setVisibility(View.GONE);
        tempText.setVisibility(View.GONE);
        tempRow.setVisibility(View.GONE);
        icon1.setImageResource(R.drawable.key_switch_on);
        icon2.setImageResource(R.drawable.key_switch_off);
        text1.setText(R.string.text_open);
        text2.setText(R.string.text_switch_off);
        modeLabel.setText(R.string.text_heat_switch);
        centerCtrl.selectStrategy((byte) 0);
        // Key 0 makes the on and off keys send heating power commands.
        centerCtrl.setSwitchKey((byte) 0);
    }

    @Override
    public void showSpeed() {
    }

    @Override
    public void showTemp() {
        resetViews();
        row1.setVisibility(View.VISIBLE);
        row2.setVisibility(View.GONE);
        row3.setVisibility(View.GONE);
        row4.setVisibility(View.GONE);
        row5.setVisibility(View.GONE);
        row6.setVisibility(View.VISIBLE);
        tempText.setVisibility(View.VISIBLE);
        tempRow.setVisibility(View.VISIBLE);
        icon1.setImageResource(R.drawable.key_ch_minus);
        icon6.setImageResource(R.drawable.key_ch_plus);
        text1.setText(R.string.text_tem_down);
        text6.setText(R.string.text_tem_up);
        // The display and the strategy both start at 25, so keep these two numbers in step.
        tempText.setText("25℃");
        modeLabel.setText(R.string.text_heat_mode);
        text6.setTextSize(12.0F);
        centerCtrl.selectStrategy((byte) 1);
        centerCtrl.setTemperature((byte) 25);
    }

    @Override
    public void showMode() {
        resetViews();
        row1.setVisibility(View.VISIBLE);
        row2.setVisibility(View.VISIBLE);
        row3.setVisibility(View.GONE);
        row4.setVisibility(View.GONE);
        row5.setVisibility(View.GONE);
        row6.setVisibility(View.GONE);
        tempText.setVisibility(View.GONE);
        tempRow.setVisibility(View.GONE);
        icon1.setImageResource(R.drawable.key_switch_on);
        icon2.setImageResource(R.drawable.key_switch_off);
        text1.setText(R.string.text_open);
        text2.setText(R.string.text_switch_off);
        modeLabel.setText(R.string.text_heat_speed);
        // This uses the same switch strategy as `showSwitch`; only the key set below changes what
        // the on and off keys control.
        centerCtrl.selectStrategy((byte) 0);
        // key 1 switches frost protection instead of heating power
        centerCtrl.setSwitchKey((byte) 1);
    }
}
