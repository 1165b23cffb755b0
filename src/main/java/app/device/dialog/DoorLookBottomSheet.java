/*
 * Shows a single switch card for the current device. Tapping it asks DeviceDisplayHelper to toggle
 * with the same arguments, null, 1 and 0, that the card module sheet uses. The sheet shows no
 * state and handles no broadcasts.
 */
package app.device.dialog;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.jiale.home.R;

import app.base.BaseBottomSheetDialogFragment;

import app.devicestate.DeviceDisplayHelper;

/**
 * Describe:可视猫眼
 */
public class DoorLookBottomSheet extends BaseBottomSheetDialogFragment {


    @Override
    public void onStart() {
        super.onStart();

        CardView switchDoorLookBtn = bodyView.findViewById(R.id.switch_view);

        switchDoorLookBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DeviceDisplayHelper.ctrlDeviceSwitch(getContext(), null, 1, 0);
            }
        });

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_door_look_v1;
    }

}
