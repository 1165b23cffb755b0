/*
 * Bottom sheet for one discovered wired MT device, identified by its MAC. The add button asks the
 * server to check the MAC, shows a loading dialog and arms a 5-second timeout. On an SN reply, the
 * SN is compared case-insensitively with the mMd5 of every device in the home, and a match shows a
 * duplicate warning and stops. Otherwise hotel systems ask the server to assign the device to the
 * home, and a successful reply inserts it into Global.currentRoom. Other systems open
 * MtAirSwitchBindActivity with the SN and MAC, then dismiss the sheet.
 */
package com.sylarex.smartPartner.device.thirdDevice.mt.ui.wired;

import app.base.BaseBottomSheetDialogFragment;
import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.NetTimeoutTask;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.addGuide.mtSwitch.MtAirSwitchBindActivity;
import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.jiale.home.R;

import java.util.Objects;

import listener.DialogClickListener;

public class MtWiredDiscoverDialog extends BaseBottomSheetDialogFragment {

    private NetTimeoutTask timeoutTask;
    /**
     * Holds the SN from the check reply. The hotel path later uses it to build the inserted
     * device, so that insert relies on the earlier reply having set it.
     */
    private String sn = "";
    private String mac;

    /**
     * Needed so the framework can recreate the fragment. mac is then null until onStart reads it
     * back from the arguments.
     */
    public MtWiredDiscoverDialog() {
    }

    /**
     * Also stores the MAC in the arguments, because only the arguments survive recreation.
     */
    MtWiredDiscoverDialog(String mac) {
        this.mac = mac;
        Bundle args = new Bundle();
        args.putString("Mac", mac);
        setArguments(args);
    }

    /**
     * Hotel systems send the set-home request, block the screen with a loading dialog and arm an
     * 8-second timeout, then wait for "fromServerPhoneSetDeviceHome". The other path hands off to
     * the bind screen and closes this sheet right away.
     */
    private void handleSn(String sn) {
        if (Global.isHotelSystem) {
            Global.soLib.deviceHandle.toServerPhoneSetDeviceHome(
                    Global.homeInfo.mHomeId,
                    sn);

            LoadingDialog.show(getActivity(), false);
            handler.postDelayed(timeoutTask, 8000);
        } else {
            Intent intent = new Intent(getContext(), MtAirSwitchBindActivity.class);
            intent.putExtra("SN", sn);
            intent.putExtra("Mac", mac);
            startActivity(intent);
            dismiss();
        }

    }

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        // A broadcast without an action throws NullPointerException here.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "fromServerMacCheckSNOk":
                // The pending timeout is cancelled and the loading dialog hidden before the
                // duplicate check, since either outcome ends the wait.
                handler.removeCallbacks(timeoutTask);
                LoadingDialog.dismiss();
                sn = Objects.requireNonNull(intent.getExtras()).getString("SN");
                // Check DeviceList
                for (DeviceInfo deviceInfo : Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)) {
                    Log.e("DiscoverMtAirSwitchDial", "onMyReceive: deviceInfo.mMd5 = " + deviceInfo.mMd5 +" ; SN = " +  sn);
                    // Both sides are upper-cased, so for example "ab12" matches "AB12".
                    if (TextUtils.equals(deviceInfo.mMd5.toUpperCase(), Objects.requireNonNull(sn).toUpperCase())) {
                        DialogUtil.showResConfirmDialog(getContext(),
                                R.string.text_device_repeat,
                                new DialogClickListener() {
                                },
                                null,
                                false, R.string.text_confirm,
                                R.string.text_cancel);
                        // Returns from handleBroadcast without calling handleSn, so the sheet
                        // stays open and nothing is bound.
                        return;
                    }
                }
                // 检查通过，进入绑定流程
                handleSn(sn);
                break;
            case "fromServerMacCheckSNFail":
                // A failed check cancels the timeout, hides the loading dialog and shows a toast,
                // leaving the sheet open so add can be tried again.
                handler.removeCallbacks(timeoutTask);
                LoadingDialog.dismiss();
                ToastUtil.showToastRes(getContext(), R.string.text_add_fail);
                break;
            case "fromServerPhoneSetDeviceHome":
                if (Global.isHotelSystem) {
                    // A missing "state" extra reads as 0 and so counts as success.
                    int ret = intent.getIntExtra("state", 0);
                    if (ret == 0) {
                        // Builds the device record from the name resource, the MT type, the stored
                        // sn and mac, and the id and order of Global.currentRoom.
                        DeviceBaseInfo  deviceBaseInfo = new DeviceBaseInfo(0,
                                getContext().getString(R.string.text_mt_air_switch),
                                DeviceMainType.MT, sn, 1, 0, mac,
                                "",
                                "",
                                Global.currentRoom.mRoomId,
                                Global.currentRoom.mOrder);
                        Global.soLib.roomHandle.roomDeviceSet(Global.homeInfo.mHomeId, ActionFullType.INSERT, deviceBaseInfo);
                        handler.removeCallbacks(timeoutTask);
                        LoadingDialog.dismiss();
                        ToastUtil.showToastRes(this.getActivity(), R.string.text_adding_extension_ok);
                        dismiss();
                    } else {
                        // A non-zero state shows a toast and leaves the sheet open.
                        ToastUtil.showToastRes(this.getActivity(), R.string.text_add_fail);
                    }
                }
                break;
            case "CameraAddOk":
                // The device was added elsewhere, so the sheet just closes.
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_discover_mts;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.ViewIds.addBtn) {
            // The timeout is posted before the request goes out, so a slow or missing reply still
            // ends the wait.
            handler.postDelayed(timeoutTask, 5000);
            LoadingDialog.showIfNotFinishing(getActivity());
            Global.soLib.mtHandle.toServerMacCheckSN(mac.toUpperCase());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fromServerMacCheckSNOk");
        intentFilter.addAction("fromServerMacCheckSNFail");
        intentFilter.addAction("fromServerPhoneSetDeviceHome");
        intentFilter.addAction("CameraAddOk");
        registerReceiver(intentFilter);
        // The MAC is read back from the arguments on every start, so an instance built by the
        // no-argument constructor still has it. The receiver and the timeout task are also set up
        // again each time.
        mac = requireArguments().getString("Mac");
        timeoutTask = new NetTimeoutTask(getContext());
        rootView.findViewById(R.ViewIds.detailBtn).setVisibility(View.GONE);
        TextView macTv = bodyView.findViewById(R.ViewIds.macTv);
        ImageView devIconView = bodyView.findViewById(R.ViewIds.devIcon);
        Button addBtn = bodyView.findViewById(R.ViewIds.addBtn);
        addBtn.setOnClickListener(this);
        macTv.setText("MAC:" + mac);
        devIconView.setImageResource(R.drawable.icon_mt_air_switch);
    }
}
