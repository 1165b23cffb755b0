/*
 * Displays switch channels A through H of the current Global device as eight cards, each with a
 * name and an on/off color. onStart binds the eight cards and labels, requests a state check and
 * reads each channel's note name by number 1 to 8. It then sets each label, falling back to a
 * fixed per-letter string when the name is empty, and finally colors the cards. Later
 * "thinkerSubStateOk" broadcasts recolor the cards only; the labels are set once per onStart.
 */
package app.device.dialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.old.data.Global;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;
import com.jiale.home.R;

import app.base.BaseBottomSheetDialogFragment;

import app.util.ToastUtil;

/**
 * Describe:8键开关
 */
public class ConnectModuleBottomSheet extends BaseBottomSheetDialogFragment {
    /**
     * Card n maps to layout id fb_a through fb_h and to switch-state getter getA through getH in
     * the same order, so card 3 is fb_c and getC.
     */
    private CardView switchCard1;

    private CardView switchCard2;

    private CardView switchCard3;

    private CardView switchCard4;

    private CardView switchCard5;

    private CardView switchCard6;

    private CardView switchCard7;

    private CardView switchCard8;


    /**
     * Label n shows switchNameN, or the text_switch_ resource with the matching letter when that
     * name is empty.
     */
    private TextView switchLabel1;

    private TextView switchLabel2;

    private TextView switchLabel3;

    private TextView switchLabel4;

    private TextView switchLabel5;

    private TextView switchLabel6;

    private TextView switchLabel7;

    private TextView switchLabel8;

    /**
     * Note names are cached in onStart; field n was read by passing channel number n to
     * getSwitchNoteName.
     */
    private String switchName1;
    private String switchName2;
    private String switchName3;
    private String switchName4;
    private String switchName5;
    private String switchName6;
    private String switchName7;
    private String switchName8;

