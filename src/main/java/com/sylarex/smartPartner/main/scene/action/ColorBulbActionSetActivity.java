/*
 * Lets the user set a colour bulb's power, colour, brightness and preset mode as one action of a
 * scene macro, and previews each change on the real device. onCreate reads the edit flags from the
 * intent, and initView wires the views and loads the starting state. Every control handler updates
 * the shared colour fields, refreshes the value text and sends a ColorBulbState to the device
 * through Global.soLib.singleHandle. rightClick packs those fields into an ActionInfo, then either
 * writes it into Global.macroFullInfo or stores it in Global.tempAction. Global.homeInfo and
 * Global.addActionDev must be set before the activity starts, and finish sends the state read at
 * start back to the device.
 */
package com.sylarex.smartPartner.main.scene.action;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.DeviceUtils;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.BulbColor;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.BulbModeType;
import com.sylarex.old.view.CircleImageView;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.ActionInfo;
import com.gl.ColorBulbState;
import com.gl.DeviceInfo;
import com.gl.MacroActionType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import top.defaults.colorpicker.ColorObserver;
import top.defaults.colorpicker.ColorPickerView;

public class ColorBulbActionSetActivity extends BaseActivity implements CommonToolbar.RightListener {

    /**
     * Log tag for every Log.e call in this activity.
     */
    private static final String TAG = "ColorBulbActionSetActiv";

    /**
     * Set from the "isEdit" extra. When true, loadBulbState reads the starting state from the
     * macro action at editPos instead of from the device.
     */
    private boolean editMode;
    /**
     * Set from the "isChangeAction" extra. On its own it makes loadBulbState read
     * Global.tempAction. Together with editMode, it makes rightClick overwrite the macro action at
     * editPos.
     */
    private boolean changeAction;
    /**
     * Set from the "isInsertAction" extra. This activity does not read it itself; rightClick only
     * forwards it to ActionSetInfoActivity.
     */
    private boolean insertAction;
    /**
     * Index into Global.macroFullInfo.mActions. It is read from the intent only when editMode or
     * changeAction is set, and otherwise keeps its default of 0.
     */
    private int editPos;
    /**
     * Device state fetched in initView. It seeds the controls when neither edit flag is set, and
     * finish sends it back to the device.
     */
    private ColorBulbState bulbState;
    /**
     * Adapter for the nine preset modes. Each click calls notifyDataSetChanged on it, so convert
     * can re-highlight the entry that matches mode.
     */
    private CommonAdapter<String> modeAdapter;

    private CommonToolbar toolbar;
    private ColorPickerView colorPicker;
    private SeekBar brightnessBar;
    private TextView valueText;
    private SelectorImageView modeImage;
    private SelectorImageView sunlightImage;
    private SelectorImageView switchImage;
    private RecyclerView modeList;

    private LinearLayout mainLayout;
    private View modeLayout;

    private Button backButton;

