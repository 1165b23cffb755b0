/*
 * Lets the user choose which devices of the current home appear as quick-access shortcuts, grouped
 * by room. onCreate builds a three-column grid, then loadCollections fills the shared
 * collectionList from DeviceDisplayHelper for Global.homeInfo. Taps toggle a device's collected
 * flag through the adapter. The toolbar's right button runs saveCollections, which writes the
 * collected devices to the home and closes the screen with RESULT_OK.
 */
package com.sylarex.smartPartner.room;

import app.util.ToastUtil;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.basePart.sectionrecyclerview.SectionSpanSizeLookup;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.thinker.bean.CollectionDevInfo;
import com.sylarex.thinker.bean.RoomCollectionData;
import com.gl.HomeQuickInfo;
import com.gl.HomeQuickType;
import com.jiale.home.R;

import app.devicestate.DeviceDisplayHelper;

import java.util.ArrayList;
import java.util.List;

import app.adapter.RoomCollectionAdapter;

public class RoomCollectionManageActivity extends BaseActivity implements RoomCollectionAdapter.OnRoomDevClickListener {

    /**
     * Passed to the adapter in initView, so loadCollections refills this list in place instead of
     * assigning a new one.
     */
    private final List<RoomCollectionData> collectionList = new ArrayList<>();
    private RoomCollectionAdapter adapter;

    private void loadCollections() {
        collectionList.clear();
        collectionList.addAll(DeviceDisplayHelper.getRoomCollectionData(this, Global.homeInfo.mHomeId));
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks the rooms in order and turns each collected device into a DEVICE quick entry, capped
     * at 40 in total. Reaching the 40th entry shows the full toast and leaves the room loop, and
     * the outer check then stops scanning the remaining rooms, so collected devices after the 40th
     * are not saved.
     */
    private void saveCollections() {
        ArrayList<HomeQuickInfo> homeQuickInfoList = new ArrayList<>();
        for (RoomCollectionData data : collectionList) {
            for (CollectionDevInfo info : data.mCollectionDevInfos) {
                if (info.mIsCollected) {
                    homeQuickInfoList.add(new HomeQuickInfo(HomeQuickType.DEVICE, info.mDeviceInfo.mDeviceId, 0));
                    if (homeQuickInfoList.size() == 40) {
                        ToastUtil.showToastRes(this, R.string.text_quicky_btn_full);
                        break;
                    }
                }
            }
            if (homeQuickInfoList.size() == 40) {
                ToastUtil.showToastRes(this, R.string.text_quicky_btn_full);
                break;
            }
        }
        Global.soLib.homeHandle.homeQuickSet(Global.homeInfo.mHomeId, homeQuickInfoList);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onItemClick(View view, int section, int position) {
        Log.e("RoomCollectionManageAct", "onSectionItemClick: " + collectionList.get(section).mCollectionDevInfos.get(position).mDeviceInfo.mName);
        adapter.toggleCollected(section, position);
    }

    @Override
    public void initView() {
        CommonToolbar titleBar = findViewById(R.id.title);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        adapter = new RoomCollectionAdapter(this, collectionList, this);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);
        // Each row has three columns, and SectionSpanSizeLookup decides from the adapter how many
        // columns each item spans.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(adapter, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        titleBar.setRightClick(() -> saveCollections());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_collection_manage);
        // initView must run first: loadCollections calls adapter.notifyDataSetChanged, and adapter
        // stays null until initView creates it.
        initView();
        loadCollections();
    }
}
