/*
 * Lets the user pick one of eight switch roads on a connect-module device plus an on or off
 * action, and stores that choice as a device condition. bindView inflates the layout once, builds
 * a road wheel and an on/off wheel, and when editing decodes Global.editConInfo.mValue to
 * preselect them. The wheel listeners copy the picks into selectedType and isOn. save reads only
 * those two fields, which start as 0 and false until a listener fires, builds a fresh info with
 * that single road set, encodes it and hands it to ConditionHelper.saveCondition.
 */
package app.condition;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewStub;

import com.sylarex.old.adapter.wheel.CenterWheelAdapter;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.ConnectModuleConditionInfo;
import com.gl.SecurityModeType;
import com.gl.SwitchActionType;
import com.jiale.home.R;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import app.camera.live.ConditionHelper;

public class ConnectModuleConditionCard implements ConditionModule {

    /**
     * Eight road labels in wheel order; a label's index is the selectedType value that save maps
     * to mA through mH, and is one less than the note index it came from.
     */
    private final List<String> typeNames = new ArrayList<>();
    /**
     * Index 0 is on and index 1 is off; the value wheel listener and bindView both depend on this
     * order.
     */
    private final List<String> valueNames = new ArrayList<>();

    private final BaseActivity activity;
    private final ConditionDevInfo devInfo;
    /**
     * Index of the condition being edited, passed through unchanged to
     * ConditionHelper.saveCondition.
     */
    private final int position;
    private final boolean isEditing;
    /**
     * Passed to ConditionHelper.saveCondition along with isEditing and isNew; isEditing also
     * decides whether bindView decodes the existing condition.
     */
    private final boolean isTrigger;
    private final boolean isNew;

    private WheelView typeView;
    private WheelView valueView;
    /**
     * Road index from the type wheel; save writes 0 to 6 into mA to mG and any other value into
     * mH.
     */
    private int selectedType = 0;
    private boolean isOn;
    /**
     * Rebuilt by every bindView and save call, so nothing from a previous pass leaks into the
     * encoded value.
     */
    private ConnectModuleConditionInfo moduleInfo;
    /**
     * Stays null until the first bindView; the null check keeps the stub from being inflated twice
     * and initWheels from appending the labels a second time.
     */
    private ViewStub moduleStub;

    public ConnectModuleConditionCard(BaseActivity activity, ConditionDevInfo devInfo, boolean isEditing, boolean isTrigger, int position, boolean isNew, Handler handler) {
        this.devInfo = devInfo;
        this.activity = activity;
        this.isEditing = isEditing;
        this.isTrigger = isTrigger;
        this.position = position;
        this.isNew = isNew;
    }

    /**
     * Every road starts as INVALID (no action), so after save sets exactly one road, the encoded
     * value carries a single action.
     */
    private void resetModuleInfo() {
        moduleInfo = new ConnectModuleConditionInfo(SwitchActionType.INVALID, SwitchActionType.INVALID, SwitchActionType.INVALID, SwitchActionType.INVALID, SwitchActionType.INVALID, SwitchActionType.INVALID, SwitchActionType.INVALID, SwitchActionType.INVALID);
    }

    /**
     * Fills both wheels: road labels come from the switch note names for indexes 1 to 8, and the
     * value wheel gets on and off. It appends to the label lists, so it must run only once per
     * card.
     */
    private void initWheels() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = activity.getResources().getColor(R.color.primary_text);
        style.textColor = activity.getResources().getColor(R.color.secondary_text);
        style.backgroundColor = activity.getResources().getColor(R.color.foreground);
        style.selectedTextSize = 14;
        style.textSize = 12;

