/*
 * Shows the devices of one room as a three-column grid of cards and opens the matching screen when
 * a card is tapped. loadDevices refills the devices list from the native room handle for the room
 * id in the fragment arguments, then refreshes the adapter. It runs once in initData and again
 * whenever one of the refresh broadcasts arrives. Tapping a camera starts a full-screen play
 * activity in landscape or inline playback through CameraLiveHelper in portrait. Other devices
 * open their detail screen, and a WRONG_PASSWORD broadcast stops inline playback.
 */
package app.room;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.smartPartner.device.CameraRealPlayActivity;
import com.sylarex.smartPartner.global.been.DevDrawableAndStateInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import app.camera.live.CameraLiveHelper;
import app.devicestate.DeviceDisplayHelper;

public class RoomDeviceFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private CommonAdapter<DeviceInfo> adapter;
    private CameraLiveHelper cameraHelper;
    /**
     * This same list instance is handed to the adapter, so it must be cleared and refilled in
     * place. Assigning a new list would leave the adapter showing the old contents.
     */
    private final List<DeviceInfo> devices = new ArrayList<>();

    /**
     * 加载房间设备
     */
    private void loadDevices() {
        // A missing ROOM_ID falls back to room 0. This method uses adapter and recyclerView, so
        // initViews must have run before it is called.
        int roomId = getArguments().getInt("ROOM_ID", 0);
        devices.clear();
        devices.addAll(Global.soLib.roomHandle.getDeviceListByRoom(Global.homeInfo.mHomeId, roomId));
        adapter.notifyDataSetChanged();
        // An empty room hides the grid entirely instead of showing blank cells.
        if (devices.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeInfoChange");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("homeDeviceDownloadOk");
        filter.addAction("homeGetOk");
        filter.addAction("homeQuickDownloadOk");
        filter.addAction("CameraAddOk");
        filter.addAction("JdPlayDeviceAddOk");
        filter.addAction("DoorBellAddOk");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("thinkerScanResultOk");
        filter.addAction("WRONG_PASSWORD");
        filter.addAction("deviceInfoChange");
        filter.addAction("LowEnergyHelper_onStateGet");
        // Each action registered here is only acted on if onMyReceive has a matching case; an
        // unmatched action reaches the default branch.
        registerLocalReceiver(filter);

        loadDevices();
    }


    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        // The second argument is the column count, giving three device cards per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new CommonAdapter<DeviceInfo>(mActivity, R.layout.item_room_child_dev_layout, devices) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {
                // Icon, icon colour, state text and state category for the card all come from this
                // one lookup.
                DevDrawableAndStateInfo devDrawableAndStateInfo = DeviceDisplayHelper.getDeviceIconAndState(mContext, deviceInfo);
                holder.setImageResource(R.id.iconImgv, devDrawableAndStateInfo.getDevIcon());
                holder.setText(R.id.nameTv, deviceInfo.mName);
                holder.setText(R.id.stateTv, devDrawableAndStateInfo.getDevStateDesc());
                CardView cardView = holder.getView(R.id.itemContainer);
                ImageView iconView = holder.getView(R.id.iconImgv);
                iconView.setColorFilter(devDrawableAndStateInfo.getDevIconColor());
                // The state decides the fault badge and the card colour. WHITE_ON shows the theme
                // colour, OFFLINE shows the badge on the foreground colour, and ONLINE hides the
                // badge. Any other state leaves both views unchanged.
                switch (devDrawableAndStateInfo.getState()) {
                    case WHITE_ON:
                        holder.getView(R.id.faultStatusImgv).setVisibility(View.GONE);
                        cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.app_theme));
                        break;

                    case OFFLINE:
                        holder.getView(R.id.faultStatusImgv).setVisibility(View.VISIBLE);
                        cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.foreground));
                        break;

                    case ONLINE:
                        holder.getView(R.id.faultStatusImgv).setVisibility(View.GONE);
                        cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.foreground));
                        break;

                    default:
                        break;
                }

            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(mActivity, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bounds check matters because the list can be reloaded by a broadcast between
                // the touch and this callback.
                if (position >= 0 && position < devices.size()) {
                    // The tapped device is published globally, and its use count is bumped for the
                    // home before any branch runs, so both camera and non-camera taps are counted.
                    Global.deviceInfo = devices.get(position);
                    Global.soLib.homeHandle.addDeviceCount(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                    if (devices.get(position).mMainType == DeviceMainType.CAMERA) {
                        Global.editCameraDevInfo = devices.get(position);
                        Log.i("RoomChildFragment", "onItemClick: 当前设备类型号" + Global.editCameraDevInfo.mSubType);
                        // Landscape starts a separate play activity with request code 1 and the
                        // camera sub type as VIDEO_TYPE. Portrait plays inside this screen
                        // instead.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            Intent intent = new Intent(mActivity, CameraRealPlayActivity.class);
                            intent.putExtra("VIDEO_TYPE", Global.editCameraDevInfo.mSubType);
                            startActivityForResult(intent, 1);
                        } else {
                            Log.i("RoomChildFragment", "onItemClick: cameraHelper");
                            // A new helper is created on every tap and kept in the field, so
                            // stopCameraHelper can only stop the most recent one.
                            cameraHelper = new CameraLiveHelper(mActivity);
                            cameraHelper.playCamera(Global.editCameraDevInfo);
                        }
                    } else {
                        DeviceDisplayHelper.openDeviceDetail(mActivity, devices.get(position));
                    }
                }
            }
        }));

    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout is not attached here and root layout
        // parameters from a parent are not applied.
        return inflater.inflate(R.layout.main_room_child_fragment, null);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e("RoomChildFragment", "onMyReceive: " + intent.getAction());
        // Every refresh action simply reloads the whole list from the room handle, with no
        // per-device update.
        switch (intent.getAction()) {
            case "homeInfoChange":
            case "thinkerSubStateOk":
            case "homeDeviceDownloadOk":
            case "homeGetOk":
            case "homeQuickDownloadOk":
            case "CameraAddOk":
            case "JdPlayDeviceAddOk":
            case "DoorBellAddOk":
            case "thinkerScanResultOk":
            case "LowEnergyHelper_onStateGet":
            case "deviceInfoChange":
                loadDevices();
                break;

            case "WRONG_PASSWORD":
                // Inline playback is stopped only when the global flag says playback is running in
                // the room fragment.
                if (Global.isPlayInRoomFragment) {
                    stopCameraHelper();
                }
                break;

            default:
                break;
        }
    }

    public void stopCameraHelper() {
        // Does nothing if no camera has been played inline yet.
        if (cameraHelper != null) {
            cameraHelper.stopPlay();
        }
    }

    @Override
    public void onClick(View v) {

    }


}
