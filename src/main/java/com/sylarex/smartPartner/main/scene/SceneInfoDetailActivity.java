package com.sylarex.smartPartner.main.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.ActionInfo;
import com.gl.ConditionInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroActionType;
import com.gl.MacroFullInfo;
import com.gl.MacroHelper;
import com.gl.StateType;
import com.jiale.home.R;
import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.SceneActionDragableListAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.MarcoActionInfo;
import com.sylarex.smartPartner.main.scene.action.ActionSetInfoActivity;
import com.sylarex.smartPartner.main.scene.condition.AdditionalConditionTypeChooseActivity;
import com.sylarex.smartPartner.main.scene.condition.ConditionSetInfoActivity;
import com.sylarex.smartPartner.main.scene.condition.LocationConSetActivity;
import com.sylarex.smartPartner.main.scene.condition.SecurityModeConSetActivity;
import com.sylarex.smartPartner.main.scene.condition.TriggerTypeChooseActivity;
import com.sylarex.smartPartner.main.scene.condition.ValidTimeActivity;
import com.sylarex.smartPartner.main.scene.condition.ValidTimePriodActivity;

import java.util.ArrayList;
import java.util.List;

import app.camera.live.ConditionHelper;
import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import kotlin.Unit;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

/**
 * The scene editor: the name, the triggers and extra conditions of an automatic scene, and the
 * actions, all held in Global.macroFullInfo while the screens of the add flow change them. With
 * "isEdit" it first loads the scene of Global.macroInfo from the core; otherwise it shows the
 * scene that the add flow has built. Saving sends the scene to the core as a new or a changed one.
 */
public class SceneInfoDetailActivity extends BaseActivity {

