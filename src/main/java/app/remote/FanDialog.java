/*
 * Fan remote panel with five buttons that all go through one RentaVik controller, created on the
 * first click. onStart sends thinkerKeyGetReq and stores the key list available at that moment.
 * Key broadcasts notify the controller and reread the list, and study responses are passed to the
 * controller before that reread. Each click maps the button id to a KeyType and hands the list and
 * type to the controller in non-edit mode.
 */
package app.remote;

import app.base.BaseBottomSheetDialogFragment;
import app.rentavik.RentaVik;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sylarex.old.data.Global;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.jiale.home.R;

import java.util.List;
import java.util.Objects;

/**
 * 电风扇弹窗
 */
public class FanDialog extends BaseBottomSheetDialogFragment {

    /**
     * Replaced by each getKeyList call rather than filled in place, and handed to the controller
     * on every click.
     */
    private List<KeyInfo> keyList;
    /**
     * Null until the first click, so broadcasts that arrive earlier only reread keyList.
     */
    private RentaVik controller;

    /**
     * The controller is notified before the list is reread.
     */
    private void refreshKeyList() {
        if (controller != null) {
            controller.onKeySetOk();
        }

        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        String intentName = intent.getAction();
        Objects.requireNonNull(intentName);
        switch (intentName) {
            case "onThinkerStudyResponse":
                // The study intent reaches the controller before the key list is refreshed.
                forwardStudyIntent(intent);
                refreshKeyList();
                break;
            case "thinkerKeyGetOk":
            case "thinkerKeySetOk":
                refreshKeyList();
                break;
            default:
                break;
        }
    }

    public void forwardStudyIntent(Intent intent) {
        if (controller != null) {
            controller.onStudyReceived(intent);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        KeyType keyType;
        int id = v.getId();
        // The controller is built once and reused. requireNonNull throws if the dialog is not
        // attached to an activity. The Handler uses the looper of the thread running onClick.
        if (controller == null) {
            FragmentActivity context = Objects.requireNonNull(getActivity());
            Handler dialogHandler = new Handler();
            controller = new RentaVik(context, dialogHandler);
            controller.setDevice(Global.deviceInfo);
        }

        if (id == R.id.windSpeedImgV) {
            keyType = KeyType.CTL_WIND_SPEED;
        } else if (id == R.id.windDirImgv) {
            keyType = KeyType.CTL_WIND_DIR;
        } else if (id == R.id.windClassImgv) {
            keyType = KeyType.CTL_WIND_CLASS;
        } else if (id == R.id.timingImgV) {
            keyType = KeyType.CTL_TIME;
        } else {
            keyType = KeyType.CTL_SWITCH;
        }

        controller.setEdit(false);
        controller.handleKeyClick(keyList, keyType, false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_fan;
    }

    @Override
    public void onStart() {
        super.onStart();
        bodyView.findViewById(R.id.switchImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.windSpeedImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.windDirImgv).setOnClickListener(this);
        bodyView.findViewById(R.id.windClassImgv).setOnClickListener(this);
        bodyView.findViewById(R.id.timingImgV).setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        registerReceiver(filter);

        // The read follows the request at once. The response broadcast later rereads keyList
        // through refreshKeyList.
        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }
}
