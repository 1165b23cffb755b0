/*
 * Shows a door lock's open or closed state and its battery level, and gates lock actions behind an
 * app password check. onStart binds the views, registers for four broadcasts, draws the state and
 * then asks the lock to verify the app password while a loading dialog shows. The verify-result
 * broadcasts set isPasswdVerify, which decides whether a tap opens a DoorLockPinDialog or a prompt
 * to set a password first. The password buttons also require the current user to be home admin.
 * They store the chosen type so the member list can open on that type.
 */
package app.device.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.BatteryView;
import com.sylarex.smartPartner.device.DoorLockHistoryActivity;
import com.sylarex.smartPartner.device.slave.doorLock.DoorLockMemeberListAty;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.SlaveStateInfo;
import com.jiale.home.R;

import app.base.BaseBottomSheetDialogFragment;

import listener.DialogClickListener;

import app.util.LoadingDialog;
import app.util.DialogUtil;
import app.util5.FastClickUtils;
import app.util.ToastUtil;

/**
 * Describe:智能门锁
 */
public class DoorLockBottomSheet extends BaseBottomSheetDialogFragment {

    private SelectorImageView operateButton;
    private TextView stateText;
    private BatteryView batteryView;
    /**
     * Starts false, so until a verify result arrives every gated tap leads to the set-password
     * prompt. The NoSet broadcast sets it false and the Error broadcast sets it true.
     */
    private boolean isPasswdVerify = false;
    /**
     * Password type 0, 1 or 2 from the app, authorize and physical buttons, sent as "passType" to
     * the member list when "deviceDoorLockAppPwdVerOk" arrives.
     */
    private int choosePassType;

    /**
     * The loading dialog stays up until a NoSet or Error broadcast dismisses it.
     */
    private void requestAppPwdVerify() {
        LoadingDialog.showIfNotFinishing(getActivity());
        Global.soLib.slaveDoorLock.toDeviceDoorLockAppPwdVer(
                Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, "");
    }

    private void choosePassword(int type) {
        // Non-admins get a no-authority toast whatever the password state.
        boolean isAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);
        if (isAdmin) {
            if (isPasswdVerify) {
                choosePassType = type;
                // Passes 2 to the PIN dialog, while the door button passes 1.
                new DoorLockPinDialog((byte) 2)
                        .showDialog(getActivity());
            } else {
                promptUnSetPasswd();
            }
        } else {
            ToastUtil.showToastRes(getContext(), R.string.text_no_authority);
        }
    }

    private void refreshDoorState() {
        SlaveStateInfo slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId);

        // A V2 state of 0 shows closed with the button enabled; any other value shows open and
        // disables the button.
        if(slaveState.getDoorState().getV2State() == 0){
            stateText.setText(R.string.text_new_door_close);
            operateButton.setImageResource(R.drawable.icon_doorlock_closed);
            operateButton.setEnabled(true);
        }else {
            stateText.setText(R.string.text_new_door_open);
            operateButton.setImageResource(R.drawable.icon_door_lock_opened);
            operateButton.setEnabled(false);
        }

        // The battery view receives the lock's V2 battery value unchanged.
        batteryView.setPower(slaveState.getDoorState().getV2Battery());
    }

    private void promptUnSetPasswd() {
        boolean isAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);
        // Admins can jump to the member list at type 0; everyone else gets an information dialog
        // with no follow-up action.
        if (isAdmin) {
            String message = getActivity().getString(R.string.text_please_set_doorlock_psw_first);
            DialogUtil.showConfirmDialog(getContext(), message, new DialogClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    openMemberList(0);
                }
            }, null, true, R.string.text_go_setting, R.string.text_cancel);
        } else {
            String message = getActivity().getString(R.string.text_please_ask_admin_set_doorlock_psw_first);
            DialogUtil.showConfirmDialog(getContext(), message, new DialogClickListener() {
            }, null, false, R.string.text_confirm, R.string.text_cancel);
        }

    }

    private void openMemberList(int index) {
        Intent intent = new Intent(getContext(), DoorLockMemeberListAty.class);
        intent.putExtra("passType", index);
        startActivity(intent);
    }


    @Override
    public void handleBroadcast(Intent intent) {
        Log.e("DoorLockV2ControlDialog", "onMyReceive: " + intent.getAction());
        super.handleBroadcast(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                //设备状态变化
                refreshDoorState();
                break;
            // Opens the member list at the type stored by the last choosePassword call.
            case "deviceDoorLockAppPwdVerOk":
                //点击->已设置
                openMemberList(choosePassType);
                break;
            case "deviceDoorLockAppPwdVerNoSet":
                //点击->未设置
                LoadingDialog.dismiss();
                isPasswdVerify = false;
                promptUnSetPasswd();
                break;
            case "deviceDoorLockAppPwdVerError":
                LoadingDialog.dismiss();
                isPasswdVerify = true;
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.appPswBtn:
                choosePassword(0);
                break;
            case R.id.btn_operate_door:
                // FastClickUtils drops quick repeat taps on the door button.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (isPasswdVerify) {
                    new DoorLockPinDialog((byte) 1).showDialog(getActivity());
                } else {
                    promptUnSetPasswd();
                }
                break;
            case R.id.authorizePswBtn:
                choosePassword(1);
                break;

            case R.id.physicalPswBtn:
                choosePassword(2);
                break;

            case R.id.historyBtn:
                startActivity(new Intent(getContext(), DoorLockHistoryActivity.class));
                break;

            default:
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        operateButton = bodyView.findViewById(R.id.btn_operate_door);
        stateText = bodyView.findViewById(R.id.text_door_state);
        batteryView = bodyView.findViewById(R.id.horizontalBattery);

        SelectorImageView appPasswd = bodyView.findViewById(R.id.appPswBtn);
        SelectorImageView authorizePasswd = bodyView.findViewById(R.id.authorizePswBtn);
        SelectorImageView physicalPasswd = bodyView.findViewById(R.id.physicalPswBtn);
        SelectorImageView history = bodyView.findViewById(R.id.historyBtn);
        // Receivers are registered before requestAppPwdVerify at the end of this method, so its
        // reply broadcasts can be handled.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceDoorLockAppPwdVerOk");
        filter.addAction("deviceDoorLockAppPwdVerNoSet");
        filter.addAction("deviceDoorLockAppPwdVerError");
        registerReceiver(filter);
        operateButton.setOnClickListener(this);
        appPasswd.setOnClickListener(this);
        authorizePasswd.setOnClickListener(this);
        physicalPasswd.setOnClickListener(this);
        history.setOnClickListener(this);
        refreshDoorState();
        // Verification is requested last, after the views, listeners and receiver are ready.
        requestAppPwdVerify();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_door_lock_v2;
    }

}
