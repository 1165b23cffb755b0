/*
 * Shows whether the current device's manipulator is open or closed, and sends a switch command for
 * channel 1 when the card is tapped. The text is refreshed from the slave state in onStart and on
 * every thinkerSubStateOk broadcast.
 */
package app.device.dialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.base.BaseBottomSheetDialogFragment;
import app.devicestate.DeviceDisplayHelper;

import com.sylarex.old.data.Global;
import com.gl.SlaveStateInfo;
import com.jiale.home.R;

public class ManipulatorDialog extends BaseBottomSheetDialogFragment {

    private TextView stateText;

    private void refreshStateText() {
        SlaveStateInfo slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        // mManipulatorState true shows the curtain-open text; false shows the curtain-close text.
        stateText.setText(slaveState.mManipulatorState ? this.getActivity().getResources().getString(R.string.text_curtain_open) :
                this.getActivity().getResources().getString(R.string.text_curtain_close));
    }

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        // There is no deviceId check, so a state broadcast for any device repaints the text.
        if ("thinkerSubStateOk".equals(intent.getAction())) {
            refreshStateText();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        registerReceiver(filter);

        stateText = bodyView.findViewById(R.id.devStateTv);
        CardView cardView = bodyView.findViewById(R.id.switch_view);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceDisplayHelper.ctrlDeviceSwitch(getContext(), null, 1, 0);
            }
        });

        Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId); //主动请求状态
        refreshStateText();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_manipulator;
    }
}