    /**
     * Only the state broadcast is handled here, so a renamed channel shows its new name only after
     * the next onStart.
     */
    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        if ("thinkerSubStateOk".equals(intent.getAction())) {
            refreshSwitchColors();
        }
    }

    /**
     * Reads the slave state once and sets each card to app_theme when its channel is on and to
     * foreground when it is off. For example, if getA is true and getB is false, card 1 turns
     * theme-colored and card 2 turns foreground-colored. This relies on onStart having bound all
     * eight cards.
     */
    public void refreshSwitchColors() {

        SlaveStateInfo slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId);
        // The offline toast does not return early; the cards are still colored from whatever state
        // the library currently holds.
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);
        }

        switchCard1.setCardBackgroundColor(
                slaveState.getSwitchState().getA() ? getActivity().getResources().getColor(R.color.app_theme) : getActivity().getResources().getColor(R.color.foreground));
        switchCard2.setCardBackgroundColor(
                slaveState.getSwitchState().getB() ? getActivity().getResources().getColor(R.color.app_theme) : getActivity().getResources().getColor(R.color.foreground));
        switchCard3.setCardBackgroundColor(
                slaveState.getSwitchState().getC() ? getActivity().getResources().getColor(R.color.app_theme) : getActivity().getResources().getColor(R.color.foreground));
        switchCard4.setCardBackgroundColor(
                slaveState.getSwitchState().getD() ? getActivity().getResources().getColor(R.color.app_theme) : getActivity().getResources().getColor(R.color.foreground));

        switchCard5.setCardBackgroundColor(
                slaveState.getSwitchState().getE() ? getActivity().getResources().getColor(R.color.app_theme) : getActivity().getResources().getColor(R.color.foreground));
        switchCard6.setCardBackgroundColor(
                slaveState.getSwitchState().getF() ? getActivity().getResources().getColor(R.color.app_theme) : getActivity().getResources().getColor(R.color.foreground));
        switchCard7.setCardBackgroundColor(
                slaveState.getSwitchState().getG() ? getActivity().getResources().getColor(R.color.app_theme) : getActivity().getResources().getColor(R.color.foreground));
        switchCard8.setCardBackgroundColor(
                slaveState.getSwitchState().getH() ? getActivity().getResources().getColor(R.color.app_theme) : getActivity().getResources().getColor(R.color.foreground));

    }


    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        // Registration comes before the state request below, so a reply broadcast can reach
        // refreshSwitchColors.
        registerReceiver(filter);

        switchCard1 = bodyView.findViewById(R.id.fb_a);
        switchCard2 = bodyView.findViewById(R.id.fb_b);
        switchCard3 = bodyView.findViewById(R.id.fb_c);
        switchCard4 = bodyView.findViewById(R.id.fb_d);
        switchCard5 = bodyView.findViewById(R.id.fb_e);
        switchCard6 = bodyView.findViewById(R.id.fb_f);
        switchCard7 = bodyView.findViewById(R.id.fb_g);
        switchCard8 = bodyView.findViewById(R.id.fb_h);

        switchLabel1 = bodyView.findViewById(R.id.fb_a_name);
        switchLabel2 = bodyView.findViewById(R.id.fb_b_name);
        switchLabel3 = bodyView.findViewById(R.id.fb_c_name);
        switchLabel4 = bodyView.findViewById(R.id.fb_d_name);
        switchLabel5 = bodyView.findViewById(R.id.fb_e_name);
        switchLabel6 = bodyView.findViewById(R.id.fb_f_name);
        switchLabel7 = bodyView.findViewById(R.id.fb_g_name);
        switchLabel8 = bodyView.findViewById(R.id.fb_h_name);

        // The colors drawn at the end of onStart use the state held now; a later
        // "thinkerSubStateOk" broadcast redraws them.
        Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId);

        // Channel numbers start at 1, so channel A is 1 and channel H is 8.
        switchName1 = Global.soLib.roomHandle.
                getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 1);
        switchName2 = Global.soLib.roomHandle.
                getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 2);
        switchName3 = Global.soLib.roomHandle.
                getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 3);
        switchName4 = Global.soLib.roomHandle.
                getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 4);
        switchName5 = Global.soLib.roomHandle.
                getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 5);
        switchName6 = Global.soLib.roomHandle.
                getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 6);
        switchName7 = Global.soLib.roomHandle.
                getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 7);
        switchName8 = Global.soLib.roomHandle.
                getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 8);

        // TextUtils.isEmpty treats null and "" alike, so both a missing note name and an empty one
        // fall back to the default letter label.
        if (TextUtils.isEmpty(switchName1)) {
            switchLabel1.setText(R.string.text_switch_a);
        } else {
            switchLabel1.setText(switchName1);
        }

        if (TextUtils.isEmpty(switchName2)) {
            switchLabel2.setText(R.string.text_switch_b);
        } else {
            switchLabel2.setText(switchName2);
        }

        if (TextUtils.isEmpty(switchName3)) {
            switchLabel3.setText(R.string.text_switch_c);
        } else {
            switchLabel3.setText(switchName3);
        }

        if (TextUtils.isEmpty(switchName4)) {
            switchLabel4.setText(R.string.text_switch_d);
        } else {
            switchLabel4.setText(switchName4);
        }

        if (TextUtils.isEmpty(switchName5)) {
            switchLabel5.setText(R.string.text_switch_e);
        } else {
            switchLabel5.setText(switchName5);
        }

        if (TextUtils.isEmpty(switchName6)) {
            switchLabel6.setText(R.string.text_switch_f);
        } else {
            switchLabel6.setText(switchName6);
        }

        if (TextUtils.isEmpty(switchName7)) {
            switchLabel7.setText(R.string.text_switch_g);
        } else {
            switchLabel7.setText(switchName7);
        }

        if (TextUtils.isEmpty(switchName8)) {
            switchLabel8.setText(R.string.text_switch_h);
        } else {
            switchLabel8.setText(switchName8);
        }

        // Colors are drawn last, after every card has been bound.
        refreshSwitchColors();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_connect_module;
    }

}
