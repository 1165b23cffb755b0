/*
 * Lets the user pick which channels of each feedback switch in the current home a scene should
 * drive, then turns those picks into device actions on the shared Global.macroFullInfo. onCreate
 * reads the isCtrlOn extra, builds the list UI in initView and then fills it in loadDevices, which
 * keeps devices and switchCtrls index-aligned with one SwitchCtrlInfo per listed device. Tapping a
 * row's four channel labels toggles flags in that row's SwitchCtrlInfo. The toolbar's right button
 * runs confirmChoices, which turns every row with at least one picked channel into an ActionInfo,
 * adds a time-window condition, opens SceneInfoDetailActivity and finishes with RESULT_OK.
 */
package com.sylarex.smartPartner.main.scene.recommend;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.DevDrawableAndStateInfo;
import com.sylarex.smartPartner.main.scene.SceneInfoDetailActivity;
import com.gl.ActionInfo;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.DeviceInfo;
import com.gl.MacroActionType;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.jiale.home.R;
import app.devicestate.DeviceDisplayHelper;
import app.util.DialogUtil;
import app.util5.DeviceAddUtils;
import app.device.DeviceUtils;
import listener.DialogClickListener;

import java.util.ArrayList;
import java.util.List;

/*
    @描述：选择灯光设备，创建神烦情景
 */
public class FeedbackSwitchChooseActivity extends BaseActivity {

    /**
     * Whether picked channels are set on (true) or off (false); copied into a channel's On flag
     * when it is selected, and also chooses the note text shown above the list.
     */
    private boolean isCtrlOn;

    private CommonToolbar toolbar;
    private TextView noteTv;
    private RecyclerView recyclerView;

    /**
     * Renders the devices list; an adapter position indexes both devices and switchCtrls.
     */
    private CommonAdapter<DeviceInfo> adapter;

