/*
 * Builds an MT air switch action that switches the chosen circuits on or off. The node list starts
 * from the cached Global.mtStateInfoList and is replaced whenever the state broadcast arrives.
 * Tapping a row toggles its node number in roads. The toolbar's right button turns roads and the
 * on/off radio choice into the action value, then stores the action using the same edit rules as
 * the other action screens.
 */
package com.sylarex.smartPartner.main.scene.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionInfo;
import com.gl.MTSStateInfo;
import com.gl.MacroActionType;
import com.jiale.home.R;
import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.ToastUtil;

/**
 * Builds a scene action for an MT air switch: the circuits to switch (by node number) and
 * whether they turn on or off. The circuits are the switch's nodes as the cloud last reported
 * them; opening the screen asks for them again.
 */
public class MtAirSwitchActionActivity extends BaseActivity {
    private final List<MTSStateInfo> nodes = new ArrayList<>();
    /**
     * Holds node numbers (mNNO), not row positions, so the selection survives the list being
     * reloaded in a different order.
     */
    private final ArrayList<Integer> roads = new ArrayList<>();
    private CommonAdapter<MTSStateInfo> adapter;
    private RadioGroup switchGroup;
    private boolean isEdit;
    private boolean isChangeAction;
    private boolean isInsertAction;
    private int editPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_mt_air_switch_layout);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        initView();
        // The receiver is registered before the request is sent, so the reply cannot arrive
        // unheard.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromServerMTSGetStateOk");
        registerReceiver(filter);
        nodes.addAll(Global.mtStateInfoList);
        Global.soLib.mtHandle.toServerMTSGetState(Global.homeInfo.mHomeId, Global.addActionDev.mMd5,
                Global.addActionDev.mCamUID);
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        toolbar.setMainTitle(Global.addActionDev.mName);
        // The right button reads finish when the action goes straight back, and next when it
        // continues to ActionSetInfoActivity.
        toolbar.setRightText(getString(isEdit || isChangeAction ? R.string.text_finish : R.string.text_next));
        toolbar.setRightClick(this::saveAction);
        switchGroup = findViewById(R.id.switchRoadGroup);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<MTSStateInfo>(this, R.layout.item_mt_road_choose_layout, nodes) {
            @Override
            public void convert(ViewHolder holder, MTSStateInfo node, int position) {
                // Node 1 is the main circuit; the others are numbered from 1 after it.
                holder.setText(R.id.nameTv, node.mNNO == 1 ? getString(R.string.text_mt_root_road)
                        : String.format(getString(R.string.text_mt_road_name), node.mNNO - 1));
                View row = holder.getConvertView();
                // The highlight is recomputed on every bind, so recycled rows never keep another
                // row's selection.
                row.setSelected(roads.contains(node.mNNO));
                row.setOnClickListener(v -> {
                    // remove is given an Integer object so that it removes by value, not by index.
                    // Tapping node 3 adds 3, and tapping it again removes 3.
                    if (!roads.remove(Integer.valueOf(node.mNNO))) {
                        roads.add(node.mNNO);
                    }
                    // Only the tapped row is rebound, to refresh its highlight.
                    adapter.notifyItemChanged(position);
                });
            }
        };
        list.setAdapter(adapter);
    }

    private void saveAction() {
        // An action with no circuits is refused with a toast.
        if (roads.isEmpty()) {
            ToastUtil.showToastRes(this, R.string.text_has_no_choose_tip);
            return;
        }
        // Any checked id other than rbRoadOn, including none at all, produces an off action.
        String value = Global.soLib.actionUtil.getMTSActionValue(switchGroup.getCheckedRadioButtonId() == R.id.rbRoadOn, roads);
        ActionInfo action = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, value, 0,
                MacroActionType.MTS, "", "", 0, "", "", "", new ArrayList<>(), 0);
        if (isEdit && isChangeAction) {
            Global.macroFullInfo.mActions.set(editPos, action);
            setResult(RESULT_OK);
            finish();
            return;
        }
        Global.tempAction = action;
        if (isChangeAction) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = new Intent(this, ActionSetInfoActivity.class);
            intent.putExtra("isInsertAction", isInsertAction);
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

    /**
     * Only the state broadcast is registered, so every call reloads the nodes from the refreshed
     * global.
     */
    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        nodes.clear();
        nodes.addAll(Global.mtStateInfoList);
        adapter.notifyDataSetChanged();
    }
}
