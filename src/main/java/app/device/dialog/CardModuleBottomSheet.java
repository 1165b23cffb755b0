/*
 * Shows one card for the first switch channel of the current Global device, colored by its on/off
 * state and labeled with its stored note name. onStart registers for the "thinkerSubStateOk"
 * broadcast, requests a state check, reads the note name once and then draws the card. Each later
 * broadcast redraws the card through refreshCard. Tapping the card passes the toggle to
 * DeviceDisplayHelper.
 */
package app.device.dialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.old.data.Global;
import com.gl.SlaveStateInfo;
import com.jiale.home.R;

import app.base.BaseBottomSheetDialogFragment;

import app.devicestate.DeviceDisplayHelper;

public class CardModuleBottomSheet extends BaseBottomSheetDialogFragment {

    private CardView card;
    private ImageView cardIcon;
    private TextView cardName;
    private String noteName;
    private SlaveStateInfo slaveState;

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        if ("thinkerSubStateOk".equals(intent.getAction())) {
            Log.e("CardModuleBottomSheet", "onMyReceive: ");
            refreshCard();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The card view has id fb_a and receives this fragment as its listener in refreshCard, so
        // this branch runs on a card tap.
        if (view.getId() == R.id.fb_a) {
            DeviceDisplayHelper.ctrlDeviceSwitch(getContext(), null, 1, 0);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        registerReceiver(filter);

        // The receiver is registered before this state request, so a "thinkerSubStateOk" broadcast
        // sent in reply can redraw the card.
        Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId);
        noteName = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 1);

        refreshCard();
    }

    private void refreshCard() {
        // Views are looked up again and the listener reset on every refresh; bodyView must already
        // be inflated, so onStart must run before any broadcast-driven call.
        card = bodyView.findViewById(R.id.fb_a);
        cardIcon = bodyView.findViewById(R.id.fb_a_img);
        cardName = bodyView.findViewById(R.id.fb_a_name);

        card.setOnClickListener(this);
        slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId);
        // name
        if (TextUtils.isEmpty(noteName)) {
            cardName.setText(R.string.text_no_setting);
        } else {
            cardName.setText(noteName);
        }
        // switch color
        if (slaveState.getSwitchState().getA()) {
            cardIcon.setImageResource(R.drawable.key_a_white);
            card.setCardBackgroundColor(getActivity().getResources().getColor(R.color.app_theme));
        } else {
            cardIcon.setImageResource(R.drawable.key_a);
            card.setCardBackgroundColor(getActivity().getResources().getColor(R.color.foreground));
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_card_module;
    }

}
