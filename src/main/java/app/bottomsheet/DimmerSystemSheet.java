/*
 * Controls a multi-road colour-temperature dimmer for the device in Global.deviceInfo. A list
 * shows each road's power, temperature and brightness. Tapping a road swaps to a detail panel with
 * a power switch, a colour-temperature picker and a vertical brightness bar. Every change made
 * there goes through sendColorTempCtrl, which reads the shared fields selectedIndex, colorTemp and
 * brightness. The two registered broadcasts end the pending request and pull fresh state through
 * refreshState, which rebuilds roadList for the adapter.
 */
package app.bottomsheet;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseBottomSheetDialogFragment;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.VerticalSeekBar;
import com.sylarex.thinker.bean.DimmerSystemRoadInfo;
import com.sylarex.thinker.view.ColorTempView;
import com.gl.ActionFullType;
import com.gl.ColorTempCtrlInfo;
import com.gl.ColorTempRangeInfo;
import com.gl.ColorTempStateInfo;
import com.gl.GlDevStateInfo;
import com.jiale.home.R;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import app.util5.NetTimeoutTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DimmerSystemSheet extends BaseBottomSheetDialogFragment {
    private LinearLayout mainLayout;
    private LinearLayout subLayout;
    private RecyclerView recyclerView;
    private RadioGroup radioGroup;
    private ColorTempView colorTempView;
    private ImageView switchImage;
    private RelativeLayout brightnessLayout;
    private RelativeLayout colorTempLayout;
    private VerticalSeekBar brightnessBar;
    private TextView brightnessText;
    private Button backButton;

    /**
     * Built in onStart around roadList, so refreshState only has to notify it after refilling the
     * list.
     */
    private CommonAdapter<DimmerSystemRoadInfo> adapter;

    private Context context;
    private NetTimeoutTask timeoutTask;
    /**
     * One entry per road. The adapter holds this same list instance, so it is cleared and refilled
     * rather than replaced.
     */
    private final List<DimmerSystemRoadInfo> roadList = new ArrayList<>();
    /**
     * Zero-based road index. It keeps its value after going back to the list, and refreshState
     * uses it to refresh the detail controls.
     */
    private int selectedIndex = 0;
    /**
     * colorTemp and brightness are sent with every request. They are loaded from the tapped road,
     * then changed by the picker, the bar or the range clamp.
     */
    private int colorTemp = 0;
    private int brightness = 0;
    /**
     * Cached by refreshState and null before the first refresh, which is why the seek bar listener
     * checks for null.
     */
    private GlDevStateInfo deviceState;
    private ColorTempStateInfo colorTempState;

    /**
     * Sends the whole state of the selected road at once, so a power toggle also resends the
     * current temperature and brightness. isPower becomes 1 or 0.
     */
    private void sendColorTempCtrl(boolean isPower) {
        LoadingDialog.showIfNotFinishing(getActivity());
        // The timeout runs on handler and is removed in handleBroadcast, so timeoutTask must
        // already exist, as built in onStart.
        handler.postDelayed(timeoutTask, 5000);
        ColorTempCtrlInfo colorTempCtrlInfo = new ColorTempCtrlInfo(selectedIndex, isPower ? 1 : 0, colorTemp, brightness);
        Global.soLib.singleHandle.toCtrlColorTempReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, colorTempCtrlInfo);
    }

    /**
     * Builds one road for each entry of mPowerList and reads mTempList and mBrightList at the same
     * index, so those lists must be at least as long.
     */
    private void refreshState() {
        deviceState = Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        colorTempState = Global.soLib.singleHandle.getColorTempState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        roadList.clear();
        for (int i = 0; i < colorTempState.mPowerList.size(); i++) {
            DimmerSystemRoadInfo roadInfo = new DimmerSystemRoadInfo();
            roadInfo.mPower = colorTempState.mPowerList.get(i);
            roadInfo.mColorTemperture = colorTempState.mTempList.get(i);
            roadInfo.mBrightness = colorTempState.mBrightList.get(i);
            roadList.add(roadInfo);
        }

        adapter.notifyDataSetChanged();


        // Detail controls are refreshed only when selectedIndex points at an existing road. With
        // an empty list they keep their previous values.
        if (roadList.size() > 0 && roadList.size() > selectedIndex) {
            switchImage.setSelected(roadList.get(selectedIndex).mPower == 1);
            switchImage.setColorFilter(switchImage.isSelected() ? context.getResources().getColor(R.color.app_theme) : Color.DKGRAY);
            colorTemp = roadList.get(selectedIndex).mColorTemperture;
            colorTempView.setColorTemp(colorTemp);
            brightness = roadList.get(selectedIndex).mBrightness;
            brightnessBar.setProgress(brightness);
            brightnessText.setText(roadList.get(selectedIndex).mBrightness + "%");
        }
    }

    /**
     * Sends only when a drag ends. onProgressChanged just updates the percentage text, so one drag
     * gives one request.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The offline toast does not stop the send below.
            if (deviceState != null && !deviceState.getOnline()) {
                ToastUtil.showToastRes(context, R.string.text_dev_offline);
            }
            // Brightness is floored at 1, so releasing at 0 sends 1. With the max of 100 set when
            // a road opens, the sent range is 1 to 100.
            if (seekBar.getProgress() < 1) {
                seekBar.setProgress(1);
            }
            brightness = seekBar.getProgress();
            brightnessText.setText(brightness + "%");
            // Power keeps the switch's current state, so a brightness change does not toggle the
            // road.
            sendColorTempCtrl(switchImage.isSelected());
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            brightnessText.setText(progress + "%");
        }
    };

    /**
     * Each change reported by the colour-temperature view is sent at once, with the current power
     * state.
     */
    private void onColorTempChanged(int temperature) {
        colorTemp = temperature;
        sendColorTempCtrl(switchImage.isSelected());
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceColorTemActOk");
        filter.addAction("thinkerSubStateOk");
        // Both actions are delivered to handleBroadcast.
        registerReceiver(filter);
        // Context is assigned first so the timeout task is built with the current context.
        context = getContext();
        timeoutTask = new NetTimeoutTask(context);
        mainLayout = bodyView.findViewById(R.id.mainLayout);
        subLayout = bodyView.findViewById(R.id.subLayout);
        recyclerView = bodyView.findViewById(R.id.recyclerView);
        radioGroup = bodyView.findViewById(R.id.ragioGroup);
        RadioButton modelBtn = bodyView.findViewById(R.id.colorTemRadioBtn);
        RadioButton brightnessBtn = bodyView.findViewById(R.id.brightnessRadioBtn);
        colorTempView = bodyView.findViewById(R.id.colorTempView);
        switchImage = bodyView.findViewById(R.id.switchImgv);
        brightnessBar = bodyView.findViewById(R.id.brightnessBar);
        brightnessText = bodyView.findViewById(R.id.brightnessTv);
        brightnessLayout = bodyView.findViewById(R.id.brightnessLayout);
        colorTempLayout = bodyView.findViewById(R.id.colorTempLayout);

        switchImage.setOnClickListener(this);
        brightnessBar.setPadding(0, 0, 0, 0);
        brightnessBar.setOnSeekBarChangeListener(seekBarListener);

        colorTempView.setOnColorTemperatureChangedListener(this::onColorTempChanged);

        backButton = rootView.findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this::onModeChanged);

        adapter = new CommonAdapter<DimmerSystemRoadInfo>(context, R.layout.item_dimmer_system, roadList) {
            @Override
            public void convert(ViewHolder holder, DimmerSystemRoadInfo roadInfo, int position) {
                // Road names are fetched by one-based switch number, so list position 0 asks for
                // number 1.
                holder.setText(R.id.nameTv, Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, position + 1));
                holder.setText(R.id.colorTempTv, roadInfo.mColorTemperture + "K");
                holder.setText(R.id.itemBrightnessTv, roadInfo.mBrightness + "%");
                // For a road that is off, the temperature and brightness text set above is
                // overwritten with dashes.
                if (roadInfo.mPower == 0) {
                    holder.getView(R.id.stateIcon).setSelected(false);
                    holder.setText(R.id.stateTv, R.string.text_socket_off);
                    holder.setText(R.id.colorTempTv, "----");
                    holder.setText(R.id.itemBrightnessTv, "----");
                } else {
                    holder.getView(R.id.stateIcon).setSelected(true);
                    holder.setText(R.id.stateTv, R.string.text_socket_on);
                }
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(context, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // Opening a road copies its stored values into the shared fields and controls, so
                // the next send starts from what the device last reported.
                selectedIndex = index;
                mainLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                subLayout.setVisibility(View.VISIBLE);
                brightnessBar.setMax(100);
                brightnessBar.setProgress(roadList.get(index).mBrightness);
                brightnessText.setText(roadList.get(index).mBrightness + "%");
                colorTemp = roadList.get(index).mColorTemperture;
                brightness = roadList.get(index).mBrightness;
                // The range list is indexed by road position here; roads beyond the last entry
                // share the last entry.
                if (Global.colorTempRangeInfoList.size() > 0) {
                    int rangeIndex = Math.min(index, Global.colorTempRangeInfoList.size() - 1);
                    colorTempView.setTemperatureRange(Global.colorTempRangeInfoList.get(rangeIndex).mTempMin, Global.colorTempRangeInfoList.get(rangeIndex).mTempMax);
                }
                // A stored temperature of 0 shows the invalid toast but is still passed to the
                // view below.
                if (roadList.get(index).mColorTemperture == 0) {
                    ToastUtil.showToastRes(context, R.string.text_invalid);
                }
                colorTempView.setColorTemp(roadList.get(index).mColorTemperture);
                switchImage.setSelected(roadList.get(index).mPower == 1);
                switchImage.setColorFilter(switchImage.isSelected() ? context.getResources().getColor(R.color.app_theme) : Color.DKGRAY);
            }
        }));

        // The cached state is drawn first. A state check and a GET of the colour-temperature range
        // are then requested, and their replies arrive as the registered broadcasts.
        refreshState();
        Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        // The range object sent with GET carries 3000 and 6000, the same bounds applyTempRange
        // falls back to.
        Global.soLib.singleHandle.toDeviceColorTemAct(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, ActionFullType.GET,  new ColorTempRangeInfo(1, 3000, 6000));
    }

    /**
     * Shows one of the two detail panels. The brightness text is refilled from the shared field
     * when that panel appears.
     */
    private void onModeChanged(RadioGroup radioGroup, int id) {
        if (id == R.id.colorTemRadioBtn) {
            brightnessLayout.setVisibility(View.GONE);
            colorTempLayout.setVisibility(View.VISIBLE);
        } else {
            brightnessLayout.setVisibility(View.VISIBLE);
            brightnessText.setText(brightness + "%");
            colorTempLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One range entry applies to every road, two entries split road 0 from the others, and any
     * other count falls back to 3000–6000 K. For example, with a range of 3000–5000 and colorTemp
     * 5600, colorTemp becomes 5000 and the view shows 5000.
     */
    private void applyTempRange(int road) {
        int minTemp, maxTemp;
        if (Global.colorTempRangeInfoList.size() == 1) {
            minTemp = Global.colorTempRangeInfoList.get(0).mTempMin;
            maxTemp = Global.colorTempRangeInfoList.get(0).mTempMax;
        } else if (Global.colorTempRangeInfoList.size() == 2) {
            // selectedIndex is zero-based, so index 0, the first road, takes entry 0.
            if (road == 0) {
                minTemp = Global.colorTempRangeInfoList.get(0).mTempMin;
                maxTemp = Global.colorTempRangeInfoList.get(0).mTempMax;
            } else {
                minTemp = Global.colorTempRangeInfoList.get(1).mTempMin;
                maxTemp = Global.colorTempRangeInfoList.get(1).mTempMax;
            }
        } else {
            minTemp = 3000;
            maxTemp = 6000;
        }

        // Keep the current colour temperature inside the active range
        if (colorTemp < minTemp) {
            colorTemp = minTemp;
        }

        if (colorTemp > maxTemp) {
            colorTemp = maxTemp;
        }
        // The range is set before the value, so the view gets a value already inside its new
        // bounds.
        colorTempView.setTemperatureRange(minTemp, maxTemp);
        colorTempView.setColorTemp(colorTemp);
    }

    @Override
    public void handleBroadcast(Intent intent) {
        // Either broadcast counts as the reply to a pending send: the loading dialog closes and
        // the timeout is cancelled before the action is checked.
        super.handleBroadcast(intent);
        LoadingDialog.dismiss();
        handler.removeCallbacks(timeoutTask);
        switch (Objects.requireNonNull(intent.getAction())) {
            case "fromDeviceColorTemActOk":
                boolean isUpdate = intent.getBooleanExtra("update", false);
                // Road state is refreshed only when the update extra is true. The range clamp runs
                // either way, on the road currently selected.
                if (isUpdate) {
                    refreshState();
                }
                applyTempRange(selectedIndex);
                break;
            case "thinkerSubStateOk":
                refreshState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Going back resets the detail panel to the colour-temperature tab, so the next road
            // opens on that tab.
            case R.id.backBtn:
                mainLayout.setVisibility(View.VISIBLE);
                subLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                radioGroup.check(R.id.colorTemRadioBtn);
                brightnessLayout.setVisibility(View.GONE);
                colorTempLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.switchImgv:
                // Sends the opposite of the switch's current state. The image itself changes only
                // when refreshed state comes back.
                sendColorTempCtrl(!switchImage.isSelected());
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_dimmer_system;
    }
}
