/*
 * Lets the user choose a location condition for the scene held in Global.macroFullInfo. The choice
 * is either a household-wide event from six selectable layouts, or a go-home or go-out event for
 * one device listed in a RecyclerView. onCreate reads the intent extras, builds the views and
 * adapter, asks Global.soLib.centerHandle for a location state check, loads the device list and
 * then restores the selection. That order matters because refreshData needs the adapter and
 * setupView scans the loaded list. conditionType, isGoHome, selectedIndex and selectedDevice hold
 * the current choice and are shared by the layout clicks, the row clicks and saveCondition.
 */
package com.sylarex.smartPartner.main.scene.condition;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DialogUtil;
import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.main.scene.SceneInfoDetailActivity;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.DeviceInfo;
import com.gl.LocationStateAction;
import com.gl.SecurityModeType;
import com.jiale.home.R;
import com.jiale.home.R.ViewIds;
import listener.DialogClickListener;

import java.util.ArrayList;
import java.util.List;

public class LocationConSetActivity extends BaseActivity {

    /**
     * Backing list handed to the adapter in initView; it is final and refilled in place so the
     * adapter keeps seeing the same instance.
     */
    private final List<DeviceInfo> deviceList = new ArrayList<>();

    private CommonToolbar toolbar;
    private LinearLayout allMemberGoOutLayout;
    private LinearLayout allMemberGoHomeLayout;
    private LinearLayout anyMemberGoHomeLayout;
    private LinearLayout anyMemberGoOutLayout;
    private LinearLayout firstMemberGoHomeLayout;
    private LinearLayout lastMemberGoOutLayout;
    private RecyclerView recyclerView;
    /**
     * 是否是编辑情景
     */
    private boolean isEdit;
    /**
     * 编辑情景的位置
     */
    private int editPos;
    /**
     * 是否是触发条件还是增加条件
     */
    private boolean isTrigger;
    private CommonAdapter<DeviceInfo> adapter;
    private boolean isFromSceneDetailPage;
    /**
     * Position of the highlighted device row, or -1 when a household-wide option is chosen; the
     * adapter compares each row position against it.
     */
    private int selectedIndex = -1;
    /**
     * Location kind passed to conditionUtil: 0 pairs with the all-member layouts, 1 with first
     * member home or last member out, 3 with any member, and 2 means a single device from the
     * list.
     */
    private int conditionType = 0;
    /**
     * Event direction for the chosen kind: true selects the go-home layout or cell, false the
     * go-out one.
     */
    private boolean isGoHome;
    /**
     * Device whose md5 and subId are written into the saved condition; saveCondition reads it only
     * when conditionType is 2.
     */
    private DeviceInfo selectedDevice;

