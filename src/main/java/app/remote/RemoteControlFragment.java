/*
 * Turns taps on the remote's buttons into key sends and keeps a custom device's learned-key list
 * current. onStart binds every button to onClick, registers for three key broadcasts and, for a
 * custom device, requests the key list and reads the stored copy at once. handleBroadcast then
 * reads the list again whenever a get, set or study result arrives. The RentaVik controller and
 * the remote state are built lazily on the first press that needs them and then kept in fields
 * shared by onStart, onClick and handleBroadcast. The current home and device are read from Global
 * at each use rather than stored here.
 */
package app.remote;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import app.base.BaseBottomSheetDialogFragment;
import app.command.ChannelCodeLoader;
import listener.DialogClickListener;
import app.rentavik.RentaVik;
import app.util.DialogUtil;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.remoteBtnKey.ChannelListMainAty;
import com.gl.DbTvKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Bottom-sheet TV remote with two modes. For a custom device each press goes through RentaVik
 * using the keys learned for that device. Otherwise the press is sent as a DbTvKeyType ordinal
 * through ChannelCodeLoader, together with the device's remote state. The mode is fixed in onStart
 * from the current device's main type.
 */
public class RemoteControlFragment extends BaseBottomSheetDialogFragment {


    /**
     * False until onStart runs; every branch of onClick that differs by mode reads it.
     */
    private boolean customDevice;
    /**
     * Starts empty, not null, so hasLearnAllNumKeys and handleKeyClick get a list even before the
     * first load. Each getKeyList call replaces it whole rather than changing it in place.
     */
    private List<KeyInfo> keyList = new ArrayList<>();
    /**
     * The main button panel; onClick shows either this or numLayout and hides the other.
     */
    private LinearLayout mainLayout;
    private View numLayout;
    /**
     * Fetched on the first non-custom key press and reused for every later press; nothing in this
     * class refreshes it.
     */
    private RcStateInfo rcState;


    /**
     * Built on the first custom-mode press that needs it, so it stays null until then, and
     * reloadKeys and dispatchStudyIntent skip it.
     */
    private RentaVik keyController;


    /**
     * The controller handles the key-set result first. keyList is then replaced with the stored
     * keys for the current home and device, so the next press or all-number-keys check sees them.
     */
    private void reloadKeys() {
        if (keyController != null) {
            keyController.onKeySetOk();
        }
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        String action = intent.getAction();
        // A broadcast with no action fails here with a clear null check; a switch on a null String
        // would throw anyway.
        Objects.requireNonNull(action);
        switch (action) {
            case "onThinkerStudyResponse":
                // There is no break, so after the study result is forwarded, control falls into
                // the next cases and the key list is reloaded too.
                dispatchStudyIntent(intent);
            case "thinkerKeyGetOk":
            case "thinkerKeySetOk":
                reloadKeys();
                break;
        }
    }

