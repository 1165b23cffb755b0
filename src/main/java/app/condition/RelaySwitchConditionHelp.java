/*
 * Lets the user pick one of eight relay roads and an on or off state as a device condition, then
 * encodes that choice and saves it. bindView inflates the layout and builds both wheels on its
 * first call only. On every call it loads the current control info, either decoded from the
 * condition being edited or a road-1-off default, and shows it on the wheels. The wheel listeners
 * keep selectedType and valueOn in step with the user's choice. save turns those two fields back
 * into a RelaySwitchCtrlInfo, encodes it as the condition value and hands it to ConditionHelper.
 */
package app.condition;

import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewStub;

import com.sylarex.old.adapter.wheel.CenterWheelAdapter;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.RelaySwitchCtrlInfo;
import com.gl.SecurityModeType;
import com.jiale.home.R;
import com.wx.wheelview.widget.WheelView;

import app.camera.live.ConditionHelper;

import java.util.ArrayList;
import java.util.List;

public class RelaySwitchConditionHelp implements ConditionModule {
    private final BaseActivity activity;
    private final boolean isEditing;
    private final boolean isTriggerCondition;
    private final int index;
    private final ConditionDevInfo deviceInfo;
    private final boolean isAddition;
    private WheelView typeWheel;
    private WheelView valueWheel;
    /**
     * Set to true when the value wheel is at position 0 ("on") and false for any other position.
     * applyCtrlInfo only ever sets it to true, so a loaded "off" leaves whatever value it already
     * had.
     */
    private boolean valueOn;
    private ViewStub switchViewStub;


    /**
     * Zero-based road position on the type wheel, 0 to 7, matching the order of roadNames.
     * createCtrlInfo maps any value from 7 upward to the eighth road.
     */
    private int selectedType = 0;
    /**
     * Filled only once, in setupWheels; bindView guards that call with the ViewStub null check, so
     * the lists are not appended to twice.
     */
    private final List<String> roadNames = new ArrayList<>();
    private final List<String> valueNames = new ArrayList<>();

    /**
     * Holds the last loaded or saved control info; save rebuilds it from the wheel state rather
     * than reusing the loaded one.
     */
    private RelaySwitchCtrlInfo ctrlInfo;

    public RelaySwitchConditionHelp(BaseActivity activity, ConditionDevInfo deviceInfo, boolean isEditing, boolean isTriggerCondition, int index, boolean isAddition, Handler handler) {
        this.deviceInfo = deviceInfo;
        this.activity = activity;
        this.isEditing = isEditing;
        this.isTriggerCondition = isTriggerCondition;
        this.index = index;
        this.isAddition = isAddition;

    }

    /**
     * Builds a 17-argument RelaySwitchCtrlInfo in which only the selected road is active. For road
     * k (0 to 6), argument k+1 is true and argument k+9 carries valueOn; argument 0 is always
     * false. For example, selectedType 3 with valueOn true sets arguments 4 and 12 to true and all
     * others to false.
     */
    private RelaySwitchCtrlInfo createCtrlInfo() {
        RelaySwitchCtrlInfo info = null;
        switch (selectedType) {
            case 0:
                info = new RelaySwitchCtrlInfo(false, true, false, false, false, false, false, false, false, valueOn, false, false, false, false, false, false, false);
                break;
            case 1:
                info = new RelaySwitchCtrlInfo(false, false, true, false, false, false, false, false, false, false, valueOn, false, false, false, false, false, false);
                break;
            case 2:
                info = new RelaySwitchCtrlInfo(false, false, false, true, false, false, false, false, false, false, false, valueOn, false, false, false, false, false);
                break;
            case 3:
                info = new RelaySwitchCtrlInfo(false, false, false, false, true, false, false, false, false, false, false, false, valueOn, false, false, false, false);
                break;
            case 4:
                info = new RelaySwitchCtrlInfo(false, false, false, false, false, true, false, false, false, false, false, false, false, valueOn, false, false, false);
                break;
            case 5:
                info = new RelaySwitchCtrlInfo(false, false, false, false, false, false, true, false, false, false, false, false, false, false, valueOn, false, false);
                break;
            case 6:
                info = new RelaySwitchCtrlInfo(false, false, false, false, false, false, false, true, false, false, false, false, false, false, false, valueOn, false);
                break;
            // Covers selectedType 7 and any other value: argument 8 marks the eighth road and
            // argument 16 carries valueOn.
            default:
                info = new RelaySwitchCtrlInfo(false, false, false, false, false, false, false, false, true, false, false, false, false, false, false, false, valueOn);
                break;
        }
        return info;
    }

