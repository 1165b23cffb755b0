/*
 * Configures one condition for a single device. It picks a device-specific ConditionModule by the
 * device's ConditionDevType and adds the shared device header, an optional duration picker and a
 * delete button. onCreate reads the device and flags, createConditionView chooses the module, and
 * initView binds it, so the module has to exist before initView runs. The toolbar's right button
 * hands the chosen duration to the module's save, and only a true return ends the page with
 * RESULT_OK. Delete removes entry editPos from the macro's triggers or additions directly in
 * Global.macroFullInfo.
 */
package com.sylarex.smartPartner.main.scene.condition;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.camera.live.ConditionHelper;
import app.condition.ConditionModule;
import app.condition.ConnectModuleConditionCard;
import app.condition.DoorLockConditionCard;
import app.condition.MacroPanelConditionHelper;
import app.condition.Rf315ConditionHelper;
import app.condition.RelaySwitchConditionHelp;
import app.condition.SecurityRcConditionHelp;
import app.condition.SensorConditionHelp;
import app.condition.SensorConditionHelper;
import app.condition.SwitchConditionCard;
import app.condition.SwitchConditionHelper;
import app.condition.SwitchPanelConditionHelper;
import app.condition.TempHumConditionHelper;
import app.util.DialogUtil;
import app.util.WheelDialog;
import app.util5.TimeFormat;
import app.widget.ThreeStringCallback;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.ConditionDevType;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.gl.RoomInfo;
import com.jiale.home.R;
import listener.DialogClickListener;

import java.util.List;

/**
 * 宏具体条件配置界面
 */

public class ConditionSetInfoActivity extends BaseActivity implements CommonToolbar.RightListener, ThreeStringCallback {

    private CommonToolbar toolbar;
    private ImageView devImage;
    private TextView devName, devRoom;
    private CardView durationView;
    private TextView durationText;
    private TextView durationNote;
    private CardView deleteButton;
    private TextView actionText;

    /**
     * Value from the minute picker: 0 for a new condition, Global.editConInfo.mDuration when
     * editing, and it is passed to conditionView.save.
     */
    public int duration = 0;

    /**
     * Device-specific module created by createConditionView; it receives this page's flags and
     * handler, and its save result decides whether the page closes.
     */
    public ConditionModule conditionView;

    private ConditionDevInfo devInfo;

    private boolean trigger;
    private boolean isEdit;
    private boolean isFromSceneDetailPage;
    private int editPos;

    /**
     * A null device returns at once, leaving conditionView unset.
     */
    private void createConditionView(ConditionDevInfo conditionDevInfo) {
        if (conditionDevInfo == null) {
            return;
        }
        // Each listed type maps to one module. DOOR_SINER, IR_SINER, SMOKE_SINER, WATERLEAK_SINER
        // and SHAKE_SENSOR share SensorConditionHelp, while THI_SENSOR uses SensorConditionHelper.
        // Any type not listed here leaves conditionView null.
        switch (conditionDevInfo.type) {
            case HUMANDTEM:
                conditionView = new TempHumConditionHelper(ConditionSetInfoActivity.this, conditionDevInfo, isEdit, trigger, editPos, isFromSceneDetailPage, handler);
                break;
            case SWITCH_PANNEL:
                conditionView = new SwitchPanelConditionHelper(ConditionSetInfoActivity.this, conditionDevInfo, isEdit, trigger, editPos, isFromSceneDetailPage, handler);
                break;
            case DOOR_LOCK_V2:
                conditionView = new DoorLockConditionCard(ConditionSetInfoActivity.this, conditionDevInfo, isEdit, trigger, editPos, isFromSceneDetailPage, handler);
                break;
            case SCENE_PANNEL:
                conditionView = new MacroPanelConditionHelper(ConditionSetInfoActivity.this, conditionDevInfo, isEdit, trigger, editPos, isFromSceneDetailPage, handler);
                break;
            case RC_REMOTE:
                conditionView = new SecurityRcConditionHelp(ConditionSetInfoActivity.this, conditionDevInfo, isEdit, trigger, editPos, isFromSceneDetailPage, handler);
                break;
            case RF315:
                conditionView = new Rf315ConditionHelper(ConditionSetInfoActivity.this, conditionDevInfo, isEdit, trigger, editPos, isFromSceneDetailPage, handler);
                break;
            case SWITCH:
                conditionView = new SwitchConditionHelper(ConditionSetInfoActivity.this, conditionDevInfo, isEdit, trigger, editPos, isFromSceneDetailPage, handler);
                break;
            case DOOR_SINER:
            case IR_SINER:
            case SMOKE_SINER:
            case WATERLEAK_SINER:
            case SHAKE_SENSOR:
                conditionView = new SensorConditionHelp(ConditionSetInfoActivity.this, conditionDevInfo, isEdit, trigger, editPos, isFromSceneDetailPage, handler);
                break;
            case THI_SENSOR: //温湿度传感器
                conditionView = new SensorConditionHelper(ConditionSetInfoActivity.this, conditionDevInfo, isEdit, trigger, editPos, isFromSceneDetailPage, handler);
                break;
            case CARD_MODULE:
                conditionView = new SwitchConditionCard(ConditionSetInfoActivity.this, conditionDevInfo, isEdit, trigger, editPos, isFromSceneDetailPage, handler);
                break;
            case CONNECT_MODULE:
                conditionView = new ConnectModuleConditionCard(ConditionSetInfoActivity.this, conditionDevInfo, isEdit, trigger, editPos, isFromSceneDetailPage, handler);
                break;
            case RELAY_SWITCH:
                conditionView = new RelaySwitchConditionHelp(ConditionSetInfoActivity.this, conditionDevInfo, isEdit, trigger, editPos, isFromSceneDetailPage, handler);
                break;
        }
    }

