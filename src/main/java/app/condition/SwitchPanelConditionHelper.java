/*
 * Edits a device condition for a wall switch panel, in one of two modes. In road mode each of up
 * to four roads (A-D) is set to on, off or not controlled. In macro mode one of up to three macro
 * panels is picked. bindView inflates the stub and wires click listeners once, then refreshView
 * runs on every call. refreshView reads the device's road and scenario counts and sets which cards
 * show. In edit mode it also decodes Global.editConInfo into either macroRoad or switchCtrlInfo.
 * onClick updates that state as the user taps, and save encodes whichever mode is active into a
 * DEVICE ConditionInfo for ConditionHelper.saveCondition.
 */
package app.condition;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SecurityModeType;
import com.gl.SwitchCtrlInfo;
import com.jiale.home.R;

import app.camera.live.ConditionHelper;
import app.util.DialogUtil;
import listener.DialogClickListener;

/**
 * 说明: 开关面板条件设置
 */
public class SwitchPanelConditionHelper implements ConditionModule, View.OnClickListener {

    private final ConditionDevInfo conditionDevInfo;
    private final BaseActivity activity;
    private final boolean isEditMode;
    private final boolean showSceneMode;
    private final int sourceType;
    private final boolean isAddMode;

    private LinearLayout switchPanel;
    private LinearLayout macroPanel;

    private ViewStub stub;
    /**
     * Stays null until refreshView assigns it, so bindView must run before save or any radio
     * click.
     */
    private SwitchCtrlInfo switchCtrlInfo;
    /**
     * Both default to 1 and are overwritten by refreshView from the matching device.
     * switchStateNum sets how many road cards (A-D) show, and scenarioNum sets how many macro
     * panels (A-C) show.
     */
    private int switchStateNum = 1, scenarioNum = 1;
    /**
     * macroMode chooses which encoding save uses. macroRoad is the highlighted macro panel, 1 to
     * 3.
     */
    private boolean macroMode = false;
    private int macroRoad = 1;

    private CardView sceneModeLayout;
    private Switch macroSwitch;
    private TextView noteTvA, noteTvB, noteTvC, noteTvD;
    private CardView macroPanelA, macroPanelB, macroPanelC;
    private CardView layoutA, layoutB, layoutC, layoutD;
    private RadioGroup roadGroupA, roadGroupB, roadGroupC, roadGroupD;
    private RadioButton radioAOn, radioAOff, radioANotCtrl, radioBOn, radioBOff, radioBNotCtrl, radioCOn, radioCOff, radioCNotCtrl, radioDOn, radioDOff, radioDNotCtrl;

    public SwitchPanelConditionHelper(BaseActivity activity, ConditionDevInfo conditionDevInfo, boolean isEditMode, boolean showSceneMode, int sourceType, boolean isAddMode, Handler handler) {
        Log.e("SwitchPanelConditionHel", "SwitchPanelConditionHelper: ");
        this.conditionDevInfo = conditionDevInfo;
        this.activity = activity;
        this.isEditMode = isEditMode;
        this.showSceneMode = showSceneMode;
        this.sourceType = sourceType;
        this.isAddMode = isAddMode;
    }

