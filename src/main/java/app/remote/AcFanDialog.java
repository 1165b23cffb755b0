/*
 * Shows a bottom sheet of fan keys and sends the pressed one through a RentaVik controller. On
 * start it registers for three key broadcasts, asks the native remote-control handle to fetch keys
 * for the global home and device, and caches the key list it reads. A click builds the controller
 * on first use, maps the button id to a KeyType and passes the cached list and that type to
 * handleKeyClick in non-edit mode. Broadcasts re-read the cached list, and a study response is
 * first forwarded to the controller.
 */
package app.remote;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;

import app.base.BaseBottomSheetDialogFragment;
import app.rentavik.RentaVik;

import com.sylarex.old.data.Global;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.jiale.home.R;

import java.util.List;
import java.util.Objects;

/**
 * Bottom sheet that sends fan keys. Each button maps to a KeyType, and RentaVik resolves it
 * against the key list stored for the current device.
 */
public class AcFanDialog extends BaseBottomSheetDialogFragment {

    /**
     * Key snapshot for the current home and device, replaced whole by each read and handed
     * unchanged to the controller on every click.
     */
    private List<KeyInfo> keyList;
    /**
     * Stays null until the first click, so broadcasts before then only re-read the key list.
     */
    private RentaVik controller;

    /**
     * The controller, if any, is told about the key change before the cached list is re-read.
     */
    private void refreshKeys() {
        if (controller != null) {
            controller.onKeySetOk();
        }
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        // requireNonNull throws NullPointerException for a broadcast with no action.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk":
                refreshKeys();
                break;
            // The controller sees the study result first, and the list is re-read afterwards.
            case "onThinkerStudyResponse":
                forwardStudyResponse(intent);
                refreshKeys();
                break;
            default:
                break;
        }
    }

    public void forwardStudyResponse(Intent intent) {
        if (controller != null) {
            controller.onStudyReceived(intent);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (controller == null) {
            // requireNonNull throws if the fragment has no activity; the Handler is bound to the
            // looper of the thread running the click.
            controller = new RentaVik(Objects.requireNonNull(getActivity()), new Handler());
            controller.setDevice(Global.deviceInfo);
        }
        // An id that matches no case keeps this default and sends the switch key.
        KeyType type = KeyType.CTL_SWITCH;
        switch (id) {
            case R.id.switchImgV:
                type = KeyType.CTL_SWITCH;
                break;
            case R.id.windSpeedImgV:
                type = KeyType.CTL_WIND_SPEED;
                break;
            case R.id.windClassImgv:
                type = KeyType.CTL_WIND_CLASS;
                break;
            case R.id.windDirImgv:
                type = KeyType.CTL_WIND_DIR;
                break;
            case R.id.oxygenImgV:
                type = KeyType.CTL_O2;
                break;
            case R.id.timingImgV:
                type = KeyType.CTL_TIME;
                break;
            case R.id.coldWindImgv:
                type = KeyType.CTL_COOL_WIND;
                break;
            default:
                break;
        }
        // Non-edit mode is set on every click before the key is handled.
        controller.setEdit(false);
        controller.handleKeyClick(keyList, type, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners and the receiver are registered again on every onStart.
        bodyView.findViewById(R.id.switchImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.windSpeedImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.windDirImgv).setOnClickListener(this);
        bodyView.findViewById(R.id.windClassImgv).setOnClickListener(this);
        bodyView.findViewById(R.id.oxygenImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.timingImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.coldWindImgv).setOnClickListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        registerReceiver(intentFilter);
        // The fetch is only requested; the list is read at once without waiting, and a later
        // thinkerKeyGetOk broadcast re-reads it through refreshKeys.
        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_ac_fan;
    }

}
