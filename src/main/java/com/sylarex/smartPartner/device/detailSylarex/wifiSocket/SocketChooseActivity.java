/*
 * Lets the user choose one plug device from the current home and hands the choice back to the
 * calling screen. loadDevices asks Global.soLib.roomHandle for every device of
 * Global.homeInfo.mHomeId and copies the matching ones into the list the adapter draws. The
 * checkIndex field ties the parts together: the row binder reads it to mark one row, a tap writes
 * it, and the toolbar's right button reads it to decide whether to return a result. initView must
 * run before loadDevices, because loadDevices uses the adapter and the empty-state view that
 * initView creates.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSocket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.DeviceUtils;
import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.DeviceInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

/**
 * Lists the home's devices whose Sylarex subtype maps to PLUG_POWER and lets the user pick one.
 * The pick is handed back through Global.bindingSocket together with RESULT_OK.
 */
public class SocketChooseActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private CommonAdapter<DeviceInfo> adapter;
    /**
     * Backing list handed to the adapter once; loadDevices clears and refills this same instance
     * so the adapter never needs a new list.
     */
    private final List<DeviceInfo> devices = new ArrayList<>();
    /**
     * Index into devices of the chosen row; -1 means no choice. loadDevices resets it to 0 when at
     * least one plug is found, so the first plug starts out chosen.
     */
    private int checkIndex = -1;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = (TextView) findViewById(R.id.empty_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(divider);
        adapter = new CommonAdapter<DeviceInfo>(this, R.layout.item_socket_choose, devices) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {
                holder.setText(R.id.item_name, deviceInfo.mName);
                // Rows are recycled, so both branches set the state explicitly; without the else a
                // reused view could keep a stale mark.
                if (position == checkIndex) {
                    holder.getView(R.id.item_switch).setSelected(true);
                } else {
                    holder.getView(R.id.item_switch).setSelected(false);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                checkIndex = pos;
                // A full redraw lets the binder clear the mark on the previously chosen row and
                // set it on the new one.
                adapter.notifyDataSetChanged();
            }
        }));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // checkIndex is -1 only when the list is empty, and then the button closes the
                // screen without setting a result.
                if (checkIndex >= 0)
                {
                    // The pick travels through the static Global.bindingSocket, not through an
                    // Intent; the caller is expected to read it after seeing RESULT_OK.
                    Global.bindingSocket = devices.get(checkIndex);
                    SocketChooseActivity.this.setResult(RESULT_OK);
                    SocketChooseActivity.this.finish();
                }
                else
                {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_choose);
        initView();
        loadDevices();
    }

    public void loadDevices() {
        // Clearing first keeps a repeated call from listing the same device twice.
        devices.clear();

        List<DeviceInfo> deviceListAll = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (DeviceInfo deviceInfo : deviceListAll) {
            // Devices with any other main type, or a SYLAREX subtype that does not map to
            // PLUG_POWER, fall through both switches and are skipped.
            switch (deviceInfo.mMainType) {
                case SYLAREX:
                    switch (DeviceUtils.getSylarexType(deviceInfo.mSubType)) {
                        case PLUG_POWER:
                            devices.add(deviceInfo);
                            break;
                    }
                    break;
            }
        }
        // With no plugs the empty view is shown and nothing can be chosen; otherwise row 0 is
        // preselected.
        if (devices.size() == 0)
        {
            checkIndex = -1;
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            checkIndex = 0;
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

}
