/*
 * Shows the hosts that can take the kind of device named in the launching intent, and starts
 * adding that device under the host the user taps. onCreate reads the device type and AC-panel
 * flag, registers for the gateway's sub-device broadcasts and builds the list. Each tap is checked
 * against the mini-host and offline rules. The chosen host and its owning gateway are then stored
 * in Global, and DeviceAddUtils.startAddDevice runs with the config screens from DeviceConfig. The
 * timeout task it returns ties the tap to the later broadcasts, which close the loading dialog and
 * either end the screen or keep it open.
 */
package com.sylarex.smartPartner.device.addGuide;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.DevDrawableAndStateInfo;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.jiale.home.R;

import java.util.List;

import decoration.TopSpacingDecoration;

import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import app.util5.DeviceAddUtils;
import app.util5.DeviceConfig;
import app.util5.NetTimeoutTask;
import app.device.DeviceUtils;

public class AddSlaveHostChooseActivity extends BaseActivity {

    /**
     * Filled once in initView and shared by the adapter and the click listener, so a tapped
     * position indexes the same entry that was drawn.
     */
    private List<DeviceInfo> hostList;
    /**
     * AddDevType ordinal from the intent; several checks compare it by ordinal range, so they
     * depend on the declaration order of AddDevType.
     */
    private int addDevType;
    private boolean acPanel2Bind = false;
    private Class[] hostClasses;
    /**
     * Stays null until a host has been accepted on this screen; onMyReceive uses that to ignore
     * sub-device set replies not triggered from here.
     */
    private NetTimeoutTask timeoutTask;

    /**
     * Any state other than OFFLINE is labelled online, and the label is wrapped in brackets so it
     * can be appended straight to the host name.
     */
    private String getStateText(DevDrawableAndStateInfo.State state) {
        String stateText;
        if (state == DevDrawableAndStateInfo.State.OFFLINE) {
            stateText = "(" + getString(R.string.text_offline) + ")";
        } else {
            stateText = "(" + getString(R.string.text_online) + ")";
        }
        return stateText;
    }

