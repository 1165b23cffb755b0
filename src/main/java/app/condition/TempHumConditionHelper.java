/*
 * Builds a temperature or humidity threshold condition from three wheels: the measurement type,
 * the comparison (> or <) and the value. bindView inflates the stub and sets up the wheels once,
 * then in edit mode restores the type, value and comparison from Global.editConInfo. The wheel
 * listeners keep typeIndex, compareIndex and selectedValue current. save turns these into a
 * TEMPERATURE or HUMIDITY condition whose value string encodes the number and whether the
 * comparison is ">".
 */
package app.condition;

import android.os.Handler;
import android.view.ViewStub;

import app.camera.live.ConditionHelper;

import com.sylarex.old.adapter.wheel.CenterWheelAdapter;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.SecurityModeType;
import com.jiale.home.R;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ConditionModule, so the host screen drives it through bindView and then save(delay).
 */
public class TempHumConditionHelper implements ConditionModule {

    private final ConditionDevInfo devInfo;
    private final BaseActivity activity;
    private final boolean isEditMode;
    private final boolean isNew;
    private final int mode;
    private final boolean isFromList;
    /**
     * Used only to delay restoring the humidity value wheel in edit mode.
     */
    private final Handler handler;

    private ViewStub hunAndTemViewStub;
    private WheelView typeWheel;
    private WheelView compareWheel;
    private WheelView valueWheel;
    /**
     * Label lists backing the wheels. They are filled once by setupWheels and reused on later
     * calls.
     */
    private final List<String> tempHumTypes = new ArrayList<>();
    private final List<String> compareOptions = new ArrayList<>();
    private final List<String> tempValues = new ArrayList<>();
    private final List<String> humValues = new ArrayList<>();
    /**
     * Selects the measurement: 0 is temperature and 1 is humidity. save uses it to pick the
     * condition type.
     */
    private int typeIndex = 0;
    /**
     * Selects the comparison: 0 is ">" and 1 is "<". save passes compareIndex == 0 as its
     * greater-than flag.
     */
    private int compareIndex = 0;
    /**
     * Holds the threshold itself, not a wheel index. On the temperature list the index equals the
     * value (0 to 40), but on the humidity list the value is five times the index.
     */
    private int selectedValue;

    public TempHumConditionHelper(BaseActivity activity, ConditionDevInfo devInfo,
                                  boolean isEditMode, boolean isNew, int mode,
                                  boolean isFromList, Handler handler) {
        this.devInfo = devInfo;
        this.activity = activity;
        this.isEditMode = isEditMode;
        this.isNew = isNew;
        this.mode = mode;
        this.isFromList = isFromList;
        this.handler = handler;
    }

    /**
     * Must run only once, because it appends to the option lists and a second call would duplicate
     * their entries. bindView guards it with the stub check.
     */
    private void setupWheels() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = activity.getResources().getColor(R.color.primary_text);
        style.textColor = activity.getResources().getColor(R.color.secondary_text);
        style.backgroundColor = activity.getResources().getColor(R.color.foreground);
        style.selectedTextSize = 14;
        style.textSize = 12;

