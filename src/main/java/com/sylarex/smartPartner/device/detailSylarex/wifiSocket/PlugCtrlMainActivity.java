/*
 * Shows one smart plug's on/off state, its optional power readings and four shortcut tiles, and
 * switches the plug through the native plug handle. onCreate registers the broadcast actions and
 * then runs initView, which binds the views, reads the plug state and the device state from
 * Global.soLib, and draws them through refreshBtnView. A tap on the switch sends a control command
 * and arms a three-second timeout task. Any later broadcast cancels that task in onMyReceive, and
 * success or state-report broadcasts re-read the plug state and redraw. The tiles and the power
 * button open other screens only while the device reports itself online.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSocket;

import app.util.ToastUtil;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;
import app.util5.NetTimeoutTask;
import app.device.DeviceUtils;
import decoration.GridSpacingDecoration;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.detailSylarex.DetailSylarexActivity;
import com.gl.SylarexType;
import com.gl.GlDevStateInfo;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 插座主界面
 */
public class PlugCtrlMainActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private RecyclerView gridView;
    private LinearLayout btnParent;
    private ImageButton plugSwitchBtn;
    private LinearLayout powerDetailBtn;
    private TextView stateText;
    private List<Integer> itemIcons;
    /**
     * String resources for the tile captions, matched by index to itemIcons, so both lists must
     * keep the same order and the same length of four.
     */
    private final int[] itemNames =
        {R.string.time_delay, R.string.noopsyche_timing, R.string.time_recyle, R.string.socket_history};
    private CommonAdapter<Integer> itemAdapter;
    /**
     * Last plug state read from the native layer; it is replaced in initView and on success
     * broadcasts, and every redraw reads it.
     */
    private PlugCtrlBackInfo plugCtrlInfo;
    private SylarexType deviceType;
    private TextView voltageText, wattsText;
    private LinearLayout powerLayout;
    /**
     * Seconds read from the first delay entry; they set the length of the countdown started in
     * onMyReceive.
     */
    private int delaySeconds = 0;
    /**
     * Device online state, fetched at the end of initView and not fetched again in this class;
     * every click handler checks it before acting.
     */
    private GlDevStateInfo devStateInfo;
    /**
     * Created on the first toggle and reused after that; it is posted with a delay after each
     * command and removed when any broadcast arrives.
     */
    private NetTimeoutTask timeoutTask;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.ViewIds.title);
        gridView = (RecyclerView) findViewById(R.ViewIds.gridview);
        btnParent = (LinearLayout) findViewById(R.ViewIds.ll_btn_parent);
        plugSwitchBtn = (ImageButton) findViewById(R.ViewIds.btn_plug_switch);
        stateText = (TextView) findViewById(R.ViewIds.text_state);
        powerLayout = (LinearLayout) findViewById(R.ViewIds.ll_power);
        powerDetailBtn = (LinearLayout) findViewById(R.ViewIds.ll_power_detial_btn);
        wattsText = (TextView) findViewById(R.ViewIds.text_watts);
        voltageText = (TextView) findViewById(R.ViewIds.text_viltage);
        toolbar.setMainTitleColor(Color.WHITE);
        toolbar.getBackIconView().setColorFilter(Color.WHITE);

        // The title comes from the shared device record; a deviceInfoChange broadcast sets it
        // again.
        toolbar.setMainTitle(Global.deviceInfo.mName);

        itemIcons = new ArrayList<>();
        itemIcons.add(R.drawable.socket_yanshi);
        itemIcons.add(R.drawable.socket_dingshi);
        itemIcons.add(R.drawable.socket_dingshixunhuan);
        itemIcons.add(R.drawable.socket_lishi);
        toolbar.setRightClick(() -> {
            startActivity(new Intent(PlugCtrlMainActivity.this, DetailSylarexActivity.class));
        });
        // Binds each tile: the icon comes from the list item and the caption from itemNames at the
        // same position, so position 2 gets the cycle icon and the time_recyle caption.
        itemAdapter = new CommonAdapter<Integer>(this, R.layout.plug_ctr_item_layout, itemIcons) {
            @Override
            public void convert(ViewHolder holder, Integer imgId, int position) {
                ((ImageView) holder.getView(R.ViewIds.item_icon)).setImageResource(imgId);
                holder.setText(R.ViewIds.text_item_name, getResources().getString(itemNames[position]));
            }
        };
        // Two columns, so the four tiles form a 2x2 grid with 10-unit spacing.
        gridView.setLayoutManager(new GridLayoutManager(PlugCtrlMainActivity.this, 2));
        gridView.addItemDecoration(new GridSpacingDecoration(2, 10, true));
        gridView.setAdapter(itemAdapter);
        plugSwitchBtn.setOnClickListener(this);
        powerDetailBtn.setOnClickListener(this);

        // The sub type decides in refreshBtnView whether the power readings panel can appear.
        deviceType = DeviceUtils.getSylarexType(Global.deviceInfo.mSubType);

        // Must be read before refreshBtnView, which uses plugCtrlInfo and deviceType without null
        // checks.
        plugCtrlInfo = Global.soLib.plugHandle.getPlugState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        refreshBtnView();
        gridView.addOnItemTouchListener(
            new RecyclerItemTouchListener(
                this, gridView,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Positions 0 to 3 follow the itemIcons order: delay, timing, cycle timing
                        // and history; any other position does nothing.
                        if (!devStateInfo.getOnline()) {
                            ToastUtil.showToastRes(PlugCtrlMainActivity.this, R.string.text_dev_offline);
                        } else {
                            switch (pos) {
                                case 0:
                                    startActivity(new Intent(PlugCtrlMainActivity.this, PlugTimeDelayActivity.class));
                                    break;
                                case 1:
                                    startActivity(new Intent(PlugCtrlMainActivity.this, PlugSettingTimeActivity.class));
                                    break;
                                case 2:
                                    startActivity(new Intent(PlugCtrlMainActivity.this, EditCycFourActivity.class));
                                    break;
                                case 3:
                                    startActivity(new Intent(PlugCtrlMainActivity.this, PlugCtrHistoryActivity.class));
                                    break;
                            }
                        }
                    }
                }
            )
        );
        // Assigned after the touch listener is added; the tap handlers read it only when they run,
        // by which time this line has run.
        devStateInfo = Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    /**
     * Draws the switch, caption and background from plugCtrlInfo. The readings panel shows only
     * for a PLUG_POWER device reporting nonzero voltage; other devices, and a power plug reporting
     * 0 voltage, get the plain background and a hidden panel.
     */
    private void refreshBtnView() {
        Log.e("PlugCtrlMainActivity",
                "refreshBtnView: socketType = " + deviceType.name() + " ; mPlugCtrlBackInfo.mVoltage = " + plugCtrlInfo.mVoltage);
        if (plugCtrlInfo.getPlugOneState()) {
            plugSwitchBtn.setBackgroundResource(R.drawable.socket_on);
            stateText.setText(R.string.text_socket_open);
            if (deviceType == SylarexType.PLUG_POWER && plugCtrlInfo.mVoltage != 0) {
                btnParent.setBackgroundResource(R.drawable.socket_beijing2_on);
                powerDetailBtn.setBackgroundResource(R.drawable.plug_user_power_on_selector);
                powerLayout.setVisibility(View.VISIBLE);
            } else {
                btnParent.setBackgroundResource(R.drawable.socket_beijing_on);
                powerDetailBtn.setBackgroundResource(R.drawable.plug_user_power_on_selector);
                powerLayout.setVisibility(View.GONE);
            }
            // Raw readings are in tenths: mWatts 1234 shows as 123.4 and mVoltage 2205 as 220.5.
            // In the on state the texts are filled even when the panel stays hidden.
            float watts = plugCtrlInfo.mWatts / 10f;
            float voltage = plugCtrlInfo.mVoltage / 10f;
            wattsText.setText(watts + "");
            voltageText.setText(voltage + "");
        } else {
            plugSwitchBtn.setBackgroundResource(R.drawable.socket_off);
            stateText.setText(R.string.text_socket_close);
            // In the off state the reading texts are updated only when the panel will be visible.
            if (deviceType == SylarexType.PLUG_POWER && plugCtrlInfo.mVoltage != 0) {
                btnParent.setBackgroundResource(R.drawable.socket_beijing2_off);
                powerDetailBtn.setBackgroundResource(R.drawable.plug_user_power_off_selector);
                float watts = plugCtrlInfo.mWatts / 10f;
                float voltage = plugCtrlInfo.mVoltage / 10f;
                wattsText.setText(watts + "");
                voltageText.setText(voltage + "");
                powerLayout.setVisibility(View.VISIBLE);
            } else {
                btnParent.setBackgroundResource(R.drawable.socket_beijing_off);
                powerDetailBtn.setBackgroundResource(R.drawable.plug_user_power_off_selector);
                powerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.ViewIds.btn_plug_switch:
                if (!devStateInfo.getOnline()) {
                    ToastUtil.showToastRes(PlugCtrlMainActivity.this, R.string.text_dev_offline);
                } else {
                    if (plugCtrlInfo != null) {
                        // Only the first and fifth flags are set, and the fifth is the inverse of
                        // the current plug-one state, so a plug reported on is asked to turn off.
                        PlugCtrlState plugCtrlState =
                            new PlugCtrlState(true, false, false, false,
                                !plugCtrlInfo.getPlugOneState(), false, false, false);
                        Global.soLib.plugHandle.plugCtrl(Global.homeInfo.mHomeId,
                            Global.deviceInfo.mDeviceId,
                            plugCtrlState);
                        if (null == timeoutTask) {
                            timeoutTask = new NetTimeoutTask(this);
                        }
                        // If no broadcast arrives within 3000 ms the timeout task runs;
                        // onMyReceive removes it on any action, whether success or failure.
                        handler.postDelayed(timeoutTask, 3000L);
                    }
                }

                break;
            case R.ViewIds.ll_power_detial_btn:
                if (!devStateInfo.getOnline()) {
                    ToastUtil.showToastRes(PlugCtrlMainActivity.this, R.string.text_dev_offline);
                } else {
                    startActivity(new Intent(PlugCtrlMainActivity.this, PowerStatisticsAty.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_ctr_main_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("deviceStateCtrlFail");
        filter.addAction("deviceInfoChange");
        registerReceiver(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Cancels the pending timeout first, whatever the action, so any reply stops it, including
        // a failure or a title change.
        handler.removeCallbacks(timeoutTask);
        Log.e("PlugCtrlMainActivity", "onMyReceive: " +intent.getAction() );
        switch (intent.getAction()) {
            case "deviceStateCtrlOk":
            case "thinkerSubStateOk":
                // Re-reads the state from the native layer rather than from the intent, then
                // redraws.
                plugCtrlInfo = Global.soLib.plugHandle.getPlugState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                refreshBtnView();
                break;
            case "deviceStateCtrlFail":
                ToastUtil.showToastRes(PlugCtrlMainActivity.this, R.string.text_operate_fail);
                break;
            case "deviceInfoChange":
                // When the isDevDel extra is true the screen closes; otherwise only the title is
                // refreshed.
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                } else {
                    toolbar.setMainTitle(Global.deviceInfo.mName);
                }
                break;
            case "onPlugDelayResponse":
            case "onPlugDoubleClickResponse":
                // Takes the delay from the first entry of the shared delay reply; a delay of 5
                // gives a 5000 ms timer, and when it finishes the device is asked to report its
                // plug state again.
                delaySeconds = Global.plugDelayBack.mPlugAllState.get(0).mPlugDelay;
                CountDownTimer timer = new CountDownTimer(delaySeconds * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
                    @Override
                    public void onFinish() {
                        Global.soLib.plugHandle.checkPlugState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                        cancel();
                    }
                };
                timer.start();
                break;
            default:
                break;
        }
    }
}
