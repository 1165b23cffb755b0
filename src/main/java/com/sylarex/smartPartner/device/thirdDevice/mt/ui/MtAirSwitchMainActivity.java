/*
 * Shows each circuit of an air switch as a grid tile and lets the user view one circuit's readings
 * and toggle it on or off. onCreate requests the switch state with a 15-second timeout. The
 * state-OK broadcast copies Global.mtStateInfoList into stateList, clamps selectedIndex and
 * redraws the tiles and panel. A tile tap sets selectedIndex and opens the control panel. The
 * switch image confirms the action, then sends an on/off command with a 10-second timeout. A
 * state-change broadcast triggers a new fetch, and that fetch's reply both refreshes the tiles and
 * ends any pending control wait.
 */
package com.sylarex.smartPartner.device.thirdDevice.mt.ui;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.MTSStateInfo;
import com.jiale.home.R;
import com.jiale.home.R.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

/**
 * Description:空气开关的操作主界面
 */

public class MtAirSwitchMainActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private CardView emptyLayout;
    private View controlPanel;
    private ImageView switchImage;
    private TextView roadNameTv;
    private TextView leakageCurrentTv;
    private TextView temperatureTv;
    private TextView currentTv;
    private TextView voltageTv;
    private TextView powerTv;

    private CommonAdapter<MTSStateInfo> adapter;
    /**
     * The adapter holds this same list, so refreshes clear and refill it in place rather than
     * replacing it.
     */
    private final List<MTSStateInfo> stateList = new ArrayList<>();

    /**
     * Fires when the state request gets no reply. It dismisses the loading dialog and shows the
     * empty layout if nothing has loaded yet.
     */
    private Runnable netTimeoutTask;
    /**
     * Fires when an on/off command gets neither a failure broadcast nor a fresh state within 10
     * seconds.
     */
    private Runnable ctlTimeoutTask;
    /**
     * Index into stateList; it is reset to 0 when a refresh shrinks the list below it.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_air_switch_main);
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromServerMTSGetStateOk");
        filter.addAction("fromServerMTSGetStateFail");
        filter.addAction("fromServerMTSStateChange");
        filter.addAction("fromServerMTSCtrlOk");
        filter.addAction("fromServerMTSCtrlFail");
        filter.addAction("deviceInfoChange");
        registerReceiver(filter);

        netTimeoutTask = new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastRes(MtAirSwitchMainActivity.this, R.string.text_net_out_time);
                LoadingDialog.dismiss();
                updateVisibility();
            }
        };
        ctlTimeoutTask = new Runnable() {
            @Override
            public void run() {
                Log.e("ctlTimeoutRunnable", "ctlTimeoutRunnable");
                LoadingDialog.dismiss();
                ToastUtil.showToastRes(MtAirSwitchMainActivity.this, R.string.text_net_out_time);
            }
        };
        // The timeout is posted before the request is sent, so a reply that arrives quickly can
        // still find it and remove it.
        handler.postDelayed(netTimeoutTask, 15 * 1000);
        LoadingDialog.showIfNotFinishing(this);
        Global.soLib.mtHandle.toServerMTSGetState(Global.homeInfo.mHomeId, Global.deviceInfo.mMd5, Global.deviceInfo.mCamUID);
    }

    // Returns the value (0 or 1) of the given 1-based bit of num
    public static int getBitValue(int num, int bit) {
        // For bit 31 the mask is 1 << 30 = 0x40000000. With num 0x40000005, the AND gives
        // 0x40000000, and dividing by the mask gives 1. With that bit clear, the AND is 0 and the
        // result is 0.
        int mask = 1 << (bit - 1);
        return (num & mask) / mask;
    }

    private void updateVisibility() {
        // The control panel is only hidden here when the list is empty. Making it visible happens
        // only on a tile tap.
        if (stateList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            controlPanel.setVisibility(View.GONE);
        }
    }

    private void showRoadState(MTSStateInfo stateInfo) {
        // Bit 31 of mALM decides the on/off label, and the tile colour and icon in the adapter use
        // the same bit.
        boolean isOn = getBitValue(stateInfo.mALM, 31) == 1;
        // mNNO 1 is labelled with the root-road string, and every other circuit shows mNNO - 1.
        // For example, mNNO 3 displays as "2".
        roadNameTv.setText(getString(R.string.text_mt_road) + (stateInfo.mNNO == 1 ? getString(R.string.text_mt_root_road) : String.valueOf(stateInfo.mNNO - 1)) + " ("
                + getString(isOn ? R.string.text_mt_road_on : R.string.text_mt_road_off) + ")");

        // Raw readings are scaled before display. mLKI and mTMP are divided by 10 (253 shows as
        // 25.3), mCUR is multiplied by 10, and mVOL and mPWR are shown as-is. Locale.ENGLISH keeps
        // the decimal separator a dot.
        leakageCurrentTv.setText(String.format(Locale.ENGLISH, getString(R.string.text_leakage_current), stateInfo.mLKI / 10f));
        temperatureTv.setText(String.format(Locale.ENGLISH, getString(R.string.text_mt_temp), stateInfo.mTMP / 10f));
        currentTv.setText(String.format(Locale.ENGLISH, getString(R.string.text_mt_current), stateInfo.mCUR * 10));
        voltageTv.setText(String.format(Locale.ENGLISH, getString(R.string.text_mt_voltage), stateInfo.mVOL));
        powerTv.setText(String.format(Locale.ENGLISH, getString(R.string.text_mt_power), stateInfo.mPWR));
    }

    private void showSelectedState() {
        if (stateList.size() > 0) {
            // If selectedIndex is past the end, the first entry is shown instead. With an empty
            // list nothing is shown.
            if (stateList.size() > selectedIndex) {
                showRoadState(stateList.get(selectedIndex));
            } else {
                showRoadState(stateList.get(0));
            }
        }
    }

    @Override
    public void initView() {
        toolbar = findViewById(ViewIds.title);
        recyclerView = findViewById(ViewIds.recyclerView);
        emptyLayout = findViewById(ViewIds.emptyLayout);
        controlPanel = findViewById(ViewIds.controlPanel);
        switchImage = findViewById(ViewIds.switchImgV);
        roadNameTv = findViewById(ViewIds.nameTv);
        leakageCurrentTv = findViewById(ViewIds.leakageCurrentTv);
        temperatureTv = findViewById(ViewIds.temTv);
        currentTv = findViewById(ViewIds.currentTv);
        voltageTv = findViewById(ViewIds.voltageTv);
        powerTv = findViewById(ViewIds.powerTv);
        switchImage.setOnClickListener(this);
        toolbar.setMainTitle(Global.deviceInfo.mName);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(MtAirSwitchMainActivity.this, MtAirSwitchPropertyActivity.class));
            }
        });
        // Tiles are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CommonAdapter<MTSStateInfo>(this, R.layout.item_mt_road_layout, stateList) {

            @Override
            public void convert(ViewHolder holder, MTSStateInfo item, int position) {

                Integer.toBinaryString(item.mALM);

                // Uses the same naming rule as showRoadState: mNNO 1 is the root road, and the
                // rest are numbered mNNO - 1.
                if (item.mNNO == 1) {
                    holder.setText(ViewIds.nameTv, String.format(Locale.ENGLISH, getString(R.string.text_mt_road_name), getString(R.string.text_mt_root_road)));
                } else {
                    holder.setText(ViewIds.nameTv, String.format(Locale.ENGLISH, getString(R.string.text_mt_road_name), item.mNNO - 1));
                }

                boolean isOn = getBitValue(item.mALM, 31) == 1;
                holder.setText(ViewIds.stateTv, getString(isOn ? R.string.text_mt_road_on : R.string.text_mt_road_off));
                CardView cardView = holder.getView(ViewIds.itemContainer);
                // The background colour and the icon both follow bit 31. On uses the theme colour
                // and the white icon, off uses the foreground colour and the normal icon.
                cardView.setCardBackgroundColor(mContext.getResources().getColor(isOn ? R.color.app_theme : R.color.foreground));
                holder.setImageResource(ViewIds.iconImgv, isOn ? R.drawable.icon_switch_white : R.drawable.icon_switch_normal);
                // The selected state is set or cleared on every bind, because recycled views keep
                // the old value. This way only the tile at selectedIndex shows as selected.
                if (selectedIndex == position) {
                    holder.getView(ViewIds.itemLayout).setSelected(true);
                } else {
                    holder.getView(ViewIds.itemLayout).setSelected(false);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // If bit 0x10000 of mALM is set, the tap only shows a dialog and returns.
                        // selectedIndex and the panel stay unchanged.
                        boolean isUnControl = (stateList.get(position).mALM & 0x10000) != 0;
                        if (isUnControl) {
                            // 不允许控制
                            DialogUtil.showResDialog(MtAirSwitchMainActivity.this, R.string.text_mt_air_switch_ctl_unallowed, new DialogClickListener() {
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                            return;
                        }
                        selectedIndex = position;
                        // A full redraw is needed so the previously selected tile loses its
                        // selected state as well.
                        adapter.notifyDataSetChanged();
                        controlPanel.setVisibility(View.VISIBLE);
                        showSelectedState();
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == ViewIds.switchImgV) {
            // The dialog offers the opposite of the circuit's current state, taken from bit 31 of
            // the entry at selectedIndex.
            boolean isOn = getBitValue(stateList.get(selectedIndex).mALM, 31) == 1;
            String name;
            if (stateList.get(selectedIndex).mNNO == 1) {
                name = String.format(Locale.ENGLISH, getString(R.string.text_mt_road_name), getString(R.string.text_mt_root_road));
            } else {
                name = String.format(Locale.ENGLISH, getString(R.string.text_mt_road_name), selectedIndex);
            }
            DialogUtil.showTextDialog(this, String.format(getString(R.string.text_mt_turn_onoff_tip), getString(isOn ? R.string.text_mt_road_off : R.string.text_mt_road_on), name), new DialogClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    // The control timeout and loading dialog start only after the user confirms.
                    // Cancelling the dialog sends nothing.
                    handler.postDelayed(ctlTimeoutTask, 10 * 1000);
                    LoadingDialog.showIfNotFinishing(MtAirSwitchMainActivity.this);
                    ArrayList<Integer> channels = new ArrayList<>();
                    // The command targets only the selected circuit by its mNNO, sent as a
                    // one-element list. The requested state is the inverse of isOn.
                    channels.add(stateList.get(selectedIndex).mNNO);
                    Global.soLib.mtHandle.toServerMTSCtrlOnOff(Global.homeInfo.mHomeId,
                            Global.deviceInfo.mMd5.toUpperCase(),
                            Global.deviceInfo.mCamUID,
                            !isOn,
                            channels);
                }
            }, null, true, R.string.text_confirm, R.string.text_cancel);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e("MtAirSwitchMainActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "fromServerMTSGetStateOk":
                // Both timeouts are cleared because a fresh state is also how a successful command
                // ends its wait. No separate success action is handled in this switch.
                handler.removeCallbacks(netTimeoutTask);
                handler.removeCallbacks(ctlTimeoutTask);
                LoadingDialog.dismiss();
                stateList.clear();
                stateList.addAll(Global.mtStateInfoList);
                // This clamps the index after a refresh shrinks the list, so showSelectedState and
                // later taps on the switch image point at a real entry.
                if (selectedIndex >= stateList.size()) {
                    selectedIndex = 0;
                }
                adapter.notifyDataSetChanged();
                // The panel text is refreshed before visibility is updated. An empty list then
                // hides the panel and tiles, and shows the empty layout.
                showSelectedState();
                updateVisibility();
                break;
            case "fromServerMTSGetStateFail":
                handler.removeCallbacks(netTimeoutTask);
                LoadingDialog.dismiss();
                ToastUtil.showToastRes(this, R.string.text_load_data_failed);
                updateVisibility();
                break;
            case "fromServerMTSStateChange":
                // A state-change push starts a new fetch with no loading dialog or timeout. The
                // result arrives later as "fromServerMTSGetStateOk".
                Global.soLib.mtHandle.toServerMTSGetState(Global.homeInfo.mHomeId, Global.deviceInfo.mMd5.toUpperCase(), Global.deviceInfo.mCamUID);
                break;
            case "fromServerMTSCtrlFail":
                // Only the control timeout is cleared here. A state request still pending keeps
                // its own timeout.
                handler.removeCallbacks(ctlTimeoutTask);
                LoadingDialog.dismiss();
                ToastUtil.showToastRes(this, R.string.text_control_fail);
                break;
            case "deviceInfoChange":
                // If the device was deleted this screen closes. Otherwise only the title is
                // refreshed from Global.deviceInfo.
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                } else {
                    toolbar.setMainTitle(Global.deviceInfo.mName);
                }
                break;
            default:
                break;
        }
    }
}
