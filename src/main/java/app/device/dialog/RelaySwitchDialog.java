/*
 * Shows an eight-channel relay switch as cards A to H, numbered 1 to 8 in commands and name
 * lookups. Each card takes the theme color when its channel is on and the foreground color when
 * off. refreshSwitchColors reads the slave state and repaints all eight cards, in onStart and on
 * each state or control broadcast. Tapping a card sends a switch command for its channel. Channel
 * names are read only in onStart, fall back to default road labels, and are not reloaded by
 * broadcasts.
 */
package app.device.dialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.base.BaseBottomSheetDialogFragment;
import app.devicestate.DeviceDisplayHelper;
import app.util.ToastUtil;

import com.sylarex.old.data.Global;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;
import com.jiale.home.R;

public class RelaySwitchDialog extends BaseBottomSheetDialogFragment {

    /**
     * Cards for channels 1 to 8 in order. Each card is also the click target whose id onClick maps
     * back to a channel.
     */
    private CardView fbACard;
    private CardView fbBCard;
    private CardView fbCCard;
    private CardView fbDCard;
    private CardView fbECard;
    private CardView fbFCard;
    private CardView fbGCard;
    private CardView fbHCard;
    /**
     * Name labels paired with the cards above; only onStart fills them.
     */
    private TextView fbANameText;
    private TextView fbBNameText;
    private TextView fbCNameText;
    private TextView fbDNameText;
    private TextView fbENameText;
    private TextView fbFNameText;
    private TextView fbGNameText;
    private TextView fbHNameText;
    /**
     * Custom names for channels 1 to 8 as returned by getSwitchNoteName; an empty or null value
     * means the default label is used.
     */
    private String roadName1;
    private String roadName2;
    private String roadName3;
    private String roadName4;
    private String roadName5;
    private String roadName6;
    private String roadName7;
    private String roadName8;

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        // A fresh state report and a control acknowledgement both repaint all cards. There is no
        // deviceId check, so broadcasts about other devices also cause a repaint.
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
            case "deviceStateCtrlOk":
                refreshSwitchColors();
                break;
            default:
                break;
        }
    }

    /**
     * Each call reads the current slave state and repaints all eight cards from getSwitchState.
     * For example, A on and B off gives card A the theme color and card B the foreground color.
     */
    public void refreshSwitchColors() {
        SlaveStateInfo slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        // Being offline only adds a toast; the cards are still painted from whatever state is
        // held.
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);
        }
        fbACard.setCardBackgroundColor(slaveState.getSwitchState().getA() ?
                getActivity().getResources().getColor(R.color.app_theme) : getActivity().getResources().getColor(R.color.foreground));

        fbBCard.setCardBackgroundColor(slaveState.getSwitchState().getB() ?
                getActivity().getResources().getColor(R.color.app_theme) : getActivity().getResources().getColor(R.color.foreground));

        fbCCard.setCardBackgroundColor(slaveState.getSwitchState().getC() ?
                getActivity().getResources().getColor(R.color.app_theme) : getActivity().getResources().getColor(R.color.foreground));

        fbDCard.setCardBackgroundColor(slaveState.getSwitchState().getD() ?
                getActivity().getResources().getColor(R.color.app_theme) : getActivity().getResources().getColor(R.color.foreground));

        fbECard.setCardBackgroundColor(slaveState.getSwitchState().getE() ?
                getActivity().getResources().getColor(R.color.app_theme) : getActivity().getResources().getColor(R.color.foreground));

        fbFCard.setCardBackgroundColor(slaveState.getSwitchState().getF() ?
                getActivity().getResources().getColor(R.color.app_theme) : getActivity().getResources().getColor(R.color.foreground));

        fbGCard.setCardBackgroundColor(slaveState.getSwitchState().getG() ?
                getActivity().getResources().getColor(R.color.app_theme) : getActivity().getResources().getColor(R.color.foreground));

        fbHCard.setCardBackgroundColor(slaveState.getSwitchState().getH() ?
                getActivity().getResources().getColor(R.color.app_theme) : getActivity().getResources().getColor(R.color.foreground));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Card ids map to channel numbers 1 to 8, with A as 1. Every channel passes null and 0 in
        // the same way.
        switch (v.getId()) {
            case R.id.fb_a:
                DeviceDisplayHelper.ctrlDeviceSwitch(getContext(), null, 1, 0);
                break;

            case R.id.fb_b:
                DeviceDisplayHelper.ctrlDeviceSwitch(getContext(), null, 2, 0);
                break;

            case R.id.fb_c:
                DeviceDisplayHelper.ctrlDeviceSwitch(getContext(), null, 3, 0);
                break;

            case R.id.fb_d:
                DeviceDisplayHelper.ctrlDeviceSwitch(getContext(), null, 4, 0);
                break;

            case R.id.fb_e:
                DeviceDisplayHelper.ctrlDeviceSwitch(getContext(), null, 5, 0);
                break;


            case R.id.fb_f:
                DeviceDisplayHelper.ctrlDeviceSwitch(getContext(), null, 6, 0);
                break;

            case R.id.fb_g:
                DeviceDisplayHelper.ctrlDeviceSwitch(getContext(), null, 7, 0);
                break;

            case R.id.fb_h:
                DeviceDisplayHelper.ctrlDeviceSwitch(getContext(), null, 8, 0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("TAG1", "onStart");
        // The receiver is registered first, then views and listeners are bound.
        // refreshSwitchColors at the end needs every card bound.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlOk");
        registerReceiver(filter);

        fbACard = bodyView.findViewById(R.id.fb_a);
        fbBCard = bodyView.findViewById(R.id.fb_b);
        fbCCard = bodyView.findViewById(R.id.fb_c);
        fbDCard = bodyView.findViewById(R.id.fb_d);
        fbECard = bodyView.findViewById(R.id.fb_e);
        fbFCard = bodyView.findViewById(R.id.fb_f);
        fbGCard = bodyView.findViewById(R.id.fb_g);
        fbHCard = bodyView.findViewById(R.id.fb_h);
        fbANameText = bodyView.findViewById(R.id.fb_a_name);
        fbBNameText = bodyView.findViewById(R.id.fb_b_name);
        fbCNameText = bodyView.findViewById(R.id.fb_c_name);
        fbDNameText = bodyView.findViewById(R.id.fb_d_name);
        fbENameText = bodyView.findViewById(R.id.fb_e_name);
        fbFNameText = bodyView.findViewById(R.id.fb_f_name);
        fbGNameText = bodyView.findViewById(R.id.fb_g_name);
        fbHNameText = bodyView.findViewById(R.id.fb_h_name);

        fbACard.setOnClickListener(this);
        fbBCard.setOnClickListener(this);
        fbCCard.setOnClickListener(this);
        fbDCard.setOnClickListener(this);
        fbECard.setOnClickListener(this);
        fbFCard.setOnClickListener(this);
        fbGCard.setOnClickListener(this);
        fbHCard.setOnClickListener(this);

        Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId); //主动请求状态

        // Names are looked up by 1-based channel number, matching the numbers sent in onClick.
        roadName1 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 1);
        roadName2 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 2);
        roadName3 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 3);
        roadName4 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 4);
        roadName5 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 5);
        roadName6 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 6);
        roadName7 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 7);
        roadName8 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 8);

        // TextUtils.isEmpty is true for null and for an empty string, so either one falls back to
        // that channel's default label, text_road1 to text_road8.
        if (TextUtils.isEmpty(roadName1)) {
            fbANameText.setText(R.string.text_road1);
        } else {
            fbANameText.setText(roadName1);
        }
        if (TextUtils.isEmpty(roadName2)) {
            fbBNameText.setText(R.string.text_road2);
        } else {
            fbBNameText.setText(roadName2);
        }
        if (TextUtils.isEmpty(roadName3)) {
            fbCNameText.setText(R.string.text_road3);
        } else {
            fbCNameText.setText(roadName3);
        }
        if (TextUtils.isEmpty(roadName4)) {
            fbDNameText.setText(R.string.text_road4);
        } else {
            fbDNameText.setText(roadName4);
        }
        if (TextUtils.isEmpty(roadName5)) {
            fbENameText.setText(R.string.text_road5);
        } else {
            fbENameText.setText(roadName5);
        }
        if (TextUtils.isEmpty(roadName6)) {
            fbFNameText.setText(R.string.text_road6);
        } else {
            fbFNameText.setText(roadName6);
        }
        if (TextUtils.isEmpty(roadName7)) {
            fbGNameText.setText(R.string.text_road7);
        } else {
            fbGNameText.setText(roadName7);
        }
        if (TextUtils.isEmpty(roadName8)) {
            fbHNameText.setText(R.string.text_road8);
        } else {
            fbHNameText.setText(roadName8);
        }

        // Paints from the state held now, without waiting for the reply to the state check
        // requested above.
        refreshSwitchColors();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_relay_switch;
    }
}
