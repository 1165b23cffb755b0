package com.sylarex.smartPartner.device.thirdDevice.videogo.ui.cameraList;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.jiale.home.R;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

/**
 * Lets the user pick one channel of a device with several; the pick goes to the listener with
 * the channel's index.
 */
public class CameraListDialog extends DialogFragment {

    public interface OnCameraSelectedListener {
        void onCameraSelected(EZDeviceInfo deviceInfo, int cameraIndex);
    }

    private EZDeviceInfo deviceInfo;
    private OnCameraSelectedListener listener;

    public void setDeviceInfo(EZDeviceInfo deviceInfo) {
        Bundle args = new Bundle();
        args.putParcelable("deviceInfo", deviceInfo);
        setArguments(args);
    }

    public void setOnCameraSelectedListener(OnCameraSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        deviceInfo = getArguments().getParcelable("deviceInfo");
        List<EZCameraInfo> cameras = deviceInfo.getCameraInfoList();
        String[] names = new String[cameras.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cameras.get(i).getCameraName();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.text_select_camera_channel)
                .setItems(names, (dialog, which) -> {
                    if (listener != null) {
                        listener.onCameraSelected(deviceInfo, which);
                    }
                })
                .create();
    }
}
