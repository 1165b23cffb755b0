/*
 * Builds the fresh air control panel on the given activity and ties each show method to a
 * `CenterCtrl` strategy. The constructor titles the screen, hides the temperature section and
 * hooks the mode, speed and switch icons to the shared click listener. `showSwitch` lays out an
 * on/off pair on the switch strategy, `showSpeed` three speed keys on the speed strategy, and
 * `showMode` six mode keys on the mode strategy. `showTemp` does nothing.
 */
package app.aircon;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gl.DeviceInfo;
import com.jiale.home.R;

public class FreshAirCtrl extends BaseCtrl {

    public FreshAirCtrl(Activity activity, View.OnClickListener clickListener, DeviceInfo deviceInfo, byte
            devType) {
        super(activity, clickListener);
        ((TextView) activity.findViewById(R.id.base_ctr_title))
                .setText(R.string.text_control_fresh_air);
        // Temperature is hidden to match the empty `showTemp`.
        activity.findViewById(R.id.ll_temp_ctr).setVisibility(View.GONE);
        (activity.findViewById(R.id.mode_icom)).setOnClickListener(clickListener);
        ((activity.findViewById(R.id.speed_icon))).setOnClickListener(clickListener);
        (activity.findViewById(R.id.switch_icon)).setOnClickListener(clickListener);
        // `centerCtrl` has no strategy until one of the show methods selects one.
        centerCtrl = new CenterCtrl(deviceInfo, devType);

    }

    @Override
    public void showSwitch() {
        resetViews();
        row1.setVisibility(View.VISIBLE);
        row2.setVisibility(View.VISIBLE);
        row3.setVisibility(View.GONE);
        row4.setVisibility(View.GONE);
        row5.setVisibility(View.GONE);
        row6.setVisibility(View.GONE);
        tempText.setVisibility(View.GONE);

        icon1.setImageResource(R.drawable.key_switch_on);
        icon2.setImageResource(R.drawable.key_switch_off);
        text1.setText(R.string.text_open);
        text2.setText(R.string.text_switch_off);
        modeLabel.setText(R.string.text_fresh_switch);
        // Strategy 0; with `devType` 1 the switch strategy sends fresh air power commands.
        centerCtrl.selectStrategy((byte) 0);
    }

    @Override
    public void showSpeed() {
        resetViews();
        row1.setVisibility(View.VISIBLE);
        row2.setVisibility(View.VISIBLE);
        row3.setVisibility(View.VISIBLE);
        row4.setVisibility(View.GONE);
        row5.setVisibility(View.GONE);
        row6.setVisibility(View.GONE);
        tempText.setVisibility(View.GONE);

        icon1.setImageResource(R.drawable.key_wind_speed_low);
        icon2.setImageResource(R.drawable.key_wind_speed_mid);
        icon3.setImageResource(R.drawable.key_wind_speed_high);
        text1.setText(R.string.text_wind_speed_low);
        text2.setText(R.string.text_wind_speed_mid);
        text3.setText(R.string.text_wind_speed_high);
        modeLabel.setText(R.string.text_fresh_speed);
        // 3 is not a listed case, so `selectStrategy` falls to its default and picks the speed
        // strategy. Rows 1 to 3 carry the low, mid and high keys.
        centerCtrl.selectStrategy((byte) 3);
    }

    @Override
    public void showMode() {
        resetViews();
        row1.setVisibility(View.VISIBLE);
        row2.setVisibility(View.VISIBLE);
        row3.setVisibility(View.VISIBLE);
        row4.setVisibility(View.VISIBLE);
        row5.setVisibility(View.VISIBLE);
        row6.setVisibility(View.VISIBLE);
        tempText.setVisibility(View.GONE);

        icon1.setImageResource(R.drawable.key_auto);
        icon2.setImageResource(R.drawable.key_wind_speed);
        icon3.setImageResource(R.drawable.key_cold_wind);
        icon4.setImageResource(R.drawable.key_smart);
        icon5.setImageResource(R.drawable.key_fastforward);
        icon6.setImageResource(R.drawable.key_power_save);
        text1.setText(R.string.text_ac_mode_auto);
        text2.setText(R.string.text_change_of_air);
        text3.setText(R.string.text_exhaust_air);
        text4.setText(R.string.text_smart_air);
        text5.setText(R.string.text_strong_air);
        text6.setText(R.string.text_power_save);
        modeLabel.setText(R.string.text_fresh_mode);
        // shrink long labels so they fit the key
        if (text6.getText().length() > 10) {
            text6.setTextSize(10.0F);
        }
        // The mode strategy's six slots send AUTO, EXCHANGE, EXHAUST, SMART, STRONG and SAVING to
        // fresh air devices.
        centerCtrl.selectStrategy((byte) 2);
    }

    @Override
    public void showTemp() {
    }
}