    /**
     * Forwards only once the controller exists. A study result that arrives before the first
     * custom key press is dropped here, though handleBroadcast still reloads the list.
     */
    public void dispatchStudyIntent(Intent intent) {
        if (keyController != null) {
            keyController.onStudyReceived(intent);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back and number-pad buttons only swap which of the two panels is visible; no key is
        // sent.
        if (v.getId() == R.id.backBtn) {
            mainLayout.setVisibility(View.VISIBLE);
            numLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.numImgv) {
            mainLayout.setVisibility(View.GONE);
            numLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.channelImgv) {
            // For a custom device, the channel list opens only when every number key has been
            // learned; otherwise an alert is shown. A non-custom device opens the list directly.
            if (customDevice) {
                if (keyController == null) {
                    // Throws if the fragment is no longer attached, before the activity is handed
                    // to RentaVik.
                    Objects.requireNonNull(getActivity());
                    keyController = new RentaVik(getActivity(), new Handler());
                    keyController.setDevice(Global.deviceInfo);
                }
                if(keyController.hasLearnAllNumKeys(keyList)) {
                    getActivity().startActivity(new Intent(getContext(), ChannelListMainAty.class));
                } else {
                    // Shown instead of the channel list, so the user stays on the remote.
                    DialogUtil.showAlertRes(getContext(), R.string.text_need_learn_all_num, new DialogClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                        }
                    }, null,false, R.string.text_confirm, R.string.text_cancel);
                }
            } else {
                getActivity().startActivity(new Intent(getContext(), ChannelListMainAty.class));
            }
        } else {
            // Same lazy setup as the channel branch, so a key press works whether or not the
            // channel button was tapped first.
            if (customDevice && keyController == null) {
                Objects.requireNonNull(getActivity());
                keyController = new RentaVik(getActivity(), new Handler());
                keyController.setDevice(Global.deviceInfo);
            }
            // Defaults for when no case matches. Each case sets only the value for the current
            // mode, and the other value stays at its default and is not sent. Example: in custom
            // mode, volPlusImgV sets keyType to CTL_VOL_UP while rType stays 0, unused.
            KeyType keyType = KeyType.CTL_SWITCH;
            int rType = 0;
            // Each id registered in onStart, other than backBtn, numImgv and channelImgv, has a
            // case here; those three are handled above.
            switch (v.getId()) {
                case R.id.switchImgV:
                    if (customDevice) {
                        keyType = KeyType.CTL_SWITCH;
                    } else {
                        rType = DbTvKeyType.TV_POWER.ordinal();
                    }
                    break;
                case R.id.volPlusImgV:
                    if (customDevice) {
                        keyType = KeyType.CTL_VOL_UP;
                    } else {
                        rType = DbTvKeyType.TV_SOUNDPLUS.ordinal();
                    }
                    break;
                case R.id.volMinusImgV:
                    if (customDevice) {
                        keyType = KeyType.CTL_VOL_DOWN;
                    } else {
                        rType = DbTvKeyType.TV_SOUNDMINES.ordinal();
                    }
                    break;
                case R.id.muteImgv:
                    if (customDevice) {
                        keyType = KeyType.CTL_MUTE;
                    } else {
                        rType = DbTvKeyType.TV_MUTE.ordinal();
                    }
                    break;
                case R.id.channelPlusImgV:
                    if (customDevice) {
                        keyType = KeyType.CTL_CH_UP;
                    } else {
                        rType = DbTvKeyType.TV_CHPLUS.ordinal();
                    }
                    break;
                case R.id.channelMinusImgV:
                    if (customDevice) {
                        keyType = KeyType.CTL_CH_DOWN;
                    } else {
                        rType = DbTvKeyType.TV_CHMINUS.ordinal();
                    }
                    break;
                case R.id.avtvImgv:
                    if (customDevice) {
                        keyType = KeyType.CTL_AVTV;
                    } else {
                        rType = DbTvKeyType.TV_AVTV.ordinal();
                    }
                    break;
                case R.id.menuImgV:
                    if (customDevice) {
                        keyType = KeyType.CTL_MENU;
                    } else {
                        rType = DbTvKeyType.TV_MENU.ordinal();
                    }
                    break;
                case R.id.upImgV:
                    if (customDevice) {
                        keyType = KeyType.CTL_UP;
                    } else {
                        rType = DbTvKeyType.TV_UP.ordinal();
                    }
                    break;
                case R.id.downImgV:
                    if (customDevice) {
                        keyType = KeyType.CTL_DOWN;
                    } else {
                        rType = DbTvKeyType.TV_DOWN.ordinal();
                    }
                    break;
                case R.id.leftImgV:
                    if (customDevice) {
                        keyType = KeyType.CTL_LEFT;
                    } else {
                        rType = DbTvKeyType.TV_LEFT.ordinal();
                    }
                    break;
                case R.id.rightImgV:
                    if (customDevice) {
                        keyType = KeyType.CTL_RIGHT;
                    } else {
                        rType = DbTvKeyType.TV_RIGHT.ordinal();
                    }
                    break;
                case R.id.okImgV:
                    if (customDevice) {
                        keyType = KeyType.CTL_OK;
                    } else {
                        rType = DbTvKeyType.TV_DONE.ordinal();
                    }
                    break;
                case R.id.num1:
                    if (customDevice) {
                        keyType = KeyType.CTL_1;
                    } else {
                        rType = DbTvKeyType.TV_1.ordinal();
                    }
                    break;
                case R.id.num2:
                    if (customDevice) {
                        keyType = KeyType.CTL_2;
                    } else {
                        rType = DbTvKeyType.TV_2.ordinal();
                    }
                    break;
                case R.id.num3:
                    if (customDevice) {
                        keyType = KeyType.CTL_3;
                    } else {
                        rType = DbTvKeyType.TV_3.ordinal();
                    }
                    break;
                case R.id.num4:
                    if (customDevice) {
                        keyType = KeyType.CTL_4;
                    } else {
                        rType = DbTvKeyType.TV_4.ordinal();
                    }
                    break;
                case R.id.num5:
                    if (customDevice) {
                        keyType = KeyType.CTL_5;
                    } else {
                        rType = DbTvKeyType.TV_5.ordinal();
                    }
                    break;
                case R.id.num6:
                    if (customDevice) {
                        keyType = KeyType.CTL_6;
                    } else {
                        rType = DbTvKeyType.TV_6.ordinal();
                    }
                    break;
                case R.id.num7:
                    if (customDevice) {
                        keyType = KeyType.CTL_7;
                    } else {
                        rType = DbTvKeyType.TV_7.ordinal();
                    }
                    break;
                case R.id.num8:
                    if (customDevice) {
                        keyType = KeyType.CTL_8;
                    } else {
                        rType = DbTvKeyType.TV_8.ordinal();
                    }
                    break;
                case R.id.num9:
                    if (customDevice) {
                        keyType = KeyType.CTL_9;
                    } else {
                        rType = DbTvKeyType.TV_9.ordinal();
                    }
                    break;
                case R.id.num0:
                    if (customDevice) {
                        keyType = KeyType.CTL_0;
                    } else {
                        rType = DbTvKeyType.TV_0.ordinal();
                    }
                    break;
            }

            if (customDevice) {
                // Edit mode is turned off on every press before the key is handled against the
                // current keyList.
                keyController.setEdit(false);
                keyController.handleKeyClick(keyList, keyType, false);
            } else {
                // Loaded once from the native handle for the current home and device, then passed
                // with every later send.
                if (rcState == null) {
                    rcState = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                }
                // rType is a DbTvKeyType ordinal, so reordering that enum changes which key each
                // button sends.
                ChannelCodeLoader.sendKey(getContext(), rType, Global.deviceInfo, Global.homeInfo.mHomeId, rcState);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up from bodyView here, so onClick depends on onStart having run first;
        // each onStart binds the same listeners again.
        mainLayout = (LinearLayout) bodyView.findViewById(R.id.mainLayout);
        numLayout = bodyView.findViewById(R.id.numLayout);
        bodyView.findViewById(R.id.switchImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.volPlusImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.volMinusImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.muteImgv).setOnClickListener(this);
        bodyView.findViewById(R.id.channelImgv).setOnClickListener(this);
        bodyView.findViewById(R.id.okImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.upImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.downImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.leftImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.rightImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.numImgv).setOnClickListener(this);
        bodyView.findViewById(R.id.channelPlusImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.channelMinusImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.avtvImgv).setOnClickListener(this);
        bodyView.findViewById(R.id.menuImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.num0).setOnClickListener(this);
        bodyView.findViewById(R.id.num1).setOnClickListener(this);
        bodyView.findViewById(R.id.num2).setOnClickListener(this);
        bodyView.findViewById(R.id.num3).setOnClickListener(this);
        bodyView.findViewById(R.id.num4).setOnClickListener(this);
        bodyView.findViewById(R.id.num5).setOnClickListener(this);
        bodyView.findViewById(R.id.num6).setOnClickListener(this);
        bodyView.findViewById(R.id.num7).setOnClickListener(this);
        bodyView.findViewById(R.id.num8).setOnClickListener(this);
        bodyView.findViewById(R.id.num9).setOnClickListener(this);
        bodyView.findViewById(R.id.backBtn).setOnClickListener(this);

        // These three actions are exactly the ones handleBroadcast switches on.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        registerReceiver(intentFilter);

        // Decided before any key press; onClick reads it to choose between the RentaVik path and
        // the ChannelCodeLoader path.
        customDevice = (Global.deviceInfo.mMainType == DeviceMainType.CUSTOM);
        if (customDevice) {
            // Requests the key list, then reads the stored copy at once so presses can use
            // whatever is already there. The later thinkerKeyGetOk broadcast makes reloadKeys read
            // the list again.
            Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
            keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_tv;
    }
}
