/*
 * Builds one BaseCtrl for the unit kind and forwards every panel button and key press to it and to
 * its centerCtrl. The tempPanel flag is set by opening the temperature panel and cleared by
 * opening any other panel. It decides whether a key's returned value is shown as the set
 * temperature, and whether OK sends (onOkClick) or describes (clickOk) a temperature command. The
 * clickX panel methods only call their onXClick twins, so both flows open panels identically; the
 * expected order is a panel button, then keys, then OK or back.
 */
package app.aircon;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gl.AcManageCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.jiale.home.R;

import java.util.ArrayList;

/**
 * Drives the central air control screen for one kind of unit: ctrType 0 air conditioners,
 * 1 fresh air, 2 floor heating. The switch, temperature, mode and speed buttons open their key
 * panel; a key either controls the chosen units at once (onRealCtrlIconNClick, onOkClick) or
 * describes that control for a scene (clickRealCtrN, clickOk).
 */
public class AirCtrlController {

    /**
     * Chosen once in the constructor; both the live and the scene methods act on it.
     */
    private final BaseCtrl ctrl;
    /**
     * True while the temperature panel is the last panel opened; back and OK leave it as it is.
     */
    private boolean tempPanel;

    public AirCtrlController(Activity activity, View.OnClickListener clickListener, DeviceInfo deviceInfo, byte ctrType) {
        // Only 1 and 2 select the other kinds; 0 and any unknown value fall to the air-conditioner
        // panels, which do not receive ctrType.
        switch (ctrType) {
            case 1:
                ctrl = new FreshAirCtrl(activity, clickListener, deviceInfo, ctrType);
                break;
            case 2:
                ctrl = new FloorHeatCtrl(activity, clickListener, deviceInfo, ctrType);
                break;
            default:
                ctrl = new AirConCtrl(activity, clickListener, deviceInfo);
                break;
        }
    }

    // ----- panels -----

    public void onSwitchClick() {
        tempPanel = false;
        ctrl.showSwitch();
    }

    public void onTempClick() {
        tempPanel = true;
        ctrl.showTemp();
    }

    public void onModeClick() {
        tempPanel = false;
        ctrl.showMode();
    }

    public void onSpeedClick() {
        tempPanel = false;
        ctrl.showSpeed();
    }

    public void onBackClick() {
        ctrl.hidePanel();
    }

    public void clickSwitch() {
        onSwitchClick();
    }

    public void clickTemp() {
        onTempClick();
    }

    public void clickMode() {
        onModeClick();
    }

    public void clickSpeed() {
        onSpeedClick();
    }

    public void clickBack() {
        onBackClick();
    }

    // ----- keys that control the units now -----

    private void showResult(int value) {
        // Keys on other panels also return values, but only the temperature panel has a place to
        // show them; for example a key there returning 24 is shown as 24℃.
        if (tempPanel) {
            ctrl.showTemperature(value);
        }
    }

    /**
     * Keys 1 to 6 map in order to cool, heat, airSupply, dry, strong and saving of centerCtrl, and
     * the strategy picked by the open panel gives each key its meaning.
     */
    public void onRealCtrlIcon1Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {
        showResult(ctrl.centerCtrl.cool(devices, homeInfo));
    }

    public void onRealCtrlIcon2Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {
        showResult(ctrl.centerCtrl.heat(devices, homeInfo));
    }

    public void onRealCtrlIcon3Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {
        showResult(ctrl.centerCtrl.airSupply(devices, homeInfo));
    }

    public void onRealCtrlIcon4Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {
        showResult(ctrl.centerCtrl.dry(devices, homeInfo));
    }

    public void onRealCtrlIcon5Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {
        showResult(ctrl.centerCtrl.strong(devices, homeInfo));
    }

