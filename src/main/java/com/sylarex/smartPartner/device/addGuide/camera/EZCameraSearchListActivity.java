/*
 * Lists the cameras returned by EzDeviceListTask so the user can pick one to add to the current
 * home, or switch to manual serial entry or QR scanning. onCreate reads the home's existing
 * devices, then initView builds the list and calls loadDevices. Its callback rebuilds items from
 * Global.ezDeviceInfoList, marks cameras whose serial the home already holds, and posts to
 * messageHandler to redraw. Tapping a free row opens EzCameraBindActivity, and this screen
 * finishes when a success broadcast arrives.
 */
package com.sylarex.smartPartner.device.addGuide.camera;

import app.home.EzDeviceListTask;
import app.util.ToastUtil;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.thirdDevice.videogo.ui.deviceList.SeriesNumSearchActivity;
import com.sylarex.smartPartner.hotel.CodeScanActivity;
import com.gl.DeviceInfo;
import com.jiale.home.R;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class EZCameraSearchListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ImageView scanBtn, manualBtn;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyTip;

    /**
     * The adapter is built over items itself, so adapter row positions and items indices stay the
     * same.
     */
    private CommonAdapter<CameraItem> adapter;
    /**
     * The single backing list shared by the adapter, the row click handler and refreshDeviceList;
     * it is cleared and refilled on every rebuild, never replaced.
     */
    private final List<CameraItem> items = new ArrayList<>();
    /**
     * Devices already in the current home, read once in onCreate and not reloaded while the screen
     * is open; refreshDeviceList marks items against it.
     */
    private ArrayList<DeviceInfo> deviceList;

    /**
     * Created during activity construction on the main thread, so the no-argument Handler binds to
     * the main looper and every rebuild ends with its view updates running there: stop the
     * spinner, show the empty tip for zero items, then push items into the adapter.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshLayout.setRefreshing(false);
            if (items.size() == 0) {
                emptyTip.setVisibility(View.VISIBLE);
            } else {
                emptyTip.setVisibility(View.GONE);
            }
            adapter.refreshData(items);
        }
    };

    /**
     * The only caller passes an empty serial, so the user types it on the next screen; "type" is
     * sent as 0.
     */
    private void openSeriesNumSearch(String uid) {
        Bundle extras = new Bundle();
        extras.putInt("type", 0);
        extras.putString("SerialNo", uid);
        Intent intent = new Intent(this, SeriesNumSearchActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }


    /**
     * Row model: uid holds the device serial and name the device name, both copied from an
     * EZDeviceInfo.
     */
    private class CameraItem {
        public String uid;
        public String name;

        // true when the camera is already added to the home
        public boolean selected;

        public CameraItem(String uid, String name) {
            this.uid = uid;
            this.name = name;
        }
    }

    /**
     * Target of the 5000 ms timeout posted by loadDevices, so the spinner stops even if the task
     * never calls back.
     */
    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Callback passed to EzDeviceListTask; the list argument is not read, because the rebuild
     * takes its data from Global.ezDeviceInfoList.
     */
    private void onDevicesLoaded(List<EZDeviceInfo> deviceInfoList) {
        refreshDeviceList();
    }

    private void refreshDeviceList() {
        refreshLayout.setRefreshing(false);

        // cancels the pending refresh timeout posted by loadDevices()
        handler.removeCallbacksAndMessages(null);
        items.clear();

        // Each pass adds one item and then rescans every item so far against deviceList. The match
        // ignores case, so serial "abc123" is marked when the home holds mCamUID "ABC123". Once
        // set, selected is never cleared during a rebuild.
        for (EZDeviceInfo deviceInfo : Global.ezDeviceInfoList) {
            final CameraItem info = new CameraItem(deviceInfo.getDeviceSerial(), deviceInfo.getDeviceName());
            items.add(info);

            for (int i = 0; i < items.size(); i++) {
                for (DeviceInfo cam : deviceList) {
                    if (items.get(i).uid.equalsIgnoreCase(cam.mCamUID)) {
                        items.get(i).selected = true;
                    }
                }
            }
        }
        // Hands the view update to messageHandler rather than touching the adapter here.
        messageHandler.sendEmptyMessage(0);
    }

    private void loadDevices() {
        refreshLayout.setRefreshing(true);
        // Timeout in milliseconds; refreshDeviceList cancels it when the task answers first.
        handler.postDelayed(this::stopRefreshing, 5000);

        new EzDeviceListTask(this, this::onDevicesLoaded).execute();
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.list_view);
        emptyTip = findViewById(R.id.empty_tip_tv);
        CommonToolbar toolbar = findViewById(R.id.title);
        manualBtn = findViewById(R.id.manualBtn);
        scanBtn = findViewById(R.id.scanBtn);

        manualBtn.setOnClickListener(this);
        scanBtn.setOnClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        // Rows show name and serial; already-added cameras get the secondary text colour so they
        // read as unavailable.
        adapter = new CommonAdapter<CameraItem>(this, R.layout.camera_device_item_layout, items) {
            @Override
            public void convert(ViewHolder holder, CameraItem info, int position) {
                holder.setText(R.id.item_name, info.name);
                holder.setText(R.id.ip_name, info.uid);
                if (info.selected) {
                    holder.setTextColorRes(R.id.item_name, R.color.secondary_text);
                } else {
                    holder.setTextColorRes(R.id.item_name, R.color.theme_font_listview_black);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Indexes items directly, which is valid because the adapter shows that same list.
                if (items.get(position).selected) {
                    ToastUtil.showToastRes(EZCameraSearchListActivity.this, R.string.tips_add_duplicated);
                } else {
                    // dev_name and dev_uid are the extras EzCameraBindActivity reads to prefill
                    // its name and serial fields.
                    final Intent intent = new Intent(EZCameraSearchListActivity.this, EzCameraBindActivity.class);
                    intent.putExtra("dev_name", items.get(position).name);
                    intent.putExtra("dev_uid", items.get(position).uid);
                    startActivity(intent);
                }
            }
        }));

        // Runs last so the adapter and views exist before any refresh callback touches them.
        loadDevices();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.manualBtn:
                openSeriesNumSearch("");
                break;
            case R.id.scanBtn:
                Intent scanIntent = new Intent();
                scanIntent.setClass(this, CodeScanActivity.class);
                // The scan type travels as an enum ordinal, so the scanner must map the int back
                // using the same ScanType declaration order.
                scanIntent.putExtra("SCAN_TYPE", ScanType.EZ_CAMERA.ordinal());
                this.startActivity(scanIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_search_list);
        // Must run before initView, because initView starts loadDevices, whose rebuild iterates
        // deviceList.
        deviceList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);

        // EzCameraBindActivity sends "CameraAddOk" after a successful insert; onMyReceive finishes
        // this list for either action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("SuccessAddDevice");
        filter.addAction("CameraAddOk");
        registerReceiver(filter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();

        switch (action) {
            case "SuccessAddDevice":
            case "CameraAddOk":
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the whole load, including a new 5000 ms timeout.
        loadDevices();
    }
}
