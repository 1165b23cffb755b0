/*
 * Controls a macro panel device in a bottom sheet. It shows either one key or four keys (A to D),
 * each labelled with its configured action, plus a safe-mode switch. onStart binds the views,
 * sizes panelInfos through initPanels, then calls refreshState to read the slave state and request
 * the panel list; later refreshes come from native-layer broadcasts. In safe mode the keys show
 * fixed alarm labels and ignore taps; otherwise tapping a key opens SetMacroKeyChooseAty for that
 * key's index. A mode change is applied locally at once and rolled back by updateRunnable if no
 * reply broadcast cancels it within 3.5 seconds.
 */
package app.device.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.base.BaseBottomSheetDialogFragment;
import listener.DialogClickListener;
import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.ActionTextHelper;
import app.device.DeviceUtils;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.slave.SetMacroKeyChooseAty;
import com.gl.DeviceInfo;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class MacroPanelDialog extends BaseBottomSheetDialogFragment {

    private Switch securitySwitch;
    private List<DeviceInfo> subDevices;
    private SlaveStateInfo slaveState;
    /**
     * Holds exactly panelCount entries after initPanels. refreshPanels and the check broadcast
     * replace entries by index with set, which throws on a shorter list.
     */
    private final List<MacroPanelInfo> panelInfos = new ArrayList<>();
    /**
     * Timeout for a mode change: it undoes the flip made by sendSwitchToDevice, resets the switch
     * to match and shows a timeout toast. Either mode reply broadcast cancels it.
     */
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            LoadingDialog.dismiss();
            slaveState.mMacroPanelSafeMode = !slaveState.mMacroPanelSafeMode;
            securitySwitch.setChecked(slaveState.mMacroPanelSafeMode);
            ToastUtil.showToastRes(getContext(), R.string.text_net_out_time);
        }
    };
    private RelativeLayout macroPanel1Layout;
    private LinearLayout macroPanel4Layout;
    /**
     * 1 for a single-key panel, otherwise 4. Set by initPanels; it chooses both the visible layout
     * and how many entries are copied and bound.
     */
    private int panelCount = 4;
    private TextView macroPanelAText;
    private TextView fbAText;
    private TextView fbBText;
    private TextView fbCText;
    private TextView fbDText;

    /**
     * Asks for confirmation before a mode change. On cancel the switch is set back to !newMode,
     * because the tap has already toggled it.
     */
    private void toChangeSwitch(final boolean newMode) {
        DialogUtil.showConfirmDialog(this.getContext(), R.string.text_panel_switch_mode_change_tip, new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                MacroPanelDialog.this.sendSwitchToDevice(newMode);
            }
        }, new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                MacroPanelDialog.this.securitySwitch.setChecked(!newMode);
            }
        }, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Looks up a linked sub-device by mSubId and returns null when none matches. The linked list
     * is fetched on first use and then reused for the life of this dialog.
     */
    private DeviceInfo findSubDevice(int subId) {
        if (subDevices == null) {
            subDevices = DeviceUtils.findLinkedDevices(Global.deviceInfo, 3);
        }

        for (DeviceInfo subDevice : subDevices) {
            if (subDevice.mSubId == subId) {
                return subDevice;
            }
        }
        return null;
    }

    private void refreshPanels() {
        // Copies the first panelCount entries from the global list whenever it holds that many
        // (it may still hold a panel opened before). Otherwise the placeholders from initPanels
        // are kept.
        if (Global.panelInfoList.size() >= panelCount) {
            for (int i = 0; i < panelCount; i++) {
                panelInfos.set(i, Global.panelInfoList.get(i));
            }
        }

        if (panelCount >= 4) {
            this.bindPanelText(fbAText, panelInfos.get(0));
            this.bindPanelText(fbBText, panelInfos.get(1));
            this.bindPanelText(fbCText, panelInfos.get(2));
            this.bindPanelText(fbDText, panelInfos.get(3));
        } else {
            this.bindPanelText(macroPanelAText, panelInfos.get(0));
        }
    }

    /**
     * Must run before refreshState. It picks the layout from the slave type and fills panelInfos
     * with CLEAN placeholders, so later set and get calls by index find entries. For a four-key
     * panel this gives keys numbered 1, 2, 3 and 4, each with action CLEAN, 0 and an empty string.
     */
    private void initPanels() {
        panelInfos.clear();
        if (SlaveType.MACRO_KEY_1 == Global.soLib.roomHandle.getSlaveType(Global.deviceInfo.mSubType)) {
            panelCount = 1;
            macroPanel1Layout.setVisibility(View.VISIBLE);
            macroPanel4Layout.setVisibility(View.GONE);
        } else {
            panelCount = 4;
            macroPanel1Layout.setVisibility(View.GONE);
            macroPanel4Layout.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < panelCount; i++) {
            MacroPanelInfo panel = new MacroPanelInfo(i + 1, MacroPanelType.CLEAN, 0, "");
            panelInfos.add(panel);
        }
    }

    /**
     * In safe mode, fixed labels replace the configured action text: SOS on a one-key panel, and
     * go-out, at-home, night and disarm on keys A to D.
     */
    private void showSafeModeLabels() {
        if (panelCount == 1) {
            macroPanelAText.setText(R.string.text_sos);
        } else {
            fbAText.setText(R.string.text_go_out_alarm);
            fbBText.setText(R.string.text_at_home_alarm);
            fbCText.setText(R.string.text_night_alarm);
            fbDText.setText(R.string.text_disarm);
        }
    }

    /**
     * Sets the local flag and the switch before the device answers, then shows a loading dialog
     * and arms updateRunnable for 3500 ms. The mode reply broadcasts dismiss that dialog and
     * cancel the timer.
     */
    private void sendSwitchToDevice(boolean mode) {
        slaveState.mMacroPanelSafeMode = mode;
        securitySwitch.setChecked(mode);
        Global.soLib.slaveHandle.toDeviceMacroPanelMode(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, slaveState.mMacroPanelSafeMode);
        LoadingDialog.showIfNotFinishing(this.getActivity());
        handler.postDelayed(updateRunnable, 3500);
    }

    private void bindPanelText(TextView textView, MacroPanelInfo panelInfo) {
        // CLEAN, ALL_ON and ALL_OFF map to fixed strings. ONE_FBS and DOORBELL need the linked
        // sub-device and leave the text unchanged when it is not found; any other action also
        // leaves the text unchanged.
        switch (panelInfo.mAction) {
            case CLEAN:
                textView.setText(R.string.text_no_setting);
                break;
            case ALL_ON:
                textView.setText(R.string.text_host_fb_all_on);
                break;
            case ALL_OFF:
                textView.setText(R.string.text_host_fb_all_off);
                break;
            case ONE_FBS:
                DeviceInfo subInfo = this.findSubDevice(panelInfo.mSubId);
                if (subInfo != null) {
                    // For example, a feedback switch action on a sub-device named Hall shows the
                    // action text followed by (Hall).
                    textView.setText(ActionTextHelper.describeFeedbackSwitchAction(panelInfo.mState, this.getContext())
                            .append("(").append(subInfo.mName).append(")").toString());
                }

                break;
            case DOORBELL:
                DeviceInfo soundDev = this.findSubDevice(panelInfo.mSubId);
                if (soundDev != null) {
                    textView.setText(getActivity().getResources().getString(R.string.text_ctr_host_sound_dev) + "(" + soundDev.mName + ")");
                }

                break;
            default:
                break;
        }
    }

    /**
     * index is 0-based (key A is 0) and is passed as the road extra.
     */
    private void openKeyChooser(int index) {
        Intent intent = new Intent(this.getContext(), SetMacroKeyChooseAty.class);
        intent.putExtra("road", index);
        this.startActivity(intent);
    }

    @Override
    public void handleBroadcast(Intent intent) {
        Log.e("MacroPanelControlDialog", "onMyReceive: ");
        super.handleBroadcast(intent);
        switch (intent.getAction()) {
            // No break here. A failure first flips the local mode back and shows a failure toast,
            // then falls through to the success path, which dismisses the loading dialog, cancels
            // the timeout and re-reads the state.
            case "fromDeviceMacroPanelModeFail":
                slaveState.mMacroPanelSafeMode = !slaveState.mMacroPanelSafeMode;
                ToastUtil.showToastRes(getContext(), R.string.text_operate_fail);
            case "fromDeviceMacroPanelModeOk":
                LoadingDialog.dismiss();
                handler.removeCallbacks(updateRunnable);
                this.refreshState();
                break;
            case "thinkerMacroPanelCheckOk":
                // Copies only when the global list holds at least panelCount entries; a shorter
                // list leaves the current entries and text as they are, though the sync toast
                // below can still show.
                if (Global.panelInfoList.size() >= panelCount) {
                    for (int i = 0; i < panelCount; i++) {
                        panelInfos.set(i, Global.panelInfoList.get(i));
                    }
                    if (slaveState.mMacroPanelSafeMode) {
                        showSafeModeLabels();
                    } else {
                        this.refreshPanels();
                    }
                }
                // A missing extra counts as true, so the toast shows unless the sender sets
                // needSync to false.
                boolean needPrompt = intent.getBooleanExtra("needSync", true);
                if (needPrompt) {
                    ToastUtil.showToastRes(getContext(), R.string.text_sync_macropanel);
                }
                break;
            case "thinkerSubStateOk":
                refreshState();
                break;
            case "thinkerSubSetOk":
                Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                refreshState();
                break;
            case "thinkerMacroPanelSetOk":
                Global.soLib.slaveHandle.thinkerMacroPanelCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                break;
            default:
                break;
        }
    }

    /**
     * On every call it replaces slaveState from the native layer, syncs the switch and requests
     * the panel list again, then shows either the safe-mode labels or the per-key actions.
     */
    public void refreshState() {
        this.slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        securitySwitch.setChecked(slaveState.mMacroPanelSafeMode);
        Global.soLib.slaveHandle.thinkerMacroPanelCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        if (slaveState.mMacroPanelSafeMode) {
            showSafeModeLabels();
        } else {
            refreshPanels();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // fbA and macroPanelA share index 0 because only one of the two layouts is visible.
            case R.id.fbA:
            case R.id.macroPanelA:
                if (!this.slaveState.mMacroPanelSafeMode) {
                    openKeyChooser(0);
                }
                break;
            case R.id.fbB:
                if (!this.slaveState.mMacroPanelSafeMode) {
                    openKeyChooser(1);
                }
                break;
            case R.id.fbC:
                if (!this.slaveState.mMacroPanelSafeMode) {
                    openKeyChooser(2);
                }
                break;
            case R.id.fbD:
                if (!this.slaveState.mMacroPanelSafeMode) {
                    openKeyChooser(3);
                }
                break;
            // isChecked already holds the toggled value here. Entering safe mode goes through the
            // confirmation in toChangeSwitch; leaving it is sent straight away.
            case R.id.securityModeSwitch:
                if (!this.slaveState.mMacroPanelSafeMode) { // 非安全模式
                    toChangeSwitch(securitySwitch.isChecked());
                } else {
                    sendSwitchToDevice(securitySwitch.isChecked());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerMacroPanelCheckOk");
        filter.addAction("thinkerMacroPanelSetOk");
        filter.addAction("fromDeviceMacroPanelModeOk");
        filter.addAction("fromDeviceMacroPanelModeFail");
        registerReceiver(filter);

        this.securitySwitch = bodyView.findViewById(R.id.securityModeSwitch);

        macroPanel1Layout = bodyView.findViewById(R.id.macroPanel1);
        macroPanel4Layout = bodyView.findViewById(R.id.macroPanel4);

        RelativeLayout macroPanelA = bodyView.findViewById(R.id.macroPanelA);
        macroPanelAText = bodyView.findViewById(R.id.macroPanelATv);

        RelativeLayout fbA = bodyView.findViewById(R.id.fbA);
        fbAText = bodyView.findViewById(R.id.fbATv);
        RelativeLayout fbB = bodyView.findViewById(R.id.fbB);
        fbBText = bodyView.findViewById(R.id.fbBTv);
        RelativeLayout fbC = bodyView.findViewById(R.id.fbC);
        fbCText = bodyView.findViewById(R.id.fbCTv);
        RelativeLayout fbD = bodyView.findViewById(R.id.fbD);
        fbDText = bodyView.findViewById(R.id.fbDTv);

        securitySwitch.setOnClickListener(this);
        macroPanelA.setOnClickListener(this);
        fbA.setOnClickListener(this);
        fbB.setOnClickListener(this);
        fbC.setOnClickListener(this);
        fbD.setOnClickListener(this);
        // Has to come before refreshState, which indexes into panelInfos.
        initPanels();

        Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId); //主动请求状态
        refreshState();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_macro_panel;
    }
}