    // 彩灯各参数
    private int mode = 0;
    /**
     * The colour fields below are the single source of every ColorBulbState this activity builds.
     * The defaults (white RGB, brightness 50) only last until loadBulbState overwrites them from
     * the loaded state.
     */
    private boolean powerOn = false;
    private int brightness = 50;
    private int white = 0;
    private int red = 255;
    private int green = 255;
    private int blue = 255;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_color_bulb_layout);
        Intent intent = getIntent();
        getIntent().getBooleanExtra("isAuto", false);
        // Each flag defaults to false when its extra is missing, which gives a plain "add new
        // action" flow.
        editMode = getIntent().getBooleanExtra("isEdit", false);
        changeAction = getIntent().getBooleanExtra("isChangeAction", false);
        insertAction = getIntent().getBooleanExtra("isInsertAction", false);
        // editPos only matters when an existing action is read or replaced, so it is read only in
        // those two modes.
        if (editMode || changeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }
        // initView must run before setMainTitle, because toolbar is only assigned inside initView.
        initView();
        toolbar.setMainTitle(Global.addActionDev.mName);
    }

    /**
     * Sends the state captured in initView to the device before closing. This holds on every exit
     * path, including the ones started by rightClick, onActivityResult and onConfigurationChanged.
     */
    @Override
    public void finish() {
        Global.soLib.singleHandle.colorBulbCtrl(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId, bulbState);
        super.finish();
    }

    /**
     * Relaunches this activity with the same extras instead of keeping the current instance.
     * FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target on to the new instance, so
     * the caller still gets the eventual result. The finish call also sends the saved state back
     * to the device.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intent intent = new Intent(ColorBulbActionSetActivity.this, getClass()).putExtras(getIntent())
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Request code 10 is the ActionSetInfoActivity launch in rightClick. A RESULT_OK from it is
     * passed up to this activity's caller before closing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            default:
                break;
        }
    }


    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        colorPicker = (ColorPickerView) findViewById(R.id.colorPickerView);
        brightnessBar = (SeekBar) findViewById(R.id.brightnessBar);
        valueText = (TextView) findViewById(R.id.valueTv);
        modeImage = (SelectorImageView) findViewById(R.id.modeImgv);
        sunlightImage = (SelectorImageView) findViewById(R.id.sunlightImgv);
        switchImage = (SelectorImageView) findViewById(R.id.switchImgV);
        modeList = (RecyclerView) findViewById(R.id.mode_list);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        modeLayout = findViewById(R.id.mode_layout);
        backButton = (Button) findViewById(R.id.back_btn);

        // The activity is the click listener for these four views, and onClick tells them apart by
        // view id.
        modeImage.setOnClickListener(this);
        sunlightImage.setOnClickListener(this);
        switchImage.setOnClickListener(this);
        backButton.setOnClickListener(this);

        brightnessBar.setOnSeekBarChangeListener(brightnessListener);
        // 注册颜色选择监听
        colorPicker.subscribe(new ColorObserver() {
            @Override
            public void onColor(int color, boolean fromUser) {
                red = Color.red(color);
                green = Color.green(color);
                blue = Color.blue(color);
                Log.e(TAG, "onColor: " + formatColorValue(red, green, blue, brightness, white));
                // 来自用户操作
                if (fromUser) {
                    Log.e(TAG, "onColor: fromUser");
                    mode = BulbModeType.SWITCH.getMode();
                    clearModeSelection();
                    powerOn = true;
                    switchImage.setSelected(true);
                    white = 0;
                    updateValueText(red, green, blue, brightness, white);
                    Global.soLib.singleHandle.colorBulbCtrl(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId,
                            new ColorBulbState(powerOn, mode, white, red, green, blue, brightness));
                }
            }
        });
        // 初始化颜色选择器
        colorPicker.setInitialColor(argbFromArray(new int[] {255, red, green, blue}));
        updateValueText(red, green, blue, brightness, white);
        // Provisional position that matches the default brightness field. loadBulbState later
        // moves the bar to the loaded brightness.
        brightnessBar.setProgress(50);
        setupModeList();
        toolbar.setRightClick(this);
        bulbState = Global.soLib.singleHandle.getColorBulbState(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);

        // 判断是否为编辑操作
        if (editMode || changeAction) {
            toolbar.setRightText(getString(R.string.text_finish));
        } else {
            toolbar.setRightText(getString(R.string.text_next));
        }
        loadBulbState();
    }

    @Override
    public void rightClick() {
        ColorBulbState state = new ColorBulbState(powerOn, mode, white, red, green, blue, brightness);
        String value = Global.soLib.actionUtil.getColorBulbActionValue(state);
        Log.e(TAG, " value:" + value);

        ActionInfo action = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, value, 0, MacroActionType.DEVICE,
                "", "", 0, "", "", "", new ArrayList<>(), 0);
        // 编辑模式
        if (editMode && changeAction) {
            Global.macroFullInfo.mActions.set(editPos, action);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            Global.tempAction = action;
            if (changeAction) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                Intent intent = new Intent(ColorBulbActionSetActivity.this, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", insertAction);
                startActivityForResult(intent, 10);
            }
        }
    }

    /**
     * Brightness is only applied when the user lets go of the thumb, so dragging does not send a
     * stream of device commands.
     */
    private final SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        // Worked example: releasing at 70 sets brightness to 70, refreshes the picker and text,
        // and sends brightness 70. Releasing at 0 moves the bar to 1, but the brightness field
        // only changes in the else branch, so the command below still carries the previous value.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.e(TAG, "调亮度: progress = " + seekBar.getProgress());
            // 小于1时重设为1
            if (seekBar.getProgress() < 1) {
                seekBar.setProgress(1);
            } else {
                brightness = seekBar.getProgress();
                colorPicker.setInitialColor(argbFromArray(new int[] {255, red, green, blue}));
                updateValueText(red, green, blue, brightness, white);
            }
            Global.soLib.singleHandle.colorBulbCtrl(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId,
                    new ColorBulbState(powerOn, mode, white, red, green , blue, brightness));
        }
    };

    private SeekBar.OnSeekBarChangeListener colorTempListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.e(TAG, "调冷暖: progress = " + seekBar.getProgress());
            red = seekBar.getProgress() / 100 * 195 + 60;
            green = 120 + (60 * seekBar.getProgress() / 100);
            blue = 255 - (220 * seekBar.getProgress() / 100);
            colorPicker.setInitialColor(argbFromArray(new int[] {255, red, green, blue}));
            updateValueText(red, green, blue, brightness, white);
            Global.soLib.singleHandle.colorBulbCtrl(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId,
                    new ColorBulbState(powerOn, mode, white, red, green, blue, brightness));
        }
    };

    /**
     * Builds the one-line RGB/brightness/white summary that the picker callback writes to the log.
     */
    private String formatColorValue(int red, int green, int blue, int brightness, int white) {
        return "R:" + red + "  G:" + green + " B:" + blue + "  亮度：" + brightness + "  色温：" + white;
    }

    /**
     * Expects the array in {alpha, red, green, blue} order, and each value must be in 0..255 for
     * Color.argb to pack it as intended. For example, {255, 255, 0, 0} gives opaque red.
     */
    private int argbFromArray(int[] args) {
        return Color.argb(args[0], args[1], args[2], args[3]);
    }

    /**
     * 加载彩灯的状态
     */
    private void loadBulbState() {
        clearModeSelection();
        ColorBulbState state;
        if (editMode) {
            state = Global.soLib.actionUtil.getColorBulbActionInfo(Global.macroFullInfo.mActions.get(editPos).mValue);
        } else if (changeAction) {
            state = Global.soLib.actionUtil.getColorBulbActionInfo(Global.tempAction.mValue);
        } else {
            state = bulbState;
        }
        Global.soLib.singleHandle.colorBulbCtrl(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId, state);
        // Every colour field is copied from the state before any view is refreshed. This matters
        // because updateValueText also reads the mode and powerOn fields.
        powerOn = state.mOnOff;
        white = state.mWhite;
        red = state.mRed;
        green = state.mGreen;
        blue = state.mBlue;
        brightness = state.mBrightness;
        mode = state.mMode;
        colorPicker.setInitialColor(argbFromArray(new int[] {255, red, green, blue}));
        updateValueText(red, green, blue, brightness, white);
        brightnessBar.setProgress(brightness);
        // Only the "on" case is applied here. clearModeSelection at the start of this method has
        // already deselected the switch, so an "off" state leaves it deselected.
        if (powerOn) {
            switchImage.setSelected(true);
        }
    }

    /**
     * Shows nine presets in a three-column grid, so they fill three rows. The order of the strings
     * must match the pos cases in both convert and onItemClick, because position alone links a
     * label to its icon, mode and colour.
     */
    private void setupModeList() {
        modeList.setLayoutManager(new GridLayoutManager(this, 3));
        List<String> data = new ArrayList<>();
        data.add(getResources().getString(R.string.text_bulb_dinner_mode));
        data.add(getResources().getString(R.string.text_bulb_reading_mode));
        data.add(getResources().getString(R.string.text_bulb_movie_mode));
        data.add(getResources().getString(R.string.text_bulb_sleep_mode));
        data.add(getResources().getString(R.string.text_bulb_3_chang_mode));
        data.add(getResources().getString(R.string.text_bulb_3_flash_mode));
        data.add(getResources().getString(R.string.text_bulb_7_chang_mode));
        data.add(getResources().getString(R.string.text_bulb_7_flash_mode));
        data.add(getResources().getString(R.string.text_bulb_7_gradient_mode));
        modeAdapter = new CommonAdapter<String>(this, R.layout.item_bulb_mode, data) {
            @Override
            public void convert(ViewHolder holder, String name, int pos) {
                holder.setText(R.id.item_name, name);
                switch (pos) {
                    case 0:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_dinner);
                        if (mode == BulbModeType.DINNER.getMode()) {
                            holder.setTextColor(R.id.item_name, getResources().getColor(R.color.app_theme));
                            ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView)(holder.getView(R.id.item_icon))).setBorderColor(0);
                        }
                        break;
                    case 1:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_reading);
                        if (mode == BulbModeType.READING.getMode()) {
                            holder.setTextColor(R.id.item_name, getResources().getColor(R.color.app_theme));
                            ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView)(holder.getView(R.id.item_icon))).setBorderColor(0);
                        }
                        break;
                    case 2:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_movie);
                        if (mode == BulbModeType.MOVIE.getMode()) {
                            holder.setTextColor(R.id.item_name, getResources().getColor(R.color.app_theme));
                            ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView)(holder.getView(R.id.item_icon))).setBorderColor(0);
                        }
                        break;
                    case 3:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_sleep);
                        if (mode == BulbModeType.SLEEP.getMode()) {
                            holder.setTextColor(R.id.item_name, getResources().getColor(R.color.app_theme));
                            ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView)(holder.getView(R.id.item_icon))).setBorderColor(0);
                        }
                        break;
                    case 4:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_3_change);
                        if (mode == BulbModeType.THREE_CHANGE.getMode()) {
                            holder.setTextColor(R.id.item_name, getResources().getColor(R.color.app_theme));
                            ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView)(holder.getView(R.id.item_icon))).setBorderColor(0);
                        }
                        break;
                    case 5:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_3_flash);
                        if (mode == BulbModeType.THREE_FLASH.getMode()) {
                            holder.setTextColor(R.id.item_name, getResources().getColor(R.color.app_theme));
                            ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView)(holder.getView(R.id.item_icon))).setBorderColor(0);
                        }
                        break;
                    case 6:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_change);
                        if (mode == BulbModeType.SEVEN_CHANGE.getMode()) {
                            holder.setTextColor(R.id.item_name, getResources().getColor(R.color.app_theme));
                            ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView)(holder.getView(R.id.item_icon))).setBorderColor(0);
                        }
                        break;
                    case 7:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_flash);
                        if (mode == BulbModeType.SEVEN_FLASH.getMode()) {
                            holder.setTextColor(R.id.item_name, getResources().getColor(R.color.app_theme));
                            ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView)(holder.getView(R.id.item_icon))).setBorderColor(0);
                        }
                        break;
                    case 8:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_gradient);
                        if (mode == BulbModeType.SEVEN_GRADIENT.getMode()) {
                            holder.setTextColor(R.id.item_name, getResources().getColor(R.color.app_theme));
                            ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView)(holder.getView(R.id.item_icon))).setBorderColor(0);
                        }
                    default:
                        break;
                }
            }
        };
        modeList.setAdapter(modeAdapter);
        // Each preset click turns the bulb on, sets mode from BulbModeType, and takes red, green
        // and blue from elements 1 to 3 of the matching BulbColor array. White is 0 for every
        // preset except reading (150). Brightness is 100 for every preset except sleep and
        // seven-gradient (50).
        modeList.addOnItemTouchListener(new RecyclerItemTouchListener(this, modeList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                switch (pos) {
                    case 0:
                        clearModeSelection();
                        powerOn = true;
                        switchImage.setSelected(true);
                        mode = BulbModeType.DINNER.getMode();
                        red = BulbColor.DINNER[1];
                        green = BulbColor.DINNER[2];
                        blue = BulbColor.DINNER[3];
                        white = 0;
                        brightness = 100;
                        // The brightness bar, picker, list highlight and value text are all
                        // refreshed from the new fields, so each control shows the chosen preset.
                        brightnessBar.setProgress(brightness);
                        colorPicker.setInitialColor(argbFromArray(new int[] {255, red, green, blue}));
                        modeAdapter.notifyDataSetChanged();
                        updateValueText(red, green, blue, brightness, white);
                        break;
                    case 1:
                        clearModeSelection();
                        powerOn = true;
                        switchImage.setSelected(true);
                        mode = BulbModeType.READING.getMode();
                        red = BulbColor.READING[1];
                        green = BulbColor.READING[2];
                        blue = BulbColor.READING[3];
                        white = 150;
                        brightness = 100;
                        brightnessBar.setProgress(brightness);
                        colorPicker.setInitialColor(argbFromArray(new int[] {255, red, green, blue}));
                        modeAdapter.notifyDataSetChanged();
                        updateValueText(red, green, blue, brightness, white);
                        break;
                    case 2:
                        clearModeSelection();
                        powerOn = true;
                        switchImage.setSelected(true);
                        mode = BulbModeType.MOVIE.getMode();
                        red = BulbColor.MOVIE[1];
                        green = BulbColor.MOVIE[2];
                        blue = BulbColor.MOVIE[3];
                        white = 0;
                        brightness = 100;
                        brightnessBar.setProgress(brightness);
                        colorPicker.setInitialColor(argbFromArray(new int[] {255, red, green, blue}));
                        modeAdapter.notifyDataSetChanged();
                        updateValueText(red, green, blue, brightness, white);
                        break;
                    case 3:
                        clearModeSelection();
                        powerOn = true;
                        switchImage.setSelected(true);
                        mode = BulbModeType.SLEEP.getMode();
                        red = BulbColor.SLEEP[1];
                        green = BulbColor.SLEEP[2];
                        blue = BulbColor.SLEEP[3];
                        white = 0;
                        brightness = 50;
                        brightnessBar.setProgress(brightness);
                        colorPicker.setInitialColor(argbFromArray(new int[] {255, red, green, blue}));
                        modeAdapter.notifyDataSetChanged();
                        updateValueText(red, green, blue, brightness, white);
                        break;
                    case 4:
                        clearModeSelection();
                        powerOn = true;
                        switchImage.setSelected(true);
                        mode = BulbModeType.THREE_CHANGE.getMode();
                        red = BulbColor.THREE_CHANGE[1];
                        green = BulbColor.THREE_CHANGE[2];
                        blue = BulbColor.THREE_CHANGE[3];
                        white = 0;
                        brightness = 100;
                        brightnessBar.setProgress(brightness);
                        colorPicker.setInitialColor(argbFromArray(new int[] {255, red, green, blue}));
                        modeAdapter.notifyDataSetChanged();
                        updateValueText(red, green, blue, brightness, white);
                        break;
                    case 5:
                        clearModeSelection();
                        powerOn = true;
                        switchImage.setSelected(true);
                        mode = BulbModeType.THREE_FLASH.getMode();
                        red = BulbColor.THREE_FLASH[1];
                        green = BulbColor.THREE_FLASH[2];
                        blue = BulbColor.THREE_FLASH[3];
                        white = 0;
                        brightness = 100;
                        brightnessBar.setProgress(brightness);
                        colorPicker.setInitialColor(argbFromArray(new int[] {255, red, green, blue}));
                        modeAdapter.notifyDataSetChanged();
                        updateValueText(red, green, blue, brightness, white);
                        break;
                    case 6:
                        clearModeSelection();
                        powerOn = true;
                        switchImage.setSelected(true);
                        mode = BulbModeType.SEVEN_CHANGE.getMode();
                        red = BulbColor.SEVEN_CHANGE[1];
                        green = BulbColor.SEVEN_CHANGE[2];
                        blue = BulbColor.SEVEN_CHANGE[3];
                        white = 0;
                        brightness = 100;
                        brightnessBar.setProgress(brightness);
                        colorPicker.setInitialColor(argbFromArray(new int[] {255, red, green, blue}));
                        modeAdapter.notifyDataSetChanged();
                        updateValueText(red, green, blue, brightness, white);
                        break;
                    case 7:
                        clearModeSelection();
                        powerOn = true;
                        switchImage.setSelected(true);
                        mode = BulbModeType.SEVEN_FLASH.getMode();
                        red = BulbColor.SEVEN_FLASH[1];
                        green = BulbColor.SEVEN_FLASH[2];
                        blue = BulbColor.SEVEN_FLASH[3];
                        white = 0;
                        brightness = 100;
                        brightnessBar.setProgress(brightness);
                        colorPicker.setInitialColor(argbFromArray(new int[] {255, red, green, blue}));
                        modeAdapter.notifyDataSetChanged();
                        updateValueText(red, green, blue, brightness, white);
                        break;
                    case 8:
                        clearModeSelection();
                        powerOn = true;
                        switchImage.setSelected(true);
                        mode = BulbModeType.SEVEN_GRADIENT.getMode();
                        red = BulbColor.SEVEN_GRADIENT[1];
                        green = BulbColor.SEVEN_GRADIENT[2];
                        blue = BulbColor.SEVEN_GRADIENT[3];
                        white = 0;
                        brightness = 50;
                        brightnessBar.setProgress(brightness);
                        colorPicker.setInitialColor(argbFromArray(new int[] {255, red, green, blue}));
                        modeAdapter.notifyDataSetChanged();
                        updateValueText(red, green, blue, brightness, white);
                        break;
                    default:
                        break;
                }
                // Runs after the switch for any position, so a click on a position outside 0..8
                // still re-sends the unchanged current state.
                Global.soLib.singleHandle.colorBulbCtrl(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId,
                        new ColorBulbState(powerOn, mode, white, red, green, blue, brightness));
            }
        }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                mainLayout.setVisibility(View.VISIBLE);
                modeLayout.setVisibility(View.GONE);
                break;
            case R.id.modeImgv:
                mainLayout.setVisibility(View.GONE);
                modeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.sunlightImgv:
                // Sunlight is set from its own image rather than from the grid. It uses white at
                // 255 on top of the BulbColor.SUNLIGHT RGB and full brightness.
                clearModeSelection();
                powerOn = true;
                switchImage.setSelected(true);
                mode = BulbModeType.SUNLIGHT.getMode();
                sunlightImage.setSelected(true);
                red = BulbColor.SUNLIGHT[1];
                green = BulbColor.SUNLIGHT[2];
                blue = BulbColor.SUNLIGHT[3];
                white = 255;
                brightness = 100;
                brightnessBar.setProgress(brightness);
                colorPicker.setInitialColor(argbFromArray(new int[] {255, red, green, blue}));
                updateValueText(red, green, blue, brightness, white);
                Global.soLib.singleHandle.colorBulbCtrl(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId,
                        new ColorBulbState(powerOn, mode, white, red, green, blue, brightness));
                break;
            case R.id.switchImgV:
                // Toggling power keeps the current colour and brightness, so turning the bulb back
                // on restores what was shown before.
                mode = BulbModeType.SWITCH.getMode();
                if (powerOn) {
                    powerOn = false;
                    switchImage.setSelected(false);
                } else {
                    powerOn = true;
                    switchImage.setSelected(true);
                }
                updateValueText(red, green, blue, brightness, white);
                Global.soLib.singleHandle.colorBulbCtrl(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId,
                        new ColorBulbState(powerOn, mode, white, red, green, blue, brightness));
            default:
                break;
        }

    }

    /**
     * Only the switch image is deselected here. Every caller in this activity that turns the bulb
     * on selects it again right afterwards.
     */
    private void clearModeSelection() {
        switchImage.setSelected(false);
    }

    /**
     * The parameters shadow the fields with the same names, while powerOn and mode still come from
     * the fields. Callers must therefore update those two fields before calling. DeviceUtils turns
     * the resulting state into the text shown in valueText.
     */
    private void updateValueText(int red, int green, int blue, int brightness, int white) {
        Log.e(TAG, "showValue: mCurrentModeType = " + mode);
        ColorBulbState state = new ColorBulbState(powerOn, mode, white, red, green, blue, brightness);
        valueText.setText(DeviceUtils.getColorBulbStateText(this, state));
    }

}
