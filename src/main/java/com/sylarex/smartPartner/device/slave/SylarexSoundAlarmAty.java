/*
 * Lists devices linked to the selected device. A tap binds the chosen device as a doorbell macro
 * panel on the road index from the "road" extra. The request goes out through slaveHandle, a
 * loading dialog is shown, and a NetTimeoutTask is posted to run after 3 seconds. The
 * "thinkerMacroPanelSetOk" broadcast dismisses the dialog, cancels that task and closes the
 * screen.
 */
package com.sylarex.smartPartner.device.slave;

import app.device.DeviceUtils;
import app.util.LoadingDialog;
import app.util5.NetTimeoutTask;
import decoration.TopSpacingDecoration;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.jiale.home.R;

import java.util.List;

public class SylarexSoundAlarmAty extends BaseActivity {

    private List<DeviceInfo> deviceList;
    /**
     * Read in onCreate before initView, since the click handler puts it into every MacroPanelInfo.
     * It defaults to 1.
     */
    private int road;
    private RecyclerView listView;
    /**
     * Created on the first tap and reused for all later ones, so the single reference passed to
     * removeCallbacks cancels whichever post is pending.
     */
    private NetTimeoutTask timeoutRunnable;

    @Override
    public void initView() {
        listView = findViewById(R.id.listView);

        // 寻找联动的设备
        deviceList = DeviceUtils.findLinkedDevices(Global.deviceInfo, 2);
        CommonAdapter adapter = new CommonAdapter<DeviceInfo>(SylarexSoundAlarmAty.this, R.layout.home_member_item, deviceList) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo item, int position) {
                ((ImageView) holder.getView(R.id.item_icon)).setImageResource(R.drawable.dev_slave_siren_online);
                holder.setText(R.id.mamber_name, item.mName);
            }
        };
        listView.setLayoutManager(new LinearLayoutManager(this));
        TopSpacingDecoration topSpacingDecoration = new TopSpacingDecoration(2);
        listView.addItemDecoration(topSpacingDecoration);
        listView.setAdapter(adapter);
        listView.addOnItemTouchListener(new RecyclerItemTouchListener(SylarexSoundAlarmAty.this, listView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                MacroPanelInfo panelInfo;
                // SYLAREX devices whose sub type resolves to THINKER_MINI or THINKER_PRO are sent
                // with sub id 0. Every other device is sent with its own mSubId.
                if ((deviceList.get(position).mMainType == DeviceMainType.SYLAREX && DeviceUtils.getSylarexType(deviceList.get(position).mSubType) == SylarexType.THINKER_MINI) || (deviceList.get(position).mMainType == DeviceMainType.SYLAREX && DeviceUtils.getSylarexType(deviceList.get(position).mSubType) == SylarexType.THINKER_PRO)) {
                    panelInfo = new MacroPanelInfo(road, MacroPanelType.DOORBELL, 0, "");
                } else {
                    panelInfo = new MacroPanelInfo(road, MacroPanelType.DOORBELL, deviceList.get(position).mSubId, "");
                }
                Log.e("thinkerMacroPanelSetReq", "onItemClick: panelInfo.mSubId = " + panelInfo.mSubId + "  ; Global.editHost.mDeviceId = " + Global.deviceInfo.mDeviceId);
                // The request is addressed to the selected device, not to the tapped one; the
                // tapped device only supplies the sub id.
                Global.soLib.slaveHandle.thinkerMacroPanelSetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, panelInfo);
                if (timeoutRunnable == null) {
                    timeoutRunnable = new NetTimeoutTask(SylarexSoundAlarmAty.this);
                }
                LoadingDialog.showIfNotFinishing(SylarexSoundAlarmAty.this);
                // Runs the timeout task 3000 ms after the request unless the success broadcast
                // removes it first.
                handler.postDelayed(timeoutRunnable, 3000);
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sylarex_sound_alarm_aty);
        road = getIntent().getIntExtra("road", 1);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerMacroPanelSetOk");
        registerReceiver(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        if ("thinkerMacroPanelSetOk".equals(intent.getAction())) {
            LoadingDialog.dismiss();
            handler.removeCallbacks(timeoutRunnable);
            finish();
        }
    }
}
