/*
 * Shows a set-top-box remote with a main pad and a number pad, and sends one key per tap by one of
 * two paths. onStart picks the path from Global.deviceInfo.mMainType. CUSTOM devices use learned
 * keys through a lazily built RentaVik sender and the key list that handleBroadcast keeps current.
 * Other devices send a DbStbKeyType ordinal through ChannelCodeLoader with a cached RcStateInfo.
 * onClick first handles the buttons that only switch pads or open the channel list, then maps the
 * id to both a KeyType and an ordinal and sends whichever the path needs.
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
import com.gl.DbStbKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Set-top-box remote. Custom devices send keys learned through RentaVik. Other devices send
 * database key codes through ChannelCodeLoader using the cached RcStateInfo.
 */
public class StbRemoteSheet extends BaseBottomSheetDialogFragment {
    /**
     * Starts empty so the custom path never reads null; for non-custom devices it changes only
     * through broadcast-driven reloads.
     */
    private List<KeyInfo> keyList = new ArrayList<>();
    /**
     * Built on the first custom-path tap or channel tap; stays null for other devices, so
     * reloadKeys then only rereads the list.
     */
    private RentaVik remoteKeySender;
    /**
     * Fetched from rcHandle on the first database-path tap and reused unchanged for every later
     * tap in this instance.
     */
    private RcStateInfo rcState;
    /**
     * mainLayout and numPad are swapped by numImgv and backBtn; after either tap exactly one of
     * the two is visible.
     */
    private LinearLayout mainLayout;
    private View numPad;

