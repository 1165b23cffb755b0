/*
 * Shows a bottom sheet for a security remote control: one switch turns its safe mode on or off,
 * and four key rows (A to D) show and edit what each key does. Every request goes out through
 * Global.soLib, and its reply comes back as a broadcast to handleBroadcast, which redraws the view
 * from the slave state or from Global.panelInfoList. A safe-mode change is shown at once, before
 * the device confirms it. A 3.5 s timeout, a failure reply or a success reply then settles it.
 * While safe mode is on, the keys show fixed labels and taps on them are ignored. While it is off,
 * the keys show the macro panels read from the device, and a tap opens the key chooser.
 */
package app.device.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.slave.SetMacroKeyChooseAty;
import com.gl.DeviceInfo;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.SlaveStateInfo;
import com.jiale.home.R;

import app.base.BaseBottomSheetDialogFragment;
import app.device.DeviceUtils;
import app.util5.ActionTextHelper;
import listener.DialogClickListener;
import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SecurityRcDialog extends BaseBottomSheetDialogFragment {

    private Switch securitySwitch;
    private RelativeLayout fbALayout, fbBLayout, fbCLayout, fbDLayout;
    private TextView fbATv, fbBTv, fbCTv, fbDTv;
    /**
     * After initPanelList this list holds exactly four entries, one per key A to D in that order.
     * showPanels and the panel-check handler replace entries in place with set(), and set() throws
     * unless those four slots already exist.
     */
    private final List<MacroPanelInfo> panelList = new ArrayList<>();

    /**
     * Cache of linked devices, filled on the first lookup and then reused for the life of this
     * fragment, because only the null check assigns it.
     */
    private List<DeviceInfo> subDeviceList;
    /**
     * Latest snapshot from getSlaveState. Its mSafeRCMode is also changed locally before the
     * device answers, and is flipped back on failure or timeout.
     */
    private SlaveStateInfo slaveState;

    /**
     * Asks the user to confirm before safe mode is switched on. Confirm sends the request through
     * applySafeMode. Cancel only restores the switch.
     */
    private void confirmModeChange(final boolean isChecked) {
        DialogUtil.showConfirmDialog(getContext(), R.string.text_mode_change_tip, new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichBtn) {
                super.onClick(dialog, whichBtn);
                applySafeMode(isChecked);
            }
        }, new DialogClickListener() {  // 修正Switch的状态
            @Override
            public void onClick(DialogInterface dialog, int whichBtn) {
                super.onClick(dialog, whichBtn);
                // By the time this dialog shows, the Switch has already toggled to isChecked, so
                // cancelling puts back the opposite value.
                securitySwitch.setChecked(!isChecked);
            }
        }, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Finds the linked device whose mSubId matches subId by a linear scan, and returns null when
     * none does.
     */
    private DeviceInfo getSubDeviceInfo(int subId) {
        if (subDeviceList == null) {
            subDeviceList = DeviceUtils.findLinkedDevices(Global.deviceInfo, 3);
        }
        for (DeviceInfo device : subDeviceList) {
            if (device.mSubId == subId) {
                return device;
            }
        }
        return null;
    }

    // 请求超时: 恢复开关状态并提示
    private final Runnable reqRunnable = new Runnable() {
        @Override
        public void run() {
            // Undoes the optimistic value set in applySafeMode. This runs only if no reply removed
            // the callback within the 3500 ms delay.
            slaveState.mSafeRCMode = !slaveState.mSafeRCMode;
            securitySwitch.setChecked(slaveState.mSafeRCMode);
            ToastUtil.showToastRes(getContext(), R.string.text_net_out_time);
            LoadingDialog.dismiss();
        }
    };

    /**
     * Draws all four key labels from panelList and makes the rows tappable again.
     */
    private void showPanels() {
        // Copies the first four entries whenever the global list holds four (it may still hold a
        // one-key panel opened before).
        if (Global.panelInfoList.size() >= 4) {
            for (int i = 0; i < 4; i++) {
                panelList.set(i, Global.panelInfoList.get(i));
            }
        }
        showPanelAction(fbATv, panelList.get(0));
        showPanelAction(fbBTv, panelList.get(1));
        showPanelAction(fbCTv, panelList.get(2));
        showPanelAction(fbDTv, panelList.get(3));
        // Undoes the disabling done by showDisabledState, so the key rows accept taps once safe
        // mode is off.
        fbALayout.setEnabled(true);
        fbBLayout.setEnabled(true);
        fbCLayout.setEnabled(true);
        fbDLayout.setEnabled(true);
    }

    /**
     * Resets panelList to four empty placeholders, which show as "no setting" until real panels
     * arrive.
     */
    private void initPanelList() {
        panelList.clear();
        for (int i = 0; i < 4; ) {
            // The pre-increment gives the panels ids 1 to 4 for list indexes 0 to 3.
            MacroPanelInfo info = new MacroPanelInfo(++i, MacroPanelType.CLEAN, 0, "");
            panelList.add(info);
        }
    }

    /**
     * While safe mode is on, the keys show fixed security labels (set defend, clear defend, link,
     * SOS), and the rows are disabled.
     */
    private void showDisabledState() {
        fbATv.setText(R.string.text_set_defend);
        fbBTv.setText(R.string.text_clear_defend);
        fbCTv.setText(R.string.text_link);
        fbDTv.setText(R.string.text_sos);
        fbALayout.setEnabled(false);
        fbBLayout.setEnabled(false);
        fbCLayout.setEnabled(false);
        fbDLayout.setEnabled(false);
    }

    /**
     * Updates the state and the switch first, then sends the request and starts the timeout. The
     * real outcome arrives later as thinkerSafeRcSetOk or thinkerSafeRcSetFail.
     */
    private void applySafeMode(boolean isChecked) {
        slaveState.mSafeRCMode = isChecked;
        securitySwitch.setChecked(isChecked);
        Global.soLib.slaveHandle.thinkerSafeRcSetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, slaveState.mSafeRCMode);
        LoadingDialog.showIfNotFinishing(getActivity());
        // reqRunnable reverts the switch if no reply cancels it within 3.5 s.
        handler.postDelayed(reqRunnable, 3500);
    }

    /**
     * Sets one key label from its panel action. An action not handled here leaves the label's
     * previous text in place.
     */
    private void showPanelAction(TextView panelTv, MacroPanelInfo info) {
        switch (info.mAction) {
            case DOORBELL:
                // If no linked device has this sub id, the label keeps its previous text.
                DeviceInfo subInfo = getSubDeviceInfo(info.mSubId);
                if (subInfo != null) {
                    String str = getActivity().getResources().getString(R.string.text_ctr_host_sound_dev) + "(" + subInfo.mName + ")";
                    panelTv.setText(str);
                }
                break;
            case ALL_ON:
                panelTv.setText(R.string.text_host_fb_all_on);
                break;
            case ALL_OFF:
                panelTv.setText(R.string.text_host_fb_all_off);
                break;
            case CLEAN:
                panelTv.setText(R.string.text_no_setting);
                break;
            case ONE_FBS:
                subInfo = getSubDeviceInfo(info.mSubId);
                if (subInfo != null) {
                    StringBuffer sb = ActionTextHelper.describeFeedbackSwitchAction(info.mState, getContext());
                    String str = sb.append("(").append(subInfo.mName).append(")").toString();
                    panelTv.setText(str);
                }
                break;
        }
    }

    private void openKeyChooser(int controlIdx) {
        Intent intent = new Intent(getContext(), SetMacroKeyChooseAty.class);
        intent.putExtra("road", controlIdx);
        startActivity(intent);
    }

    @Override
    public void handleBroadcast(Intent intent) {
        Log.e("SecurityRCControlDialog", "onMyReceive: ");
        super.handleBroadcast(intent);
        // A broadcast without an action throws a NullPointerException here.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerSubStateOk":
                refreshSlaveState();
                break;
            case "thinkerSubSetOk":
                // Asks for a fresh device state, then redraws from the state available now. The
                // fresh state arrives later as thinkerSubStateOk.
                Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                refreshSlaveState();
                break;
            case "thinkerSafeRcSetOk":
                // Once safe mode is off, the keys need their real panels, so the panel list is
                // queried again.
                if (!slaveState.mSafeRCMode) {
                    Global.soLib.slaveHandle.thinkerMacroPanelCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                }
                LoadingDialog.dismiss();
                handler.removeCallbacks(reqRunnable);
                Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                break;
            case "thinkerSafeRcSetFail":
                // Flips back the optimistic value from applySafeMode, then redraws the keys and
                // the switch to match that restored value.
                slaveState.mSafeRCMode = !slaveState.mSafeRCMode;
                if (slaveState.mSafeRCMode) {
                    showDisabledState();
                } else {
                    showPanels();
                }
                securitySwitch.setChecked(slaveState.mSafeRCMode);
                ToastUtil.showToastRes(getContext(), R.string.text_operate_fail);
                if (!slaveState.mSafeRCMode) {
                    Global.soLib.slaveHandle.thinkerMacroPanelCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                }
                LoadingDialog.dismiss();
                handler.removeCallbacks(reqRunnable);
                Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                break;
            case "thinkerMacroPanelCheckOk":
                // A list of fewer than four panels leaves the current panels and labels untouched.
                if (Global.panelInfoList.size() >= 4) {
                    for (int i = 0; i < 4; i++) {
                        panelList.set(i, Global.panelInfoList.get(i));
                    }
                    showPanels();
                }
                // When the extra is missing, the sync toast is shown.
                if (intent.getBooleanExtra("needSync", true)) {
                    ToastUtil.showToastRes(getContext(), R.string.text_sync_macropanel);
                }
                break;
            case "thinkerMacroPanelSetOk":
                // After a key is set, the panel list is read again so the new assignment shows
                // through thinkerMacroPanelCheckOk.
                Global.soLib.slaveHandle.thinkerMacroPanelCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                break;
            case "fromDeviceMacroPanelModeOk":
                LoadingDialog.dismiss();
                handler.removeCallbacks(reqRunnable);
                refreshSlaveState();
                break;
            case "fromDeviceMacroPanelModeFail":
                // A failed macro-panel mode change flips the local flag back before the state is
                // redrawn.
                slaveState.mMacroPanelSafeMode = !slaveState.mMacroPanelSafeMode;
                ToastUtil.showToastRes(getContext(), R.string.text_operate_fail);
                LoadingDialog.dismiss();
                handler.removeCallbacks(reqRunnable);
                refreshSlaveState();
                break;
        }
    }

    /**
     * Reloads the slave state and redraws the switch and keys from it. When safe mode is off, it
     * also asks for the panel list.
     */
    public void refreshSlaveState() {
        slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        securitySwitch.setChecked(slaveState.mSafeRCMode);
        if (!slaveState.mSafeRCMode) {
            Global.soLib.slaveHandle.thinkerMacroPanelCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        }

        if (slaveState.mSafeRCMode) {
            showDisabledState();
        } else {
            // Until the panel reply arrives, this draws whatever panelList holds, which is the
            // placeholders right after onStart.
            showPanels();
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_security_rc;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.securityModeSwitch:
                // The switch has already toggled when the click arrives, so isChecked() is the
                // state asked for. Turning safe mode on needs confirmation. Turning it off is sent
                // at once.
                if (!slaveState.mSafeRCMode) {
                    confirmModeChange(securitySwitch.isChecked());
                } else {
                    applySafeMode(securitySwitch.isChecked());
                }
                break;
            case R.id.fbA:
                // Key taps do nothing while safe mode is on. Keys A to D pass indexes 0 to 3 as
                // the "road" extra.
                if (!slaveState.mSafeRCMode) {
                    openKeyChooser(0);
                }
                break;
            case R.id.fbB:
                if (!slaveState.mSafeRCMode) {
                    openKeyChooser(1);
                }
                break;
            case R.id.fbC:
                if (!slaveState.mSafeRCMode) {
                    openKeyChooser(2);
                }
                break;
            case R.id.fbD:
                if (!slaveState.mSafeRCMode) {
                    openKeyChooser(3);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        // Runs on every start: it registers for the replies, binds the views and listeners, resets
        // the panels, then requests and draws the state.
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSafeRcSetOk");
        filter.addAction("thinkerSafeRcSetFail");
        filter.addAction("thinkerMacroPanelCheckOk");
        filter.addAction("thinkerMacroPanelSetOk");
        filter.addAction("fromDeviceMacroPanelModeOk");
        filter.addAction("fromDeviceMacroPanelModeFail");
        registerReceiver(filter);
        securitySwitch = bodyView.findViewById(R.id.securityModeSwitch);
        fbALayout = bodyView.findViewById(R.id.fbA);
        fbATv = bodyView.findViewById(R.id.fbATv);
        fbBLayout = bodyView.findViewById(R.id.fbB);
        fbBTv = bodyView.findViewById(R.id.fbBTv);
        fbCLayout = bodyView.findViewById(R.id.fbC);
        fbCTv = bodyView.findViewById(R.id.fbCTv);
        fbDLayout = bodyView.findViewById(R.id.fbD);
        fbDTv = bodyView.findViewById(R.id.fbDTv);
        securitySwitch.setOnClickListener(this);
        fbALayout.setOnClickListener(this);
        fbBLayout.setOnClickListener(this);
        fbCLayout.setOnClickListener(this);
        fbDLayout.setOnClickListener(this);
        // This must come before refreshSlaveState, because showPanels reads indexes 0 to 3 of
        // panelList.
        initPanelList();
        Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        refreshSlaveState();
    }
}
