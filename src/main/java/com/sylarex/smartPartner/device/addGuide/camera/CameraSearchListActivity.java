/*
 * Searches the local network for TUTK cameras and lets the user pick one to bind. startLanSearch
 * runs Camera.SearchLAN on a worker thread, marks each hit whose UID is already in the home's
 * device list, and passes its own list to messageDeal through the handler. messageDeal then copies
 * that list, on the UI thread, into searchResults, which the adapter reads. onCreate must load
 * deviceList before initView, because initView starts the first search and the worker reads that
 * list. Tapping an unmarked row opens TutkCameraBindActivity with its UID, the manual and scan
 * buttons reach binding without a search, and success broadcasts close the screen.
 */
package com.sylarex.smartPartner.device.addGuide.camera;

import app.util.ToastUtil;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.ScanType;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.hotel.CodeScanActivity;
import com.gl.DeviceInfo;
import com.jiale.home.R;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

import java.util.ArrayList;
import java.util.List;

public class CameraSearchListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView listView;
    private CommonAdapter<LanDevice> adapter;
    private TextView emptyTipText;
    private ImageView manualButton;
    private ImageView scanButton;

    /**
     * Belongs to the UI thread and is shared with the adapter; only startLanSearch and messageDeal
     * change it.
     */
    private final List<LanDevice> searchResults = new ArrayList<>();
    /**
     * All devices in the current home, loaded once in onCreate; every search compares its hits
     * against this list.
     */
    private ArrayList<DeviceInfo> deviceList;

    private void startLanSearch() {
        // Clears the old results and shows the spinner before the worker starts, so old rows
        // disappear while the search runs.
        refreshLayout.setRefreshing(true);
        // The list is cleared on the UI thread; the worker fills its own list, which messageDeal
        // copies into the adapter's list on the UI thread.
        searchResults.clear();
        adapter.refreshData(searchResults);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LanDevice> found = new ArrayList<>();
                st_LanSearchInfo[] lanSearchInfo = Camera.SearchLAN();
                if (lanSearchInfo != null && lanSearchInfo.length > 0) {
                    for (st_LanSearchInfo searchInfo : lanSearchInfo) {
                        // UID and IP arrive as byte arrays. Each String uses the default charset,
                        // and trim() removes leading and trailing characters up to U+0020, which
                        // includes any NUL bytes filling the rest of the array.
                        found.add(new LanDevice(new String(searchInfo.UID).trim(),
                                new String(searchInfo.IP).trim(), searchInfo.port));
                    }
                }
                // A hit counts as already added when its UID equals a device's camera UID,
                // ignoring case, so "abc123" matches "ABC123".
                for (int i = 0; i < found.size(); i++) {
                    for (DeviceInfo deviceInfo : deviceList) {
                        if (found.get(i).uid.equalsIgnoreCase(deviceInfo.mCamUID)) {
                            found.get(i).selected = true;
                        }
                    }
                }
                // The message has what 0 and carries the worker's list as obj; the worker never
                // touches searchResults.
                handler.sendMessage(handler.obtainMessage(0, found));
            }
        }).start();
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.ViewIds.refresh_layout);
        listView = (RecyclerView) findViewById(R.ViewIds.list_view);
        emptyTipText = (TextView) findViewById(R.ViewIds.empty_tip_tv);
        manualButton = (ImageView) findViewById(R.ViewIds.manualBtn);
        scanButton = (ImageView) findViewById(R.ViewIds.scanBtn);

        refreshLayout.setColorSchemeResources(R.color.app_theme);
        manualButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView.setHasFixedSize(true);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        listView.addItemDecoration(divider);

        // The adapter is built on searchResults itself. Rows already in the home get the secondary
        // text colour, and all other rows the normal black.
        adapter = new CommonAdapter<LanDevice>(CameraSearchListActivity.this, R.layout.camera_device_item_layout, searchResults) {
            @Override
            public void convert(ViewHolder holder, LanDevice searchResult, int position) {
                holder.setText(R.ViewIds.item_name, searchResult.uid);
                holder.setText(R.ViewIds.ip_name, searchResult.ip);
                if (searchResult.selected) {
                    holder.setTextColorRes(R.ViewIds.item_name, R.color.secondary_text);
                } else {
                    holder.setTextColorRes(R.ViewIds.item_name, R.color.theme_font_listview_black);
                }
            }
        };
        listView.setAdapter(adapter);

        listView.addOnItemTouchListener(new RecyclerItemTouchListener(CameraSearchListActivity.this, listView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A marked row only shows the duplicate toast; an unmarked row passes its UID to
                // the bind screen.
                if (searchResults.get(position).selected) {
                    ToastUtil.showToastRes(CameraSearchListActivity.this, R.string.tips_add_duplicated);
                } else {
                    Intent intent = new Intent(CameraSearchListActivity.this, TutkCameraBindActivity.class);
                    intent.putExtra("UID", searchResults.get(position).uid);
                    startActivity(intent);
                }
            }
        }));

        startLanSearch();

    }

    @Override
    @SuppressWarnings("unchecked")
    public void messageDeal(Message msg) {
        // Every message stops the spinner, but the list is replaced only when obj is a List. The
        // empty tip shows when no camera was found.
        refreshLayout.setRefreshing(false);
        if (msg.obj instanceof List) {
            searchResults.clear();
            searchResults.addAll((List<LanDevice>) msg.obj);
        }
        if (searchResults.size() == 0) {
            emptyTipText.setVisibility(View.VISIBLE);
        } else {
            emptyTipText.setVisibility(View.GONE);
        }
        adapter.refreshData(searchResults);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.ViewIds.manualBtn:
                // Manual entry opens the bind screen without a UID extra.
                Intent intent = new Intent(CameraSearchListActivity.this, TutkCameraBindActivity.class);

                startActivity(intent);
                break;
            case R.ViewIds.scanBtn:
                intent = new Intent();
                intent.setClass(CameraSearchListActivity.this, CodeScanActivity.class);
                // The scan type is sent as its ordinal.
                intent.putExtra("SCAN_TYPE", ScanType.TUTK.ordinal());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_search_list);
        deviceList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SuccessAddDevice");
        intentFilter.addAction("CameraAddOk");
        registerReceiver(intentFilter);

        initView();
    }

    /**
     * Each pull-to-refresh starts a new thread; each search delivers its own list, and the last to finish is shown.
     */
    @Override
    public void onRefresh() {
        startLanSearch();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "SuccessAddDevice":
                finish();
                break;
            case "CameraAddOk":
                finish();
                break;
        }
    }

    /**
     * One search hit; selected marks a UID that is already in the home's device list.
     */
    private class LanDevice {
        public String uid;
        public String ip;
        public boolean selected;

        public LanDevice(String uid, String ip, int port) {
            this.uid = uid;
            this.ip = ip;
        }
    }

}
