/*
 * Shows a bottom-sheet control for one colour bulb and sends every user change to the device as a
 * complete ColorBulbState. onStart binds the views and listeners, fills in local defaults, then
 * loads the device's reported state through initData and builds the mode grid. The fields
 * modeType, powerOn, white, red, green, blue and brightness are the single local copy of the bulb
 * state; the picker, the seek bar, the sunlight and power buttons and the mode grid all overwrite
 * parts of it and then send the whole set through colorBulbCtrl. Two broadcasts close the loop:
 * "thinkerSubStateOk" reloads the state, and "deviceStateCtrlOk" cancels the pending timeout and
 * hides the loading dialog.
 */
package app.bottomsheet;

import app.base.BaseBottomSheetDialogFragment;
import app.device.DeviceUtils;
import top.defaults.colorpicker.ColorObserver;
import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;
import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.NetTimeoutTask;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.BulbColor;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.BulbModeType;
import com.sylarex.old.view.CircleImageView;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.ColorBulbState;
import com.gl.GlDevStateInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import top.defaults.colorpicker.ColorPickerView;

/**
 * The inherited handler, bodyView, registerReceiver and click dispatch come from
 * BaseBottomSheetDialogFragment. bodyView must be inflated before onStart runs, because every view
 * lookup here goes through it.
 */
public class ColorBulbControl extends BaseBottomSheetDialogFragment {

    private ColorPickerView colorPicker;
    private SeekBar brightnessBar;
    private TextView valueTv;
    private SelectorImageView sunlightBtn, switchBtn;
    private RecyclerView modeList;
    private LinearLayout mainLayout;
    private View modeLayout;

    /**
     * These are the local bulb state that each command is built from. The defaults (power off,
     * brightness 50, white 0, full white RGB) stay in place if the device is offline when the
     * state is first loaded.
     */
    private int modeType = 0;
    private boolean powerOn = false;
    private int brightness = 50;
    private int white = 0;
    private int red = 255;
    private int green = 255;
    private int blue = 255;
    /**
     * This is the last state read from the device in an online initData pass. When the device is
     * online, the power switch reuses its mMode.
     */
    private ColorBulbState bulbState;
    /**
     * This stays true until the first initData call, so the offline dialog appears at most once
     * per fragment instance.
     */
    private boolean firstLoad = true;
    /**
     * initData assigns this on every call, before it checks whether the device is online. The
     * click, colour and brightness handlers read its online flag from the most recent load.
     */
    private GlDevStateInfo deviceState;
    /**
     * This is posted with a 3000 ms delay after each command that shows the loading dialog.
     * handleBroadcast cancels it on "deviceStateCtrlOk" and onStop cancels it too, so it only runs
     * when no confirmation arrives in time.
     */
    private NetTimeoutTask hideTask;
    private CommonAdapter<String> modeAdapter;


    /**
     * Used only for logging. The last label prints whatever is passed as temp, and callers pass
     * the white channel there; for example (255, 0, 0, 50, 0) gives "R:255  G:0 B:0  亮度：50  色温：0".
     */
    private String formatColorText(int red, int green, int blue, int bright, int temp) {
        return "R:" + red + "  G:" + green + " B:" + blue + "  亮度：" + bright + "  色温：" + temp;
    }

    /**
     * Expects exactly four entries in the order alpha, red, green, blue. Every caller passes 255
     * as alpha, so the colour is opaque; for example {255, 255, 128, 0} gives 0xFFFF8000.
     */
    private int toColor(int[] value) {
        return Color.argb(value[0], value[1], value[2], value[3]);
    }