    /**
     * Replaces the list contents with the home's location devices and redraws the rows; it must
     * run after initView has created the adapter.
     */
    private void refreshData() {
        deviceList.clear();
        List<DeviceInfo> parts = Global.soLib.roomHandle.getLocationPartList(Global.homeInfo.mHomeId);
        deviceList.addAll(parts);
        Log.e("LocationConSetActivity", "initData: parts.size() = " + parts.size() + "  ; datas.size() = " + deviceList.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the highlight on all six household-wide layouts; device rows are cleared separately
     * through selectedIndex and the adapter.
     */
    private void resetSelection() {
        allMemberGoHomeLayout.setSelected(false);
        allMemberGoOutLayout.setSelected(false);
        anyMemberGoHomeLayout.setSelected(false);
        anyMemberGoOutLayout.setSelected(false);
        firstMemberGoHomeLayout.setSelected(false);
        lastMemberGoOutLayout.setSelected(false);
    }

    private void saveCondition() {
        // Encodes kind and direction into the condition's value string, with the int kind narrowed
        // to a byte for conditionUtil.
        String value = Global.soLib.conditionUtil.getLocationValueString((byte) conditionType, isGoHome);
        String md5 = "";
        int subId = 0;
        // Household-wide kinds carry an empty md5 and subId 0; only a device choice names a
        // device.
        if (conditionType == 2 && selectedDevice != null) {
            md5 = selectedDevice.mMd5;
            subId = selectedDevice.mSubId;
        }
        ConditionInfo info = new ConditionInfo(ConditionType.LOCATION, md5, subId, value, 0, 0, 0, 0, 0, 0, SecurityModeType.NONE);

        // Editing replaces the entry at editPos in the list chosen by isTrigger, so editPos must
        // index an existing entry there; a new condition is appended instead.
        if (isEdit) {
            if (isTrigger) {
                Global.macroFullInfo.mTriggers.set(editPos, info);
            } else {
                Global.macroFullInfo.mAdditions.set(editPos, info);
            }
        } else {
            if (isTrigger) {
                Global.macroFullInfo.mTriggers.add(info);
                // A new trigger goes on to the scene detail screen unless this screen was opened
                // from it.
                if (!isFromSceneDetailPage) {
                    startActivity(new Intent(this, SceneInfoDetailActivity.class));
                }
            } else {
                Global.macroFullInfo.mAdditions.add(info);
            }
        }
        // RESULT_OK lets TriggerTypeChooseActivity, which starts this screen with request code 10,
        // close itself as well.
        setResult(RESULT_OK);
        finish();
    }

    private void setupView() {
        // Additions offer only the all-member options; the any, first and last member layouts are
        // kept for triggers.
        if (!isTrigger) {
            anyMemberGoHomeLayout.setVisibility(View.GONE);
            anyMemberGoOutLayout.setVisibility(View.GONE);
            firstMemberGoHomeLayout.setVisibility(View.GONE);
            lastMemberGoOutLayout.setVisibility(View.GONE);
        }

        if (isEdit) {
            toolbar.setRightText(getString(R.string.finish));
            // Kind and direction are decoded back from the value string of the condition being
            // edited, the reverse of the encoding in saveCondition.
            conditionType = Global.soLib.conditionUtil.getLocationType(Global.editConInfo.mValue);
            isGoHome = Global.soLib.conditionUtil.getLocationEvent(Global.editConInfo.mValue);
            // The delete button is shown only while editing; its click is handled in onClick under
            // bnt_del.
            Button deleteBtn = findViewById(ViewIds.bnt_del);
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(this);
        } else {
            if (isFromSceneDetailPage) {
                toolbar.setRightText(getString(R.string.finish));
            } else {
                toolbar.setRightText(getString(R.string.next));
            }
            resetSelection();
            //默认选中
            conditionType = 0;
            isGoHome = true;
            allMemberGoHomeLayout.setSelected(true);
        }

        // Both paths meet here and the highlight is rebuilt from conditionType and isGoHome, so
        // the default set above is applied again by the conditionType 0 branch. Example: editing a
        // value that decodes to kind 1 with isGoHome false highlights lastMemberGoOutLayout and
        // leaves selectedIndex at -1.
        resetSelection();
        if (conditionType == 2) {
            //设备地理围栏状态
            for (int i = 0; i < deviceList.size(); i++) {
                // Devices are matched by md5 and subId. If none matches, selectedIndex stays -1
                // and nothing is highlighted.
                if (TextUtils.equals(deviceList.get(i).mMd5, Global.editConInfo.mMd5)
                        && deviceList.get(i).mSubId == Global.editConInfo.mSubId) {
                    selectedIndex = i;
                    selectedDevice = deviceList.get(i);
                    break;
                }
            }
        } else {
            selectedIndex = -1;
            if (conditionType == 0) {
                //所有人到家，所有人出门
                if (isGoHome) {
                    allMemberGoHomeLayout.setSelected(true);
                } else {
                    allMemberGoOutLayout.setSelected(true);
                }
            } else if (conditionType == 1) {
                //首人到家或最后出门
                if (isGoHome) {
                    firstMemberGoHomeLayout.setSelected(true);
                } else {
                    lastMemberGoOutLayout.setSelected(true);
                }
            } else if (conditionType == 3) {
                //任意人到家或者出门
                if (isGoHome) {
                    anyMemberGoHomeLayout.setSelected(true);
                } else {
                    anyMemberGoOutLayout.setSelected(true);
                }
            }
        }
        // Redraws the rows so that a matched device shows its go-home or go-out cell highlighted.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        toolbar = findViewById(ViewIds.title);
        allMemberGoOutLayout = findViewById(ViewIds.allMemberGoOutLayout);
        allMemberGoHomeLayout = findViewById(ViewIds.allMemberGoHomeLayout);
        anyMemberGoHomeLayout = findViewById(ViewIds.anyMemberGoHomeLayout);
        anyMemberGoOutLayout = findViewById(ViewIds.anyMemberGoOutLayout);
        firstMemberGoHomeLayout = findViewById(ViewIds.firstMemberGoHomeLayout);
        lastMemberGoOutLayout = findViewById(ViewIds.lastMemberGoOutLayout);
        recyclerView = findViewById(ViewIds.recyclerView);
        allMemberGoHomeLayout.setOnClickListener(this);
        allMemberGoOutLayout.setOnClickListener(this);
        anyMemberGoHomeLayout.setOnClickListener(this);
        anyMemberGoOutLayout.setOnClickListener(this);
        firstMemberGoHomeLayout.setOnClickListener(this);
        lastMemberGoOutLayout.setOnClickListener(this);

        recyclerView = findViewById(ViewIds.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows a device name and two cells. Only the row at selectedIndex highlights one
        // cell, chosen by isGoHome, and every other row has both cells cleared so recycled views
        // drop an old highlight.
        adapter = new CommonAdapter<DeviceInfo>(this, R.layout.item_location_condition_layout, deviceList) {
            @Override
            public void convert(com.sylarex.old.adapter.holder.ViewHolder holder, DeviceInfo deviceInfo, int position) {
                holder.setText(ViewIds.nameTv, deviceInfo.mName);
                if (selectedIndex == position) {
                    if (isGoHome) {
                        holder.getView(ViewIds.goHomeTv).setSelected(true);
                        holder.getView(ViewIds.goOutTv).setSelected(false);
                    } else {
                        holder.getView(ViewIds.goHomeTv).setSelected(false);
                        holder.getView(ViewIds.goOutTv).setSelected(true);
                    }

                } else {
                    holder.getView(ViewIds.goHomeTv).setSelected(false);
                    holder.getView(ViewIds.goOutTv).setSelected(false);
                }
                // Tapping a cell makes this device the choice with kind 2 going home. All rows are
                // redrawn so the previous row loses its highlight, and the household-wide layouts
                // are cleared so only one option appears selected.
                holder.getView(ViewIds.goHomeTv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        conditionType = 2;
                        selectedDevice = deviceList.get(position);
                        selectedIndex = position;
                        isGoHome = true;
                        adapter.notifyDataSetChanged();
                        resetSelection();

                    }
                });

                // Same as the go-home cell, but with isGoHome false.
                holder.getView(ViewIds.goOutTv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        conditionType = 2;
                        selectedDevice = deviceList.get(position);
                        selectedIndex = position;
                        isGoHome = false;
                        adapter.notifyDataSetChanged();
                        resetSelection();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // The toolbar's right button, labelled next or finish by setupView, saves the current
        // choice.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveCondition();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 with RESULT_OK closes this screen with the same result, passing success
        // back down the chain.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each household-wide option drops any device choice by setting selectedDevice to null
            // and selectedIndex to -1, then redraws the rows so no device cell stays highlighted.
            // It also sets kind and direction: all members map to 0, first home or last out to 1,
            // and any member to 3.
            case ViewIds.allMemberGoHomeLayout:
                selectedDevice = null;
                conditionType = 0;
                isGoHome = true;
                resetSelection();
                allMemberGoHomeLayout.setSelected(true);
                selectedIndex = -1;
                adapter.notifyDataSetChanged();
                break;
            case ViewIds.allMemberGoOutLayout:
                selectedDevice = null;
                conditionType = 0;
                isGoHome = false;
                resetSelection();
                allMemberGoOutLayout.setSelected(true);
                selectedIndex = -1;
                adapter.notifyDataSetChanged();
                break;

            case ViewIds.anyMemberGoHomeLayout:
                selectedDevice = null;
                conditionType = 3;
                isGoHome = true;
                resetSelection();
                anyMemberGoHomeLayout.setSelected(true);
                selectedIndex = -1;
                adapter.notifyDataSetChanged();
                break;
            case ViewIds.anyMemberGoOutLayout:
                selectedDevice = null;
                conditionType = 3;
                isGoHome = false;
                resetSelection();
                anyMemberGoOutLayout.setSelected(true);
                selectedIndex = -1;
                adapter.notifyDataSetChanged();
                break;

            case ViewIds.firstMemberGoHomeLayout:
                selectedDevice = null;
                conditionType = 1;
                isGoHome = true;
                resetSelection();
                firstMemberGoHomeLayout.setSelected(true);
                selectedIndex = -1;
                adapter.notifyDataSetChanged();
                break;
            case ViewIds.lastMemberGoOutLayout:
                selectedDevice = null;
                conditionType = 1;
                isGoHome = false;
                resetSelection();
                lastMemberGoOutLayout.setSelected(true);
                selectedIndex = -1;
                adapter.notifyDataSetChanged();
                break;

            case ViewIds.bnt_del:
                // After confirmation the entry at editPos is removed from the triggers or
                // additions list, whichever isTrigger selects, the same list saveCondition would
                // have written.
                DialogUtil.showDialog(this, R.string.text_confirm_del_con, new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        if (isTrigger) {
                            Global.macroFullInfo.mTriggers.remove(editPos);
                        } else {
                            Global.macroFullInfo.mAdditions.remove(editPos);
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;

            default:

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_condition_set_layout);
        // These actions are registered through BaseActivity's registerReceiver and arrive in
        // onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceLocationStateOk");
        filter.addAction("fromDeviceLocationStateLocationError");
        registerReceiver(filter);
        // Missing extras default to a trigger that is not being edited, at position 0, not opened
        // from the scene detail page.
        isTrigger = getIntent().getBooleanExtra("trigger", true);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        isFromSceneDetailPage = getIntent().getBooleanExtra("isFromSceneDetailPage", false);
        initView();
        // Requests a location state check; the list is loaded now and loaded again when
        // "fromDeviceLocationStateOk" arrives.
        Global.soLib.centerHandle.toDeviceLocationState(Global.homeInfo.mHomeId, LocationStateAction.CHECK);
        refreshData();
        setupView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "fromDeviceLocationStateOk":
                refreshData();
                break;
            // A location error leaves the current list as it is.
            case "fromDeviceLocationStateLocationError":
                break;
            default:
                break;

        }
    }
}