        String nameA = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, devInfo.devId, 1);
        String nameB = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, devInfo.devId, 2);
        String nameC = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, devInfo.devId, 3);
        String nameD = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, devInfo.devId, 4);
        String nameE = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, devInfo.devId, 5);
        String nameF = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, devInfo.devId, 6);
        String nameG = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, devInfo.devId, 7);
        String nameH = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, devInfo.devId, 8);
        Log.e("initWheelViewD", "initWheelViewD: nameA = " + nameA);

        // A null or empty note name falls back to the built-in label, so typeNames always holds
        // eight entries in road order A to H.
        if (TextUtils.isEmpty(nameA)) {
            typeNames.add(activity.getString(R.string.text_switch_a));
        } else {
            typeNames.add(nameA);
        }

        if (TextUtils.isEmpty(nameB)) {
            typeNames.add(activity.getString(R.string.text_switch_b));
        } else {
            typeNames.add(nameB);
        }

        if (TextUtils.isEmpty(nameC)) {
            typeNames.add(activity.getString(R.string.text_switch_c));
        } else {
            typeNames.add(nameC);
        }

        if (TextUtils.isEmpty(nameD)) {
            typeNames.add(activity.getString(R.string.text_switch_d));
        } else {
            typeNames.add(nameD);
        }

        if (TextUtils.isEmpty(nameE)) {
            typeNames.add(activity.getString(R.string.text_switch_e));
        } else {
            typeNames.add(nameE);
        }

        if (TextUtils.isEmpty(nameF)) {
            typeNames.add(activity.getString(R.string.text_switch_f));
        } else {
            typeNames.add(nameF);
        }

        if (TextUtils.isEmpty(nameG)) {
            typeNames.add(activity.getString(R.string.text_switch_g));
        } else {
            typeNames.add(nameG);
        }

        if (TextUtils.isEmpty(nameH)) {
            typeNames.add(activity.getString(R.string.text_switch_h));
        } else {
            typeNames.add(nameH);
        }

        typeView.setWheelAdapter(new CenterWheelAdapter(activity));
        typeView.setSkin(WheelView.Skin.Holo);
        typeView.setWheelData(typeNames);
        // Five visible rows with no wrap-around, so the first and last entries are hard ends of
        // the wheel.
        typeView.setWheelSize(5);
        typeView.setStyle(style);
        typeView.setLoop(false);
        typeView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {

            @Override
            public void onItemSelected(int position, Object o) {
                // The listener parameter shadows the position field; only the wheel index is
                // stored here.
                selectedType = position;
            }
        });

        // The add order fixes index 0 as on, which the listener below and the setSelection calls
        // in bindView rely on.
        valueNames.add(activity.getString(R.string.text_on));
        valueNames.add(activity.getString(R.string.text_off));
        valueView.setWheelAdapter(new CenterWheelAdapter(activity));
        valueView.setSkin(WheelView.Skin.Holo);
        valueView.setWheelData(valueNames);
        valueView.setWheelSize(5);
        valueView.setStyle(style);
        valueView.setLoop(false);
        valueView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {

            @Override
            public void onItemSelected(int position, Object o) {
                // First entry is "on", second is "off"
                isOn = (position == 0);
            }
        });
    }

    @Override
    public void bindView() {
        if (moduleStub == null) {
            moduleStub = activity.findViewById(R.id.connectModuleView);
            moduleStub.inflate();
            typeView = activity.findViewById(R.id.typeView);
            valueView = activity.findViewById(R.id.valueView);
            initWheels();
        }
        // For a new condition this leaves moduleInfo with every road INVALID; the wheels keep
        // whatever they already show.
        resetModuleInfo();

        if (isEditing) {
            // Replaces the blank info with the decoded value of the condition being edited.
            moduleInfo = Global.soLib.conditionUtil.getConnectModuleInfo(Global.editConInfo.mValue);

            // Select the first road that has an action set
            if (moduleInfo.mA != SwitchActionType.INVALID) {
                typeView.setSelection(0);
                // Any action other than ON selects the off entry. Example: mA INVALID and mB OFF
                // select road 1 and value 1. save sees these picks only if the wheel listeners
                // copy them into selectedType and isOn.
                if (moduleInfo.mA == SwitchActionType.ON) {
                    valueView.setSelection(0);
                } else {
                    valueView.setSelection(1);
                }
            } else if (moduleInfo.mB != SwitchActionType.INVALID) {
                typeView.setSelection(1);
                if (moduleInfo.mB == SwitchActionType.ON) {
                    valueView.setSelection(0);
                } else {
                    valueView.setSelection(1);
                }
            } else if (moduleInfo.mC != SwitchActionType.INVALID) {
                typeView.setSelection(2);
                if (moduleInfo.mC == SwitchActionType.ON) {
                    valueView.setSelection(0);
                } else {
                    valueView.setSelection(1);
                }
            } else if (moduleInfo.mD != SwitchActionType.INVALID) {
                typeView.setSelection(3);
                if (moduleInfo.mD == SwitchActionType.ON) {
                    valueView.setSelection(0);
                } else {
                    valueView.setSelection(1);
                }
            } else if (moduleInfo.mE != SwitchActionType.INVALID) {
                typeView.setSelection(4);
                if (moduleInfo.mE == SwitchActionType.ON) {
                    valueView.setSelection(0);
                } else {
                    valueView.setSelection(1);
                }
            } else if (moduleInfo.mF != SwitchActionType.INVALID) {
                typeView.setSelection(5);
                if (moduleInfo.mF == SwitchActionType.ON) {
                    valueView.setSelection(0);
                } else {
                    valueView.setSelection(1);
                }
            } else if (moduleInfo.mG != SwitchActionType.INVALID) {
                typeView.setSelection(6);
                if (moduleInfo.mG == SwitchActionType.ON) {
                    valueView.setSelection(0);
                } else {
                    valueView.setSelection(1);
                }
            } else {
                // Reached when roads A to G are all INVALID; road H is selected even if mH is
                // INVALID too, and the value wheel then shows off.
                typeView.setSelection(7);
                if (moduleInfo.mH == SwitchActionType.ON) {
                    valueView.setSelection(0);
                } else {
                    valueView.setSelection(1);
                }
            }
        }

    }

    @Override
    public boolean save(int time) {
        resetModuleInfo();
        switch (selectedType) {
            case 0:
                moduleInfo.mA = isOn ? SwitchActionType.ON : SwitchActionType.OFF;
                break;
            case 1:
                moduleInfo.mB = isOn ? SwitchActionType.ON : SwitchActionType.OFF;
                break;
            case 2:
                moduleInfo.mC = isOn ? SwitchActionType.ON : SwitchActionType.OFF;
                break;
            case 3:
                moduleInfo.mD = isOn ? SwitchActionType.ON : SwitchActionType.OFF;
                break;
            case 4:
                moduleInfo.mE = isOn ? SwitchActionType.ON : SwitchActionType.OFF;
                break;
            case 5:
                moduleInfo.mF = isOn ? SwitchActionType.ON : SwitchActionType.OFF;
                break;
            case 6:
                moduleInfo.mG = isOn ? SwitchActionType.ON : SwitchActionType.OFF;
                break;
            // Also catches any out-of-range selectedType, which is then written to road H.
            default:
                moduleInfo.mH = isOn ? SwitchActionType.ON : SwitchActionType.OFF;
                break;
        }

        String value = Global.soLib.conditionUtil.getConnectModuleValue(moduleInfo);
        // time is the ninth constructor argument; the other numeric fields are zero and the
        // security mode is NONE.
        ConditionInfo conditionInfo = new ConditionInfo(ConditionType.DEVICE,
                devInfo.md5, devInfo.mSubId, value, 0, 0,
                0, 0, time, 0, SecurityModeType.NONE);
        return ConditionHelper.saveCondition(activity, conditionInfo,
                isTrigger, true, isNew, isEditing, position);
    }
}
