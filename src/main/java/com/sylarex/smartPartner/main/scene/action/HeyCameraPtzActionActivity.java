/*
 * Lets the user pick a PTZ preset of a camera and turns the choice into a camera action for a
 * scene. onCreate reads the edit flags, gets the camera object and asks it for presets, connecting
 * first if needed. The preset reply fills the list, and a tap on a row goes to saveAction. That
 * either replaces the action being edited or hands the action on through Global.tempAction. The
 * camera is disconnected in finish, so every exit through finish drops the connection this screen
 * may have opened.
 */
package com.sylarex.smartPartner.main.scene.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.gl.ActionInfo;
import com.gl.MacroActionType;
import com.jiale.home.R;
import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.zenlatix.heycamera.HHCamera;
import com.zenlatix.heycamera.datatype.HHDeviceConfig;
import com.zenlatix.heycamera.service.HHDeviceManage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.json.JsonUtils2;
import app.util.LoadingDialog;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

/**
 * Lists the PTZ presets of the camera in Global.addActionDev; the chosen preset becomes a camera
 * action that turns the camera to it.
 */
public class HeyCameraPtzActionActivity extends BaseActivity {
    /**
     * The adapter holds this list itself, so it is refilled in place and never replaced.
     */
    private final List<HHDeviceConfig.HHPtzPreset> presets = new ArrayList<>();
    private CommonAdapter<HHDeviceConfig.HHPtzPreset> adapter;
    private HHCamera camera;
    /**
     * isEdit and isChangeAction together mean replace the action at editPos. isChangeAction alone
     * means return the new action to the caller. Neither means continue to ActionSetInfoActivity.
     */
    private boolean isEdit;
    private boolean isChangeAction;
    private boolean isInsertAction;
    private int editPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_camera_ptz_layout);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        // With no extra the position is 0, so an edit launched without editPos replaces the first
        // action.
        editPos = getIntent().getIntExtra("editPos", 0);
        initView();
        // The status callback is set before connect is called, so a connection that completes
        // quickly still triggers the preset request.
        camera = HHDeviceManage.getDevice(Global.addActionDev.mCamUID);
        // Status 2 is the connected state; the presets are asked for once the camera is reached.
        camera.setStatusCallback((hid, code) -> {
            if (code == 2) {
                camera.send.getPtzPreset(this::onPresetResult);
            }
            return 0;
        });
        // Both branches below end in onPresetResult, and that is the only place the dialog is
        // dismissed.
        LoadingDialog.show(this, true);
        if (camera.isConnected()) {
            camera.send.getPtzPreset(this::onPresetResult);
        } else {
            camera.connect(Global.addActionDev.mCamUID, Global.addActionDev.mCamPwd);
        }
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        toolbar.setMainTitle(Global.addActionDev.mName);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<HHDeviceConfig.HHPtzPreset>(this, R.layout.item_ptz_info_layout, presets) {
            @Override
            public void convert(ViewHolder holder, HHDeviceConfig.HHPtzPreset preset, int position) {
                holder.setText(R.id.nameTv, preset.getName());
                holder.setText(R.id.idTv, "ID:" + preset.getId());
            }
        };
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new RecyclerItemTouchListener(this, list, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A touch that does not land on a row gives a position outside the list, and such
                // touches are ignored.
                if (position >= 0 && position < presets.size()) {
                    saveAction(presets.get(position));
                }
            }
        }));
    }

    /** Code 0 is the camera's reply; its "preset" array lists the presets. */
    private void onPresetResult(String deviceId, int code, Map<String, Object> json) {
        // The reply may arrive on any thread, while the list, the adapter and the views may only
        // be touched on the UI thread.
        runOnUiThread(() -> {
            LoadingDialog.dismiss();
            // A non-zero code or a missing array only dismisses the dialog; the list and the empty
            // text keep their previous state.
            if (code == 0 && json.get("preset") instanceof JSONArray) {
                presets.clear();
                presets.addAll(JsonUtils2.parseArray(((JSONArray) json.get("preset")).toJSONString(),
                        HHDeviceConfig.HHPtzPreset.class));
                findViewById(R.id.emptyText).setVisibility(presets.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void saveAction(HHDeviceConfig.HHPtzPreset preset) {
        // The preset's id and name are stored in the action's camera fields, and the value string
        // stays empty.
        ActionInfo action = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, "", 0,
                MacroActionType.CAMERA, "", "", preset.getId(), preset.getName(), "", "", new ArrayList<>(), 0);
        if (isEdit && isChangeAction) {
            // Edit mode writes straight into the macro being edited and skips
            // ActionSetInfoActivity.
            Global.macroFullInfo.mActions.set(editPos, action);
            setResult(RESULT_OK);
            finish();
            return;
        }
        // The next screen or the caller reads the pending action from this global.
        Global.tempAction = action;
        if (isChangeAction) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = new Intent(this, ActionSetInfoActivity.class);
            intent.putExtra("isInsertAction", isInsertAction);
            // Request code 10 is the one onActivityResult checks, so a confirmed
            // ActionSetInfoActivity also closes this screen with RESULT_OK.
            startActivityForResult(intent, 10);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // camera is null only if finish runs before onCreate has looked the camera up.
        if (camera != null) {
            camera.disConnect();
        }
    }
}
