/*
 * Lets the user choose a binary sensor state, such as open or closed, people or none, as a device
 * condition, and saves it. bindView inflates the radio group and wires its listener once. On every
 * call it relabels the two buttons to suit the sensor type and checks the button matching
 * isDoorOpen. When editing, that state is first decoded from Global.editConInfo. The listener
 * keeps isDoorOpen in step with the checked button, and save encodes it as the condition value.
 */
package app.condition;

import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.SecurityModeType;
import com.jiale.home.R;

import app.camera.live.ConditionHelper;

public class SensorConditionHelp implements ConditionModule {
    private final BaseActivity activity;
    private final boolean isEditing;
    private final boolean isTriggerCondition;
    private final int index;
    private final ConditionDevInfo deviceInfo;
    private final boolean isAddition;
    private ViewStub sensorViewStub;
    private RadioGroup stateGroup;
    private RadioButton onButton;
    private RadioButton offButton;
    /**
     * True means the "on" button, meaning the triggered state for the sensor type. It keeps its
     * value between binds when not editing.
     */
    private boolean isDoorOpen = false;

    public SensorConditionHelp(BaseActivity activity, ConditionDevInfo deviceInfo, boolean isEditing, boolean isTriggerCondition, int index, boolean isAddition, Handler handler) {
        this.deviceInfo = deviceInfo;
        this.activity = activity;
        this.isEditing = isEditing;
        this.isTriggerCondition = isTriggerCondition;
        this.index = index;
        this.isAddition = isAddition;

    }

    private void updateViews() {

        // Only the listed sensor types get new labels. Any other type keeps the labels from the
        // layout.
        switch (deviceInfo.type) {
            case IR_SINER:
                onButton.setText(R.string.text_has_people);
                offButton.setText(R.string.text_no_people);
                break;
            case DOOR_SINER:
                onButton.setText(R.string.text_door_open);
                offButton.setText(R.string.text_door_close);
                break;
            case SMOKE_SINER:
                onButton.setText(R.string.text_has_smoke);
                offButton.setText(R.string.text_no_smoke);
                break;
            case WATERLEAK_SINER:
                onButton.setText(R.string.text_has_waterleak);
                offButton.setText(R.string.text_no_waterleak);
                break;
            // A shake sensor has only a "shaken" state, so the off button is hidden and the on
            // button is checked.
            case SHAKE_SENSOR:
                onButton.setText(R.string.text_has_shaked);
                onButton.setChecked(true);
                offButton.setText(R.string.text_none_shaked);
                offButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Runs after the labels are set. The check below picks onBtn or offBtn from the decoded
        // state, and the radio group's listener then keeps isDoorOpen in step with it.
        if (isEditing) {
            isDoorOpen = Global.soLib.conditionUtil.getDoorMotionState(Global.editConInfo.mValue);
        }
        if (isDoorOpen) {
            stateGroup.check(R.ViewIds.onBtn);
        } else {
            stateGroup.check(R.ViewIds.offBtn);
        }
    }

    @Override
    public void bindView() {
        if (sensorViewStub == null) {
            sensorViewStub = (ViewStub) activity.findViewById(R.ViewIds.sensorView);
            sensorViewStub.inflate();
            stateGroup = (RadioGroup) activity.findViewById(R.ViewIds.stateRadioGroup);
            onButton = (RadioButton) activity.findViewById(R.ViewIds.onBtn);
            offButton = (RadioButton) activity.findViewById(R.ViewIds.offBtn);
            stateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any checked id other than onBtn, including -1 when the group is cleared,
                    // counts as the "off" state.
                    isDoorOpen = checkedId == R.ViewIds.onBtn;
                }
            });
        }
        updateViews();
    }

    @Override
    public boolean save(int delay) {
        // The same encoder is used for every sensor type; only the boolean state is stored.
        String conValue = Global.soLib.conditionUtil.getDoorMotionValueString(isDoorOpen);

        ConditionInfo info = new ConditionInfo(ConditionType.DEVICE, deviceInfo.md5, deviceInfo.mSubId, conValue, 0, 0, 0, 0, delay, 0, SecurityModeType.NONE);
        return ConditionHelper.saveCondition(activity, info, isTriggerCondition, true, isAddition, isEditing, index);
    }
}