    /**
     * devices and switchCtrls are parallel lists: entry i of switchCtrls holds the channel picks
     * for entry i of devices. They only grow together in loadDevices, and confirmChoices and the
     * row click handlers rely on that pairing.
     */
    private final List<DeviceInfo> devices = new ArrayList<>();
    private final List<SwitchCtrlInfo> switchCtrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_switch_choose_layout);
        // Defaults to false, so a launch without the extra makes picked channels switch off.
        isCtrlOn = getIntent().getBooleanExtra("isCtrlOn", false);

        // initView must run before loadDevices, because loadDevices ends with
        // adapter.notifyDataSetChanged and the adapter is only created in initView.
        initView();

        loadDevices();
    }

    /**
     * Walks every device of the current home and keeps only feedback switches: SYLAREX devices
     * whose subtype maps to FEEDBACK_SWITCH_1 to FEEDBACK_SWITCH_4, and SLAVE devices the slave
     * utility reports as feedback switches. Each kept device gets a fresh SwitchCtrlInfo with all
     * nine flags false, so every row starts with nothing picked. The lists are appended to without
     * clearing, and onCreate calls this once.
     */
    private void loadDevices() {
        for (DeviceInfo info : Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)) {
            switch (info.mMainType) {
                case SYLAREX:
                    switch (DeviceUtils.getSylarexType(info.mSubType)) {
                        // The four feedback cases fall through to one shared body, so a matching
                        // device is added exactly once whichever channel count it has.
                        case FEEDBACK_SWITCH_1:
                            // 一路反馈开关
                        case FEEDBACK_SWITCH_2:
                            // 两路反馈开关
                        case FEEDBACK_SWITCH_3:
                            // 3路反馈开关
                        case FEEDBACK_SWITCH_4:
                            // 4路反馈开关
                            devices.add(info);
                            // Added in the same step as devices.add so the two lists stay
                            // index-aligned.
                            switchCtrls.add(
                                    new SwitchCtrlInfo(
                                            false,
                                            false,
                                            false,
                                            false,
                                            false,
                                            false,
                                            false,
                                            false,
                                            false
                                    )
                            );
                            break;
                        default:
                            break;
                    }
                    break;
                case SLAVE:
                    // A slave device's subtype must first be resolved to a SlaveType before the
                    // feedback-switch test can run.
                    SlaveType slaveType = Global.soLib.roomHandle.getSlaveType(info.mSubType);
                    if (Global.soLib.slaveUtil.isFeedbackSwitch(slaveType)) {
                        devices.add(info);
                        switchCtrls.add(
                                new SwitchCtrlInfo(
                                        false,
                                        false,
                                        false,
                                        false,
                                        false,
                                        false,
                                        false,
                                        false,
                                        false
                                )
                        );
                    }
                    break;
                default:
                    break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds one device action per row with any of channels A to D picked; rows with no pick are
     * skipped, so the action list can be shorter than devices. Example: with three rows where only
     * row 1 has channel B picked, one ActionInfo is made from devices.get(1) and
     * switchCtrls.get(1).
     */
    private void confirmChoices() {
        List<ActionInfo> actions = new ArrayList<>();
        for (int i = 0; i < switchCtrls.size(); i++) {
            if (switchCtrls.get(i).mACtrl || switchCtrls.get(i).mBCtrl
                    || switchCtrls.get(i).mCCtrl || switchCtrls.get(i).mDCtrl) {
                // The action value is derived from the whole SwitchCtrlInfo, so both the Ctrl
                // flags and the On flags set by the click handlers shape it.
                String value = Global.soLib.actionUtil.getFeedbackSwicthActionValue(
                        switchCtrls.get(i)
                );
                // Uses the same index i as switchCtrls, relying on the parallel-list pairing.
                DeviceInfo device = devices.get(i);
                // Targets the device by its md5 and subId as a DEVICE macro action; every other
                // argument is a fixed value.
                ActionInfo action = new ActionInfo(
                        device.mMd5,
                        device.mSubId,
                        value,
                        0,
                        MacroActionType.DEVICE,
                        "00",
                        "",
                        0,
                        "",
                        "",
                        "",
                        new ArrayList<>(),
                        0
                );
                actions.add(action);
            }
        }
        // With nothing picked, shows a tip dialog and stays on this screen; returning here leaves
        // Global.macroFullInfo untouched and sets no result.
        if (actions.size() == 0) {
            DialogUtil.showCommonDialog(
                    FeedbackSwitchChooseActivity.this,
                    R.string.text_has_no_choose_tip,
                    new DialogClickListener(),
                    null,
                    false,
                    R.string.text_confirm,
                    R.string.text_cancel
            );
            return;
        }

        // A VALID_TIME condition built from fixed values: 127, then 18 * 60 which evaluates to
        // 1080 and 7 * 60 which evaluates to 420.
        ConditionInfo condition = new ConditionInfo(
                ConditionType.VALID_TIME,
                "",
                0,
                "",
                0,
                127,
                18 * 60,
                7 * 60,
                0,
                0,
                SecurityModeType.NONE
        );
        // Requires Global.macroFullInfo to be set beforehand, as
        // SensorSceneActivity.createMacroScene does before launching this screen; the condition
        // goes into mAdditions and the actions are appended to mActions.
        Global.macroFullInfo.mAdditions.add(condition);
        Global.macroFullInfo.mActions.addAll(actions);

        Intent intent = new Intent(
                FeedbackSwitchChooseActivity.this,
                SceneInfoDetailActivity.class
        );
        intent.putExtra("isEdit", false);
        startActivity(intent);

        // RESULT_OK lets the caller close as well: SensorSceneActivity finishes itself when this
        // result arrives for request code 10, so both pickers are gone once the detail screen is
        // open.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerView);
        noteTv = findViewById(R.id.noteTv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<DeviceInfo>(
                this,
                R.layout.item_feedback_switch_action_choose_layout,
                devices
        ) {
            // Fills one row: icon, grey tint when offline, device name with its room, four channel
            // labels, their selected state from switchCtrls, click toggles, and which labels show
            // for the device's channel count.
            @Override
            public void convert(
                    final ViewHolder holder,
                    DeviceInfo info,
                    final int position
            ) {
                DevDrawableAndStateInfo drawableAndState = DeviceDisplayHelper.getDeviceIconAndState(
                        FeedbackSwitchChooseActivity.this,
                        info
                );
                holder.setImageResource(
                        R.id.devImgv,
                        drawableAndState.getDevIcon()
                );
                // The tint is set or cleared on every bind because a recycled row keeps the filter
                // from the device it last showed.
                if (drawableAndState.getState() == DevDrawableAndStateInfo.State.OFFLINE) {
                    ((ImageView) holder.getView(R.id.devImgv)).setColorFilter(Color.GRAY);
                } else {
                    ((ImageView) holder.getView(R.id.devImgv)).clearColorFilter();
                }

                holder.setText(
                        R.id.nameTv,
                        DeviceAddUtils.getDeviceNameWithRoom(
                                FeedbackSwitchChooseActivity.this,
                                info
                        )
                );

                // Channel note names are looked up by device id with channel numbers 1 to 4; an
                // empty name falls back to the default A to D label strings below.
                String aRoadNoteName = Global.soLib.roomHandle.getSwitchNoteName(
                        Global.homeInfo.mHomeId,
                        info.mDeviceId,
                        1
                );
                String bRoadNoteName = Global.soLib.roomHandle.getSwitchNoteName(
                        Global.homeInfo.mHomeId,
                        info.mDeviceId,
                        2
                );
                String cRoadNoteName = Global.soLib.roomHandle.getSwitchNoteName(
                        Global.homeInfo.mHomeId,
                        info.mDeviceId,
                        3
                );
                String dRoadNoteName = Global.soLib.roomHandle.getSwitchNoteName(
                        Global.homeInfo.mHomeId,
                        info.mDeviceId,
                        4
                );
                holder.setText(
                        R.id.road1Tv,
                        TextUtils.isEmpty(aRoadNoteName) ? getString(R.string.text_slave_macro_panel_a) : aRoadNoteName
                );
                holder.setText(
                        R.id.road2Tv,
                        TextUtils.isEmpty(bRoadNoteName) ? getString(R.string.text_slave_macro_panel_b) : bRoadNoteName
                );
                holder.setText(
                        R.id.road3Tv,
                        TextUtils.isEmpty(cRoadNoteName) ? getString(R.string.text_slave_macro_panel_c) : cRoadNoteName
                );
                holder.setText(
                        R.id.road4Tv,
                        TextUtils.isEmpty(dRoadNoteName) ? getString(R.string.text_slave_macro_panel_d) : dRoadNoteName
                );

                // Selection is re-applied from switchCtrls on every bind, so a row keeps its picks
                // after scrolling out and back.
                holder.getView(R.id.road1Tv).setSelected(switchCtrls.get(position).mACtrl);
                holder.getView(R.id.road2Tv).setSelected(switchCtrls.get(position).mBCtrl);
                holder.getView(R.id.road3Tv).setSelected(switchCtrls.get(position).mCCtrl);
                holder.getView(R.id.road4Tv).setSelected(switchCtrls.get(position).mDCtrl);

                // Toggles channel A: deselecting clears both mACtrl and mAOn; selecting sets
                // mACtrl and copies isCtrlOn into mAOn. Example: with isCtrlOn true, a first tap
                // leaves mACtrl true and mAOn true; a second tap resets both to false.
                holder.getView(R.id.road1Tv).setOnClickListener(view -> {
                    if (switchCtrls.get(position).mACtrl) {
                        switchCtrls.get(position).mACtrl = false;
                        switchCtrls.get(position).mAOn = false;
                        holder.getView(R.id.road1Tv).setSelected(false);
                    } else {
                        switchCtrls.get(position).mACtrl = true;
                        switchCtrls.get(position).mAOn = isCtrlOn;
                        holder.getView(R.id.road1Tv).setSelected(true);
                    }
                });

                // Same toggle as channel A, applied to mBCtrl and mBOn.
                holder.getView(R.id.road2Tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (switchCtrls.get(position).mBCtrl) {
                            switchCtrls.get(position).mBCtrl = false;
                            switchCtrls.get(position).mBOn = false;
                            holder.getView(R.id.road2Tv).setSelected(false);
                        } else {
                            switchCtrls.get(position).mBCtrl = true;
                            switchCtrls.get(position).mBOn = isCtrlOn;
                            holder.getView(R.id.road2Tv).setSelected(true);
                        }
                    }
                });
                // Same toggle as channel A, applied to mCCtrl and mCOn.
                holder.getView(R.id.road3Tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (switchCtrls.get(position).mCCtrl) {
                            switchCtrls.get(position).mCCtrl = false;
                            switchCtrls.get(position).mCOn = false;
                            holder.getView(R.id.road3Tv).setSelected(false);
                        } else {
                            switchCtrls.get(position).mCCtrl = true;
                            switchCtrls.get(position).mCOn = isCtrlOn;
                            holder.getView(R.id.road3Tv).setSelected(true);
                        }
                    }
                });
                // Same toggle as channel A, applied to mDCtrl and mDOn.
                holder.getView(R.id.road4Tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (switchCtrls.get(position).mDCtrl) {
                            switchCtrls.get(position).mDCtrl = false;
                            switchCtrls.get(position).mDOn = false;
                            holder.getView(R.id.road4Tv).setSelected(false);
                        } else {
                            switchCtrls.get(position).mDCtrl = true;
                            switchCtrls.get(position).mDOn = isCtrlOn;
                            holder.getView(R.id.road4Tv).setSelected(true);
                        }
                    }
                });

                // Shows only as many labels as the device has channels; the rest are INVISIBLE
                // rather than GONE, so they still take up their space in the row.
                switch (info.mMainType) {
                    case SYLAREX:
                        switch (DeviceUtils.getSylarexType(info.mSubType)) {
                            case FEEDBACK_SWITCH_1:
                                holder.getView(R.id.road1Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road2Tv).setVisibility(View.INVISIBLE);
                                holder.getView(R.id.road3Tv).setVisibility(View.INVISIBLE);
                                holder.getView(R.id.road4Tv).setVisibility(View.INVISIBLE);
                                break;
                            case FEEDBACK_SWITCH_2:
                            // VOICE_PANEL rows get the same two visible labels as
                            // FEEDBACK_SWITCH_2.
                            case VOICE_PANEL:
                                // 语音面板
                                holder.getView(R.id.road1Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road2Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road3Tv).setVisibility(View.INVISIBLE);
                                holder.getView(R.id.road4Tv).setVisibility(View.INVISIBLE);
                                break;
                            case FEEDBACK_SWITCH_3:
                                holder.getView(R.id.road1Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road2Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road3Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road4Tv).setVisibility(View.INVISIBLE);
                                break;
                            case FEEDBACK_SWITCH_4:
                                holder.getView(R.id.road1Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road2Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road3Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road4Tv).setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                        break;
                    case SLAVE:
                        // Slave switches are matched by gang count through the slave utility; a
                        // type matching none of the four tests leaves the labels' visibility as it
                        // was.
                        SlaveType slaveType = Global.soLib.roomHandle.getSlaveType(info.mSubType);
                        if (Global.soLib.slaveUtil.isOneGangFeedbackSwitch(slaveType)) {
                            holder.getView(R.id.road1Tv).setVisibility(View.VISIBLE);
                            holder.getView(R.id.road2Tv).setVisibility(View.INVISIBLE);
                            holder.getView(R.id.road3Tv).setVisibility(View.INVISIBLE);
                            holder.getView(R.id.road4Tv).setVisibility(View.INVISIBLE);
                        } else if (Global.soLib.slaveUtil.isTwoGangFeedbackSwitch(slaveType)) {
                            holder.getView(R.id.road1Tv).setVisibility(View.VISIBLE);
                            holder.getView(R.id.road2Tv).setVisibility(View.VISIBLE);
                            holder.getView(R.id.road3Tv).setVisibility(View.INVISIBLE);
                            holder.getView(R.id.road4Tv).setVisibility(View.INVISIBLE);
                        } else if (Global.soLib.slaveUtil.isThreeGangFeedbackSwitch(slaveType)) {
                            holder.getView(R.id.road1Tv).setVisibility(View.VISIBLE);
                            holder.getView(R.id.road2Tv).setVisibility(View.VISIBLE);
                            holder.getView(R.id.road3Tv).setVisibility(View.VISIBLE);
                            holder.getView(R.id.road4Tv).setVisibility(View.INVISIBLE);
                        } else if (Global.soLib.slaveUtil.isFourGangFeedbackSwitch(slaveType)) {
                            holder.getView(R.id.road1Tv).setVisibility(View.VISIBLE);
                            holder.getView(R.id.road2Tv).setVisibility(View.VISIBLE);
                            holder.getView(R.id.road3Tv).setVisibility(View.VISIBLE);
                            holder.getView(R.id.road4Tv).setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // The toolbar's right button is the only caller of confirmChoices.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                confirmChoices();
            }
        });

        // The note text follows the same isCtrlOn flag that decides the On flags of picked
        // channels.
        noteTv.setText(
                isCtrlOn ?
                        R.string.text_turn_on_feedback_switch_choose_note
                        :
                        R.string.text_turn_off_feedback_switch_choose_note
        );
    }
}