    /**
     * Clears every macro highlight and shows panels by scenarioNum: 1 shows A, 2 shows A and B,
     * and any other value shows all three. Callers re-highlight the chosen panel afterwards.
     */
    private void resetMacroPanels() {
        macroPanelA.setCardBackgroundColor(activity.getResources().getColor(R.color.foreground));
        macroPanelB.setCardBackgroundColor(activity.getResources().getColor(R.color.foreground));
        macroPanelC.setCardBackgroundColor(activity.getResources().getColor(R.color.foreground));
        if (scenarioNum == 1) {
            macroPanelA.setVisibility(View.VISIBLE);
            macroPanelB.setVisibility(View.GONE);
            macroPanelC.setVisibility(View.GONE);
        } else if (scenarioNum == 2) {
            macroPanelA.setVisibility(View.VISIBLE);
            macroPanelB.setVisibility(View.VISIBLE);
            macroPanelC.setVisibility(View.GONE);
        } else {
            macroPanelA.setVisibility(View.VISIBLE);
            macroPanelB.setVisibility(View.VISIBLE);
            macroPanelC.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each road picks one radio button from its pair of flags. If the Ctrl flag is false the road
     * shows "not controlled" whatever its On flag is. Otherwise it shows On or Off.
     */
    private void applyCtrlInfo(SwitchCtrlInfo ctrlInfo) {
        if (ctrlInfo.mACtrl) {
            if (ctrlInfo.mAOn) {
                roadGroupA.check(R.id.fbAOn);
            } else {
                roadGroupA.check(R.id.fbAOff);
            }
        } else {
            roadGroupA.check(R.id.fbANotCrtl);
        }
        if (ctrlInfo.mBCtrl) {
            if (ctrlInfo.mBOn) {
                roadGroupB.check(R.id.fbBOn);
            } else {
                roadGroupB.check(R.id.fbBOff);
            }
        } else {
            roadGroupB.check(R.id.fbBNotCrtl);
        }
        if (ctrlInfo.mCCtrl) {
            if (ctrlInfo.mCOn) {
                roadGroupC.check(R.id.fbCOn);
            } else {
                roadGroupC.check(R.id.fbCOff);
            }
        } else {
            roadGroupC.check(R.id.fbCNotCrtl);
        }
        if (ctrlInfo.mDCtrl) {
            if (ctrlInfo.mDOn) {
                roadGroupD.check(R.id.fbDOn);
            } else {
                roadGroupD.check(R.id.fbDOff);
            }
        } else {
            roadGroupD.check(R.id.fbDNotCrtl);
        }
    }

    private void refreshView() {
        // The scene-mode card is only hidden here, never re-shown.
        if (!showSceneMode) {
            sceneModeLayout.setVisibility(View.GONE);
        }
        // Scans the devices in the condition device's room for the slave whose id matches. If
        // several match, the last one wins. If none match, the previous counts are kept.
        for (DeviceInfo deviceInfo : Global.soLib.roomHandle.getDeviceListByRoom(Global.homeInfo.mHomeId, conditionDevInfo.roomId)) {
            if (deviceInfo.mMainType == DeviceMainType.SLAVE && conditionDevInfo.mMainType == DeviceMainType.SLAVE
                    && deviceInfo.mDeviceId == conditionDevInfo.devId) {
                switchStateNum = deviceInfo.getSlaveTypeInfo().getSwitchStateNum();
                scenarioNum = deviceInfo.getSlaveTypeInfo().getScenarioNum();
            }
        }

        // A value of 1, 2 or 3 shows that many road cards from A onward. Any other value, 4 or 0
        // included, shows all four.
        switch (switchStateNum) {
            case 1:
                layoutA.setVisibility(View.VISIBLE);
                layoutB.setVisibility(View.GONE);
                layoutC.setVisibility(View.GONE);
                layoutD.setVisibility(View.GONE);
                break;
            case 2:
                layoutA.setVisibility(View.VISIBLE);
                layoutB.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.GONE);
                layoutD.setVisibility(View.GONE);
                break;
            case 3:
                layoutA.setVisibility(View.VISIBLE);
                layoutB.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.VISIBLE);
                layoutD.setVisibility(View.GONE);
                break;
            default:
                layoutA.setVisibility(View.VISIBLE);
                layoutB.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.VISIBLE);
                layoutD.setVisibility(View.VISIBLE);
                break;
        }

