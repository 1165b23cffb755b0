/*
 * Builds a three-wheel picker for a sensor condition: sensor type, comparison sign and threshold
 * value. bindView inflates the stub layout once and sets up the wheels through initWheels. In edit
 * mode it preloads the pickers from Global.editConInfo. The wheel listeners keep selectedType,
 * compareIndex and selectedValue up to date. save encodes those three fields with
 * Global.soLib.conditionUtil into a ConditionInfo and returns the result of
 * ConditionHelper.saveCondition.
 */
package app.condition;

import android.graphics.Color;
import android.os.Handler;
import android.view.ViewStub;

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

import app.camera.live.ConditionHelper;

/**
 * 说明: 传感器
 */
public class SensorConditionHelper implements ConditionModule {

    /**
     * Supplies the md5 and mSubId written into the saved ConditionInfo.
     */
    private final ConditionDevInfo conditionDevInfo;
    private final BaseActivity activity;
    /**
     * When true, bindView preloads the wheels from Global.editConInfo. The flag is also forwarded
     * to saveCondition.
     */
    private final boolean isEditMode;
    private final boolean showSceneMode;
    private final int sourceType;
    private final boolean isAddMode;

    /**
     * These stay null until bindView inflates the stub, so initWheels and the edit preload must
     * run after that lookup.
     */
    private WheelView typeWheel, compareWheel, valueWheel;
    private ViewStub stub;
    private final List<String> typeList = new ArrayList<>();
    private final List<String> compareList = new ArrayList<>();
    /**
     * Value lists are filled once in initWheels. A wheel position maps to a value as follows:
     * tempList index equals the value, humList index is value/5, and LuxList index is value/100.
     */
    private final List<String> tempList = new ArrayList<>();
    private final List<String> humList = new ArrayList<>();
    private final List<String> LuxList = new ArrayList<>();
    /**
     * selectedType is 0 for temperature, 1 for humidity and 2 for light. compareIndex is 0 for ">"
     * and 1 for "<". selectedValue holds the number shown on valueWheel and stays 0 until a
     * selection or an edit preload sets it.
     */
    private int selectedType = 0, selectedValue, compareIndex = 0;
    /**
     * Used only to delay the value-wheel selection in edit mode.
     */
    private final Handler handler;

    public SensorConditionHelper(BaseActivity activity, ConditionDevInfo conditionDevInfo, boolean isEditMode, boolean showSceneMode, int sourceType, boolean isAddMode, Handler handler) {
        this.conditionDevInfo = conditionDevInfo;
        this.activity = activity;
        this.isEditMode = isEditMode;
        this.showSceneMode = showSceneMode;
        this.sourceType = sourceType;
        this.isAddMode = isAddMode;
        this.handler = handler;
    }

