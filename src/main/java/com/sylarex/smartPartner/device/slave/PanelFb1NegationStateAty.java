/*
 * Lets the user pick a single channel of the device passed in the intent for a negation-type
 * feedback action, and saves that pick to the device. initView gets the channel count from the
 * device's slave type. It builds one Fb1NegationData per channel, with the first one preselected,
 * and lists them in a single-choice list that has a tip footer. Saving checks that a channel is
 * chosen, encodes the choice as control flags in a SwitchCtrlInfo, and sends the resulting action
 * string in a MacroPanelInfo request, with a loading dialog and a 3000 ms timeout running
 * meanwhile. The success broadcast closes the dialog and finishes the screen.
 */
package com.sylarex.smartPartner.device.slave;

import app.util.DialogUtil;
import app.util.LoadingDialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.sylarex.smartPartner.global.been.Fb1NegationData;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.SwitchCtrlInfo;
import com.jiale.home.R;

import java.util.ArrayList;

import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import app.util5.NetTimeoutTask;

/**
 * 面板反馈取反通道选择界面
 */
public class PanelFb1NegationStateAty extends BaseActivity {
    /**
     * Rows in channel order. Row taps keep exactly one entry chosen, and the save handler reads
     * entries by index as channels A to D.
     */
    private final ArrayList<Fb1NegationData> negationItems = new ArrayList<>();
    private int roadIndex;
    private ConditionDevInfo devInfo;
    private HeaderAndFooterWrapper wrapperAdapter;
    /**
     * Stays 1 for slave types the switch in initView does not list, so only one channel is shown.
     */
    private int channelCount = 1;
    private NetTimeoutTask timeoutRunnable;

    /**
     * Indexed by channel, so channelCount may be at most four.
     */
    private final int[] channelIcons = {R.drawable.scene_tiaojian_a_select, R.drawable.scene_tiaojian_b_select,
            R.drawable.scene_tiaojian_c_select, R.drawable.scene_tiaojian_d_select};

    /**
     * 界面初始化
     */
    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        RecyclerView listView = findViewById(R.id.list);

        // Two- and three-channel types, including their neutral forms, and both IO modular types
        // set the count. Every other type keeps the default.
        switch (Global.soLib.roomHandle.getSlaveType(devInfo.subType)) {
            case FB1_2:
            case FB1_NEUTRAL_2:
                channelCount = 2;
                break;
            case FB1_3:
            case FB1_NEUTRAL_3:
                channelCount = 3;
                break;
            case IO_MODULAR:
            case IO_MODULAR_NEUTRAL:
                channelCount = 4;
                break;
        }

