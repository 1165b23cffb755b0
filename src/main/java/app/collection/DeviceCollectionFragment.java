/*
 * Shows the current home's quick-control devices as a three-column grid of tiles with one footer
 * tile, kept in step with the app's shared Global state. initViews builds the adapter and its
 * wrapper, and initData registers local broadcast actions and fills the list. Each handled action,
 * and a successful return from the collection management screen, reloads the list through
 * refreshDevices. Tapping a device tile records it in Global, adds to its use count, and then
 * either starts camera live playback or opens the device's detail screen. A wrong-password
 * broadcast can stop that playback.
 */
package app.collection;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.live.CameraLiveHelper;
import app.devicestate.DeviceDisplayHelper;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.smartPartner.global.been.ControlBtnInfo;
import com.sylarex.smartPartner.global.been.DevDrawableAndStateInfo;
import com.sylarex.smartPartner.room.RoomCollectionManageActivity;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceCollectionFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private HeaderAndFooterWrapper headerWrapper;
    /**
     * Backing list handed to the adapter by reference; refreshDevices clears and refills this same
     * instance rather than replacing it, so the adapter always reads current data.
     */
    private final List<ControlBtnInfo> controlButtons = new ArrayList<>();

    private CommonAdapter<ControlBtnInfo> adapter;
    /**
     * Null until a camera tile is tapped; each camera tap replaces it, so stopCameraPlayback only
     * reaches the most recently created helper.
     */
    private CameraLiveHelper cameraController;

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_dev_collection, null);
    }


    @Override
    public void initData() {
        // onMyReceive switches on these same action strings; an action added here but not to that
        // switch reaches its empty default branch and is ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeInfoChange");
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("homeDeviceDownloadOk");
        intentFilter.addAction("homeGetOk");
        intentFilter.addAction("homeQuickDownloadOk");
        intentFilter.addAction("CameraAddOk");
        intentFilter.addAction("JdPlayDeviceAddOk");
        intentFilter.addAction("DoorBellAddOk");
        intentFilter.addAction("deviceHomeSetOk");
        intentFilter.addAction("thinkerScanResultOk");
        intentFilter.addAction("WRONG_PASSWORD");
        intentFilter.addAction("deviceInfoChange");
        intentFilter.addAction("LowEnergyHelper_onStateGet");
        registerLocalReceiver(intentFilter);
        // refreshDevices calls notifyDataSetChanged on headerWrapper, so this relies on initViews
        // having already run.
        refreshDevices();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new CommonAdapter<ControlBtnInfo>(mActivity, R.layout.item_room_child_dev_layout, controlButtons) {
            @Override
            public void convert(ViewHolder holder, final ControlBtnInfo controlBtnInfo, int position) {
                final DeviceInfo deviceInfo = controlBtnInfo.deviceInfo;
                // Icon, tint, state text, card colour and fault badge all come from this one state
                // object computed from the tile's DeviceInfo.
                DevDrawableAndStateInfo stateInfo =
                        DeviceDisplayHelper.getDeviceIconAndState(mContext, deviceInfo);
                holder.setImageResource(R.id.iconImgv, stateInfo.getDevIcon());
                ((ImageView) holder.getView(R.id.iconImgv))
                        .setColorFilter(stateInfo.getDevIconColor());
                holder.setText(R.id.nameTv, deviceInfo.mName);
                holder.setText(R.id.stateTv, stateInfo.getDevStateDesc());
                final CardView cardView = (CardView) holder.getView(R.id.itemContainer);
                // Only a WHITE_ON state draws the card in the app theme colour; every other state
                // uses the foreground colour.
                boolean isWhiteOn = stateInfo.getState() == DevDrawableAndStateInfo.State.WHITE_ON;
                cardView.setCardBackgroundColor(mContext.getResources()
                        .getColor(isWhiteOn ? R.color.app_theme : R.color.foreground));
                // Both branches set visibility because holders are reused; otherwise an OFFLINE
                // badge could stay on a recycled tile that now shows an online device.
                if (stateInfo.getState() == DevDrawableAndStateInfo.State.OFFLINE) {
                    holder.getView(R.id.faultStatusImgv).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.faultStatusImgv).setVisibility(View.GONE);
                }
            }
        };

        // The RecyclerView is given the wrapper, not the bare adapter, so list changes must be
        // announced on the wrapper.
        headerWrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView.setAdapter(headerWrapper);

        View footView = LayoutInflater.from(mActivity)
                .inflate(R.layout.room_dev_collection_footer, recyclerView, false);
        // Only a footer is added, so adapter positions 0 to size-1 are device tiles and position
        // size is the footer.
        headerWrapper.addFootView(footView);

        recyclerView.addOnItemTouchListener(
                new RecyclerItemTouchListener(mActivity, recyclerView, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Example with five devices: positions 0 to 4 open a device, while
                        // position 5, the footer, falls to the else branch.
                        if (position < controlButtons.size()) {
                            // Global.deviceInfo is set before the count call, which passes its id
                            // together with the current Global.homeInfo's id.
                            Global.deviceInfo = controlButtons.get(position).deviceInfo;
                            Global.soLib.homeHandle.addDeviceCount(Global.homeInfo.mHomeId,
                                    Global.deviceInfo.mDeviceId);
                            // Camera devices are also stored in Global.editCameraDevInfo and
                            // played through a fresh CameraLiveHelper; all other main types go to
                            // the detail screen.
                            if (controlButtons.get(position).deviceInfo.mMainType == DeviceMainType.CAMERA) {
                                Global.editCameraDevInfo = controlButtons.get(position).deviceInfo;
                                cameraController = new CameraLiveHelper(mActivity);
                                cameraController.playCamera(Global.editCameraDevInfo);
                            } else {
                                DeviceDisplayHelper.openDeviceDetail(mActivity,
                                        controlButtons.get(position).deviceInfo);
                            }
                        } else {
                            // The footer item opens the collection management screen
                            startActivityForResult(new Intent(mActivity,
                                            RoomCollectionManageActivity.class),
                                    1010);
                        }
                    }
                }));
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e("CollectionFragment", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "homeGetOk":
            case "homeInfoChange":
            case "homeQuickDownloadOk":
            case "homeDeviceDownloadOk":
            case "deviceInfoChange":
            case "CameraAddOk":
            case "JdPlayDeviceAddOk":
            case "DoorBellAddOk":
            case "deviceHomeSetOk":
            case "thinkerSubStateOk":
            case "thinkerScanResultOk":
            case "LowEnergyHelper_onStateGet":
                refreshDevices();
                break;
            case "WRONG_PASSWORD":
                // A wrong-password broadcast stops playback only while Global.isPlayInRoomFragment
                // is set; otherwise this fragment ignores it.
                if (Global.isPlayInRoomFragment) {
                    stopCameraPlayback();
                }
                break;
            default:
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the management screen's request code together with RESULT_OK reloads the list; a
        // cancelled return leaves the grid unchanged.
        if (1010 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                refreshDevices();
            }
        }
    }

    @Override public void onPause() {
        super.onPause();
        Log.e("CollectionFragment", "onPause: ");
    }

    @Override public void onResume() {
        super.onResume();
        Log.e("CollectionFragment", "onResume: ");
    }

    /**
     * Without a current home, Global.controlBtnInfoList is left as it is and its contents are
     * shown again.
     */
    private void refreshDevices() {
        if (Global.homeInfo != null) {
            Global.controlBtnInfoList =
                    DeviceDisplayHelper.getQuickControlButtons(Global.homeInfo.mHomeId);
        }
        // Clearing and refilling in place keeps controlButtons the same list object the adapter
        // was constructed with.
        controlButtons.clear();
        controlButtons.addAll(Global.controlBtnInfoList);
        headerWrapper.notifyDataSetChanged();
    }

    /**
     * Asks the last created CameraLiveHelper to run changePassword; does nothing if no camera tile
     * has been tapped yet.
     */
    public void stopCameraPlayback() {
        if (cameraController != null) {
            cameraController.changePassword();
        }
    }
}