    /**
     * Appends to the shared lists, so it must run only once; bindView makes sure of this through
     * its stub null check. All three wheels share the same text style.
     */
    private void initWheels() {
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = activity.getResources().getColor(R.color.primary_text);
        wheelViewStyle.textColor = activity.getResources().getColor(R.color.secondary_text);
        wheelViewStyle.backgroundColor = activity.getResources().getColor(R.color.foreground);
        wheelViewStyle.selectedTextSize = 14;
        wheelViewStyle.textSize = 12;

        typeList.add(activity.getString(R.string.text_tem));
        typeList.add(activity.getString(R.string.text_hum));
        typeList.add(activity.getString(R.string.text_light_intensity));
        typeWheel.setWheelAdapter(new CenterWheelAdapter(activity));
        typeWheel.setSkin(WheelView.Skin.Holo);
        typeWheel.setWheelData(typeList);
        typeWheel.setWheelSize(5);
        typeWheel.setStyle(wheelViewStyle);
        typeWheel.setLoop(false);
        // Swapping the type swaps the value list and its unit suffix. This listener itself does
        // not change selectedValue, so the old number remains until valueWheel reports a new item.
        typeWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                selectedType = position;
                if (position == 0) {
                    valueWheel.setWheelData(tempList);
                    valueWheel.setExtraText("℃", Color.BLACK, 30, 50);
                } else if (position == 1) {
                    valueWheel.setWheelData(humList);
                    valueWheel.setExtraText("%", Color.BLACK, 30, 50);
                } else {
                    valueWheel.setWheelData(LuxList);
                    valueWheel.setExtraText("LUX", Color.BLACK, 30, 50);
                }
            }
        });
        compareList.add(">");
        compareList.add("<");
        compareWheel.setWheelAdapter(new CenterWheelAdapter(activity));
        compareWheel.setSkin(WheelView.Skin.Holo);
        compareWheel.setWheelData(compareList);
        compareWheel.setWheelSize(5);
        compareWheel.setStyle(wheelViewStyle);
        compareWheel.setLoop(false);
        compareWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                compareIndex = position;
            }
        });

        // Temperature runs 0..40 in steps of 1 (41 items). Humidity runs 0..100 in steps of 5 (21
        // items). Light runs 0..2000 in steps of 100 (21 items).
        for (int i = 0; i <= 40; i++) { //temp
            tempList.add(String.valueOf(i));
        }
        for (int i = 0; i <= 100; i += 5) { //hum
            humList.add(String.valueOf(i));
        }
        for (int i = 0; i <= 2000; i += 100) { //lux
            LuxList.add(String.valueOf(i));
        }

        valueWheel.setWheelAdapter(new CenterWheelAdapter(activity));
        valueWheel.setSkin(WheelView.Skin.Holo);
        valueWheel.setWheelData(tempList);
        valueWheel.setWheelSize(5);
        valueWheel.setExtraText("℃", Color.BLACK, 30, 50);
        valueWheel.setStyle(wheelViewStyle);
        // Only the value wheel loops. The type and compare wheels stop at their ends.
        valueWheel.setLoop(true);
        valueWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Every item is a numeric string built by the loops above, so parsing it gives
                // back the threshold number.
                selectedValue = Integer.valueOf((String) o);
            }
        });
    }

    @Override
    public void bindView() {
        // The stub is inflated and the wheels are looked up only on the first call. Later calls go
        // straight to the edit preload.
        if (stub == null) {
            stub = (ViewStub) activity.findViewById(R.id.hunAndTemView);
            stub.inflate();
            typeWheel = (WheelView) activity.findViewById(R.id.typeView);
            compareWheel = (WheelView) activity.findViewById(R.id.compareView);
            valueWheel = (WheelView) activity.findViewById(R.id.valueView);
            initWheels();
        }
        // Reads the stored condition and positions all three wheels to match it.
        if (isEditMode) {
            boolean isBigger = false;
            switch (Global.editConInfo.mType) {
                case TEMPERATURE:
                    selectedType = 0;
                    typeWheel.setSelection(selectedType);
                    valueWheel.setWheelData(tempList);
                    isBigger = Global.soLib.conditionUtil.getTempHumBigger(Global.editConInfo.mValue);
                    selectedValue = Global.soLib.conditionUtil.getTempHumValue(Global.editConInfo.mValue);
                    // Because tempList steps by 1, the index equals the value. For example, 25
                    // selects index 25. A value of 0..40 fits the byte cast unchanged.
                    valueWheel.setSelection((byte) selectedValue);
                    break;
                case HUMIDITY:
                    selectedType = 1;
                    typeWheel.setSelection(selectedType);
                    valueWheel.setWheelData(humList);
                    isBigger = Global.soLib.conditionUtil.getTempHumBigger(Global.editConInfo.mValue);
                    selectedValue = Global.soLib.conditionUtil.getTempHumValue(Global.editConInfo.mValue);
                    // The selection is posted 500 ms later. The index is value/5, so 35 selects
                    // index 7. A value that is not a multiple of 5 truncates: 37 also selects
                    // index 7, which shows "35".
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            valueWheel.setSelection(selectedValue / 5);
                        }
                    }, 500);
                    break;
                case ILLUMINANCE:
                    selectedType = 2;
                    typeWheel.setSelection(selectedType);
                    valueWheel.setWheelData(LuxList);
                    isBigger = Global.soLib.conditionUtil.getIlluminanceBigger(Global.editConInfo.mValue);
                    selectedValue = Global.soLib.conditionUtil.getIlluminanceValue(Global.editConInfo.mValue);
                    // Same delayed pattern for light, with index value/100. For example, 800
                    // selects index 8.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            valueWheel.setSelection(selectedValue / 100);
                        }
                    }, 500);
                    break;
                default:
                    break;
            }
            // A "bigger" condition selects ">" (index 0), and anything else selects "<". In the
            // default case isBigger stays false, so the wheel shows "<".
            if (isBigger) {
                compareIndex = 0;
                compareWheel.setSelection(0);
            } else {
                compareIndex = 1;
                compareWheel.setSelection(1);
            }
        }

    }

    @Override
    public boolean save(int delayType) {
        String value = "";
        ConditionType conditionType = ConditionType.TEMPERATURE;
        // Maps the type to a ConditionType and its encoding. compareIndex == 0 is passed as the
        // "bigger" flag. selectedType 2 or any other value falls to illuminance.
        switch (selectedType) {
            case 0:
                conditionType = ConditionType.TEMPERATURE;
                // Temperature and humidity values are cast to byte. Light keeps an int because
                // values up to 2000 exceed the byte range.
                value = Global.soLib.conditionUtil.getTempHumValueString((byte) selectedValue, compareIndex == 0);
                break;
            case 1:
                conditionType = ConditionType.HUMIDITY;
                value = Global.soLib.conditionUtil.getTempHumValueString((byte) selectedValue, compareIndex == 0);
                break;
            default:
                conditionType = ConditionType.ILLUMINANCE;
                value = Global.soLib.conditionUtil.getIlluminanceValueString(selectedValue, compareIndex == 0);
                break;
        }
        // Apart from type, device identity, encoded value and delayType, every field is 0 or
        // SecurityModeType.NONE.
        ConditionInfo conditionInfo = new ConditionInfo(conditionType,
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
        // save reports whatever saveCondition returns.
        return ConditionHelper.saveCondition(activity,
                conditionInfo,
                showSceneMode,
                true,
                isAddMode,
                isEditMode,
                sourceType);
    }
}