        for (int i = 0; i < channelCount; i++) {
            Fb1NegationData fb1NegationData = new Fb1NegationData();
            fb1NegationData.setDrawable(channelIcons[i]);
            // The first channel starts chosen, so saving without a tap sends channel A.
            if (i == 0) {
                fb1NegationData.setChoose(true);
            }
            fb1NegationData.setName(Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, devInfo.devId, i+1));
            negationItems.add(fb1NegationData);
        }

        // The tip layout is added as a list footer. Tapping it gives a position equal to
        // negationItems.size(), which the row listener ignores.
        View finishView = LayoutInflater.from(this).inflate(R.layout.negation_tip_layout, null);

        CommonAdapter<Fb1NegationData> adapter = new CommonAdapter<Fb1NegationData>(PanelFb1NegationStateAty.this, R.layout.fb1_negation_choose_item, negationItems) {
            @Override
            public void convert(ViewHolder holder, Fb1NegationData fb1NegationData, int position) {
                holder.setImageResource(R.id.icon, fb1NegationData.getDrawable());
                ((CheckBox) holder.getView(R.id.selected_icon)).setChecked(fb1NegationData.isChoose());
                // An empty or null name leaves the key_name view's existing text as it is.
                if (!TextUtils.isEmpty(fb1NegationData.getName())) {
                    holder.setText(R.id.key_name, fb1NegationData.getName());
                }
            }
        };
        // The footer lives in the wrapper, so refreshes go through wrapperAdapter rather than the
        // inner adapter.
        wrapperAdapter = new HeaderAndFooterWrapper<>(adapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(wrapperAdapter);
        wrapperAdapter.addFootView(finishView);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                boolean hasChoose = false;
                for (Fb1NegationData fb1NegationData : negationItems) {
                    if (fb1NegationData.isChoose()) {
                        hasChoose = true;
                        break;
                    }
                }
                // When no channel is chosen, a prompt dialog is shown and nothing is sent.
                if (!hasChoose) {
                    DialogUtil.showDialog(
                            PanelFb1NegationStateAty.this,
                            R.string.text_has_no_choose_tip,
                            new DialogClickListener(),
                            null,
                            false,
                            R.string.text_confirm,
                            R.string.text_cancel
                    );
                    return;
                }

                // Here the first argument is true and every on flag stays false, so only the
                // control flags carry the pick. The second argument holds channel A's choice, and
                // the switch below fills B to D up to channelCount. Example: with three channels
                // and the second picked, mBCtrl is true and the A and C flags are false.
                SwitchCtrlInfo info = new SwitchCtrlInfo(
                        true,
                        negationItems.get(0).isChoose(),
                        false, false, false,
                        false, false, false, false
                );
                // A count of 1 matches no case, so only channel A's flag is set.
                switch (channelCount) {
                    case 2:
                        info.mBCtrl = negationItems.get(1).isChoose();
                        break;

                    case 3:
                        info.mBCtrl = negationItems.get(1).isChoose();
                        info.mCCtrl = negationItems.get(2).isChoose();
                        break;

                    case 4:
                        info.mBCtrl = negationItems.get(1).isChoose();
                        info.mCCtrl = negationItems.get(2).isChoose();
                        info.mDCtrl = negationItems.get(3).isChoose();
                        break;
                }
                String value = Global.soLib.actionUtil.getFeedbackSwicthActionValue(info);

                if (timeoutRunnable == null) {
                    timeoutRunnable = new NetTimeoutTask(PanelFb1NegationStateAty.this);
                }

                LoadingDialog.showIfNotFinishing(PanelFb1NegationStateAty.this);
                // The timeout task runs after 3000 ms unless the success broadcast removes it
                // first.
                handler.postDelayed(timeoutRunnable, 3000);

                // Sent with the same road, ONE_FBS type and sub id fields as the on/off action
                // screen, under the current home and the Global.deviceInfo device id.
                MacroPanelInfo panelInfo = new MacroPanelInfo(roadIndex, MacroPanelType.ONE_FBS, devInfo.mSubId, value);
                Global.soLib.slaveHandle.thinkerMacroPanelSetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, panelInfo);
            }
        });

        listView.addOnItemTouchListener(new RecyclerItemTouchListener(PanelFb1NegationStateAty.this, listView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position >= negationItems.size()) {
                    return;
                }
                // For single choice, every item is cleared before the tapped one is set, then the
                // wrapper redraws the whole list.
                for (Fb1NegationData fb1NegationData : negationItems) {
                    fb1NegationData.setChoose(false);
                }
                negationItems.get(position).setChoose(true);
                wrapperAdapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * 页面入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb1_negation_state_choose_layout);
        // The extras are read before initView, which needs devInfo for the slave type and the
        // channel names.
        roadIndex = getIntent().getIntExtra("road", 1);
        devInfo = getIntent().getParcelableExtra("fb1Info");
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerMacroPanelSetOk");
        registerReceiver(filter);
        initView();
    }

    /**
     * 广播回调
     */
    @Override
    public void onMyReceive(Intent intent) {
        // Closing the dialog and removing the pending timeout before finishing keeps the timeout
        // task from firing after a success.
        if ("thinkerMacroPanelSetOk".equals(intent.getAction())) {
            LoadingDialog.dismiss();
            handler.removeCallbacks(timeoutRunnable);
            finish();
        }
    }
}
