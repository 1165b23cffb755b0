/*
 * Shows a projector remote whose twelve buttons each send one learned key. onStart wires the
 * buttons and registers for the three key broadcasts. It then requests the key set for the current
 * home and device and reads the key list. handleBroadcast keeps that list current and passes study
 * responses to a RentaVik sender, which onClick creates on the first tap. Each tap maps the view
 * id to a KeyType and hands it, with the list, to the sender.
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

public class ProjectorRemoteSheet extends BaseBottomSheetDialogFragment {
    /**
     * Null until the first tap; study responses received before then are not forwarded, only
     * followed by a reload.
     */
    private RentaVik remoteKeySender;
    /**
     * Replaced as a whole by onStart and reloadKeys, never merged.
     */
    private List<KeyInfo> keyList;

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_projector;
    }

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);

        // requireNonNull throws NullPointerException for an intent without an action; other
        // actions fall to the empty default.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerKeyGetOk":
            case "thinkerKeySetOk":
                reloadKeys();
                break;
            case "onThinkerStudyResponse":
                // Order matters here: the sender handles the response first, then the list is
                // reread.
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
     * Notifies an existing sender, then rereads the key list for the current home id and device
     * id.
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
            // A Handler built with no Looper binds to the thread running onClick, here the main
            // thread; requireNonNull fails if the fragment is no longer attached to an activity.
            remoteKeySender = new RentaVik(Objects.requireNonNull(getActivity()), new Handler());
            remoteKeySender.setDevice(Global.deviceInfo);
        }

        // switchImgV and any id not listed below keep this default.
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
            case R.id.homeImgV:
                keyType = KeyType.CTL_HOME;
                break;
            case R.id.menuImgV:
                keyType = KeyType.CTL_MENU;
                break;
            case R.id.settingImgV:
                keyType = KeyType.CTL_SET;
                break;
            case R.id.returnImgV:
                keyType = KeyType.CTL_RETURN;
                break;
            default:
                break;
        }
        // Edit mode is turned off on every tap before the key is handled.
        remoteKeySender.setEdit(false);
        remoteKeySender.handleKeyClick(keyList, keyType, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        bodyView.findViewById(R.id.switchImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.okImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.upImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.downImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.leftImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.rightImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.volPlusImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.volMinusImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.homeImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.menuImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.settingImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.returnImgV).setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        registerReceiver(filter);

        // The receiver is registered first so a reply broadcast to this request can be caught; the
        // read below gives the list as it stands now.
        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);

        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }
}
