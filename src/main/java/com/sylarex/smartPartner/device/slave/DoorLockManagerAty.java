/*
 * Manages the door lock in Global.deviceInfo: it shows the lock's open/closed state and battery
 * level, a two-column grid of four functions, and a button that opens the door dialog. Whether an
 * app password exists is learned asynchronously. requestAppPasswordVersion shows a loading dialog
 * and sends a query, and the result broadcasts set passwordSet or open the member list. The first
 * three grid items are for the home admin only and record their position in pendingFunction, which
 * is later sent as "passType" to the member list. Returning from that list with RESULT_OK repeats
 * the password query, so the state follows any change made there.
 */
package com.sylarex.smartPartner.device.slave;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.FastClickUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.BatteryView;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.DoorLockHistoryActivity;
import com.sylarex.smartPartner.device.slave.doorLock.DoorLockMemeberListAty;
import com.sylarex.smartPartner.device.slave.doorLock.OpenDoorDialogAty;
import com.gl.SlaveStateInfo;
import com.jiale.home.R;

import decoration.GridSpacingDecoration;

import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import java.util.ArrayList;
import java.util.List;

public class DoorLockManagerAty extends BaseActivity {

    private CommonToolbar toolbar;
    private Button operateButton;
    private RecyclerView functionGrid;
    /**
     * Starts false and becomes true only on a "deviceDoorLockAppPwdVerError" broadcast; it decides
     * whether the door dialog opens or the set-password hint appears.
     */
    private boolean passwordSet = false;
    /**
     * Positions line up with functionNames: index 0–2 are password functions and index 3 is
     * history, matching the position == 3 check in the grid click handler.
     */
    private List<Integer> functionIcons;
    private CommonAdapter<Integer> adapter;
    private TextView doorStateText;
    private ImageView doorStateImage;
    /**
     * Grid position of the last password function an admin clicked; it stays 0 until then and is
     * used when "deviceDoorLockAppPwdVerOk" arrives.
     */
    private int pendingFunction;
    private final int[] functionNames = {R.string.text_app_password, R.string.text_accredit_password,
            R.string.text_physical_password, R.string.socket_history};
    private BatteryView batteryView;

    /**
     * V2State 0 means closed: the button offers opening and is enabled. Any other value shows
     * open, greys the button and disables it. The battery view is updated in both cases from
     * V2Battery.
     */
    private void refreshDoorState() {
        SlaveStateInfo info = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        if (info.getDoorState().getV2State() == 0) {
            doorStateText.setText(R.string.text_new_door_close);
            doorStateImage.setImageResource(R.drawable.door_lock_close);
            operateButton.setText(R.string.text_open_door_lock);
            operateButton.setBackgroundResource(R.drawable.circle_rect_light_orange_btn);
            operateButton.setEnabled(true);
        } else {
            doorStateText.setText(R.string.text_new_door_open);
            doorStateImage.setImageResource(R.drawable.door_lock_open);
            operateButton.setText(R.string.text_close_door_lock_manually);
            operateButton.setBackgroundResource(R.drawable.circle_rect_light_gray_btn);
            operateButton.setEnabled(false);
        }
        batteryView.setPower(info.getDoorState().getV2Battery());
    }

    private void requestAppPasswordVersion() {
        LoadingDialog.showIfNotFinishing(this);
        // Sends an empty string as the last argument; the answer comes back only as one of the
        // three "deviceDoorLockAppPwdVer*" broadcasts.
        Global.soLib.slaveDoorLock.toDeviceDoorLockAppPwdVer(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, "");
    }

    private void openPasswordMemberList(int fromFunction) {
        Intent intent = new Intent(this, DoorLockMemeberListAty.class);
        intent.putExtra("passType", fromFunction);
        // Request code 1101 is what onActivityResult checks before querying the password state
        // again.
        startActivityForResult(intent, 1101);
    }