    /**
     * Set on each onStart and read by onClick to choose between learned keys and database key
     * codes.
     */
    private boolean customRemote;

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);

        // requireNonNull throws NullPointerException for an intent without an action; other
        // actions are ignored.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerKeyGetOk":
            case "thinkerKeySetOk":
                reloadKeys();
                break;
            case "onThinkerStudyResponse":
                // The sender handles the study response before the list is reread.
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
     * Notifies an existing sender, then rereads the list for the current home id and device id.
     */
    private void reloadKeys() {
        if (remoteKeySender != null) {
            remoteKeySender.onKeySetOk();
        }
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // These three buttons only change views or open an activity, and each returns before any
        // key is sent.
        if (id == R.id.backBtn) {
            mainLayout.setVisibility(View.VISIBLE);
            numPad.setVisibility(View.GONE);
            return;
        } else if (id == R.id.numImgv) {
            mainLayout.setVisibility(View.GONE);
            numPad.setVisibility(View.VISIBLE);
            return;
        } else if (id == R.id.channelImgv) {
            // On a custom device the channel list opens only if the current keyList has every
            // number key learned; otherwise a dialog asks for them and nothing opens.
            if (customRemote) {
                if (remoteKeySender == null) {
                    remoteKeySender = new RentaVik(Objects.requireNonNull(getActivity()), new Handler());
                    remoteKeySender.setDevice(Global.deviceInfo);
                }
                if (remoteKeySender.hasLearnAllNumKeys(keyList)) {
                    getActivity().startActivity(new Intent(getContext(), ChannelListMainAty.class));
                } else {
                    // The confirm listener only defers to its base onClick.
                    DialogUtil.showDialog(getContext(), R.string.text_need_learn_all_num, new DialogClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                }
                            },
                            null, false, R.string.text_confirm, R.string.text_cancel);
                }
            } else {
                // Non-custom devices open the channel list without any check.
                getActivity().startActivity(new Intent(getContext(), ChannelListMainAty.class));
            }
            return;
        }

        // Only the custom path uses the sender; the database path never touches it.
        if (customRemote) {
            if (remoteKeySender == null) {
                remoteKeySender = new RentaVik(Objects.requireNonNull(getActivity()), new Handler());
                remoteKeySender.setDevice(Global.deviceInfo);
            }
        }

        // Both defaults are set, and each case changes only the one its path uses while the other
        // is ignored; an id with no case sends CTL_SWITCH on the custom path or STB_WAIT on the
        // database path.
        KeyType keyType = KeyType.CTL_SWITCH;
        // ordinal() follows the declaration order of DbStbKeyType, so reordering that enum changes
        // the numbers sent below.
        int btnKey = DbStbKeyType.STB_WAIT.ordinal();
        switch (id) {
            // Sets the same value as the default; the custom path keeps CTL_SWITCH.
            case R.id.switchImgV:
                if (!customRemote) {
                    btnKey = DbStbKeyType.STB_WAIT.ordinal();
                }
                break;
            case R.id.okImgV:
                if (customRemote) {
                    keyType = KeyType.CTL_OK;
                } else {
                    btnKey = DbStbKeyType.STB_OK.ordinal();
                }
                break;
            case R.id.upImgV:
                if (customRemote) {
                    keyType = KeyType.CTL_UP;
                } else {
                    btnKey = DbStbKeyType.STB_UP.ordinal();
                }
                break;
            case R.id.downImgV:
                if (customRemote) {
                    keyType = KeyType.CTL_DOWN;
                } else {
                    btnKey = DbStbKeyType.STB_DOWN.ordinal();
                }
                break;
            case R.id.muteImgv:
                if (customRemote) {
                    keyType = KeyType.CTL_MUTE;
                } else {
                    btnKey = DbStbKeyType.STB_MUTE.ordinal();
                }
                break;
            case R.id.menuImgV:
                if (customRemote) {
                    keyType = KeyType.CTL_MENU;
                } else {
                    btnKey = DbStbKeyType.STB_MENU.ordinal();
                }
                break;
            case R.id.leftImgV:
                if (customRemote) {
                    keyType = KeyType.CTL_LEFT;
                } else {
                    btnKey = DbStbKeyType.STB_LEFT.ordinal();
                }
                break;
            case R.id.rightImgV:
                if (customRemote) {
                    keyType = KeyType.CTL_RIGHT;
                } else {
                    btnKey = DbStbKeyType.STB_RIGHT.ordinal();
                }
                break;
            case R.id.volPlusImgV:
                if (customRemote) {
                    keyType = KeyType.CTL_VOL_UP;
                } else {
                    btnKey = DbStbKeyType.STB_SOUNDPLUS.ordinal();
                }
                break;
            case R.id.volMinusImgV:
                if (customRemote) {
                    keyType = KeyType.CTL_VOL_DOWN;
                } else {
                    btnKey = DbStbKeyType.STB_SOUNDMINUS.ordinal();
                }
                break;
            case R.id.channelPlusImgV:
                if (customRemote) {
                    keyType = KeyType.CTL_CH_UP;
                } else {
                    btnKey = DbStbKeyType.STB_CHPLUS.ordinal();
                }
                break;
            case R.id.channelMinusImgV:
                if (customRemote) {
                    keyType = KeyType.CTL_CH_DOWN;
                } else {
                    btnKey = DbStbKeyType.STB_CHMINUS.ordinal();
                }
                break;
            case R.id.collectionImgv:
                if (customRemote) {
                    keyType = KeyType.CTL_COLLECT;
                } else {
                    btnKey = DbStbKeyType.STB_LOVE.ordinal();
                }
                break;
            case R.id.exitImgv:
                if (customRemote) {
                    keyType = KeyType.CTL_EXIT;
                } else {
                    btnKey = DbStbKeyType.STB_EXIT.ordinal();
                }
                break;
            // Number pad keys: for example num7 gives keyType = CTL_7 on a custom device and
            // btnKey = STB_7.ordinal() on any other.
            case R.id.num0:
                if (customRemote) {
                    keyType = KeyType.CTL_0;
                } else {
                    btnKey = DbStbKeyType.STB_0.ordinal();
                }
                break;
            case R.id.num1:
                if (customRemote) {
                    keyType = KeyType.CTL_1;
                } else {
                    btnKey = DbStbKeyType.STB_1.ordinal();
                }
                break;
            case R.id.num2:
                if (customRemote) {
                    keyType = KeyType.CTL_2;
                } else {
                    btnKey = DbStbKeyType.STB_2.ordinal();
                }
                break;
            case R.id.num3:
                if (customRemote) {
                    keyType = KeyType.CTL_3;
                } else {
                    btnKey = DbStbKeyType.STB_3.ordinal();
                }
                break;
            case R.id.num4:
                if (customRemote) {
                    keyType = KeyType.CTL_4;
                } else {
                    btnKey = DbStbKeyType.STB_4.ordinal();
                }
                break;
            case R.id.num5:
                if (customRemote) {
                    keyType = KeyType.CTL_5;
                } else {
                    btnKey = DbStbKeyType.STB_5.ordinal();
                }
                break;
            case R.id.num6:
                if (customRemote) {
                    keyType = KeyType.CTL_6;
                } else {
                    btnKey = DbStbKeyType.STB_6.ordinal();
                }
                break;
            case R.id.num7:
                if (customRemote) {
                    keyType = KeyType.CTL_7;
                } else {
                    btnKey = DbStbKeyType.STB_7.ordinal();
                }
                break;
            case R.id.num8:
                if (customRemote) {
                    keyType = KeyType.CTL_8;
                } else {
                    btnKey = DbStbKeyType.STB_8.ordinal();
                }
                break;
            case R.id.num9:
                if (customRemote) {
                    keyType = KeyType.CTL_9;
                } else {
                    btnKey = DbStbKeyType.STB_9.ordinal();
                }
                break;
            case R.id.returnImgV:
                if (customRemote) {
                    keyType = KeyType.CTL_RETURN;
                } else {
                    btnKey = DbStbKeyType.STB_RETURN.ordinal();
                }
                break;
            case R.id.settingImgV:
                if (customRemote) {
                    keyType = KeyType.CTL_SET;
                } else {
                    btnKey = DbStbKeyType.STB_SET.ordinal();
                }
                break;
            default:
                break;
        }
        // Custom remotes send learned keys; others send the database key code
        if (customRemote) {
            // Edit mode is turned off on every custom-path tap before the key is handled.
            remoteKeySender.setEdit(false);
            remoteKeySender.handleKeyClick(keyList, keyType, false);
        } else {
            if (rcState == null) {
                rcState = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
            }
            // Example: okImgV on a non-custom device leaves keyType at CTL_SWITCH, unused, and
            // sends STB_OK.ordinal() with the device, home id and cached state.
            ChannelCodeLoader.sendStbKey(getContext(), btnKey, Global.deviceInfo, Global.homeInfo.mHomeId, rcState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up here so the pad toggles in onClick have both views.
        mainLayout = bodyView.findViewById(R.id.mainLayout);
        numPad = bodyView.findViewById(R.id.numLayout);

        // Every one of the 29 views below, main pad, number pad and backBtn, routes to onClick.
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
        bodyView.findViewById(R.id.collectionImgv).setOnClickListener(this);
        bodyView.findViewById(R.id.menuImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.returnImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.settingImgV).setOnClickListener(this);
        bodyView.findViewById(R.id.exitImgv).setOnClickListener(this);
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


        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        // Registered for every device type, so non-custom devices also reload keyList on these
        // broadcasts.
        registerReceiver(filter);

        // Recomputed on every start from the current Global.deviceInfo.
        customRemote = Global.deviceInfo.mMainType == DeviceMainType.CUSTOM;
        if (customRemote) {
            // Only custom devices request and read learned keys; the receiver above is registered
            // first so a reply broadcast can be caught.
            Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);

            keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_stb;
    }
}