    /**
     * Informational only: the confirm button just closes the dialog and the refused tap is not
     * retried.
     */
    private void showCanNot86MiniDialog() {
        DialogUtil.showDialog(AddSlaveHostChooseActivity.this, getResources().getString(R.string.text_can_not_add_slave_in_86_mini), new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                dialog.dismiss();
            }
        }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    private void showCanNotThinkerMiniDialog() {
        DialogUtil.showDialog(AddSlaveHostChooseActivity.this, getResources().getString(R.string.text_can_not_add_slave_in_thinker_mini), new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                dialog.dismiss();
            }
        }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        SwipeRefreshLayout refreshLayout = findViewById(R.id.refresh_view);
        CommonToolbar toolbar = findViewById(R.id.security_title);
        toolbar.setMainTitle(R.string.text_slave_choose);
        refreshLayout.setEnabled(false);
        // Needs addDevType, which onCreate reads from the intent before calling initView.
        hostList = DeviceAddUtils.getAddableHosts(addDevType);
        recyclerView.setItemAnimator(new DefaultItemAnimator());    // 设置默认动画
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter<DeviceInfo> hostAdapter = new CommonAdapter<DeviceInfo>(
                this, R.layout.item_add_slave_host_choose_layout, hostList) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo device, int pos) {
                // State and icon come from one lookup per bound row, so the label, text colour and
                // icon agree with each other.
                DevDrawableAndStateInfo devDrawableAndStateInfo = DeviceUtils.getDeviceDrawableAndState(AddSlaveHostChooseActivity.this, device);
                holder.setText(R.id.host_name, device.mName + getStateText(devDrawableAndStateInfo.getState()));
                holder.setText(R.id.host_room, DeviceAddUtils.getRoomName(AddSlaveHostChooseActivity.this, device));
                // Offline rows are only greyed out here; they stay tappable, and the click handler
                // decides what an offline host means.
                if (devDrawableAndStateInfo.getState() == DevDrawableAndStateInfo.State.OFFLINE) {
                    holder.setTextColor(R.id.host_name, getResources().getColor(R.color.secondary_text));
                } else {
                    holder.setTextColor(R.id.host_name, getResources().getColor(R.color.primary_text));
                }
                holder.setImageResource(R.id.scene_icon, devDrawableAndStateInfo.getDevIcon());
            }

        };
        recyclerView.setAdapter(hostAdapter);

        // 分割线
        recyclerView.addItemDecoration(new TopSpacingDecoration(1));
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The mini-host refusals apply only when adding an extension to a SYLAREX
                        // host; for example, a THINKER_MINI_86 host is still accepted for any
                        // other device type.
                        if (addDevType == AddDevType.Extension.ordinal()
                                && hostList.get(position).mMainType == DeviceMainType.SYLAREX
                                && DeviceUtils.getSylarexType(hostList.get(position).mSubType) == SylarexType.THINKER_MINI) {
                            // mini 主机不能添加从设备
                            showCanNotThinkerMiniDialog();
                            return;
                        }
                        if (addDevType == AddDevType.Extension.ordinal()
                                && hostList.get(position).mMainType == DeviceMainType.SYLAREX
                                && DeviceUtils.getSylarexType(hostList.get(position).mSubType) == SylarexType.THINKER_MINI_86) {
                            // 86 mini 主机不能添加从设备
                            showCanNot86MiniDialog();
                            return;
                        }
                        if (hostList.get(position).mMainType == DeviceMainType.SLAVE) {
                            // Offline slave hosts are refused. Only device types ordered after
                            // OtherSecurity get an explanation; for the rest the tap is ignored
                            // without a dialog.
                            if (Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, hostList.get(position).mDeviceId).mOnline == DevConnectState.OFFLINE) {
                                // 从设备处于离线状态
                                if (addDevType > AddDevType.OtherSecurity.ordinal()) {
                                    String text = String.format(getResources().getString(R.string.text_allow_add_remoote_control_dev_host_online_tip), hostList.get(position).mName);
                                    DialogUtil.showDialog(AddSlaveHostChooseActivity.this, text, new DialogClickListener() {
                                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                                }
                                return;
                            }
                        }
                        else {
                            if (!Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, hostList.get(position).mDeviceId).getOnline()) {
                                // 网关设备处于离线状态
                                String text;
                                // Picks the wording by ordinal range: types from Extension to
                                // WaterLeakSensor get the slave-device tip, OtherSecurity gets the
                                // security tip, and every other type gets the remote-control tip.
                                if (addDevType >= AddDevType.Extension.ordinal() && addDevType <= AddDevType.WaterLeakSensor.ordinal()) {
                                    text = String.format(getResources().getString(R.string.text_allow_add_slave_dev_host_online_tip), hostList.get(position).mName);
                                } else if(addDevType == AddDevType.OtherSecurity.ordinal()) {
                                    text = String.format(getResources().getString(R.string.text_allow_add_secutity_dev_host_online_tip), hostList.get(position).mName);
                                } else {
                                    text = String.format(getResources().getString(R.string.text_allow_add_remoote_control_dev_host_online_tip), hostList.get(position).mName);
                                }
    
                                DialogUtil.showDialog(AddSlaveHostChooseActivity.this, text, new DialogClickListener() {
                                }, null, false, R.string.text_confirm, R.string.text_cancel);
                                return;
                            }
                        }

                        // Set before the gateway lookup below, which reads its mMd5.
                        Global.addSlaveHost = hostList.get(position);

                        if (hostList.get(position).mMainType == DeviceMainType.SLAVE) {
                            // For a slave host, the owning gateway is the SYLAREX entry in the
                            // list with the same MD5; if none matches, addDevThinker keeps
                            // whatever it held before.
                            for (DeviceInfo device : hostList) {
                                if (device.mMainType == DeviceMainType.SYLAREX && Global.addSlaveHost.mMd5.equals(device.mMd5)) {
                                    Global.addDevThinker = device;
                                    break;
                                }
                            }
                        } else {
                            Global.addDevThinker = hostList.get(position);
                        }
                        Log.e("DDDD", "onItemClick: " + AddDevType.values()[addDevType].name());
                        // Hands the selection to the shared add flow; the returned task is what
                        // onMyReceive later removes from handler, and its non-null value is what
                        // makes those replies count.
                        timeoutTask = DeviceAddUtils.startAddDevice(handler, AddSlaveHostChooseActivity.this, addDevType, acPanel2Bind, hostClasses);
                    }
                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_choose_layout);
        // Read before initView, which filters hosts by this type; a missing extra falls back to
        // WiFiSocket.
        addDevType = getIntent().getIntExtra("devType", AddDevType.WiFiSocket.ordinal());
        acPanel2Bind = getIntent().getBooleanExtra("isAcPanel2BindAc", false);

        // These three actions are the ones onMyReceive handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerScanResultOk");
        registerReceiver(filter);

        // Loaded before the list exists, since every accepted tap passes it to startAddDevice.
        hostClasses = DeviceConfig.getConfigActivities();
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            // After cancelling the timeout, this case falls through to the next one, so a
            // successful sub-device set also closes the screen.
            case "thinkerSubSetOk":
                if (timeoutTask != null) {
                    LoadingDialog.dismiss();
                    handler.removeCallbacks(timeoutTask);
                }
            // A scan result closes the screen whether or not a host was picked here.
            case "thinkerScanResultOk":
                finish();
                break;
            // A full host keeps the screen open, so after the toast the user can pick another
            // host.
            case "thinkerSubSetFull":
                if (timeoutTask != null) {
                    LoadingDialog.dismiss();
                    handler.removeCallbacks(timeoutTask);
                    ToastUtil.showToastRes(AddSlaveHostChooseActivity.this, R.string.text_device_full);
                }
                break;
            default:
                break;
        }
    }

}
