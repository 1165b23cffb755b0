/*
 * Single-button remote panel. Its one switch button always sends CTL_SWITCH through a RentaVik
 * controller created on the first click, together with the stored key list. onStart requests the
 * device's keys and reads the list available at that moment. Key broadcasts notify the controller
 * and reread the list, and study responses are forwarded to the controller before that reread.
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
 * 单键弹窗
 */
public class OneKeyDialog extends BaseBottomSheetDialogFragment {

    /**
     * Replaced by each read and passed to the controller on each click.
     */
    private List<KeyInfo> keyList;
    /**
     * Null until the first click, so forwardStudyIntent and refreshKeyList skip it before then.
     */
    private RentaVik controller;

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        String intentName = intent.getAction();
        Objects.requireNonNull(intentName);
        switch (intentName) {
            case "onThinkerStudyResponse":
                // Forwarding comes before the refresh, so the controller sees the study result
                // before the key list is reread.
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // requireNonNull throws if the dialog is detached. The Handler binds to the looper of the
        // thread handling the click.
        if (controller == null) {
            FragmentActivity context = Objects.requireNonNull(getActivity());
            Handler dialogHandler = new Handler();
            controller = new RentaVik(context, dialogHandler);
            controller.setDevice(Global.deviceInfo);
        }
        KeyType keyType = KeyType.CTL_SWITCH;
        controller.setEdit(false);
        controller.handleKeyClick(keyList, keyType, false);
    }

    public void forwardStudyIntent(Intent intent) {
        if (controller != null) {
            controller.onStudyReceived(intent);
        }
    }

    /**
     * Public, unlike the private versions in the other key dialogs. The controller is notified
     * before keyList is reread.
     */
    public void refreshKeyList() {
        if (controller != null) {
            controller.onKeySetOk();
        }
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_one_key;
    }

    @Override
    public void onStart() {
        super.onStart();
        bodyView.findViewById(R.id.switch_img).setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        registerReceiver(filter);
        // The read follows the request at once. The response broadcast rereads the list through
        // refreshKeyList.
        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }
}
