/*
 * Lists the home's air conditioners reachable through the current control center or a linked
 * center, and lets the user attach one control action to each as the last step of the recommended
 * AC auto-on scene. Tapping an unassigned device stores it in Global.addActionDev and opens the
 * action setup screen; the value and IR data it returns become an ActionInfo in selectedActions.
 * Tapping an assigned device removes its action. The adapter colours each row by looking up that
 * list, so every change is followed by notifyDataSetChanged. Saving appends the actions to
 * Global.macroFullInfo and opens the scene detail screen.
 */
package com.sylarex.smartPartner.main.scene.recommend.ac;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.ActionTextHelper;
import app.util5.DeviceAddUtils;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.MarcoActionInfo;
import com.sylarex.smartPartner.main.scene.SceneInfoDetailActivity;
import com.gl.ActionInfo;
import com.gl.CenterLinkInfo;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.MacroActionType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import app.util.DialogUtil;
import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

public class AcActionDeviceListActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * Holds the rows shown by the adapter. loadDevices refills this same list instance in place
     * because the adapter was built around it.
     */
    private final List<DeviceInfo> devices = new ArrayList<>();
    private CommonAdapter<DeviceInfo> deviceAdapter;
    /**
     * Holds the actions chosen on this screen, at most one per md5 and sub id pair, since a tap
     * either adds an action when none is found or removes the existing one. They reach the shared
     * macro only when the user saves.
     */
    private final ArrayList<ActionInfo> selectedActions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_action_dev_list_layout);
        initView();
        // loadDevices runs after initView because it calls notifyDataSetChanged on the adapter
        // created there.
        loadDevices();
    }

    private void loadDevices() {
        devices.clear();
        List<DeviceInfo> tmpDevList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (DeviceInfo info : tmpDevList) {
            switch (info.mMainType) {
                case DATABASE:
                    // mSubType is read as an ordinal of DatabaseType; only the AC entry is kept,
                    // and every other database type is skipped.
                    switch (DatabaseType.values()[info.mSubType]) {
                        case AC:
                            // A device counts when it sits on the current control center.
                            // Otherwise it is kept if its md5 matches any entry in
                            // Global.linkInfos, and the break stops at the first match so the
                            // device is added only once.
                            if (info.mMd5.equals(Global.controlCenter.mMd5)) {
                                devices.add(info);
                            } else {
                                for (CenterLinkInfo linkInfo : Global.linkInfos) {
                                    if (info.mMd5.equals(linkInfo.mMd5)) {
                                        devices.add(info);
                                        break;
                                    }
                                }
                            }
                            break;
                    }
                    break;
            }
        }
        deviceAdapter.notifyDataSetChanged();
    }

    private void saveActions() {
        // With nothing selected, the user gets a prompt and stays on this screen; the macro is not
        // touched.
        if (selectedActions.size() == 0) {
            DialogUtil.showDialog(this, R.string.text_please_choose_an_ac_to_control_tip, new DialogClickListener(),
                    null, false, R.string.text_confirm, R.string.text_cancel);
            return;
        }
        // Appends rather than replaces, so actions already in the macro stay. RESULT_OK then lets
        // the chooser and temperature screens close behind the scene detail screen.
        Global.macroFullInfo.mActions.addAll(selectedActions);
        startActivity(new Intent(this, SceneInfoDetailActivity.class));
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Matches on both md5 and sub id, since devices on the same center share an md5. Returns the
     * first match, or null when the device has no action yet.
     */
    private ActionInfo findActionForDevice(DeviceInfo device) {
        for (ActionInfo actionInfo : selectedActions) {
            if (actionInfo.mMd5.equals(device.mMd5) && actionInfo.mSubId == device.mSubId) {
                return actionInfo;
            }
        }
        return null;
    }

    @Override
    public void initView() {
        toolbar = this.findViewById(R.ViewIds.title);
        recyclerView = this.findViewById(R.ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        deviceAdapter = new CommonAdapter<DeviceInfo>(this, R.layout.item_ac_action_layout, devices) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {
                holder.setText(R.ViewIds.devNameTv, DeviceAddUtils.getDeviceNameWithRoom(AcActionDeviceListActivity.this, deviceInfo));

                // Looks up this row's action. A device with an action gets a themed card, a white
                // icon and its action text; one without gets the default card and the
                // not-controlled label.
                DeviceInfo info = mDatas.get(position);
                ActionInfo existAction = findActionForDevice(info);

                holder.setImageResource(R.ViewIds.actionImgv, R.drawable.dev_db_ac_online);
                ImageView actionImage = (ImageView) holder.getView(R.ViewIds.actionImgv);
                if (null == existAction) {
                    actionImage.setColorFilter(getResources().getColor(R.color.app_theme));
                    ((CardView)holder.getView(R.ViewIds.sceneNameView)).setCardBackgroundColor(mContext.getResources().getColor(R.color.foreground));
                    holder.setText(R.ViewIds.actionTv, R.string.text_not_control);
                } else {
                    actionImage.setColorFilter(Color.WHITE);
                    ((CardView)holder.getView(R.ViewIds.sceneNameView)).setCardBackgroundColor(mContext.getResources().getColor(R.color.app_theme));
                    MarcoActionInfo marcoActionInfo = new MarcoActionInfo();
                    marcoActionInfo.actionInfo = existAction;
                    marcoActionInfo.deviceInfo = deviceInfo ;
                    // The action text is formatted from the action paired with its device.
                    SpannableStringBuilder actionTxt = ActionTextHelper.parseAction(AcActionDeviceListActivity.this, marcoActionInfo);
                    holder.setText(R.ViewIds.actionTv, actionTxt.toString());
                }

            }
        };
        recyclerView.setAdapter(deviceAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OnItemClickListener.super.onItemClick(view, position);
                ActionInfo existAction = findActionForDevice(devices.get(position));
                if (existAction == null) {  // 如果当前设备没有设置动作
                    // The chosen device is kept in a global, not in the intent. onActivityResult
                    // reads it back to build the action, so it must be set before the launch.
                    Global.addActionDev = devices.get(position);
                    Intent intent = new Intent(AcActionDeviceListActivity.this, AcCtrlActionSetActivity.class);
                    startActivityForResult(intent, 10);
                } else { // 如果当前设备已经设置过动作
                    // Tapping an assigned device clears its action instead of editing it; the user
                    // taps again to set a new one.
                    selectedActions.remove(existAction);
                    deviceAdapter.notifyDataSetChanged();
                }
            }
        }));

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveActions();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply builds an action, so a cancelled setup leaves the device
        // unassigned. The reply is read for the value and irData extras.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            String value = data.getStringExtra("value");
            String irData = data.getStringExtra("irData");
            // The action targets the device stored in Global.addActionDev at tap time, with type
            // DEVICE plus the returned value and IR data; the remaining arguments are fixed.
            ActionInfo actionInfo = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, value, 0, MacroActionType.DEVICE, "00", "", 0, "", "", irData, new ArrayList<>(), 0);
            selectedActions.add(actionInfo);
            deviceAdapter.notifyDataSetChanged();
        }
    }
}
