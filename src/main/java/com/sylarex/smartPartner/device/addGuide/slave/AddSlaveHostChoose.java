/*
 * Lists the hosts a new sub-device of the chosen type can be added to, and starts the add flow for
 * the host the user taps. `onCreate` reads the `devType` and `isAcPanel2BindAc` extras, registers
 * for three broadcasts, and builds the list through `initView`. A tap first skips the footer row.
 * It then blocks THINKER_MINI hosts for extensions and stops on an offline host, showing a dialog
 * that depends on the device type. Otherwise it stores the chosen host and its thinker in `Global`
 * before calling `DeviceAddUtils.startAddDevice`. The returned timeout task is what `onMyReceive`
 * cancels when the host reports that setting the sub-device succeeded or that it is full.
 */
package com.sylarex.smartPartner.device.addGuide.slave;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.adapter.wapper.HeaderAndFooterWrapper;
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

import app.util5.DeviceAddUtils;
import app.util5.DeviceConfig;
import app.util5.NetTimeoutTask;
import app.device.DeviceUtils;

import decoration.TopSpacingDecoration;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;
import listener.DialogClickListener;

public class AddSlaveHostChoose extends BaseActivity {
    /**
     * Hosts returned by `getAddableHosts`; an index here equals the adapter position of its row,
     * because the wrapper adds no header.
     */
    private List<DeviceInfo> mDeviceList;
    /**
     * Ordinal of an `AddDevType`; the tap handler compares it against ordinals, so it relies on
     * the enum's declaration order.
     */
    private int devType;
    /**
     * Set only once a tap has started an add, so a null value means no loading dialog or timeout
     * is pending for the receiver to clear.
     */
    private NetTimeoutTask mTimeoutTask;
    /**
     * Activity classes from `DeviceConfig`, passed unchanged to `startAddDevice`.
     */
    private Class[] pageCollection;
    /**
     * True when this page picks a host for binding an AC panel; it sets the footer tip and is
     * forwarded to `startAddDevice`.
     */
    private boolean isAcPanel2BindAc = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_host_choose_layout);
        // The devType extra is compared against AddDevType ordinals below.
        devType = getIntent().getIntExtra("devType", AddDevType.WiFiSocket.ordinal());
        isAcPanel2BindAc = getIntent().getBooleanExtra("isAcPanel2BindAc", false);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerScanResultOk");
        // `onMyReceive` handles only the three actions registered here.
        registerReceiver(filter);

        pageCollection = DeviceConfig.getConfigActivities();
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                // The loading dialog and timeout are cleared only if a tap started an add, but the
                // page finishes either way.
                if (mTimeoutTask != null) {
                    LoadingDialog.dismiss();
                    handler.removeCallbacks(mTimeoutTask);
                }
                finish();
                break;
            case "thinkerSubSetFull":
                if (mTimeoutTask != null) {
                    LoadingDialog.dismiss();
                    handler.removeCallbacks(mTimeoutTask);
                    // The page stays open after a full host, so the user can pick another one.
                    ToastUtil.showToastRes(this, R.string.text_device_full);
                }
                break;
            case "thinkerScanResultOk":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        RecyclerView listView = findViewById(R.id.history_list);
        CommonToolbar toolbar = findViewById(R.id.security_title);
        toolbar.setMainTitle(R.string.text_slave_choose);
        // The list is loaded once for the type received in the intent and is not refreshed while
        // the page is open.
        mDeviceList = DeviceAddUtils.getAddableHosts(devType);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter adapter = new CommonAdapter<DeviceInfo>(this, R.layout.click_scene_item_layout, mDeviceList) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo device, int position) {
                holder.setText(R.id.host_name, DeviceAddUtils.getDeviceNameWithRoom(AddSlaveHostChoose.this, device));
                DevDrawableAndStateInfo drawableAndStateInfo = DeviceUtils.getDeviceDrawableAndState(AddSlaveHostChoose.this, device);
                holder.setImageResource(R.id.scene_icon, drawableAndStateInfo.getDevIcon());
                ImageView imageView = holder.getView(R.id.scene_icon);
                // Offline hosts get a gray tint and all others the app theme color, so the user
                // can see which hosts can be chosen.
                if (drawableAndStateInfo.getState() == DevDrawableAndStateInfo.State.OFFLINE) {
                    imageView.setColorFilter(Color.GRAY);
                } else {
                    imageView.setColorFilter(getResources().getColor(R.color.app_theme));
                }
            }
        };
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        listView.setAdapter(headerAndFooterWrapper);
        View footView = LayoutInflater.from(this).inflate(R.layout.footer_slave_host_choose_layout, listView, false);
        ((TextView) footView.findViewById(R.id.tv)).setText(isAcPanel2BindAc ? getString(R.string.bind_ac_host_choose_tip) : "");
        headerAndFooterWrapper.addFootView(footView);
        listView.addItemDecoration(new TopSpacingDecoration(1));
        listView.addOnItemTouchListener(new RecyclerItemTouchListener(this, listView, new OnItemClickListener() {
            @Override
            public void onItemClick(View parent, int position) {

                // the footer view sits after the last host
                if (position == mDeviceList.size()) {
                    return;
                }
                // Extensions cannot go under a THINKER_MINI or THINKER_MINI_86 host. This check
                // runs before the online check, so even an online mini is refused.
                if (devType == AddDevType.Extension.ordinal()
                        && mDeviceList.get(position).mMainType == DeviceMainType.SYLAREX
                        && (DeviceUtils.getSylarexType(mDeviceList.get(position).mSubType) == SylarexType.THINKER_MINI
                        || DeviceUtils.getSylarexType(mDeviceList.get(position).mSubType) == SylarexType.THINKER_MINI_86)) {
                    showCannotAddThinkerMiniDialog();
                    return;
                }

                if (mDeviceList.get(position).mMainType == DeviceMainType.SLAVE) {
                    // Slave hosts report their online state through `slaveHandle`, while other
                    // hosts use `deviceHandle` further below.
                    if (Global.soLib.slaveHandle
                            .getSlaveState(Global.homeInfo.mHomeId, mDeviceList.get(position).mDeviceId).mOnline
                            == DevConnectState.OFFLINE) {
                        // The dialog is shown only for types whose ordinal is above
                        // `OtherSecurity`. For lower types an offline slave host is refused
                        // without a message.
                        if (devType > AddDevType.OtherSecurity.ordinal()) {

                            String message = String.format(getResources()
                                    .getString(R.string.text_allow_add_remoote_control_dev_host_online_tip), mDeviceList.get(position).mName);
                            DialogUtil.showDialog(AddSlaveHostChoose.this, message,
                                    new DialogClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            super.onClick(dialog, which);
                                        }
                                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                        }
                        return;
                    }
                } else {
                    if (!Global.soLib.deviceHandle
                            .getGLDeviceStateInfo(Global.homeInfo.mHomeId,
                                    mDeviceList.get(position).mDeviceId).getOnline()) {
                        String text;
                        // The message depends on the ordinal range. Types from `Extension` through
                        // `WaterLeakSensor` inclusive get the slave tip, `OtherSecurity` gets the
                        // security tip, and every other type gets the remote-control tip.
                        if (devType >= AddDevType.Extension.ordinal() && devType <= AddDevType.WaterLeakSensor.ordinal()) {
                            text = String.format(getResources()
                                    .getString(R.string.text_allow_add_slave_dev_host_online_tip), mDeviceList.get(position).mName);
                        } else if (devType == AddDevType.OtherSecurity.ordinal()) {
                            text = String.format(getResources()
                                    .getString(R.string.text_allow_add_secutity_dev_host_online_tip), mDeviceList.get(position).mName);
                        } else {
                            text = String.format(getResources()
                                    .getString(R.string.text_allow_add_remoote_control_dev_host_online_tip), mDeviceList.get(position).mName);
                        }
                        DialogUtil.showDialog(AddSlaveHostChoose.this, text, new DialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                            }
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                        return;
                    }
                }

                // From here on the host is known to be online and allowed for this type.
                DeviceInfo deviceInfo = mDeviceList.get(position);

                // These globals must be set before `startAddDevice` runs, since it receives no
                // host argument.
                Global.addSlaveHost = deviceInfo;

                if (deviceInfo.mMainType == DeviceMainType.SLAVE) {
                    // a slave host is added through the thinker sharing its md5
                    for (DeviceInfo thinker : mDeviceList) {
                        if (thinker.mMainType == DeviceMainType.SYLAREX
                                && Global.addSlaveHost.mMd5.equals(thinker.mMd5)) {
                            Global.addDevThinker = thinker;
                            break;
                        }
                    }
                } else {
                    Global.addDevThinker = deviceInfo;
                }

                // Keeping the returned task lets `onMyReceive` cancel it when a broadcast answers
                // first.
                mTimeoutTask = DeviceAddUtils.startAddDevice(handler, AddSlaveHostChoose.this, devType, isAcPanel2BindAc, pageCollection);
            }
        }));
    }

    private void showCannotAddThinkerMiniDialog() {
        DialogUtil.showDialog(this, this.getResources().getString(R.string.text_can_not_add_slave_in_thinker_mini),
                new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dialog.dismiss();
                    }
                }, null, false, R.string.text_confirm, R.string.text_cancel);
    }
}
