/*
 * Shows a curtain panel with open, close and stop buttons, each sent as a stored key through a
 * RentaVik controller. On start it registers for key and study broadcasts, requests a key fetch
 * for the global home and device, and caches the key list. A click builds the controller on first
 * use and passes the cached list and mapped KeyType to handleKeyClick in non-edit mode. Broadcasts
 * re-read the list, and a study response is forwarded to the controller first.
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
 * Curtain panel with open, close and stop keys, sent through RentaVik against the device's stored
 * keys.
 */
public class CurtainDialog extends BaseBottomSheetDialogFragment {

    /**
     * Replaced whole on each read and handed unchanged to the controller on every click.
     */
    private List<KeyInfo> keyList;
    /**
     * Null until the first click, so earlier broadcasts only re-read the key list.
     */
    private RentaVik controller;

    /**
     * The controller is notified before the cached list is re-read.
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
        // requireNonNull throws if the fragment is detached; the Handler is bound to the looper of
        // the clicking thread.
        if (controller == null) {
            controller = new RentaVik(Objects.requireNonNull(getActivity()), new Handler());
            controller.setDevice(Global.deviceInfo);
        }
        // Only the three curtain ids are mapped; any other id sends the switch key.
        KeyType type = KeyType.CTL_SWITCH;
        switch (id) {
            case R.id.curtain_open_img:
                type = KeyType.CTL_CURTAIN_OPEN;
                break;
            case R.id.curtain_close_img:
                type = KeyType.CTL_CURTAIN_CLOSE;
                break;
            case R.id.curtain_stop_img:
                type = KeyType.CTL_CURTAIN_STOP;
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
        bodyView.findViewById(R.id.curtain_open_img).setOnClickListener(this);
        bodyView.findViewById(R.id.curtain_stop_img).setOnClickListener(this);
        bodyView.findViewById(R.id.curtain_close_img).setOnClickListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        registerReceiver(intentFilter);
        // The fetch is only requested; the list is read at once, and a later thinkerKeyGetOk
        // broadcast re-reads it.
        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_curtain_rc;
    }
}