    private void showSetPasswordHint() {
        // Admins get a dialog whose confirm opens the member list with passType 0; other users get
        // a message asking the admin, and its confirm only closes the dialog.
        if (Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)) {
            DialogUtil.showConfirmDialogWithMessage(this, getString(R.string.text_please_set_doorlock_psw_first), new DialogClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    openPasswordMemberList(0);
                }
            }, null, true, R.string.text_go_setting, R.string.text_cancel);
        } else {
            DialogUtil.showConfirmDialogWithMessage(this, getString(R.string.text_please_ask_admin_set_doorlock_psw_first), new DialogClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                }
            }, null, false, R.string.text_confirm, R.string.text_cancel);
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.ViewIds.title);
        operateButton = (Button) findViewById(R.ViewIds.btn_operate_door);
        functionGrid = (RecyclerView) findViewById(R.ViewIds.gridview);
        TextView powerText = (TextView) findViewById(R.ViewIds.text_power);
        doorStateImage = (ImageView) findViewById(R.ViewIds.door_state_img);
        doorStateText = (TextView) findViewById(R.ViewIds.text_door_state);
        batteryView = (BatteryView) findViewById(R.ViewIds.horizontalBattery);
        toolbar.setMainTitle(Global.deviceInfo.mName);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("deviceInfoChange");
        intentFilter.addAction("deviceDoorLockAppPwdVerOk");
        intentFilter.addAction("deviceDoorLockAppPwdVerNoSet");
        intentFilter.addAction("deviceDoorLockAppPwdVerError");
        registerReceiver(intentFilter);
        functionIcons = new ArrayList<>();
        functionIcons.add(R.drawable.app_password_img);
        functionIcons.add(R.drawable.accredit_password_img);
        functionIcons.add(R.drawable.physics_password_img);
        functionIcons.add(R.drawable.socket_lishi);

        adapter = new CommonAdapter<Integer>(this, R.layout.item_doorlock_fun_layout, functionIcons) {
            @Override
            public void convert(ViewHolder holder, Integer item, int position) {
                ImageView itemIcon = (ImageView) holder.getView(R.ViewIds.item_icon);
                itemIcon.setImageResource(item);
                holder.setText(R.ViewIds.text_item_name, getResources().getString(functionNames[position]));
            }
        };
        functionGrid.setLayoutManager(new GridLayoutManager(this, 2));
        functionGrid.addItemDecoration(new GridSpacingDecoration(2, 10, true));
        functionGrid.setAdapter(adapter);
        functionGrid.addOnItemTouchListener(new RecyclerItemTouchListener(this, functionGrid, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // History is open to every user; positions 0–2 need the current user to be home
                // admin, otherwise a no-authority toast is shown.
                if (position == 3) {
                    Intent goHistory = new Intent(DoorLockManagerAty.this, DoorLockHistoryActivity.class);
                    startActivity(goHistory);
                } else if (Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)) {
                    pendingFunction = position;
                    if (passwordSet) {
                        Intent intent = new Intent(DoorLockManagerAty.this, OpenDoorDialogAty.class);
                        // The grid path passes ctrType byte 2 to the door dialog, while the
                        // operate button opens it with no extra.
                        intent.putExtra("ctrType", (byte) 2);
                        startActivity(intent);
                    } else {
                        showSetPasswordHint();
                    }
                } else {
                    ToastUtil.showToastRes(DoorLockManagerAty.this, R.string.text_no_authority);
                }
            }
        }));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                Intent slaveDetail = new Intent(DoorLockManagerAty.this, GLSlaveDetail.class);
                startActivity(slaveDetail);
            }
        });
        operateButton.setOnClickListener(this);
        // Door state is read synchronously first, then the password state is queried; the grid and
        // button rely on passwordSet, which is false until that reply arrives.
        refreshDoorState();
        requestAppPasswordVersion();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            requestAppPasswordVersion();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.ViewIds.btn_operate_door:
                // Rapid repeated taps are dropped before any dialog or activity is opened.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (passwordSet) {
                    Intent intent = new Intent(this, OpenDoorDialogAty.class);
                    startActivity(intent);
                } else {
                    showSetPasswordHint();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_lock_manager_layout);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("DoorLockManagerAty", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            // Door state refresh does not touch the loading dialog.
            case "thinkerSubStateOk":
                refreshDoorState();
                break;
            case "deviceDoorLockAppPwdVerNoSet":
                LoadingDialog.dismiss();
                passwordSet = false;
                // A lock with no app password shows the hint immediately, which for admins leads
                // to the member list with passType 0.
                showSetPasswordHint();
                break;
            case "deviceDoorLockAppPwdVerError":
                LoadingDialog.dismiss();
                passwordSet = true;
                break;
            case "deviceDoorLockAppPwdVerOk":
                // Opens the member list with the stored pendingFunction without dismissing the
                // loading dialog or changing passwordSet; before any grid click this is position
                // 0.
                openPasswordMemberList(pendingFunction);
                break;
            case "deviceInfoChange":
                // Deletion of the device closes this screen; any other change only refreshes the
                // title from Global.deviceInfo.
                if (intent.getBooleanExtra("isDevDel", false)) {
                    this.finish();
                } else {
                    toolbar.setMainTitle(Global.deviceInfo.mName);
                }
                break;
            default:
                break;
        }
    }
}
