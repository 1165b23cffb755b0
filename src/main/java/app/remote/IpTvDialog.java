/*
 * Network TV remote panel that works in one of two modes, chosen in onStart from the device main
 * type. CUSTOM devices send learned keys through a RentaVik controller created on the first click.
 * Other devices send the ordinal of a DbIptvKeyType through ChannelCodeLoader.sendIrKey, together
 * with a cached RcStateInfo. Every click resolves both a KeyType and an IR ordinal from the button
 * id, then uses only the one that matches the mode. Key broadcasts update the controller and the
 * key list in the same way as the other key dialogs.
 */
package app.remote;

import app.base.BaseBottomSheetDialogFragment;
import app.rentavik.RentaVik;
import app.command.ChannelCodeLoader;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sylarex.old.data.Global;
import com.gl.DbIptvKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 网络电视弹窗
 */
public class IpTvDialog extends BaseBottomSheetDialogFragment {

    /**
     * Starts empty and is filled only in custom mode; the IR path never reads it.
     */
    private List<KeyInfo> keyList = new ArrayList<>();
    /**
     * Recomputed on every onStart from Global.deviceInfo.
     */
    private boolean customMode;
    /**
     * Fetched on the first IR click and then reused on later clicks; nothing in this dialog sets
     * it again.
     */
    private RcStateInfo rcState;
    /**
     * Created only in custom mode, so it stays null for IR devices.
     */
    private RentaVik controller;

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
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Both codes default to power, so an id not matched below sends the power key in either
        // mode.
        int irKeyCode = DbIptvKeyType.IPTV_POWER.ordinal();
        KeyType customKeyCode = KeyType.CTL_SWITCH;
        // The controller is created only in custom mode, which keeps it null on the IR path.
        if (customMode && controller == null) {
            FragmentActivity context = Objects.requireNonNull(getActivity());
            Handler dialogHandler = new Handler();
            controller = new RentaVik(context, dialogHandler);
            controller.setDevice(Global.deviceInfo);
        }

        if (id == R.id.switchImgV) {
            irKeyCode = DbIptvKeyType.IPTV_POWER.ordinal();
            customKeyCode = KeyType.CTL_SWITCH;
        } else if (id == R.id.volPlusImgV) {
            irKeyCode = DbIptvKeyType.IPTV_VOLPLUSE.ordinal();
            customKeyCode = KeyType.CTL_VOL_UP;
        } else if (id == R.id.volMinusImgV) {
            irKeyCode = DbIptvKeyType.IPTV_VOLMINUS.ordinal();
            customKeyCode = KeyType.CTL_VOL_DOWN;
        } else if (id == R.id.upImgV) {
            irKeyCode = DbIptvKeyType.IPTV_UP.ordinal();
            customKeyCode = KeyType.CTL_UP;
        } else if (id == R.id.downImgV) {
            irKeyCode = DbIptvKeyType.IPTV_DOWN.ordinal();
            customKeyCode = KeyType.CTL_DOWN;
        } else if (id == R.id.homeImgV) {
            irKeyCode = DbIptvKeyType.IPTV_HOME.ordinal();
            customKeyCode = KeyType.CTL_HOME;
        } else if (id == R.id.menuImgV) {
            irKeyCode = DbIptvKeyType.IPTV_MENU.ordinal();
            customKeyCode = KeyType.CTL_MENU;
        } else if (id == R.id.leftImgV) {
            irKeyCode = DbIptvKeyType.IPTV_LEFT.ordinal();
            customKeyCode = KeyType.CTL_LEFT;
        } else if (id == R.id.rightImgV) {
            irKeyCode = DbIptvKeyType.IPTV_RIGHT.ordinal();
            customKeyCode = KeyType.CTL_RIGHT;
        } else if (id == R.id.okImgV) {
            irKeyCode = DbIptvKeyType.IPTV_OK.ordinal();
            customKeyCode = KeyType.CTL_OK;
        } else if (id == R.id.settingImgV) {
            irKeyCode = DbIptvKeyType.IPTV_STEEING.ordinal();
            customKeyCode = KeyType.CTL_SET;
        } else if (id == R.id.returnImgV) {
            irKeyCode = DbIptvKeyType.IPTV_BACK.ordinal();
            customKeyCode = KeyType.CTL_RETURN;
        }

        // customMode decides which of the two codes is used. controller cannot be null here,
        // because it is created above whenever customMode is true.
        if (customMode) {
            controller.setEdit(false);
            controller.handleKeyClick(keyList, customKeyCode, false);
        } else {
            // The state is loaded lazily for the global home and device, once per dialog instance.
            if (rcState == null) {
                rcState = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
            }
            ChannelCodeLoader.sendIrKey(getContext(), irKeyCode, Global.deviceInfo, Global.homeInfo.mHomeId, rcState);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_ip_tv;
    }

    @Override
    public void onStart() {
        super.onStart();
        bodyView.findViewById(R.id.switchImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.volPlusImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.volMinusImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.homeImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.menuImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.okImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.upImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.downImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.leftImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.rightImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.settingImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.returnImgV).setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        registerReceiver(filter);
        // The mode is set after the receiver is registered. In IR mode no key request is sent, and
        // keyList stays as it was.
        customMode = (Global.deviceInfo.mMainType == DeviceMainType.CUSTOM);
        if (customMode) {
            Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
            keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        }
    }
}
