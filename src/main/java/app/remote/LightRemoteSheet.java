/*
 * Shows a light remote with an on and an off button, and each tap sends the matching learned key.
 * onStart wires both buttons and registers for three key broadcasts. It then requests the key set
 * for the current home and device from Global.soLib.rcHandle and reads the current key list.
 * handleBroadcast keeps that list current and hands study responses to a RentaVik sender. onClick
 * builds that sender on the first tap, so broadcasts that arrive earlier only refresh keyList.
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
 * Bottom sheet with separate on and off buttons for a light remote, using learned keys through
 * RentaVik.
 */
public class LightRemoteSheet extends BaseBottomSheetDialogFragment {
    /**
     * Stays null until the first tap, so a study response received before then is followed only by
     * a list reload.
     */
    private RentaVik remoteKeySender;
    private List<KeyInfo> keyList;

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_rc_light;
    }


    /**
     * Lets an existing sender react first, then rereads the list for Global.homeInfo and
     * Global.deviceInfo.
     */
    private void reloadKeys() {
        if (remoteKeySender != null) {
            remoteKeySender.onKeySetOk();
        }
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);

        // requireNonNull throws NullPointerException for an intent without an action; actions not
        // listed fall to the empty default.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerKeyGetOk":
            case "thinkerKeySetOk":
                reloadKeys();
                break;
            case "onThinkerStudyResponse":
                // The sender handles the response before the list is reread.
                forwardStudyResponse(intent);
                reloadKeys();
                break;
            default:
        }
    }

    public void forwardStudyResponse(Intent intent) {
        if (remoteKeySender != null) {
            remoteKeySender.onStudyReceived(intent);
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();

        if (remoteKeySender == null) {
            remoteKeySender = new RentaVik(Objects.requireNonNull(getActivity()), new Handler());
            remoteKeySender.setDevice(Global.deviceInfo);
        }

        // Kept for any view id that matches neither button.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (id) {
            case R.id.turn_on_img:
                keyType = KeyType.CTL_LIGHT_ON;
                break;
            case R.id.turn_off_img:
                keyType = KeyType.CTL_LIGHT_OFF;
                break;
            default:
                break;
        }
        // Edit mode is switched off on every tap before the key is handled.
        remoteKeySender.setEdit(false);
        remoteKeySender.handleKeyClick(keyList, keyType, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        bodyView.findViewById(R.id.turn_on_img).setOnClickListener(this);
        bodyView.findViewById(R.id.turn_off_img).setOnClickListener(this);


        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        // The receiver is registered before the request below, so a reply broadcast to it can be
        // caught; the direct read then gives the list as it stands now.
        registerReceiver(filter);

        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);

        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }
}