        // Road indexes 1 to 4 correspond to A to D. A null or empty name shows the "no setting"
        // text, since TextUtils.isEmpty treats both as empty.
        String switchNameA = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, conditionDevInfo.devId, 1);
        String switchNameB = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, conditionDevInfo.devId, 2);
        String switchNameC = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, conditionDevInfo.devId, 3);
        String switchNameD = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, conditionDevInfo.devId, 4);
        if (TextUtils.isEmpty(switchNameA)) {
            noteTvA.setText(R.string.text_no_setting);
        } else {
            noteTvA.setText(switchNameA);
        }
        if (TextUtils.isEmpty(switchNameB)) {
            noteTvB.setText(R.string.text_no_setting);
        } else {
            noteTvB.setText(switchNameB);
        }
        if (TextUtils.isEmpty(switchNameC)) {
            noteTvC.setText(R.string.text_no_setting);
        } else {
            noteTvC.setText(switchNameC);
        }
        if (TextUtils.isEmpty(switchNameD)) {
            noteTvD.setText(R.string.text_no_setting);
        } else {
            noteTvD.setText(switchNameD);
        }

        // Reached only in edit mode with a stored value. parseInt throws NumberFormatException if
        // that value is not an integer string.
        if (isEditMode && !TextUtils.isEmpty(Global.editConInfo.mValue)) {
            // values below 1000 encode a macro board road
            if (Integer.parseInt(Global.editConInfo.mValue) < 1000) {
                macroRoad = Global.soLib.conditionUtil.getMacroBoradRoad(Global.editConInfo.mValue);
                // Road state is all false in macro mode, so turning the macro switch off starts
                // with no road chosen.
                switchCtrlInfo = new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false);
                macroMode = true;
                macroSwitch.setChecked(true);
                switchPanel.setVisibility(View.GONE);
                macroPanel.setVisibility(View.VISIBLE);
            } else {
                switchCtrlInfo = Global.soLib.conditionUtil.getFBSConditionInfo(Global.editConInfo.mValue);
                macroMode = false;
                macroSwitch.setChecked(false);
                switchPanel.setVisibility(View.VISIBLE);
                macroPanel.setVisibility(View.GONE);
            }
        } else {
            // New-condition path: road mode, no road chosen, and macro road A preselected for when
            // the switch is turned on.
            macroRoad = 1;
            resetMacroPanels();
            switchCtrlInfo = new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false);
            macroMode = false;
            macroSwitch.setChecked(false);
            switchPanel.setVisibility(View.VISIBLE);
            macroPanel.setVisibility(View.GONE);
        }

        // Highlights the decoded road. A macroRoad outside 1..3 leaves every panel unhighlighted.
        if (macroMode) {
            resetMacroPanels();
            if (macroRoad == 1) {
                macroPanelA.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
            } else if (macroRoad == 2) {
                macroPanelB.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
            } else if (macroRoad == 3) {
                macroPanelC.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
            }
        } else {
            applyCtrlInfo(switchCtrlInfo);
        }
    }

    /**
     * Shown by save when road mode has no controlled road.
     */
    private void showNoChooseTip() {
        DialogUtil.showCommonDialog(activity,
                R.string.text_has_no_choose_tip,
                new DialogClickListener(),
                null,
                false,
                R.string.text_confirm,
                R.string.text_cancel);

    }

    @Override
    public void bindView() {
        // Views are found and listeners attached only on the first call. refreshView runs on every
        // call, so the displayed state is reloaded each time the view is bound.
        if (stub == null) {
            stub = (ViewStub) activity.findViewById(R.id.switchPanelView);
            stub.inflate();
            sceneModeLayout = (CardView) activity.findViewById(R.id.sceneModeLayout);
            macroSwitch = (Switch) activity.findViewById(R.id.macroSwitch);
            switchPanel = (LinearLayout) activity.findViewById(R.id.switchPanel);
            macroPanel = (LinearLayout) activity.findViewById(R.id.macroPanel);
            layoutA = (CardView) activity.findViewById(R.id.fbALayout);
            layoutB = (CardView) activity.findViewById(R.id.fbBLayout);
            layoutC = (CardView) activity.findViewById(R.id.fbCLayout);
            layoutD = (CardView) activity.findViewById(R.id.fbDLayout);
            roadGroupA = (RadioGroup) activity.findViewById(R.id.fbARoadGroup);
            roadGroupB = (RadioGroup) activity.findViewById(R.id.fbBRoadGroup);
            roadGroupC = (RadioGroup) activity.findViewById(R.id.fbCRoadGroup);
            roadGroupD = (RadioGroup) activity.findViewById(R.id.fbDRoadGroup);
            noteTvA = (TextView) activity.findViewById(R.id.fbANoteTv);
            noteTvB = (TextView) activity.findViewById(R.id.fbBNoteTv);
            noteTvC = (TextView) activity.findViewById(R.id.fbCNoteTv);
            noteTvD = (TextView) activity.findViewById(R.id.fbDNoteTv);
            radioAOn = (RadioButton) activity.findViewById(R.id.fbAOn);
            radioAOff = (RadioButton) activity.findViewById(R.id.fbAOff);
            radioANotCtrl = (RadioButton) activity.findViewById(R.id.fbANotCrtl);
            radioBOn = (RadioButton) activity.findViewById(R.id.fbBOn);
            radioBOff = (RadioButton) activity.findViewById(R.id.fbBOff);
            radioBNotCtrl = (RadioButton) activity.findViewById(R.id.fbBNotCrtl);
            radioCOn = (RadioButton) activity.findViewById(R.id.fbCOn);
            radioCOff = (RadioButton) activity.findViewById(R.id.fbCOff);
            radioCNotCtrl = (RadioButton) activity.findViewById(R.id.fbCNotCrtl);
            radioDOn = (RadioButton) activity.findViewById(R.id.fbDOn);
            radioDOff = (RadioButton) activity.findViewById(R.id.fbDOff);
            radioDNotCtrl = (RadioButton) activity.findViewById(R.id.fbDNotCrtl);
            macroSwitch.setOnClickListener(this);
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
            macroPanelA = (CardView) activity.findViewById(R.id.macroPanelA);
            macroPanelB = (CardView) activity.findViewById(R.id.macroPanelB);
            macroPanelC = (CardView) activity.findViewById(R.id.macroPanelC);
            macroPanelA.setOnClickListener(this);
            macroPanelB.setOnClickListener(this);
            macroPanelC.setOnClickListener(this);
        }
        refreshView();
    }

    @Override
    public boolean save(int delayType) {
        String value = "";
        // The macro road is cast to byte, so road 2 encodes as byte 2.
        if (macroMode) {
            value = Global.soLib.conditionUtil.getMacroBoradValueString((byte) macroRoad);
        } else {
            // At least one road must be controlled. Otherwise the tip is shown, save returns false
            // and nothing is stored.
            if (switchCtrlInfo.mACtrl
                    || switchCtrlInfo.mBCtrl
                    || switchCtrlInfo.mCCtrl
                    || switchCtrlInfo.mDCtrl) {
                value = Global.soLib.conditionUtil.getFBSConditionValue(switchCtrlInfo);
            } else {
                showNoChooseTip();
                return false;
            }
        }
        // Both modes are stored as ConditionType.DEVICE. Only the encoded value tells them apart.
        ConditionInfo conditionInfo = new ConditionInfo(
                ConditionType.DEVICE,
                conditionDevInfo.md5,
                conditionDevInfo.mSubId,
                value,
                0,
                0,
                0,
                0,
                delayType,
                0,
                SecurityModeType.NONE);
        return ConditionHelper.saveCondition(
                activity,
                conditionInfo,
                showSceneMode,
                true,
                isAddMode,
                isEditMode,
                sourceType);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Any "not controlled" button replaces the state with an all-false object and redraws
            // all four groups.
            case R.id.fbANotCrtl:
            case R.id.fbBNotCrtl:
            case R.id.fbCNotCrtl:
            case R.id.fbDNotCrtl:
                switchCtrlInfo = new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false);
                applyCtrlInfo(switchCtrlInfo);
                break;
            // Each On/Off button builds a fresh object from constants instead of editing the
            // current one, so choices made earlier on other roads are not carried over.
            // applyCtrlInfo then redraws all four groups from the new object.
            case R.id.fbAOn:
                switchCtrlInfo = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
                applyCtrlInfo(switchCtrlInfo);
                break;
            case R.id.fbAOff:
                switchCtrlInfo = new SwitchCtrlInfo(false, true, false, false, false, false, false, false, false);
                applyCtrlInfo(switchCtrlInfo);
                break;
            case R.id.fbBOn:
                switchCtrlInfo = new SwitchCtrlInfo(false, false,true, false, false, false, true, false, false);
                applyCtrlInfo(switchCtrlInfo);
                break;
            case R.id.fbBOff:
                switchCtrlInfo = new SwitchCtrlInfo(false, false, true, false, false, false, false, false, false);
                applyCtrlInfo(switchCtrlInfo);
                break;
            case R.id.fbCOn:
                switchCtrlInfo = new SwitchCtrlInfo(false, false, false, true, false, false,  false, true, false);
                applyCtrlInfo(switchCtrlInfo);
                break;
            case R.id.fbCOff:
                switchCtrlInfo = new SwitchCtrlInfo(false, false, false, true, false, false, false, false, false);
                applyCtrlInfo(switchCtrlInfo);
                break;
            case R.id.fbDOn:
                switchCtrlInfo = new SwitchCtrlInfo(false, false, false, false, true, false, false, false, true);
                applyCtrlInfo(switchCtrlInfo);
                break;
            case R.id.fbDOff:
                switchCtrlInfo = new SwitchCtrlInfo(false, false, false, false, true, false, false, false, false);
                applyCtrlInfo(switchCtrlInfo);
                break;
            // A macro panel tap clears every highlight, marks this panel and records its road
            // number for save.
            case R.id.macroPanelA:
                resetMacroPanels();
                macroPanelA.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
                macroRoad = 1;
                break;
            case R.id.macroPanelB:
                resetMacroPanels();
                macroPanelB.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
                macroRoad = 2;
                break;
            case R.id.macroPanelC:
                resetMacroPanels();
                macroPanelC.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
                macroRoad = 3;
                break;
            // Turning macro mode on always restarts at road A. Turning it off only swaps the
            // visible panel and leaves switchCtrlInfo as it was.
            case R.id.macroSwitch:
                if (macroSwitch.isChecked()) {
                    macroMode = true;
                    switchPanel.setVisibility(View.GONE);
                    macroPanel.setVisibility(View.VISIBLE);
                    resetMacroPanels();
                    macroPanelA.setCardBackgroundColor(activity.getResources().getColor(R.color.app_theme));
                    macroRoad = 1;
                } else {
                    macroMode = false;
                    switchPanel.setVisibility(View.VISIBLE);
                    macroPanel.setVisibility(View.GONE);
                }
                break;
        }
    }
}
