/*
 * Shows the JdPlay speakers reported by a JdDeviceListPresenter and lets the user add one to the
 * current room. onCreate builds the list, starts the presenter with this activity as its view,
 * loads the home's existing devices into homeDevices and shows a LAN reminder dialog. The
 * presenter pushes each new speaker list through onJdDeviceInfoChange, which refills jdDevices,
 * the list the adapter shares, and switches between the list and the empty view. A tapped speaker
 * whose uuid matches a home device only gets a duplicate toast. Otherwise a confirm dialog inserts
 * it, broadcasts the addition, may open the bind screen, and closes this screen.
 */
package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import app.util.DialogUtil;
import app.util.ToastUtil;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.addGuide.jdplay.JdPlayBindActivity;
import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.jiale.home.R;
import com.judian.support.jdplay.api.data.JdDeviceInfo;
import com.judian.support.jdplay.sdk.JdDeviceListContract;
import com.judian.support.jdplay.sdk.JdDeviceListPresenter;

import java.util.ArrayList;
import java.util.List;

import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

public class JdPlayAddDeviceActivity extends BaseActivity implements JdDeviceListContract.View {

    /**
     * Devices already in the current home, filled in onCreate. It starts empty, so isDeviceAdded
     * finds no match before that load.
     */
    private List<DeviceInfo> homeDevices = new ArrayList();
    private CommonAdapter<JdDeviceInfo> adapter;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;

    /**
     * Backing list of the adapter. It is final and refilled in place, because the adapter holds
     * this same reference and would not see a new list.
     */
    private final List<JdDeviceInfo> jdDevices = new ArrayList<>();

    private void showLanTip() {
        DialogUtil.showDialog(JdPlayAddDeviceActivity.this,
                R.string.text_comfirm_jdplay_device_is_on_the_LAN, new DialogClickListener(), null,
                false,
                R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Compares the speaker's uuid with each home device's mCamUID. TextUtils.equals counts two
     * nulls as equal, so a null uuid matches a home device whose mCamUID is null.
     */
    private boolean isDeviceAdded(JdDeviceInfo jdDeviceInfo) {
        final String uuid = jdDeviceInfo.getUuid();
        for (DeviceInfo info : homeDevices) {
            if (TextUtils.equals(info.mCamUID, uuid)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initView() {
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(divider);
        adapter = new CommonAdapter<JdDeviceInfo>(this, R.layout.item_bgm_speaker, jdDevices) {

            @Override
            public void convert(ViewHolder holder, final JdDeviceInfo item, int position) {
                holder.setText(R.id.device_name, item.getName());

                final int status = item.getOnlineStatus();
                // Any positive status counts as online. Zero or a negative value shows the offline
                // text.
                boolean isOnline = status > 0;
                if (isOnline) {
                    holder.setText(R.id.device_status, getString(R.string.text_online));
                } else {
                    holder.setText(R.id.device_status, getString(R.string.text_offline));
                }

                // Both branches set the marker and both text colours, because a recycled holder
                // keeps the last row's look. INVISIBLE hides the marker but keeps its space, so
                // row layout stays the same.
                if (isDeviceAdded(item)) {
                    holder.getView(R.id.add_status).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.device_name)).setTextColor(getResources().getColor(R.color.secondary_text));
                    ((TextView) holder.getView(R.id.device_status)).setTextColor(getResources().getColor(R.color.secondary_text));
                } else {
                    holder.getView(R.id.add_status).setVisibility(View.INVISIBLE);
                    ((TextView) holder.getView(R.id.device_name)).setTextColor(getResources().getColor(R.color.primary_text));
                    ((TextView) holder.getView(R.id.device_status)).setTextColor(getResources().getColor(R.color.primary_text));
                }
            }
        };
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e("JdPlayAddDeviceActivity", "onItemClick: selectDeviceUUID = " + jdDevices.get(position).getUuid());
                // An already-added speaker only gets a toast and never reaches the insert dialog.
                if (isDeviceAdded(jdDevices.get(position))) {
                    ToastUtil.showToastRes(JdPlayAddDeviceActivity.this, R.string.tips_jdplay_duplicated);
                } else {
                    DialogUtil.showDialog(JdPlayAddDeviceActivity.this, R.string.text_add_dev, new DialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            // The record carries the speaker's name and uuid, the BGM main type,
                            // and the current room's id and order. roomDeviceSet then inserts it
                            // into the current home.
                            DeviceBaseInfo devBase = new DeviceBaseInfo(0, jdDevices.get(position).getName(), DeviceMainType.BGM, "", 0, 0, jdDevices.get(position).getUuid(),
                                    "", "", Global.currentRoom.mRoomId, Global.currentRoom.mOrder);
                            Global.soLib.roomHandle.roomDeviceSet(Global.homeInfo.mHomeId, ActionFullType.INSERT, devBase);
                            Intent addOkIntent = new Intent();
                            addOkIntent.putExtra("dev_uid", jdDevices.get(position).getUuid());
                            addOkIntent.setAction("JdPlayDeviceAddOk");
                            // Broadcasts the JdPlayDeviceAddOk action with the uuid under dev_uid,
                            // so receivers elsewhere in the app can react to the addition.
                            sendBroadcast(addOkIntent);
                            // The bind screen opens only outside the hotel system. This screen
                            // finishes in both cases.
                            if(!Global.isHotelSystem) {
                                Intent bindIntent = new Intent(JdPlayAddDeviceActivity.this, JdPlayBindActivity.class);
                                bindIntent.putExtra("dev_name", jdDevices.get(position).getName());
                                bindIntent.putExtra("dev_uid", jdDevices.get(position).getUuid());
                                startActivityForResult(bindIntent, 1101);
                            }
                            finish();
                        }
                    }, null, true, R.string.text_confirm, R.string.text_cancel);
                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from any activity started here also closes this screen.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bgm_speaker);
        initView();

        // The presenter keeps this activity as its view and reports speaker lists through
        // onJdDeviceInfoChange. No reference to it is kept here.
        new JdDeviceListPresenter(this, this);
        homeDevices = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        showLanTip();
    }

    @Override
    public void onJdDeviceInfoChange(List<JdDeviceInfo> list) {
        // Clears and refills in place instead of replacing the list, which keeps the adapter's
        // shared reference valid.
        jdDevices.clear();
        jdDevices.addAll(list);
        adapter.notifyDataSetChanged();

        // Posted with runOnUiThread, so the view changes run on the UI thread whichever thread the
        // callback came on.
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                // With no speakers, the list is swapped for the empty view. It comes back as soon
                // as a later callback brings one or more.
                if(jdDevices.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