    /**
     * Pulls the current home and device state from the native layer and copies it into the local
     * fields and the widgets. Call it only after onStart has bound the views, because it touches
     * switchBtn, colorPicker, brightnessBar and valueTv.
     */
    private void initData() {
        // Clearing the switch first means it ends up selected only when the device reports power
        // on. It stays cleared when the device is offline.
        resetSwitchSelected();

        ColorBulbState state = null;
        // Global.homeInfo and Global.deviceInfo pick which bulb this sheet controls. They are read
        // again on every call, so the sheet always follows the current global selection.
        deviceState = Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        // When offline, the method returns before touching the fields. The local values from
        // earlier loads, or the defaults, stay as they are.
        if (!deviceState.getOnline()) {
            // The confirm dialog has an empty listener, so either button only closes it.
            if (firstLoad) {
                DialogUtil.showConfirmDialog(getContext(), getContext().getResources().getString(R.string.text_dev_offline), new DialogClickListener() {
                }, null, false, R.string.text_confirm, R.string.text_cancel);
            }
            // This is cleared on the offline path as well, so a later offline reload caused by a
            // broadcast does not show the dialog again.
            firstLoad = false;
            return;
        }
        // The same call sets both the field and the local variable. bulbState is therefore only
        // ever set in a pass where deviceState was online, which the power switch handler relies
        // on.
        state = (bulbState = Global.soLib.singleHandle.getColorBulbState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId));

        powerOn = state.mOnOff;
        white = state.mWhite;
        red = state.mRed;
        green = state.mGreen;
        blue = state.mBlue;
        brightness = state.mBrightness;
        modeType = state.mMode;

        // Only the RGB channels drive the picker. The white channel and brightness are shown in
        // valueTv and on the seek bar instead.
        colorPicker.setInitialColor(toColor(new int[]{255, red, green, blue}));
        showValue(red, green, blue, brightness, white);
        brightnessBar.setProgress(brightness);
        Log.e("ColorBulbControl", "initData:  mWhite= " + white + " ; mRed = " + red + " ; mGreen =  " + green + " ; mBlue = " + blue
                + " ; mBrightness = " + brightness);

        // There is no else branch here because the switch was already cleared at the top of the
        // method.
        if (powerOn)
            switchBtn.setSelected(true);

