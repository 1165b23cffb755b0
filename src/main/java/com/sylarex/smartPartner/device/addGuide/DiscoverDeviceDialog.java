/*
 * Bottom sheet that shows one discovered device's name, IP and icon and lets the user go on to add
 * or update it. onStart publishes the device to Global.discoverDeviceInfo, which the next screen
 * reads, and fills the views. The button opens the firmware update screen for OLD_NEED_UPDATE
 * devices and HostAdvanceSettingActivity otherwise, then dismisses the sheet. On any dismissal,
 * DismissCallback learns whether the button was pressed.
 */
package com.sylarex.smartPartner.device.addGuide;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.firmwareUpdate.UpdateGoReadyActivity;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.SylarexType;
import com.jiale.home.R;

import app.base.BaseBottomSheetDialogFragment;

import app.devicestate.DeviceIconHelper;

import app.util5.NetTimeoutTask;

public class DiscoverDeviceDialog extends BaseBottomSheetDialogFragment {
    private final DiscoverDeviceInfo discoverInfo;
    private final DismissCallback dismissCallback;
    /**
     * Reset on every onStart, so a re-shown sheet reports false unless the button is pressed
     * again.
     */
    private boolean confirmed = false;
    /**
     * Looked up in onStart, so updateIcon may only run after that.
     */
    private ImageView iconView;

    DiscoverDeviceDialog(DiscoverDeviceInfo discoverInfo, DismissCallback dismissCallback) {
        this.discoverInfo = discoverInfo;
        this.dismissCallback = dismissCallback;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_discover_device;
    }


    /**
     * GUOGEE and in-range SYLAREX types change the icon; any other main type leaves the icon view
     * unchanged.
     */
    private void updateIcon(DiscoverDeviceInfo discoverDeviceInfo) {
        switch (discoverDeviceInfo.mMainType) {
            case GUOGEE:
                // 国歌的 icon，不使用 辅助类 中的映射
                iconView.setImageResource(R.drawable.icon_hotel_music_panel);
                break;
            case SYLAREX:
                // An mType outside SylarexType would make getSylarexType fail, so in that case
                // the icon stays as it was.
                if (discoverDeviceInfo.mType >= SylarexType.values().length) {
                    return;
                }
                // No break follows, but the default branch is empty, so control just leaves the
                // switch.
                iconView.setImageResource(DeviceIconHelper.getDeviceIcon(discoverDeviceInfo.getSylarexType()));
            default:
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Set before either dismiss call, so onDismiss passes true to the callback for both
        // branches.
        confirmed = true;
        if (discoverInfo.getDiscoverEnum() == DiscoverType.OLD_NEED_UPDATE) {
            Intent intent = new Intent(getContext(), UpdateGoReadyActivity.class);
            startActivity(intent);
            dismiss();
        } else {
            Intent intent = new Intent(getContext(), HostAdvanceSettingActivity.class);
            startActivity(intent);
            dismiss();
        }
    }

    /**
     * The callback receives confirmed, which onStart resets and only the add button sets to true.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissCallback != null) {
            dismissCallback.onResult(confirmed);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Stored here, before any button press, because HostAdvanceSettingActivity reads the
        // device from Global rather than from the intent.
        Global.discoverDeviceInfo = discoverInfo;
        // The detail button of the shared sheet layout has no use for a discovered device.
        rootView.findViewById(R.id.detailBtn).setVisibility(View.GONE);

        TextView nameTv = bodyView.findViewById(R.id.devNameTv);
        TextView ipTv = bodyView.findViewById(R.id.ipTv);
        iconView = bodyView.findViewById(R.id.devIcon);
        Button addBtn = bodyView.findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);

        nameTv.setText(discoverInfo.mName);
        ipTv.setText(discoverInfo.mIp);
        updateIcon(discoverInfo);
        // The button label matches the branch onClick takes for the same discover type.
        if (discoverInfo.getDiscoverEnum() == DiscoverType.OLD_NEED_UPDATE) {
            addBtn.setText(R.string.text_need_update);
        } else {
            addBtn.setText(R.string.text_add);
        }
        new NetTimeoutTask(getContext());
        confirmed = false;
    }

    public interface DismissCallback {
        void onResult(boolean confirmed);
    }
}
