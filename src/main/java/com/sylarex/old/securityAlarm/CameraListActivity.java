package com.sylarex.old.securityAlarm;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.jiale.home.R;
import com.ixretro.play.DoorBellPlayActivity;
import com.ixretro.play.DoorBellPlayHDActivity;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

/**
 * Lists the cameras and doorbells of the current home and opens a live view when a row is tapped.
 * onCreate sets the layout and calls initView. initView fills deviceList through loadCameraList,
 * shows an empty label when nothing matches, and binds an adapter and a touch listener to that
 * same list. A tapped camera is handed over through the static Global.editCameraDevInfo. A
 * doorbell is handed over through intent extras, with Global.editHome set first.
 */
public class CameraListActivity extends BaseActivity {
    /**
     * The adapter and the click listener share this list, so a row position indexes straight into
     * it.
     */
    private List<DeviceInfo> deviceList;


    /**
     * 加载设备
     */
    private void loadCameraList() {
        // A new list is made on every call, so the adapter must be created after this runs to see
        // it.
        deviceList = new ArrayList<>();
        // Requires Global.soLib and Global.homeInfo to be set before this screen opens.
        List<DeviceInfo> devList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        //封装设备列表
        for (DeviceInfo info : devList) {
            // Keeps only CAMERA and DOORBELL entries, in their original order. For example,
            // [light, camera, doorbell] becomes [camera, doorbell].
            switch (info.mMainType) {
                case CAMERA:
                    deviceList.add(info);
                    break;
                case DOORBELL:
                    deviceList.add(info);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initView() {
        TextView textTip = findViewById(R.id.text_tip);
        TextView emptyTv = findViewById(R.id.empty_tv);
        final CommonToolbar toolbar = findViewById(R.id.toolbar);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        toolbar.setRightTextVisible(false);
        toolbar.setMainTitle(R.string.text_check_locale);
        textTip.setText(R.string.text_choose_camera);
        // Must run before the size check and the adapter, because both read deviceList.
        loadCameraList();
        if (0 == deviceList.size()) {
            emptyTv.setVisibility(View.VISIBLE);
        } else {
            emptyTv.setVisibility(View.GONE);
        }
        CommonAdapter<DeviceInfo> adapter = new CommonAdapter<DeviceInfo>(CameraListActivity.this, R.layout.item_camera_list, deviceList) {

            @Override
            public void convert(ViewHolder holder, DeviceInfo devInfo, int position) {
                // Because the list holds only two main types, every non-camera row here is a
                // doorbell. A mSubType of 0 picks the doorbell icon, and any other value picks the
                // other icon.
                if (devInfo.mMainType == DeviceMainType.CAMERA) {
                    ((ImageView) holder.getView(R.id.member_photo)).setImageResource(R.drawable.room_shexiangtou_normal);
                    holder.setText(R.id.mamber_name, devInfo.mName);
                } else {
                    if (devInfo.mSubType == 0) {
                        ((ImageView) holder.getView(R.id.member_photo)).setImageResource(R.drawable.scene_doorbell);
                        holder.setText(R.id.mamber_name, devInfo.mName);
                    } else {
                        ((ImageView) holder.getView(R.id.member_photo)).setImageResource(R.drawable.scene_tosee_camera);
                        holder.setText(R.id.mamber_name, devInfo.mName);
                    }
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the touch listener and matches the adapter's row,
                // because both use deviceList.
                if (deviceList.get(position).mMainType == DeviceMainType.CAMERA) {
                    // The camera is passed through a static field rather than intent extras.
                    Global.editCameraDevInfo = deviceList.get(position);
                    startActivity(new Intent(CameraListActivity.this, HomeCameraRealPlayActivity.class));
                } else {
                    //跳转到播放界面
                    //门铃
                    Global.editHome = Global.homeInfo;
                    // Global.editHome is set just before this, for the doorbell screen.
                    Intent intent = new Intent();
                    // The orientation is checked at tap time: landscape opens the HD player, and
                    // any other orientation opens the standard one.
                    if (CameraListActivity.this.getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_LANDSCAPE) {
                        intent.setClass(CameraListActivity.this, DoorBellPlayHDActivity.class);
                    } else {
                        intent.setClass(CameraListActivity.this, DoorBellPlayActivity.class);
                    }
                    // Passes the device's mCamUID as "did" and always marks the launch as a
                    // preview.
                    intent.putExtra("did", deviceList.get(position).mCamUID);
                    intent.putExtra("isPreView", true);
                    CameraListActivity.this.startActivity(intent);
                }
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first, because initView looks up views by ID.
        setContentView(R.layout.activity_home_camera_list);
        initView();
    }
}