        // firstLoad is cleared only after the online state has been applied, and on the offline
        // return path above.
        firstLoad = false;
    }

    /**
     * Builds the fixed 3-column grid of nine preset modes. The same position index is mapped to a
     * BulbModeType in convert and in onItemClick, so the label order here, the convert cases and
     * the click cases must be kept in step.
     */
    private void initModeList() {

        modeList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Positions 0 to 8 correspond to dinner, reading, movie, sleep, three-colour change,
        // three-colour flash, seven-colour change, seven-colour flash and seven-colour gradient.
        List<String> list = new ArrayList<>();
        list.add(getContext().getResources().getString(R.string.text_bulb_dinner_mode));
        list.add(getContext().getResources().getString(R.string.text_bulb_reading_mode));
        list.add(getContext().getResources().getString(R.string.text_bulb_movie_mode));
        list.add(getContext().getResources().getString(R.string.text_bulb_sleep_mode));
        list.add(getContext().getResources().getString(R.string.text_bulb_3_chang_mode));
        list.add(getContext().getResources().getString(R.string.text_bulb_3_flash_mode));
        list.add(getContext().getResources().getString(R.string.text_bulb_7_chang_mode));
        list.add(getContext().getResources().getString(R.string.text_bulb_7_flash_mode));
        list.add(getContext().getResources().getString(R.string.text_bulb_7_gradient_mode));
        // The adapter holds the labels. The highlight comes from the modeType field, which is read
        // each time a cell is bound rather than stored per item.
        modeAdapter = new CommonAdapter<String>(getContext(), R.layout.item_bulb_mode, list) {

            @Override
            public void convert(ViewHolder holder, final String s, int position) {
                holder.setText(R.id.item_name, s);

                // Each case sets its icon and then picks theme-coloured text and border if
                // modeType equals that cell's mode, or grey text and a transparent border
                // otherwise. Every bound cell is repainted both ways, so a recycled cell cannot
                // keep an old highlight.
                switch (position) {
                    case 0: {
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_dinner);
                        if (modeType == BulbModeType.DINNER.getMode()) {
                            holder.setTextColor(R.id.item_name, getActivity().getResources().getColor(R.color.app_theme));
                            CircleImageView imgv = holder.getView(R.id.item_icon);
                            imgv.setBorderColor(getContext().getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, getActivity().getResources().getColor(R.color.gl_black_50));
                            CircleImageView imgv = holder.getView(R.id.item_icon);
                            imgv.setBorderColor(Color.TRANSPARENT);
                        }
                        break;
                    }
                    case 1: {
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_reading);
                        if (modeType == BulbModeType.READING.getMode()) {
                            holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.app_theme));
                            CircleImageView imgv = holder.getView(R.id.item_icon);
                            imgv.setBorderColor(getContext().getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.gl_black_50));
                            CircleImageView imgv = holder.getView(R.id.item_icon);
                            imgv.setBorderColor(Color.TRANSPARENT);
                        }
                        break;
                    }
                    case 2: {
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_movie);
                        if (modeType == BulbModeType.MOVIE.getMode()) {
                            holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.app_theme));
                            CircleImageView imgv = holder.getView(R.id.item_icon);
                            imgv.setBorderColor(getContext().getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.gl_black_50));
                            CircleImageView imgv = holder.getView(R.id.item_icon);
                            imgv.setBorderColor(Color.TRANSPARENT);
                        }
                        break;
                    }
                    case 3: {
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_sleep);
                        if (modeType == BulbModeType.SLEEP.getMode()) {
                            holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.app_theme));
                            CircleImageView imgv = holder.getView(R.id.item_icon);
                            imgv.setBorderColor(getContext().getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.gl_black_50));
                            CircleImageView imgv = holder.getView(R.id.item_icon);
                            imgv.setBorderColor(Color.TRANSPARENT);
                        }
                        break;
                    }
                    case 4: {
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_3_change);
                        if (modeType == BulbModeType.THREE_CHANGE.getMode()) {
                            holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.app_theme));
                            CircleImageView imgv = holder.getView(R.id.item_icon);
                            imgv.setBorderColor(getContext().getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.gl_black_50));
                            CircleImageView imgv = holder.getView(R.id.item_icon);
                            imgv.setBorderColor(Color.TRANSPARENT);
                        }
                        break;
                    }
                    case 5: {
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_3_flash);
                        if (modeType == BulbModeType.THREE_FLASH.getMode()) {
                            holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.app_theme));
                            CircleImageView imgv = holder.getView(R.id.item_icon);
                            imgv.setBorderColor(getContext().getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.gl_black_50));
                            CircleImageView imgv = holder.getView(R.id.item_icon);
                            imgv.setBorderColor(Color.TRANSPARENT);
                        }
                        break;
                    }
                    case 6: {
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_change);
                        if (modeType == BulbModeType.SEVEN_CHANGE.getMode()) {
                            holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.app_theme));
                            CircleImageView imgv = holder.getView(R.id.item_icon);
                            imgv.setBorderColor(getContext().getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.gl_black_50));
                            CircleImageView imgv = holder.getView(R.id.item_icon);
                            imgv.setBorderColor(Color.TRANSPARENT);
                        }
                        break;
                    }
                    case 7: {
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_flash);
                        if (modeType == BulbModeType.SEVEN_FLASH.getMode()) {
                            holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.app_theme));
                            CircleImageView imgv = holder.getView(R.id.item_icon);
                            imgv.setBorderColor(getContext().getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.gl_black_50));
                            CircleImageView imgv = holder.getView(R.id.item_icon);
                            imgv.setBorderColor(Color.TRANSPARENT);
                        }
                        break;
                    }
                    case 8: {
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_gradient);
                        if (modeType == BulbModeType.SEVEN_GRADIENT.getMode()) {
                            holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.app_theme));
                            CircleImageView imgv = holder.getView(R.id.item_icon);
                            imgv.setBorderColor(getContext().getResources().getColor(R.color.app_theme));
                        } else {
                            holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.gl_black_50));
                            CircleImageView imgv = holder.getView(R.id.item_icon);
                            imgv.setBorderColor(Color.TRANSPARENT);
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        };
        // The adapter is attached after initData in onStart, so the first bind already sees the
        // mode the device reported.
        modeList.setAdapter(modeAdapter);

        // Item clicks are detected through a touch listener on the RecyclerView rather than on
        // each item view.
        modeList.addOnItemTouchListener(new RecyclerItemTouchListener(getContext(), modeList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Being offline only shows a toast. The preset below is still applied and the
                // command is still sent.
                if (!deviceState.getOnline())
                    ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);

                // Each case turns power on, sets the preset mode and RGB from that mode's
                // BulbColor array (indexes 1 to 3, in the same layout toColor reads), sets white
                // and brightness, and then refreshes the seek bar, picker, grid highlight and
                // text.
                switch (position) {
                    case 0: {
                        // The switch is cleared and then set again straight away, so it always
                        // ends up selected.
                        resetSwitchSelected();
                        powerOn = true;
                        switchBtn.setSelected(true);
                        modeType = BulbModeType.DINNER.getMode();

                        red = BulbColor.DINNER[1];
                        green = BulbColor.DINNER[2];
                        blue = BulbColor.DINNER[3];
                        white = 0;
                        // Most presets use brightness 100. Sleep (position 3) and seven-colour
                        // gradient (position 8) use 50. Reading (position 1) is the only grid
                        // preset with a non-zero white value, 150.
                        brightness = 100;
                        brightnessBar.setProgress(brightness);

                        colorPicker.setInitialColor(toColor(new int[]{255, red, green, blue}));
                        // This rebinds every cell so the highlight moves to the newly chosen mode.
                        modeAdapter.notifyDataSetChanged();
                        showValue(red, green, blue, brightness, white);
                        break;
                    }
                    case 1: {
                        resetSwitchSelected();
                        powerOn = true;
                        switchBtn.setSelected(true);
                        modeType = BulbModeType.READING.getMode();

                        red = BulbColor.READING[1];
                        green = BulbColor.READING[2];
                        blue = BulbColor.READING[3];
                        // Reading mode mixes white 150 with its RGB preset. The other grid modes
                        // send white 0.
                        white = 150;
                        brightness = 100;
                        brightnessBar.setProgress(brightness);

                        colorPicker.setInitialColor(toColor(new int[]{255, red, green, blue}));
                        modeAdapter.notifyDataSetChanged();
                        showValue(red, green, blue, brightness, white);
                        break;
                    }
                    case 2: {
                        resetSwitchSelected();
                        powerOn = true;
                        switchBtn.setSelected(true);
                        modeType = BulbModeType.MOVIE.getMode();

                        red = BulbColor.MOVIE[1];
                        green = BulbColor.MOVIE[2];
                        blue = BulbColor.MOVIE[3];
                        white = 0;
                        brightness = 100;
                        brightnessBar.setProgress(brightness);

                        colorPicker.setInitialColor(toColor(new int[]{255, red, green, blue}));
                        modeAdapter.notifyDataSetChanged();
                        showValue(red, green, blue, brightness, white);
                        break;
                    }
                    case 3: {
                        resetSwitchSelected();
                        powerOn = true;
                        switchBtn.setSelected(true);
                        modeType = BulbModeType.SLEEP.getMode();

                        red = BulbColor.SLEEP[1];
                        green = BulbColor.SLEEP[2];
                        blue = BulbColor.SLEEP[3];
                        white = 0;
                        // Sleep uses half brightness, unlike the other single-colour presets.
                        brightness = 50;
                        brightnessBar.setProgress(brightness);

                        colorPicker.setInitialColor(toColor(new int[]{255, red, green, blue}));
                        modeAdapter.notifyDataSetChanged();
                        showValue(red, green, blue, brightness, white);
                        break;
                    }
                    case 4: {
                        resetSwitchSelected();
                        powerOn = true;
                        switchBtn.setSelected(true);
                        modeType = BulbModeType.THREE_CHANGE.getMode();

                        red = BulbColor.THREE_CHANGE[1];
                        green = BulbColor.THREE_CHANGE[2];
                        blue = BulbColor.THREE_CHANGE[3];
                        white = 0;
                        brightness = 100;
                        brightnessBar.setProgress(brightness);

                        colorPicker.setInitialColor(toColor(new int[]{255, red, green, blue}));
                        modeAdapter.notifyDataSetChanged();
                        showValue(red, green, blue, brightness, white);
                        break;
                    }
                    case 5: {
                        resetSwitchSelected();
                        powerOn = true;
                        switchBtn.setSelected(true);
                        modeType = BulbModeType.THREE_FLASH.getMode();

                        red = BulbColor.THREE_FLASH[1];
                        green = BulbColor.THREE_FLASH[2];
                        blue = BulbColor.THREE_FLASH[3];
                        white = 0;
                        brightness = 100;
                        brightnessBar.setProgress(brightness);

                        colorPicker.setInitialColor(toColor(new int[]{255, red, green, blue}));
                        modeAdapter.notifyDataSetChanged();
                        showValue(red, green, blue, brightness, white);
                        break;
                    }
                    case 6: {
                        resetSwitchSelected();
                        powerOn = true;
                        switchBtn.setSelected(true);
                        modeType = BulbModeType.SEVEN_CHANGE.getMode();

                        red = BulbColor.SEVEN_CHANGE[1];
                        green = BulbColor.SEVEN_CHANGE[2];
                        blue = BulbColor.SEVEN_CHANGE[3];
                        white = 0;
                        brightness = 100;
                        brightnessBar.setProgress(brightness);

                        colorPicker.setInitialColor(toColor(new int[]{255, red, green, blue}));
                        modeAdapter.notifyDataSetChanged();
                        showValue(red, green, blue, brightness, white);
                        break;
                    }
                    case 7: {
                        resetSwitchSelected();
                        powerOn = true;
                        switchBtn.setSelected(true);
                        modeType = BulbModeType.SEVEN_FLASH.getMode();

                        red = BulbColor.SEVEN_FLASH[1];
                        green = BulbColor.SEVEN_FLASH[2];
                        blue = BulbColor.SEVEN_FLASH[3];
                        white = 0;
                        brightness = 100;
                        brightnessBar.setProgress(brightness);

                        colorPicker.setInitialColor(toColor(new int[]{255, red, green, blue}));
                        modeAdapter.notifyDataSetChanged();
                        showValue(red, green, blue, brightness, white);
                        break;
                    }
                    case 8: {
                        resetSwitchSelected();
                        powerOn = true;
                        switchBtn.setSelected(true);
                        modeType = BulbModeType.SEVEN_GRADIENT.getMode();

                        red = BulbColor.SEVEN_GRADIENT[1];
                        green = BulbColor.SEVEN_GRADIENT[2];
                        blue = BulbColor.SEVEN_GRADIENT[3];
                        white = 0;
                        // The gradient preset also uses half brightness.
                        brightness = 50;
                        brightnessBar.setProgress(brightness);

                        colorPicker.setInitialColor(toColor(new int[]{255, red, green, blue}));
                        modeAdapter.notifyDataSetChanged();
                        showValue(red, green, blue, brightness, white);
                        break;
                    }
                    default:
                        break;
                }

                // This runs for every position, including the default branch. A click outside 0 to
                // 8 would resend the unchanged state and start a new timeout.
                handler.postDelayed(hideTask, 3000);
                LoadingDialog.showIfNotFinishing(getActivity());
                // The argument order is power, mode, white, red, green, blue, brightness. Every
                // send in this class uses the same order.
                Global.soLib.singleHandle.colorBulbCtrl(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId,
                        new ColorBulbState(powerOn, modeType, white, red, green, blue, brightness));

            }
        }));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_color_bulb;
    }

    /**
     * Runs each time the sheet starts. It registers the broadcast filter, makes a new timeout
     * task, binds the views and listeners, sets local defaults and finally loads the real state.
     */
    @Override
    public void onStart() {
        super.onStart();

        // These two actions are the only ones handleBroadcast acts on.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlOk");
        registerReceiver(filter);
        // A fresh task is made on each start. onStop only removes callbacks for the task that is
        // current at that moment.
        hideTask = new NetTimeoutTask(getContext());

        colorPicker = (ColorPickerView) bodyView.findViewById(R.id.colorPickerView);
        brightnessBar = (SeekBar) bodyView.findViewById(R.id.brightnessBar);
        valueTv = (TextView) bodyView.findViewById(R.id.valueTv);
        // modeBtn and backBtn are only needed for their click listeners, so they are kept as
        // locals instead of fields.
        ImageView modeBtn = (SelectorImageView) bodyView.findViewById(R.id.modeImgv);
        sunlightBtn = (SelectorImageView) bodyView.findViewById(R.id.sunlightImgv);
        switchBtn = (SelectorImageView) bodyView.findViewById(R.id.switchImgV);
        modeList = (RecyclerView) bodyView.findViewById(R.id.mode_list);
        mainLayout = (LinearLayout) bodyView.findViewById(R.id.main_layout);
        modeLayout = bodyView.findViewById(R.id.mode_layout);
        Button backBtn = (Button) bodyView.findViewById(R.id.back_btn);

        // All four buttons go through this fragment's onClick, which switches on the view id.
        modeBtn.setOnClickListener(this);
        sunlightBtn.setOnClickListener(this);
        switchBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        brightnessBar.setOnSeekBarChangeListener(brightnessListener);
        // The observer is subscribed before any setInitialColor call below, so later programmatic
        // colour sets also reach it.
        colorPicker.subscribe(new ColorObserver() {
            @Override
            public void onColor(int argb, boolean fromUser) {
                // The cached channels are updated on every callback, user-made or not.
                red = Color.red(argb);
                green = Color.green(argb);
                blue = Color.blue(argb);
                Log.e("ColorBulbControl", "onColor: " + formatColorText(red, green, blue, brightness, white));

                // Only a colour the user picked changes the mode and sends a command. Callbacks
                // with fromUser false only refresh the cached channels and log them.
                if (fromUser) {
                    Log.e("ColorBulbControl", "onColor: fromUser");
                    if (!deviceState.getOnline())
                        ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);

                    // A picked colour switches to SWITCH mode and forces white to 0, so any preset
                    // or sunlight white level is dropped.
                    modeType = BulbModeType.SWITCH.getMode();
                    resetSwitchSelected();
                    powerOn = true;
                    switchBtn.setSelected(true);
                    white = 0;
                    showValue(red, green, blue, brightness, white);
                    // Each user colour change posts another timeout and sends another command. A
                    // continuous drag can queue many of each, and a single removeCallbacks on
                    // confirmation clears all pending posts of hideTask.
                    handler.postDelayed(hideTask, 3000);
                    LoadingDialog.showIfNotFinishing(getActivity());
                    Global.soLib.singleHandle.colorBulbCtrl(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId,
                            new ColorBulbState(powerOn, modeType, white, red, green, blue, brightness));
                }
            }
        });

        // These defaults are shown before the device state is read. If the device is offline, they
        // are what stays on screen.
        colorPicker.setInitialColor(toColor(new int[]{255, red, green, blue}));
        showValue(red, green, blue, brightness, white);
        // The default progress 50 matches the brightness field's default.
        brightnessBar.setProgress(50);

        // initData must run before initModeList so the grid's first bind uses the mode read from
        // the device.
        initData();
        initModeList();
    }

    /**
     * Cancels any pending timeout so hideTask does not run after the sheet has stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(hideTask);
    }

    /**
     * Only the release of the thumb is handled. Dragging sends nothing, and one command goes out
     * when the user lets go.
     */
    private final SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Unlike the other senders, this path neither posts hideTask nor shows the loading dialog.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The null check covers a release before initData has assigned deviceState. Offline
            // again only shows a toast, and the command is still sent below.
            if (deviceState != null)
                if (!deviceState.getOnline())
                    ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);

            Log.e("ColorBulbControl", "initData 调亮度: progress = " + seekBar.getProgress());
            // A brightness of 0 is not allowed. For example, releasing at progress 0 moves the bar
            // back to 1 and sends brightness 1.
            if (seekBar.getProgress() < 1) {
                seekBar.setProgress(1);
                brightness = 1;
                showValue(red, green, blue, brightness, white);
            } else {
                brightness = seekBar.getProgress();
                // Reapplies the current RGB to the picker. The channels themselves do not change.
                colorPicker.setInitialColor(toColor(new int[]{255, red, green, blue}));
                showValue(red, green, blue, brightness, white);
            }
            // Brightness changes keep the current modeType, so a preset mode stays active with the
            // new brightness.
            Global.soLib.singleHandle.colorBulbCtrl(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId,
                    new ColorBulbState(powerOn, modeType, white, red, green, blue, brightness));
        }
    };

    /**
     * Clears only the power switch's selected state. Callers set it again when power ends up on.
     */
    private void resetSwitchSelected() {
        switchBtn.setSelected(false);
    }

    /**
     * Rebuilds the status text from the given channels plus the current powerOn and modeType
     * fields. The temp argument fills the white slot of the state.
     */
    private void showValue(int red, int green, int blue, int brightness, int temp) {
        Log.e("ColorBulbControl", "showValue: mCurrentModeType = " + modeType);
        // This local shadows the bulbState field. It exists only to format the text and is never
        // sent.
        ColorBulbState bulbState = new ColorBulbState(powerOn, modeType, temp, red, green, blue, brightness);
        valueTv.setText(DeviceUtils.getColorBulbStateText(getContext(), bulbState));
    }

    /**
     * Reacts to the two actions registered in onStart after the base class has handled the intent.
     * Because this is a switch on a String, an intent with a null action would throw a
     * NullPointerException.
     */
    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        Log.e("ColorBulbControl", "onMyReceive: " + intent.getAction());

        // Any other action falls through to default and is ignored.
        switch (intent.getAction()) {
            case "thinkerSubStateOk": {
                // A missing extra reads as 0, so that reload only happens if the selected device
                // id is 0.
                int deviceId = intent.getIntExtra("deviceId", 0);
                if (deviceId == Global.deviceInfo.mDeviceId) {
                    initData();
                }
                break;
            }
            case "deviceStateCtrlOk": {
                // The device confirmed a command, so the pending timeout is cancelled and the
                // loading dialog is closed.
                handler.removeCallbacks(hideTask);
                LoadingDialog.dismiss();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Handles the four buttons bound in onStart. back_btn and modeImgv only swap which of the two
     * panels is visible.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            // Returns from the mode grid to the main controls.
            case R.id.back_btn: {
                mainLayout.setVisibility(View.VISIBLE);
                modeLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.modeImgv: {
                mainLayout.setVisibility(View.GONE);
                modeLayout.setVisibility(View.VISIBLE);
                break;
            }
            // Applies the sunlight preset: power on, SUNLIGHT mode, the BulbColor.SUNLIGHT RGB,
            // white 255 and brightness 100. Being offline only adds a toast before the command is
            // sent.
            case R.id.sunlightImgv: {
                if (!deviceState.getOnline())
                    ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);

                resetSwitchSelected();
                powerOn = true;
                switchBtn.setSelected(true);
                modeType = BulbModeType.SUNLIGHT.getMode();

                // The sunlight button is marked selected here, and no other branch in this class
                // clears it.
                sunlightBtn.setSelected(true);
                red = BulbColor.SUNLIGHT[1];
                green = BulbColor.SUNLIGHT[2];
                blue = BulbColor.SUNLIGHT[3];
                // Full white 255 is used only by the sunlight preset.
                white = 255;
                brightness = 100;

                brightnessBar.setProgress(brightness);
                colorPicker.setInitialColor(toColor(new int[]{255, red, green, blue}));
                showValue(red, green, blue, brightness, white);
                handler.postDelayed(hideTask, 3000);
                LoadingDialog.showIfNotFinishing(getActivity());
                Global.soLib.singleHandle.colorBulbCtrl(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId,
                        new ColorBulbState(powerOn, modeType, white, red, green, blue, brightness));
                break;
            }
            // Toggles power and resends the current colour, white and brightness with it.
            case R.id.switchImgV: {
                // Offline falls back to SWITCH mode. Online restores the mode from the last device
                // report in bulbState, which replaces any mode picked locally since that report.
                if (!deviceState.getOnline()) {
                    ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);
                    modeType = BulbModeType.SWITCH.getMode();
                } else
                    modeType = bulbState.mMode;

                // Cleared here and then set again below only if power ends up on.
                resetSwitchSelected();

                Log.e("ColorBulbControl", "mCurrentModeType:::" + modeType);
                // Toggles the local flag. For example, if the device reported power on, one tap
                // sends powerOn false with the unchanged RGB.
                if (powerOn) {
                    powerOn = false;
                    switchBtn.setSelected(false);
                } else {
                    powerOn = true;
                    switchBtn.setSelected(true);
                }
                // The text is refreshed before sending, so it shows the new power state and the
                // mode chosen above.
                showValue(red, green, blue, brightness, white);

                // This is the same timeout and loading pattern as the other user commands, and it
                // is cleared by "deviceStateCtrlOk" or onStop.
                handler.postDelayed(hideTask, 3000);
                LoadingDialog.showIfNotFinishing(getActivity());
                Global.soLib.singleHandle.colorBulbCtrl(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId,
                        new ColorBulbState(powerOn, modeType, white, red, green, blue, brightness));
                break;
            }
            default:
                break;
        }
    }
}