    private void showDurationPicker() {
        WheelDialog.Builder wheelDialog = new WheelDialog.Builder();
        wheelDialog.showMinuteDialog(this, this);
        // The wheel is preset to the current duration only when editing; for a new condition it is
        // not preset.
        if (isEdit) {
            wheelDialog.setMinute(duration);
        }
    }

    @Override
    public void onResult(String month, String day, String hour) {
        // The picked value arrives in the middle argument; it is parsed as an integer, replaces
        // duration, and the label is reformatted from it.
        duration = Integer.valueOf(day);
        durationText.setText(TimeFormat.formatDelayText(this, duration));
    }

    @Override
    public void initView() {

        toolbar = findViewById(R.id.title);
        devImage = findViewById(R.id.devImgv);
        devName = findViewById(R.id.devNameTv);
        devRoom = findViewById(R.id.devRoomTv);
        durationView = findViewById(R.id.durationView);
        durationText = findViewById(R.id.durationTv);
        durationNote = findViewById(R.id.durationNoteTv);
        deleteButton = findViewById(R.id.delBtn);
        actionText = findViewById(R.id.buttonTv);

        durationView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Called once, after the shared views are found and before they are filled in.
        conditionView.bindView();


        // The duration card and its note show only for triggers of type SWITCH_PANNEL, DOOR_SINER,
        // IR_SINER or SWITCH; other trigger types and every additional condition hide them, and
        // duration is still passed to save.
        if (trigger) {
            ConditionDevType devType = devInfo.type;
            if (devType == ConditionDevType.SWITCH_PANNEL
                    || devType == ConditionDevType.DOOR_SINER
                    || devType == ConditionDevType.IR_SINER
                    || devType == ConditionDevType.SWITCH) {
                durationView.setVisibility(View.VISIBLE);
                durationNote.setVisibility(View.VISIBLE);
            } else {
                durationView.setVisibility(View.GONE);
                durationNote.setVisibility(View.GONE);
            }
        } else {
            durationView.setVisibility(View.GONE);
            durationNote.setVisibility(View.GONE);
        }

        devImage.setImageDrawable(ConditionHelper.getConditionDevIcon(this, devInfo));
        devName.setText(devInfo.name);

        // A device passed without a room name gets one from the home's room list. A default room
        // with id 0 is put first, so a device with roomId 0 shows the default-room text. If no id
        // matches, roomName stays null.
        if (devInfo.roomName == null) {
            List<RoomInfo> roomInfoList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
            roomInfoList.add(0, new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0));
            for (RoomInfo tmpRoom : roomInfoList) {
                if (devInfo.roomId == tmpRoom.mRoomId) {
                    devInfo.roomName = tmpRoom.mName;
                    break;
                }
            }
        }
        devRoom.setText(devInfo.roomName);

        // Editing starts from the stored duration and shows Finish plus a red Delete. A new
        // condition starts at 0 and shows Finish only when opened from the scene detail page,
        // otherwise Next.
        if (isEdit) {
            duration = Global.editConInfo.mDuration;
            toolbar.setRightText(getString(R.string.text_finish));

            actionText.setText(R.string.text_delete);
            actionText.setTextColor(getResources().getColor(R.color.red));
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            duration = 0;
            if (isFromSceneDetailPage) {
                toolbar.setRightText(getString(R.string.text_finish));
            } else {
                toolbar.setRightText(getString(R.string.text_next));
            }
            deleteButton.setVisibility(View.GONE);
        }
        // Set after the branch above has decided duration, so the label matches both the edit case
        // and the new case.
        durationText.setText(TimeFormat.formatDelayText(this, duration));
        toolbar.setRightClick(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from a child page is passed back unchanged, so the whole chain of setup
        // pages closes together.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.durationView:
                showDurationPicker();
                break;
            case R.id.delBtn:
                DialogUtil.showDialog(ConditionSetInfoActivity.this, R.string.text_confirm_del_con, new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // The trigger flag picks which list editPos indexes. The removal changes
                        // Global.macroFullInfo at once, before RESULT_OK closes this page and,
                        // through their onActivityResult, the pages that opened it.
                        if (trigger) {
                            Global.macroFullInfo.mTriggers.remove(editPos);
                        } else {
                            Global.macroFullInfo.mAdditions.remove(editPos);
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_condition_set_layout);

        devInfo = getIntent().getParcelableExtra("conDev");
        trigger = getIntent().getBooleanExtra("trigger", true);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        isFromSceneDetailPage = getIntent().getBooleanExtra("isFromSceneDetailPage", false);
        // The module must be created before initView, which calls conditionView.bindView and reads
        // devInfo.
        createConditionView(devInfo);
        initView();
    }

    @Override
    public void rightClick() {
        // Only a true return from save ends the page with RESULT_OK; on false the page stays open.
        if (conditionView.save(duration)) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