    private boolean isEdit;
    private CommonToolbar toolbar;
    private TextView nameText;
    private View conditionLayout;
    private final List<ConditionInfo> triggers = new ArrayList<>();
    private final List<ConditionInfo> additions = new ArrayList<>();
    private final List<MarcoActionInfo> actions = new ArrayList<>();
    private CommonAdapter<ConditionInfo> triggerAdapter;
    private CommonAdapter<ConditionInfo> additionAdapter;
    private SceneActionDragableListAdapter actionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_info_detail_layout);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        initView();
        if (isEdit) {
            // Until the core answers, no scene of an earlier flow is shown.
            Global.macroFullInfo = null;
            loadScene();
        }
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        nameText = findViewById(R.id.sceneNameTv);
        conditionLayout = findViewById(R.id.conditionLayout);
        findViewById(R.id.sceneNameLayout).setOnClickListener(this);
        findViewById(R.id.addTriggerTv).setOnClickListener(this);
        findViewById(R.id.addAdditionTv).setOnClickListener(this);
        toolbar.setRightClick(this::saveScene);

        triggerAdapter = conditionAdapter(triggers, true);
        additionAdapter = conditionAdapter(additions, false);
        setList(R.id.triggerRecyclerView, triggerAdapter);
        setList(R.id.additionRecyclerView, additionAdapter);

        actionAdapter = new SceneActionDragableListAdapter(this, actions);
        actionAdapter.setOnItemClickedListener((view, position) -> {
            if (view.getId() == R.id.btn_del) {
                Global.macroFullInfo.mActions.remove(position);
                refresh();
            } else if (actions.get(position).deviceInfo != null) {
                Global.addActionDev = actions.get(position).deviceInfo;
                Intent intent = new Intent(this, ActionSetInfoActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("editPos", position);
                startActivity(intent);
            }
        });
        RecyclerView actionList = setList(R.id.actionRecyclerView, actionAdapter);
        // The footer row after the actions adds one; the rows themselves report through the
        // adapter's own listener.
        actionList.addOnItemTouchListener(new RecyclerItemTouchListener(this, actionList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == actions.size()) {
                    Intent intent = new Intent(SceneInfoDetailActivity.this, ActionDeviceChooseActivity.class);
                    intent.putExtra("isInsertAction", true);
                    startActivity(intent);
                }
            }
        }));
    }

    private RecyclerView setList(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = findViewById(id);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        return list;
    }

    private CommonAdapter<ConditionInfo> conditionAdapter(List<ConditionInfo> data, boolean trigger) {
        return new CommonAdapter<ConditionInfo>(this, R.layout.item_scene_condition_layout, data) {
            @Override
            public void convert(ViewHolder holder, ConditionInfo info, int position) {
                Context context = SceneInfoDetailActivity.this;
                ((ImageView) holder.getView(R.id.conditionImgv))
                        .setImageDrawable(ConditionHelper.getConditionIcon(context, info));
                holder.setText(R.id.conditionTitleTv, ConditionHelper.getConditionTitle(context, info));
                holder.setText(R.id.conditionDescTv, ConditionHelper.getConditionDescription(context, info, trigger));
                holder.getConvertView().setOnClickListener(v -> editCondition(info, trigger, position));
            }
        };
    }

    /** Opens the screen that set this kind of condition, on the stored one. */
    private void editCondition(ConditionInfo info, boolean trigger, int position) {
        Global.editConInfo = info;
        Intent intent;
        switch (info.mType) {
            case TIMER:
                intent = new Intent(this, ValidTimeActivity.class);
                break;
            case VALID_TIME:
                intent = new Intent(this, ValidTimePriodActivity.class);
                break;
            case LOCATION:
                intent = new Intent(this, LocationConSetActivity.class);
                break;
            case SECURITY_MODE:
                intent = new Intent(this, SecurityModeConSetActivity.class);
                break;
            default:
                intent = new Intent(this, ConditionSetInfoActivity.class);
                intent.putExtra("conDev", ConditionHelper.getConditionDevInfo(this, info, trigger, false));
                break;
        }
        intent.putExtra("trigger", trigger);
        intent.putExtra("isEdit", true);
        intent.putExtra("editPos", position);
        intent.putExtra("isFromSceneDetailPage", true);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screens that this one opens change Global.macroFullInfo; the lists follow it.
        if (Global.macroFullInfo != null) {
            refresh();
        }
    }

    private void refresh() {
        MacroFullInfo macro = Global.macroFullInfo;
        nameText.setText(macro.mName);
        conditionLayout.setVisibility(macro.mAutoOn ? View.VISIBLE : View.GONE);
        triggers.clear();
        triggers.addAll(macro.mTriggers);
        additions.clear();
        additions.addAll(macro.mAdditions);
        actions.clear();
        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (ActionInfo action : macro.mActions) {
            MarcoActionInfo info = new MarcoActionInfo();
            info.actionInfo = action;
            for (DeviceInfo device : devices) {
                boolean match = action.mType == MacroActionType.JDPLAY
                        ? device.mMainType == DeviceMainType.BGM && TextUtils.equals(device.mCamUID, action.mJdPlay)
                        : TextUtils.equals(action.mMd5, device.mMd5) && action.mSubId == device.mSubId;
                if (match) {
                    info.deviceInfo = device;
                    break;
                }
            }
            actions.add(info);
        }
        triggerAdapter.notifyDataSetChanged();
        additionAdapter.notifyDataSetChanged();
        actionAdapter.notifyDataSetChanged();
    }

    private void loadScene() {
        LoadingDialog.show(this);
        MacroHelper.Companion.share().macroDetailReq(Global.homeInfo.mHomeId, Global.macroInfo.mMacroId,
                (state, info) -> {
                    runOnUiThread(() -> {
                        LoadingDialog.dismiss();
                        if (state == StateType.OK && info != null) {
                            Global.macroFullInfo = info;
                            refresh();
                        } else {
                            ToastUtil.showStateToast(this, state);
                            finish();
                        }
                    });
                    return Unit.INSTANCE;
                });
    }

    private void saveScene() {
        MacroFullInfo macro = Global.macroFullInfo;
        if (macro.mAutoOn && macro.mTriggers.isEmpty()) {
            ToastUtil.showToastRes(this, R.string.text_please_add_trigger);
            return;
        }
        if (macro.mActions.isEmpty()) {
            ToastUtil.showToastRes(this, R.string.text_please_add_action);
            return;
        }
        LoadingDialog.show(this);
        MacroHelper.Companion.share().macroSetReq(Global.homeInfo.mHomeId,
                isEdit ? ActionFullType.UPDATE : ActionFullType.INSERT, macro, state -> {
                    runOnUiThread(() -> {
                        LoadingDialog.dismiss();
                        if (state == StateType.OK) {
                            ToastUtil.showToastRes(this, R.string.text_save_success);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showStateToast(this, state);
                        }
                    });
                    return Unit.INSTANCE;
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sceneNameLayout:
                DialogUtil.showInputDialog(this, R.string.text_scene_name, Global.macroFullInfo.mName, 24, name -> {
                    Global.macroFullInfo.mName = name;
                    nameText.setText(name);
                });
                break;
            case R.id.addTriggerTv:
                Intent trigger = new Intent(this, TriggerTypeChooseActivity.class);
                trigger.putExtra("isFromSceneDetailPage", true);
                startActivity(trigger);
                break;
            case R.id.addAdditionTv:
                Intent addition = new Intent(this, AdditionalConditionTypeChooseActivity.class);
                addition.putExtra("isFromSceneDetailPage", true);
                startActivity(addition);
                break;
            default:
                break;
        }
    }
}
