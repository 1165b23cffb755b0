/*
 * Lists the control center's multi-control groups and opens the edit screen to change one or add
 * one. The list is requested again in every onResume, so changes made on the edit screen show up
 * on return. A get response replaces the list. A set response triggers another get.
 */
package com.sylarex.smartPartner.more.multiControl;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.LightMultCtrlInfo;
import com.jiale.home.R;
import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;

import java.util.ArrayList;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

/**
 * The multi-control groups of the home's control center. A group opens MultiControlEditActivity
 * ("info", plus the whole "list"); the toolbar's right button adds one.
 */
public class MultiControlListActivity extends BaseActivity {
    private final ArrayList<LightMultCtrlInfo> groups = new ArrayList<>();
    private CommonAdapter<LightMultCtrlInfo> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_control_list);
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceLightMultCtrlGetResp");
        filter.addAction("deviceLightMultCtrlSetResp");
        // The receiver is registered before onResume sends the first request.
        registerReceiver(filter);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and every time the screen returns, which refreshes the list after an
        // edit.
        Global.soLib.centerHandle.deviceLightMultCtrlGetReq(Global.homeInfo.mHomeId, Global.controlCenter.mDeviceId);
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        RecyclerView list = findViewById(R.id.recyclerView);
        adapter = new CommonAdapter<LightMultCtrlInfo>(this, R.layout.item_home_manage_layout, groups) {
            @Override
            public void convert(ViewHolder holder, LightMultCtrlInfo info, int position) {
                holder.setText(R.id.nameTv, info.mName);
            }
        };
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new RecyclerItemTouchListener(this, list, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MultiControlListActivity.this, MultiControlEditActivity.class);
                // The group is passed together with the full list of groups.
                intent.putExtra("info", groups.get(position));
                intent.putExtra("list", groups);
                startActivity(intent);
            }
        }));
        toolbar.setRightText(getString(R.string.text_add));
        toolbar.setRightClick(() -> {
            Intent intent = new Intent(this, MultiControlEditActivity.class);
            // Without an "info" extra, the edit screen gets only the existing groups.
            intent.putExtra("list", groups);
            startActivity(intent);
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "deviceLightMultCtrlGetResp":
                ArrayList<LightMultCtrlInfo> list = (ArrayList<LightMultCtrlInfo>) intent.getSerializableExtra("list");
                groups.clear();
                // A reply with no list empties the screen instead of keeping stale groups.
                if (list != null) {
                    groups.addAll(list);
                }
                adapter.notifyDataSetChanged();
                break;
            case "deviceLightMultCtrlSetResp":
                // The set reply carries no list, so the groups are fetched again to show the
                // change.
                Global.soLib.centerHandle.deviceLightMultCtrlGetReq(Global.homeInfo.mHomeId, Global.controlCenter.mDeviceId);
                break;
            default:
                break;
        }
    }
}