        tempHumTypes.add(activity.getString(R.string.text_tem));
        tempHumTypes.add(activity.getString(R.string.text_hum));
        typeWheel.setWheelAdapter(new CenterWheelAdapter(activity)); // 文本数据源
        typeWheel.setSkin(WheelView.Skin.Holo);
        typeWheel.setWheelData(tempHumTypes); // 数据集合
        typeWheel.setWheelSize(5);
        typeWheel.setStyle(style);
        typeWheel.setLoop(false);
        typeWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                typeIndex = position;
                // Position 0 is temperature and 1 is humidity. Changing the type swaps the value
                // list and its unit suffix, and moves selectedValue to a listed value shown on the wheel.
                if (position == 0) {
                    valueWheel.setWheelData(tempValues);
                    valueWheel.setExtraText("℃", activity.getResources().getColor(R.color.primary_text), 30, 50);
                    // For example, a humidity value of 60 carried over becomes 40, the top of the
                    // temperature list, where index and value are the same.
                    selectedValue = Math.min(selectedValue, 40);
                    valueWheel.setSelection(selectedValue);

                } else if (position == 1) {
                    valueWheel.setWheelData(humValues);
                    valueWheel.setExtraText("%", activity.getResources().getColor(R.color.primary_text), 30, 50);
                    // For example, 37 is rounded down to 35, and selecting index 7 of the 0, 5,
                    // ... 100 list shows it.
                    selectedValue = selectedValue / 5 * 5;
                    valueWheel.setSelection(selectedValue / 5);
                }
            }
        });

        compareOptions.add(">");
        compareOptions.add("<");
        compareWheel.setWheelAdapter(new CenterWheelAdapter(activity)); // 文本数据源
        compareWheel.setSkin(WheelView.Skin.Holo);
        compareWheel.setWheelData(compareOptions); // 数据集合
        compareWheel.setWheelSize(5);
        compareWheel.setStyle(style);
        compareWheel.setLoop(false);
        compareWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                compareIndex = position;
            }
        });

        // Temperature options run from 0 to 40 in steps of 1 (41 entries), and humidity options
        // from 0 to 100 in steps of 5 (21 entries).
        for (int i = 0; i <= 40; i++) {
            tempValues.add("" + i);
        }
        for (int j = 0; j <= 100; j = j + 5) {
            humValues.add("" + j);
        }
        valueWheel.setWheelAdapter(new CenterWheelAdapter(activity)); // 文本数据源
        valueWheel.setSkin(WheelView.Skin.Holo);
        valueWheel.setWheelData(tempValues); // 数据集合
        valueWheel.setWheelSize(5);
        valueWheel.setExtraText("℃", activity.getResources().getColor(R.color.primary_text), 30, 50);
        valueWheel.setStyle(style);
        // Only the value wheel loops; the type and compare wheels stop at their ends.
        valueWheel.setLoop(true);
        valueWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                String data = (String) o;
                // Parses the shown label back into a number. Every label is 100 or less, so
                // byteValue keeps it unchanged.
                selectedValue = Integer.valueOf(data).byteValue();
            }
        });
    }

    @Override
    public void bindView() {
        if (hunAndTemViewStub == null) {
            hunAndTemViewStub = activity.findViewById(R.id.hunAndTemView);
            hunAndTemViewStub.inflate();

            typeWheel = activity.findViewById(R.id.typeView);
            compareWheel = activity.findViewById(R.id.compareView);
            valueWheel = activity.findViewById(R.id.valueView);
            setupWheels();
        }
        // Only edited TEMPERATURE and HUMIDITY conditions restore the type and value wheels. Any
        // other type leaves them as they are but still sets the compare wheel, to "<" since the
        // flag stays false.
        if (isEditMode) {
            boolean isBiggerTag = false;
            switch (Global.editConInfo.mType) {
                case TEMPERATURE:
                    typeIndex = 0;
                    typeWheel.setSelection(0);
                    valueWheel.setWheelData(tempValues);
                    isBiggerTag = Global.soLib.conditionUtil.getTempHumBigger(Global.editConInfo.mValue);
                    selectedValue = Global.soLib.conditionUtil.getTempHumValue(Global.editConInfo.mValue);
                    // Index equals value on the temperature list, so the decoded number selects
                    // its own entry.
                    valueWheel.setSelection((byte) selectedValue);
                    break;
                case HUMIDITY:
                    typeIndex = 1;
                    typeWheel.setSelection(1);
                    valueWheel.setWheelData(humValues);
                    isBiggerTag = Global.soLib.conditionUtil.getTempHumBigger(Global.editConInfo.mValue);
                    selectedValue = Global.soLib.conditionUtil.getTempHumValue(Global.editConInfo.mValue);
                    // The humidity selection is applied 500 ms later through the handler. It
                    // divides by 5 to get the index, so 55 selects index 11.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            valueWheel.setSelection(selectedValue / 5);
                        }
                    }, 500);
                    break;
                default:
                    break;
            }
            // A true decoded flag selects ">" (index 0), and false selects "<" (index 1).
            if (isBiggerTag) {
                compareIndex = 0;
                compareWheel.setSelection(0);
            } else {
                compareIndex = 1;
                compareWheel.setSelection(1);
            }
        }
    }

    @Override
    public boolean save(int delay) {
        String conValue = "";
        ConditionType type = ConditionType.TEMPERATURE;
        // Both branches encode the value the same way and differ only in the condition type. A
        // compareIndex of 0 sends true, meaning ">".
        if (typeIndex == 0) {
            type = ConditionType.TEMPERATURE;
            conValue = Global.soLib.conditionUtil.getTempHumValueString((byte) selectedValue, compareIndex == 0);
        } else {
            type = ConditionType.HUMIDITY;
            conValue = Global.soLib.conditionUtil.getTempHumValueString((byte) selectedValue, compareIndex == 0);
        }
        // The device is identified by md5 and sub id. The other numeric slots are zero and delay
        // passes through.
        ConditionInfo conditionInfo = new ConditionInfo(
                type, devInfo.md5, devInfo.mSubId, conValue,
                0, 0, 0, 0, delay, 0, SecurityModeType.NONE);
        // Returns whatever ConditionHelper.saveCondition reports, passing the stored flags through
        // unchanged.
        return ConditionHelper.saveCondition(activity, conditionInfo, isNew, true, isFromList, isEditMode, mode);
    }
}