    public void onRealCtrlIcon6Click(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {
        showResult(ctrl.centerCtrl.saving(devices, homeInfo));
    }

    /** Sends the set temperature of the temperature panel. */
    public void onOkClick(ArrayList<DeviceInfo> devices, HomeInfo homeInfo) {
        // On the temperature panel the keys only step the value, so OK is the one call there that
        // reaches the units; other panels close without sending anything.
        if (tempPanel) {
            ctrl.centerCtrl.stop(devices, homeInfo);
        }
        ctrl.hidePanel();
    }

    // ----- keys that describe the control for a scene -----

    private AcManageCtrlInfo described(AcManageCtrlInfo info) {
        // On the temperature panel the value to show is taken from heat called with null devices
        // and home, and the info is returned unchanged.
        if (tempPanel) {
            ctrl.showTemperature(ctrl.centerCtrl.heat(null, null));
        }
        return info;
    }

    /**
     * Same key order as onRealCtrlIcon1Click to 6; each returns whatever the strategy's matching
     * Info method gives, passed through described.
     */
    public AcManageCtrlInfo clickRealCtr1() {
        return described(ctrl.centerCtrl.coolInfo());
    }

    public AcManageCtrlInfo clickRealCtr2() {
        return described(ctrl.centerCtrl.heatInfo());
    }

    public AcManageCtrlInfo clickRealCtr3() {
        return described(ctrl.centerCtrl.airSupplyInfo());
    }

    public AcManageCtrlInfo clickRealCtr4() {
        return described(ctrl.centerCtrl.dryInfo());
    }

    public AcManageCtrlInfo clickRealCtr5() {
        return described(ctrl.centerCtrl.strongInfo());
    }

    public AcManageCtrlInfo clickRealCtr6() {
        return described(ctrl.centerCtrl.savingInfo());
    }

    /** The temperature command of the temperature panel, or null on the other panels. */
    public AcManageCtrlInfo clickOk() {
        AcManageCtrlInfo info = tempPanel ? ctrl.centerCtrl.defaultInfo() : null;
        ctrl.hidePanel();
        return info;
    }

    /** Panels for air conditioners: on/off, temperature, four modes and three speeds. */
    static class AirConCtrl extends BaseCtrl {

        /**
         * Sets the screen title and hooks the four panel buttons to the shared listener; the
         * CenterCtrl gets type 0, the air-conditioner kind.
         */
        AirConCtrl(Activity activity, View.OnClickListener clickListener, DeviceInfo deviceInfo) {
            super(activity, clickListener);
            ((TextView) activity.findViewById(R.id.base_ctr_title)).setText(R.string.text_cen_air_control);
            activity.findViewById(R.id.switch_icon).setOnClickListener(clickListener);
            activity.findViewById(R.id.temp_icon).setOnClickListener(clickListener);
            activity.findViewById(R.id.mode_icom).setOnClickListener(clickListener);
            activity.findViewById(R.id.speed_icon).setOnClickListener(clickListener);
            centerCtrl = new CenterCtrl(deviceInfo, (byte) 0);
        }

        /**
         * Shows the first count rows and hides the rest; for example 3 leaves rows 1 to 3 visible
         * and rows 4 to 6 gone. It also hides the temperature text, which only showTemp turns back
         * on.
         */
        private void showRows(int count) {
            View[] rows = {row1, row2, row3, row4, row5, row6};
            for (int i = 0; i < rows.length; i++) {
                rows[i].setVisibility(i < count ? View.VISIBLE : View.GONE);
            }
            tempText.setVisibility(View.GONE);
        }

        @Override
        public void showSwitch() {
            // resetViews has to come first: it opens the panel and makes every row visible, and
            // showRows then hides the unused ones.
            resetViews();
            showRows(2);
            icon1.setImageResource(R.drawable.key_switch_on);
            icon2.setImageResource(R.drawable.key_switch_off);
            text1.setText(R.string.text_open);
            text2.setText(R.string.text_switch_off);
            modeLabel.setText(R.string.text_cen_air_control);
            // switch strategy: cool is power on, heat is power off
            centerCtrl.selectStrategy((byte) 0);
        }

        @Override
        public void showSpeed() {
            resetViews();
            showRows(3);
            // Low, mid and high sit on keys 1 to 3, so they reach cool, heat and airSupply under
            // strategy 3.
            icon1.setImageResource(R.drawable.key_wind_speed_low);
            icon2.setImageResource(R.drawable.key_wind_speed_mid);
            icon3.setImageResource(R.drawable.key_wind_speed_high);
            text1.setText(R.string.text_wind_speed_low);
            text2.setText(R.string.text_wind_speed_mid);
            text3.setText(R.string.text_wind_speed_high);
            modeLabel.setText(R.string.text_ir_lib_wind_speed);
            centerCtrl.selectStrategy((byte) 3);
        }

        @Override
        public void showTemp() {
            resetViews();
            // keys 1 and 6 lower and raise the temperature shown between them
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
            modeLabel.setText(R.string.text_tem);
            centerCtrl.selectStrategy((byte) 1);
            // Opening the panel puts the set point back to 25 both in centerCtrl and on screen, so
            // a value stepped on an earlier visit is not kept.
            centerCtrl.setTemperature((byte) 25);
            showTemperature(25);
        }

        @Override
        public void showMode() {
            resetViews();
            showRows(4);
            // Cool, heat, fan and dry on keys 1 to 4 line up with cool, heat, airSupply and dry in
            // the key-to-method order of the controller.
            icon1.setImageResource(R.drawable.key_cool);
            icon2.setImageResource(R.drawable.key_heat);
            icon3.setImageResource(R.drawable.key_wind_speed);
            icon4.setImageResource(R.drawable.key_dry);
            text1.setText(R.string.text_ac_mode_cold);
            text2.setText(R.string.text_ac_mode_heat);
            text3.setText(R.string.text_ac_mode_wind);
            text4.setText(R.string.text_ac_mode_clearwet);
            modeLabel.setText(R.string.text_ir_lib_wind_model);
            centerCtrl.selectStrategy((byte) 2);
        }
    }
}
