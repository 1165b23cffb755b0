/*
 * Lets the user choose one road of a multi-road switch and whether that road turning on or off
 * triggers a condition, then saves the choice as a device condition. bindView inflates the stub
 * once, wires every radio button to onClick, and calls loadSwitchInfo on each call. loadSwitchInfo
 * finds the device in its room to decide how many road cards to show, fills in the road note
 * names, and sets switchCtrlInfo from the edited condition or an all-false default. After any tap,
 * onClick replaces switchCtrlInfo with a state that controls only the tapped road, or none, and
 * redraws all four radio groups through applySwitchState. save refuses to store a condition in
 * which no road is controlled.
 */
package app.condition;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.camera.live.ConditionHelper;
import app.device.DeviceUtils;
import listener.DialogClickListener;
import app.util.DialogUtil;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.jiale.home.R;

/**
 * Implements both ConditionModule and the click listener for its own radio buttons, so clicks and
 * save share the switchCtrlInfo field.
 */
public class SwitchConditionHelper implements ConditionModule, View.OnClickListener {

    private final ConditionDevInfo devInfo;
    private final BaseActivity activity;
    private final boolean isEditMode;
    private final boolean isNew;
    private final int mode;
    private final boolean isFromList;
    private ViewStub switchViewStub;
    private RadioGroup roadGroupA;
    private RadioGroup roadGroupB;
    private RadioGroup roadGroupC;
    private RadioGroup roadGroupD;
    private CardView layoutB;
    private CardView layoutC;
    private CardView layoutD;

    private RadioButton radioAOn;
    private RadioButton radioAOff;
    private RadioButton radioANotCtrl;

    private RadioButton radioBOn;
    private RadioButton radioBOff;
    private RadioButton radioBNotCtrl;

    private RadioButton radioCOn;
    private RadioButton radioCOff;
    private RadioButton radioCNotCtrl;

    private RadioButton radioDOn;
    private RadioButton radioDOff;
    private RadioButton radioDNotCtrl;

    private TextView noteTvA;
    private TextView noteTvB;
    private TextView noteTvC;
    private TextView noteTvD;

    /**
     * The current per-road choice. Taps replace it with a new object rather than editing it, and
     * save reads it.
     */
    private SwitchCtrlInfo switchCtrlInfo;
    /**
     * Number of visible roads, 1 to 4, derived in loadSwitchInfo. If the device is not found in
     * the room list it keeps its previous value, which is 1 at first.
     */
    private int roadCount = 1;

    public SwitchConditionHelper(BaseActivity activity, ConditionDevInfo devInfo,
                                 boolean isEditMode, boolean isNew, int mode,
                                 boolean isFromList, Handler handler) {
        this.devInfo = devInfo;
        this.activity = activity;
        this.isEditMode = isEditMode;
        this.isNew = isNew;
        this.mode = mode;
        this.isFromList = isFromList;
    }

    /**
     * Mirrors info onto the four radio groups. A road whose control flag is false checks its "not
     * control" button; otherwise it checks On or Off according to its on flag. Groups of hidden
     * roads are set as well.
     */
    private void applySwitchState(SwitchCtrlInfo info) {
        if (info.mACtrl) {
            if (info.mAOn) {
                roadGroupA.check(R.id.fbAOn);
            } else {
                roadGroupA.check(R.id.fbAOff);
            }
        } else {
            roadGroupA.check(R.id.fbANotCrtl);
        }

        if (info.mBCtrl) {
            if (info.mBOn) {
                roadGroupB.check(R.id.fbBOn);
            } else {
                roadGroupB.check(R.id.fbBOff);
            }
        } else {
            roadGroupB.check(R.id.fbBNotCrtl);
        }

        if (info.mCCtrl) {
            if (info.mCOn) {
                roadGroupC.check(R.id.fbCOn);
            } else {
                roadGroupC.check(R.id.fbCOff);
            }
        } else {
            roadGroupC.check(R.id.fbCNotCrtl);
        }

        if (info.mDCtrl) {
            if (info.mDOn) {
                roadGroupD.check(R.id.fbDOn);
            } else {
                roadGroupD.check(R.id.fbDOff);
            }
        } else {
            roadGroupD.check(R.id.fbDNotCrtl);
        }
    }

