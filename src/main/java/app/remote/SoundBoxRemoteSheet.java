/*
 * Shows a sound box remote with thirteen buttons, each of which sends one learned key. onStart
 * wires every button and registers for the three key broadcasts. It then requests the key set for
 * the current home and device and reads the key list once. handleBroadcast rereads that list on
 * each key broadcast and passes study responses to a RentaVik sender. onClick creates that sender
 * on the first tap, then maps the tapped view to a KeyType and hands it to the sender together
 * with the current list.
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
 * Bottom sheet for a sound box remote. Every button sends a learned key through RentaVik.
 */
public class SoundBoxRemoteSheet extends BaseBottomSheetDialogFragment {
    /**
     * Null until the first tap, so study responses that arrive earlier are not forwarded; only the
     * list reload runs.
     */
    private RentaVik remoteKeySender;
    /**
     * Reassigned whole by onStart and reloadKeys; the sender always gets the latest reference.
     */
    private List<KeyInfo> keyList;

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_sound_box;
    }

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);

        // requireNonNull throws NullPointerException if an intent arrives without an action;
        // unlisted actions do nothing.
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


    /**
     * Lets an existing sender react to the new key set, then rereads the list for Global.homeInfo
     * and Global.deviceInfo.
     */
    public void reloadKeys() {
        if (remoteKeySender != null) {
            remoteKeySender.onKeySetOk();
        }
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (remoteKeySender == null) {
            // The no-argument Handler binds to the Looper of the thread calling onClick, the main
            // thread; requireNonNull throws if the fragment has no activity.
            remoteKeySender = new RentaVik(Objects.requireNonNull(getActivity()), new Handler());
            remoteKeySender.setDevice(Global.deviceInfo);
        }

        // switchImgV and any view id not matched below send CTL_SWITCH.
        KeyType keyType = KeyType.CTL_SWITCH;

        switch (id) {
            case R.id.switchImgV:
                break;
            case R.id.okImgV:
                keyType = KeyType.CTL_OK;
                break;
            case R.id.upImgV:
                keyType = KeyType.CTL_UP;
                break;
            case R.id.downImgV:
                keyType = KeyType.CTL_DOWN;
                break;
            case R.id.leftImgV:
                keyType = KeyType.CTL_LEFT;
                break;
            case R.id.rightImgV:
                keyType = KeyType.CTL_RIGHT;
                break;
            case R.id.volPlusImgV:
                keyType = KeyType.CTL_VOL_UP;
                break;
            case R.id.volMinusImgV:
                keyType = KeyType.CTL_VOL_DOWN;
                break;
            case R.id.channelPlusImgV:
                keyType = KeyType.CTL_CH_UP;
                break;
            case R.id.channelMinusImgV:
                keyType = KeyType.CTL_CH_DOWN;
                break;
            case R.id.moveOutImgV:
                keyType = KeyType.CTL_MOVE_OUT;
                break;
            // Example: a tap on repeatImgV sets CTL_REPEAT, and the sender then receives keyList,
            // CTL_REPEAT and false.
            case R.id.repeatImgV:
                keyType = KeyType.CTL_REPEAT;
                break;
            case R.id.randomImgV:
                keyType = KeyType.CTL_RANDOM;
                break;
            default:
                break;
        }
        // Edit mode is switched off on every tap before handling the key.
        remoteKeySender.setEdit(false);
        remoteKeySender.handleKeyClick(keyList, keyType, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        bodyView.findViewById(R.id.switchImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.volPlusImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.volMinusImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.channelPlusImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.channelMinusImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.okImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.upImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.downImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.leftImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.rightImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.moveOutImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.repeatImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.randomImgV).setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        // Registered before the request below, so a reply broadcast to it can be received.
        registerReceiver(filter);

        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);

        // Read directly so the list holds whatever is available now, before any broadcast reload.
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }
}
