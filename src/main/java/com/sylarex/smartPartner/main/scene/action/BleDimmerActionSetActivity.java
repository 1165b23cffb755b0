/*
 * Lets the user pick a power, brightness and colour-temperature setting for a BLE dimmer and turns
 * it into a device action for a scene macro. onCreate reads the mode flags from the intent and
 * builds the views, then loadDimmerState fills dimmerState from the macro entry being edited, from
 * the staged Global.tempAction, or from the device's current state. The switch and both seek bars
 * change that one dimmerState object in place. The toolbar's right button encodes it through
 * Global.soLib.actionUtil and passes the string to saveAction, where the mode flags decide whether
 * the action is written back, staged, or handed on to the next screen.
 */
package com.sylarex.smartPartner.main.scene.action;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.ActionInfo;
import com.gl.BLEDimmerState;
import com.gl.MacroActionType;
import com.gl.SlaveStateInfo;
import com.jiale.home.R;
import com.lukelorusso.verticalseekbar.VerticalSeekBar;

import java.util.ArrayList;

import kotlin.Unit;

public class BleDimmerActionSetActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private TextView switchText, stateText;
    private VerticalSeekBar brightnessBar, colorTemperatureBar;
    private SelectorImageView switchImage;

    /**
     * Single state object shared by onClick, both seek-bar listeners and saveDimmerState; in add
     * mode it is the same object as slaveState.mBLEDimmerState, not a separate copy made here.
     */
    private BLEDimmerState dimmerState;
    private SlaveStateInfo slaveState;
    /**
     * Not used on this screen except to be forwarded to ActionSetInfoActivity in saveAction.
     */
    private boolean insertAction = false;
    private boolean changeAction = false;//是否是替换
    private boolean editMode;
    /**
     * Index into Global.macroFullInfo.mActions; it is only read from the intent in edit or replace
     * mode and otherwise stays 0.
     */
    private int editPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_ble_dimmer_layout);
        Intent intent = getIntent();
        getIntent().getBooleanExtra("isAuto", false);
        editMode = getIntent().getBooleanExtra("isEdit", false);
        insertAction = getIntent().getBooleanExtra("isInsertAction", false);
        changeAction = getIntent().getBooleanExtra("isChangeAction", false);
        if (editMode || changeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }
        initView();
        // Global.addActionDev must be set before this screen starts; it supplies the title here
        // and the md5 and sub id of the saved action.
        toolbar.setMainTitle(Global.addActionDev.mName);

        // 编辑或替换时显示完成按钮，否则显示下一步
        if (editMode || changeAction) {
            toolbar.setRightText(getString(R.string.text_finish));
        } else {
            toolbar.setRightText(getString(R.string.text_next));
        }

        // Has to run after initView, because it writes into the views that initView looks up.
        loadDimmerState();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        stateText = (TextView) findViewById(R.id.stateTv);
        switchText = (TextView) findViewById(R.id.switch_tv);
        brightnessBar = findViewById(R.id.brightnessBar);
        colorTemperatureBar = findViewById(R.id.colorTemperatureBar);
        switchImage = findViewById(R.id.switchImgV);
        switchImage.setOnClickListener(this);
        // The seek-bar listeners are Kotlin function types, which is why the two handlers below
        // return Unit.
        brightnessBar.setOnProgressChangeListener(this::onBrightnessChanged);
        colorTemperatureBar.setOnProgressChangeListener(this::onColorTemperatureChanged);
        // The right button always saves; whether that finishes the screen or opens the next step
        // is decided in saveAction.
        toolbar.setRightClick(this::saveDimmerState);
        if (!editMode && !changeAction) {
            toolbar.setRightText(getString(R.string.text_next));
        } else {
            toolbar.setRightText(getString(R.string.text_finish));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the ActionSetInfoActivity step started from saveAction; when it
        // succeeds this screen also reports OK and closes, so the whole chain of screens unwinds.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.switchImgV) {
            // The assignment inside the condition flips mPower and then tests the new value:
            // turning on tints the icon and shows the levels, turning off clears the tint and the
            // status text.
            if (dimmerState.mPower = !dimmerState.mPower) {
                switchImage.setColorFilter(getResources().getColor(R.color.app_theme));
                stateText.setText(String.format(getString(R.string.text_ble_dimmer_state), dimmerState.mBright, dimmerState.mColorTemperature));
                switchText.setText(R.string.text_on);
            } else {
                switchImage.clearColorFilter();
                stateText.setText("");
                switchText.setText(R.string.text_off);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Instead of redrawing on a configuration change, the screen restarts itself with the same
        // extras, and its result goes to the caller. Unsaved edits are lost.
        startActivity(new Intent(BleDimmerActionSetActivity.this, getClass()).putExtras(getIntent())
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        finish();
        super.onConfigurationChanged(newConfig);
    }

    //根据状态设置界面
    private void loadDimmerState() {
        // editMode is checked first, so when both it and changeAction are set the stored macro
        // entry is decoded, not the staged action.
        if (editMode) {
            dimmerState = Global.soLib.actionUtil.BLEDimmerActionInfo(Global.macroFullInfo.mActions.get(editPos).mValue);
        } else if (changeAction) {
            dimmerState = Global.soLib.actionUtil.BLEDimmerActionInfo(Global.tempAction.mValue);
        } else {
            // Add mode starts from the device's current state; with no state available it falls
            // back to power off, brightness 50 and colour temperature 50.
            slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
            if (slaveState != null && slaveState.mBLEDimmerState != null) {
                dimmerState = slaveState.mBLEDimmerState;
            } else {
                dimmerState = new BLEDimmerState(false, 50, 50);
            }
        }
        if (dimmerState != null) {
            int brightness = dimmerState.mBright;
            int colorTemperature = dimmerState.mColorTemperature;
            if (dimmerState.mPower) {
                switchImage.setColorFilter(getResources().getColor(R.color.app_theme));
                stateText.setText(String.format(getString(R.string.text_ble_dimmer_state), brightness, colorTemperature));
                switchText.setText(R.string.text_on);
            } else {
                switchImage.clearColorFilter();
                stateText.setText("");
                switchText.setText(R.string.text_off);
            }
            // The bars show the stored levels whether or not the power is on.
            brightnessBar.setProgress(brightness);
            colorTemperatureBar.setProgress(colorTemperature);
        }
    }

    /**
     * Progress below 1 is pushed back to 1 on both the bar and the state, so a drag to 0 saves
     * brightness 1; the status text is only refreshed while the power is on, since it stays empty
     * when off.
     */
    private Unit onBrightnessChanged(Integer brightness) {
        dimmerState.mBright = brightness;
        if (brightness < 1) {
            brightnessBar.setProgress(1);
            dimmerState.mBright = 1;
        }
        if (dimmerState.mPower) {
            stateText.setText(String.format(getString(R.string.text_ble_dimmer_state), dimmerState.mBright, dimmerState.mColorTemperature));
        }
        return null;
    }

    /**
     * Same rule as brightness: a colour temperature of 0 from the bar becomes 1, and the text
     * updates only while powered on.
     */
    private Unit onColorTemperatureChanged(Integer colorTemperature) {
        dimmerState.mColorTemperature = colorTemperature;
        if (colorTemperature < 1) {
            colorTemperatureBar.setProgress(1);
            dimmerState.mColorTemperature = 1;
        }
        if (dimmerState.mPower) {
            stateText.setText(String.format(getString(R.string.text_ble_dimmer_state), dimmerState.mBright, dimmerState.mColorTemperature));
        }
        return null;
    }

    private void saveDimmerState() {
        // The whole state, including mPower, is encoded, so an action saved with the switch off
        // carries the off setting.
        saveAction(Global.soLib.actionUtil.BLEDimmerValue(dimmerState));
    }

    private void saveAction(String value) {
        // The action targets Global.addActionDev by its md5 and sub id and carries the encoded
        // dimmer value; all other fields are fixed empty strings, zeros and an empty list.
        ActionInfo action = new ActionInfo(Global.addActionDev.mMd5,
                Global.addActionDev.mSubId, value, 0, MacroActionType.DEVICE, "",
                "", 0, "",
                "", "", new ArrayList<>(), 0);
        // The action replaces the one at editPos in place whenever edit mode is set.
        // In every other case it is staged in Global.tempAction.
        if (editMode) {
            Log.e("BleDimmerActionSetAct", "bleDimmerStateInfo saveAction1: ");
            Global.macroFullInfo.mActions.set(editPos, action);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            Log.e("BleDimmerActionSetAct", "bleDimmerStateInfo saveAction2: ");
            // In replace mode the caller reads the staged Global.tempAction after the OK result;
            // in add mode the next screen is opened with request code 10, which onActivityResult
            // waits for.
            Global.tempAction = action;
            if (changeAction) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                Intent intent = new Intent(BleDimmerActionSetActivity.this, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", insertAction);
                startActivityForResult(intent, 10);
            }
        }
    }
}