    private void loadSwitchInfo() {
        // Scans the devices of this device's room in the current home for the one with a matching
        // id. The main type must also match, so an id match under a different main type is
        // skipped.
        for (DeviceInfo info : Global.soLib.roomHandle.getDeviceListByRoom(Global.homeInfo.mHomeId, devInfo.roomId)) {
            if (info.mMainType == DeviceMainType.SYLAREX && devInfo.mMainType == DeviceMainType.SYLAREX && info.mDeviceId == devInfo.devId) {
                // The type is looked up again in each test. For example, a FEEDBACK_SWITCH_3
                // subtype fails the first two tests and gives 3 roads. Any type not listed falls
                // through to 4.
                if (DeviceUtils.getSylarexType(info.mSubType) == SylarexType.FEEDBACK_SWITCH_1) {
                    roadCount = 1;
                } else if (DeviceUtils.getSylarexType(info.mSubType) == SylarexType.FEEDBACK_SWITCH_2 || DeviceUtils.getSylarexType(info.mSubType) == SylarexType.VOICE_PANEL) {
                    roadCount = 2;
                } else if (DeviceUtils.getSylarexType(info.mSubType) == SylarexType.FEEDBACK_SWITCH_3) {
                    roadCount = 3;
                } else {
                    roadCount = 4;
                }
                break;
            } else if (info.mMainType == DeviceMainType.SLAVE && devInfo.mMainType == DeviceMainType.SLAVE && info.mDeviceId == devInfo.devId) {
                // For slave devices, the plain and NEUTRAL variants of each FB1 type map to the
                // same road count; any other slave type gives 4.
                if (Global.soLib.roomHandle.getSlaveType(info.mSubType) == SlaveType.FB1_1 || Global.soLib.roomHandle.getSlaveType(info.mSubType) == SlaveType.FB1_NEUTRAL_1) {
                    roadCount = 1;
                } else if (Global.soLib.roomHandle.getSlaveType(info.mSubType) == SlaveType.FB1_2 || Global.soLib.roomHandle.getSlaveType(info.mSubType) == SlaveType.FB1_NEUTRAL_2) {
                    roadCount = 2;
                } else if (Global.soLib.roomHandle.getSlaveType(info.mSubType) == SlaveType.FB1_3 || Global.soLib.roomHandle.getSlaveType(info.mSubType) == SlaveType.FB1_NEUTRAL_3) {
                    roadCount = 3;
                } else {
                    roadCount = 4;
                }
                break;
            }
        }

        // Hides the cards beyond roadCount, for example C and D when there are 2 roads. With 4
        // roads, every card keeps its inflated visibility.
        if (roadCount == 1) {
            layoutB.setVisibility(View.GONE);
            layoutC.setVisibility(View.GONE);
            layoutD.setVisibility(View.GONE);
        } else if (roadCount == 2) {
            layoutC.setVisibility(View.GONE);
            layoutD.setVisibility(View.GONE);
        } else if (roadCount == 3) {
            layoutD.setVisibility(View.GONE);
        }

        // Note names are fetched for road indexes 1 to 4 even when some cards are hidden.
        String noteName1 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, devInfo.devId, 1);
        String noteName2 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, devInfo.devId, 2);
        String noteName3 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, devInfo.devId, 3);
        String noteName4 = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, devInfo.devId, 4);

        // An empty or null name shows the "no setting" string instead of blank text.
        if (TextUtils.isEmpty(noteName1)) {
            noteTvA.setText(R.string.text_no_setting);
        } else {
            noteTvA.setText(noteName1);
        }

        if (TextUtils.isEmpty(noteName2)) {
            noteTvB.setText(R.string.text_no_setting);
        } else {
            noteTvB.setText(noteName2);
        }

        if (TextUtils.isEmpty(noteName3)) {
            noteTvC.setText(R.string.text_no_setting);
        } else {
            noteTvC.setText(noteName3);
        }

        if (TextUtils.isEmpty(noteName4)) {
            noteTvD.setText(R.string.text_no_setting);
        } else {
            noteTvD.setText(noteName4);
        }

        if (isEditMode) {
            // In edit mode, the stored condition value is decoded into per-road flags. Otherwise
            // all nine flags start false, so every group shows "not control" and save would show
            // its dialog until a road is picked.
            switchCtrlInfo = Global.soLib.conditionUtil.getFBSConditionInfo(Global.editConInfo.mValue);
        } else {
            switchCtrlInfo = new SwitchCtrlInfo(false, false, false, false, false, false,
                    false, false, false);
        }
        applySwitchState(switchCtrlInfo);
    }

    @Override
    public void bindView() {
        // The stub reference records inflation, so lookups and listeners are set up only on the
        // first call. loadSwitchInfo below still runs on every call.
        if (switchViewStub == null) {
            switchViewStub = activity.findViewById(R.id.fbSwitchView);
            switchViewStub.inflate();
            // Card A is kept only as a local because it is never hidden.
            CardView layoutA = activity.findViewById(R.id.fbALayout);
            layoutB = activity.findViewById(R.id.fbBLayout);
            layoutC = activity.findViewById(R.id.fbCLayout);
            layoutD = activity.findViewById(R.id.fbDLayout);

            roadGroupA = activity.findViewById(R.id.fbARoadGroup);
            roadGroupB = activity.findViewById(R.id.fbBRoadGroup);
            roadGroupC = activity.findViewById(R.id.fbCRoadGroup);
            roadGroupD = activity.findViewById(R.id.fbDRoadGroup);

            radioAOn = activity.findViewById(R.id.fbAOn);
            radioAOff = activity.findViewById(R.id.fbAOff);
            radioANotCtrl = activity.findViewById(R.id.fbANotCrtl);

            radioBOn = activity.findViewById(R.id.fbBOn);
            radioBOff = activity.findViewById(R.id.fbBOff);
            radioBNotCtrl = activity.findViewById(R.id.fbBNotCrtl);

            radioCOn = activity.findViewById(R.id.fbCOn);
            radioCOff = activity.findViewById(R.id.fbCOff);
            radioCNotCtrl = activity.findViewById(R.id.fbCNotCrtl);

            radioDOn = activity.findViewById(R.id.fbDOn);
            radioDOff = activity.findViewById(R.id.fbDOff);
            radioDNotCtrl = activity.findViewById(R.id.fbDNotCrtl);

            noteTvA = activity.findViewById(R.id.fbANoteTv);
            noteTvB = activity.findViewById(R.id.fbBNoteTv);
            noteTvC = activity.findViewById(R.id.fbCNoteTv);
            noteTvD = activity.findViewById(R.id.fbDNoteTv);

            // Listeners go on the individual buttons rather than on the groups, so onClick learns
            // from the view id exactly which button was tapped, including the "not control"
            // buttons.
            radioAOn.setOnClickListener(this);
            radioAOff.setOnClickListener(this);
            radioANotCtrl.setOnClickListener(this);

            radioBOn.setOnClickListener(this);
            radioBOff.setOnClickListener(this);
            radioBNotCtrl.setOnClickListener(this);

            radioCOn.setOnClickListener(this);
            radioCOff.setOnClickListener(this);
            radioCNotCtrl.setOnClickListener(this);

            radioDOn.setOnClickListener(this);
            radioDOff.setOnClickListener(this);
            radioDNotCtrl.setOnClickListener(this);

        }
        loadSwitchInfo();
    }

    @Override
    public boolean save(int delay) {
        // If no road is controlled, this shows a confirm dialog with the "nothing chosen" tip and
        // returns false without saving. switchCtrlInfo is set only by loadSwitchInfo or onClick,
        // so bindView must have run first.
        if (!switchCtrlInfo.mACtrl && !switchCtrlInfo.mBCtrl && !switchCtrlInfo.mCCtrl && !switchCtrlInfo.mDCtrl) {
            DialogUtil.showConfirmDialog(activity, R.string.text_has_no_choose_tip,
                    new DialogClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                        }
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
            return false;
        }

        // The per-road flags are encoded into the condition value string. The other numeric slots
        // are zero and delay passes through.
        ConditionInfo conditionInfo = new ConditionInfo(ConditionType.DEVICE,
                devInfo.md5, devInfo.mSubId,
                Global.soLib.conditionUtil.getFBSConditionValue(switchCtrlInfo),
                0, 0, 0, 0,
                delay, 0, SecurityModeType.NONE);
        return ConditionHelper.saveCondition(activity, conditionInfo, isNew, true, isFromList,
                isEditMode, mode);
    }

    @Override
    public void onClick(View v) {
        // Each case builds a fresh state in which only the tapped road is controlled, so picking
        // road B drops any earlier choice on A. The cases show the argument order: the second to
        // fifth arguments are the control flags for roads A to D, and the sixth to ninth are their
        // on flags. The first argument is false in every case.
        switch (v.getId()) {
            case R.id.fbAOn:
                switchCtrlInfo = new SwitchCtrlInfo(false, true, false, false,
                        false, true, false, false, false
                );
                break;
            case R.id.fbAOff:
                switchCtrlInfo = new SwitchCtrlInfo(false, true, false, false,
                        false, false, false, false, false
                );
                break;
            case R.id.fbBOn:
                switchCtrlInfo = new SwitchCtrlInfo(false, false, true, false,
                        false, false, true, false, false
                );
                break;
            case R.id.fbBOff:
                switchCtrlInfo = new SwitchCtrlInfo(false, false, true, false,
                        false, false, false, false, false
                );
                break;
            case R.id.fbCOn:
                switchCtrlInfo = new SwitchCtrlInfo(false, false, false, true,
                        false, false, false, true, false
                );
                break;
            case R.id.fbCOff:
                switchCtrlInfo = new SwitchCtrlInfo(false, false, false, true,
                        false, false, false, false, false
                );
                break;
            case R.id.fbDOn:
                switchCtrlInfo = new SwitchCtrlInfo(false, false, false, false,
                        true, false, false, false, true
                );
                break;
            case R.id.fbDOff:
                switchCtrlInfo = new SwitchCtrlInfo(false, false, false, false,
                        true, false, false, false, false
                );
                break;
            // Each "not control" button lands here and clears every road, after which save shows
            // the no-choice dialog.
            default:
                switchCtrlInfo = new SwitchCtrlInfo(false, false, false, false,
                        false, false, false, false, false
                );
                break;
        }
        // Redraws all four groups, so the other roads switch to "not control" to match the new
        // state. For example, tapping B On after A Off leaves A showing "not control".
        applySwitchState(switchCtrlInfo);
    }
}