    private void setupWheels() {

        // One style object is shared by both wheels, so both use the same colours and text sizes.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = activity.getResources().getColor(R.color.primary_text);
        style.textColor = activity.getResources().getColor(R.color.secondary_text);
        style.backgroundColor = activity.getResources().getColor(R.color.foreground);
        style.selectedTextSize = 14;
        style.textSize = 12;

        // Road numbers passed to getSwitchNoteName are 1-based (1 to 8), while the wheel positions
        // they fill are 0-based (0 to 7).
        String switchNoteNameA = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.devId, 1);
        String switchNoteNameB = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.devId, 2);
        String switchNoteNameC = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.devId, 3);
        String switchNoteNameD = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.devId, 4);
        String switchNoteNameE = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.devId, 5);
        String switchNoteNameF = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.devId, 6);
        String switchNoteNameG = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.devId, 7);
        String switchNoteNameH = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.devId, 8);

        // An empty or null stored name falls back to a numbered resource string, so roadNames
        // always ends up with eight entries in road order.
        if (TextUtils.isEmpty(switchNoteNameA)) {
            roadNames.add(activity.getString(R.string.text_road1));
        } else {
            roadNames.add(switchNoteNameA);
        }
        if (TextUtils.isEmpty(switchNoteNameB)) {
            roadNames.add(activity.getString(R.string.text_road2));
        } else {
            roadNames.add(switchNoteNameB);
        }
        if (TextUtils.isEmpty(switchNoteNameC)) {
            roadNames.add(activity.getString(R.string.text_road3));
        } else {
            roadNames.add(switchNoteNameC);
        }
        if (TextUtils.isEmpty(switchNoteNameD)) {
            roadNames.add(activity.getString(R.string.text_road4));
        } else {
            roadNames.add(switchNoteNameD);
        }
        if (TextUtils.isEmpty(switchNoteNameE)) {
            roadNames.add(activity.getString(R.string.text_road5));
        } else {
            roadNames.add(switchNoteNameE);
        }
        if (TextUtils.isEmpty(switchNoteNameF)) {
            roadNames.add(activity.getString(R.string.text_road6));
        } else {
            roadNames.add(switchNoteNameF);
        }
        if (TextUtils.isEmpty(switchNoteNameG)) {
            roadNames.add(activity.getString(R.string.text_road7));
        } else {
            roadNames.add(switchNoteNameG);
        }
        if (TextUtils.isEmpty(switchNoteNameH)) {
            roadNames.add(activity.getString(R.string.text_road8));
        } else {
            roadNames.add(switchNoteNameH);
        }
        typeWheel.setWheelAdapter(new CenterWheelAdapter(activity));
        typeWheel.setSkin(WheelView.Skin.Holo);
        typeWheel.setWheelData(roadNames);
        typeWheel.setWheelSize(5);
        typeWheel.setStyle(style);
        typeWheel.setLoop(false);
        // Keeps selectedType equal to the highlighted position, which is what save reads.
        typeWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                selectedType = position;
            }
        });
        // The order matters: position 0 must be "on" and position 1 "off". Both the listener below
        // and applyCtrlInfo's setSelection calls depend on these indexes.
        valueNames.add(activity.getString(R.string.text_on));
        valueNames.add(activity.getString(R.string.text_off));
        valueWheel.setWheelAdapter(new CenterWheelAdapter(activity));
        valueWheel.setSkin(WheelView.Skin.Holo);
        valueWheel.setWheelData(valueNames);
        valueWheel.setWheelSize(5);
        valueWheel.setStyle(style);
        valueWheel.setLoop(false);
        valueWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                switch (position) {
                    case 0:
                        valueOn = true;
                        break;
                    default:
                        valueOn = false;
                }
            }
        });
    }

    /**
     * Checks the eight road flags in order, A to H. For each active road it selects that road on
     * the type wheel and selects "on" (0) or "off" (1) on the value wheel. If more than one flag
     * is set, the last matching road's selection is the one that remains.
     */
    private void applyCtrlInfo(RelaySwitchCtrlInfo info) {
        if (info.mACtrl) {
            typeWheel.setSelection(0);
            if (info.mAOn) {
                valueOn = true;
                valueWheel.setSelection(0);
            } else {
                valueWheel.setSelection(1);
            }
        }
        if (info.mBCtrl) {
            typeWheel.setSelection(1);
            if (info.mBOn) {
                valueOn = true;
                valueWheel.setSelection(0);
            } else {
                valueWheel.setSelection(1);
            }
        }
        if (info.mCCtrl) {
            typeWheel.setSelection(2);
            if (info.mCOn) {
                valueOn = true;
                valueWheel.setSelection(0);
            } else {
                valueWheel.setSelection(1);
            }
        }
        if (info.mDCtrl) {
            typeWheel.setSelection(3);
            if (info.mDOn) {
                valueOn = true;
                valueWheel.setSelection(0);
            } else {
                valueWheel.setSelection(1);
            }
        }
        if (info.mECtrl) {
            typeWheel.setSelection(4);
            if (info.mEOn) {
                valueOn = true;
                valueWheel.setSelection(0);
            } else {
                valueWheel.setSelection(1);
            }
        }
        if (info.mFCtrl) {
            typeWheel.setSelection(5);
            if (info.mFOn) {
                valueOn = true;
                valueWheel.setSelection(0);
            } else {
                valueWheel.setSelection(1);
            }
        }
        if (info.mGCtrl) {
            typeWheel.setSelection(6);
            if (info.mGOn) {
                valueOn = true;
                valueWheel.setSelection(0);
            } else {
                valueWheel.setSelection(1);
            }
        }
        if (info.mHCtrl) {
            typeWheel.setSelection(7);
            if (info.mHOn) {
                valueOn = true;
                valueWheel.setSelection(0);
            } else {
                valueWheel.setSelection(1);
            }
        }

    }

    /**
     * When editing, the control info is decoded from Global.editConInfo.mValue. Otherwise a fresh
     * default is used.
     */
    private void loadCtrlInfo() {
        if (isEditing) {
            ctrlInfo = Global.soLib.conditionUtil.getRelaySwitchConditionInfo(Global.editConInfo.mValue);
        } else {
            // Matches what createCtrlInfo returns for selectedType 0 with valueOn false: road A is
            // active and switched off.
            ctrlInfo = new RelaySwitchCtrlInfo(false, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
        }
        applyCtrlInfo(ctrlInfo);
    }

    @Override
    public void bindView() {
        // The stub can be inflated only once, so the view lookups and wheel setup run only on the
        // first bind. Later calls only reload the control info.
        if (switchViewStub == null) {
            switchViewStub = (ViewStub) activity.findViewById(R.ViewIds.relaySwitchView);
            switchViewStub.inflate();
            typeWheel = (WheelView) activity.findViewById(R.ViewIds.typeView);
            valueWheel = (WheelView) activity.findViewById(R.ViewIds.valueView);

            setupWheels();
        }
        // Runs on every bind, after the wheels exist, because applyCtrlInfo calls setSelection on
        // both of them.
        loadCtrlInfo();
    }

    @Override
    public boolean save(int delay) {
        // Rebuilds the control info from the current wheel state, so save reflects the user's
        // latest choice rather than the loaded value.
        ctrlInfo = createCtrlInfo();
        String conValue = Global.soLib.conditionUtil.getRelaySwitchConditionValue(ctrlInfo);
        // Only the type, device md5 and sub id, the encoded value and the delay are filled in. The
        // other numeric slots are passed as 0 and the security mode as NONE.
        ConditionInfo info = new ConditionInfo(ConditionType.DEVICE, deviceInfo.md5, deviceInfo.mSubId, conValue, 0, 0, 0, 0, delay, 0, SecurityModeType.NONE);
        return ConditionHelper.saveCondition(activity, info, isTriggerCondition, true, isAddition, isEditing, index);
    }
}
