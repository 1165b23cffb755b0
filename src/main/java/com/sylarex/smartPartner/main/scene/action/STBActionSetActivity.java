/*
 * Builds a scene action from a set-top box remote screen, turning each button tap into an RC value
 * string and, for library remotes, the matching IR data. Devices whose main type is CUSTOM go
 * through a RentaVik helper, made on first use, and the learned key list. Other devices map the
 * tap to a DbStbKeyType position and get IR data either later through RemoteCtrlHelper or at once
 * through ChannelCodeLoader. Both paths end in applyAction, which stores the action in the global
 * macro or timer being edited or in a global temp slot, or hands off to ActionSetInfoActivity. Key
 * broadcasts reload keyList, and a number pad can take the place of the main button layout.
 */
package com.sylarex.smartPartner.main.scene.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import app.command.ChannelCodeLoader;
import app.command.RemoteCtrlHelper;
import app.rentavik.RentaVik;
import app.util.LoadingDialog;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionInfo;
import com.gl.DatabaseType;
import com.gl.DbStbKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.MacroActionType;
import com.gl.RcStateInfo;
import com.gl.SmartPiTimerAction;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class STBActionSetActivity extends BaseActivity {

    private CommonToolbar toolbar;
    /**
     * mainLayout and numLayout are shown one at a time: numImgv swaps to the number pad and
     * backBtn swaps back.
     */
    private LinearLayout mainLayout;
    private View numLayout;

    private boolean isEdit;
    /**
     * Index of the entry to replace; read from the intent only when isEdit or isChangeAction is
     * set, otherwise it stays 0.
     */
    private int editPos;
    private boolean isChangeAction = false;
    /**
     * Chooses the smart timer list and temp slot over the macro ones in applyAction.
     */
    private boolean isSmartTimingAction = false;
    /**
     * Set once in initView from the device's main type and not changed afterwards, so it fixes
     * which of the two code paths every tap takes.
     */
    private boolean isCustom;
    /**
     * Only created and used when isCustom is set. Before the first custom tap, broadcasts only
     * reload keyList.
     */
    private RentaVik thinkerHelper;
    /**
     * Filled in initView only for custom devices; library taps never read it.
     */
    private List<KeyInfo> keyList = new ArrayList<>();
    /**
     * Not read here except to be passed on unchanged to ActionSetInfoActivity.
     */
    private boolean isInsertAction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_stb_layout);
        Intent intent = getIntent();
        getIntent().getBooleanExtra("isAuto", false);
        // The flags are read before initView because initView picks the toolbar's right-hand text
        // from isEdit and isChangeAction.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);
        if (isEdit || isChangeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }
        // initView assigns toolbar, so it must run before the toolbar calls below.
        initView();
        toolbar.setMainTitle(Global.addActionDev.mName);
        toolbar.setRightText("");
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.ViewIds.title);
        mainLayout = (LinearLayout) findViewById(R.ViewIds.mainLayout);
        numLayout = findViewById(R.ViewIds.numLayout);
        findViewById(R.ViewIds.switchImgV).setOnClickListener(this);
        findViewById(R.ViewIds.volPlusImgV).setOnClickListener(this);
        findViewById(R.ViewIds.volMinusImgV).setOnClickListener(this);
        findViewById(R.ViewIds.muteImgv).setOnClickListener(this);
        findViewById(R.ViewIds.channelImgv).setOnClickListener(this);
        findViewById(R.ViewIds.okImgV).setOnClickListener(this);
        findViewById(R.ViewIds.upImgV).setOnClickListener(this);
        findViewById(R.ViewIds.downImgV).setOnClickListener(this);
        findViewById(R.ViewIds.leftImgV).setOnClickListener(this);
        findViewById(R.ViewIds.rightImgV).setOnClickListener(this);
        findViewById(R.ViewIds.numImgv).setOnClickListener(this);
        findViewById(R.ViewIds.channelPlusImgV).setOnClickListener(this);
        findViewById(R.ViewIds.channelMinusImgV).setOnClickListener(this);
        findViewById(R.ViewIds.collectionImgv).setOnClickListener(this);
        findViewById(R.ViewIds.menuImgV).setOnClickListener(this);
        findViewById(R.ViewIds.returnImgV).setOnClickListener(this);
        findViewById(R.ViewIds.settingImgV).setOnClickListener(this);
        findViewById(R.ViewIds.exitImgv).setOnClickListener(this);
        findViewById(R.ViewIds.num0).setOnClickListener(this);
        findViewById(R.ViewIds.num1).setOnClickListener(this);
        findViewById(R.ViewIds.num2).setOnClickListener(this);
        findViewById(R.ViewIds.num3).setOnClickListener(this);
        findViewById(R.ViewIds.num4).setOnClickListener(this);
        findViewById(R.ViewIds.num5).setOnClickListener(this);
        findViewById(R.ViewIds.num6).setOnClickListener(this);
        findViewById(R.ViewIds.num7).setOnClickListener(this);
        findViewById(R.ViewIds.num8).setOnClickListener(this);
        findViewById(R.ViewIds.num9).setOnClickListener(this);
        findViewById(R.ViewIds.backBtn).setOnClickListener(this);
        if (isEdit || isChangeAction) {
            toolbar.setRightText(getString(R.string.text_finish));
        } else {
            toolbar.setRightText(getString(R.string.text_next));
        }

        // The receiver is registered for every device, but the broadcasts only matter for custom
        // devices; for library devices refreshKeys just rereads a list that is never used.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        registerReceiver(filter);
        isCustom = (Global.addActionDev.mMainType == DeviceMainType.CUSTOM);
        if (isCustom) {
            // The key list is read right after the fetch request and read again by refreshKeys
            // when the thinkerKeyGetOk broadcast arrives.
            Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
            keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // Request 10 is ActionSetInfoActivity. When it returns OK, this screen also
                // returns OK so the chain closes back to its caller; any other result leaves this
                // screen open for another choice.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The back and number-pad buttons only swap which layout is visible and build no action.
        if (id == R.ViewIds.backBtn) {
            mainLayout.setVisibility(View.VISIBLE);
            numLayout.setVisibility(View.GONE);
        } else if (id == R.ViewIds.numImgv) {
            mainLayout.setVisibility(View.GONE);
            numLayout.setVisibility(View.VISIBLE);
        } else if (id == R.ViewIds.channelImgv) {
            //切换
        } else {
            // Each button sets two codes. libraryKey is the library key position used for library
            // devices, and key is the learned-key type used only when isCustom is set. On a custom
            // device, the power button keeps the CTL_SWITCH default.
            KeyType key = KeyType.CTL_SWITCH;
            // Stays 0 for any view id the switch below does not list.
            int libraryKey = 0;
            // Each case always fills libraryKey but fills key only when isCustom is set. On
            // library devices key therefore stays CTL_SWITCH, and that path never reads it.
            switch (v.getId()) {
                case R.ViewIds.switchImgV:
                    // The library table's power code is STB_WAIT.
                    libraryKey = DbStbKeyType.STB_WAIT.ordinal();
                    break;
                case R.ViewIds.volPlusImgV:
                    libraryKey = DbStbKeyType.STB_SOUNDPLUS.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_VOL_UP;
                    }
                    break;
                case R.ViewIds.volMinusImgV:
                    libraryKey = DbStbKeyType.STB_SOUNDMINUS.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_VOL_DOWN;
                    }
                    break;
                case R.ViewIds.muteImgv:
                    libraryKey = DbStbKeyType.STB_MUTE.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_MUTE;
                    }
                    break;
                case R.ViewIds.okImgV:
                    libraryKey = DbStbKeyType.STB_OK.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_OK;
                    }
                    break;
                case R.ViewIds.upImgV:
                    libraryKey = DbStbKeyType.STB_UP.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_UP;
                    }
                    break;
                case R.ViewIds.downImgV:
                    libraryKey = DbStbKeyType.STB_DOWN.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_DOWN;
                    }
                    break;
                case R.ViewIds.leftImgV:
                    libraryKey = DbStbKeyType.STB_LEFT.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_LEFT;
                    }
                    break;
                case R.ViewIds.rightImgV:
                    libraryKey = DbStbKeyType.STB_RIGHT.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_RIGHT;
                    }
                    break;
                case R.ViewIds.channelPlusImgV:
                    libraryKey = DbStbKeyType.STB_CHPLUS.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_CH_UP;
                    }
                    break;
                case R.ViewIds.channelMinusImgV:
                    libraryKey = DbStbKeyType.STB_CHMINUS.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_CH_DOWN;
                    }
                    break;
                case R.ViewIds.collectionImgv:
                    libraryKey = DbStbKeyType.STB_LOVE.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_COLLECT;
                    }
                    break;
                case R.ViewIds.menuImgV:
                    libraryKey = DbStbKeyType.STB_MENU.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_MENU;
                    }
                    break;
                case R.ViewIds.returnImgV:
                    libraryKey = DbStbKeyType.STB_RETURN.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_RETURN;
                    }
                    break;
                case R.ViewIds.settingImgV:
                    libraryKey = DbStbKeyType.STB_SET.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_SET;
                    }
                    break;
                case R.ViewIds.exitImgv:
                    libraryKey = DbStbKeyType.STB_EXIT.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_EXIT;
                    }
                    break;
                case R.ViewIds.num0:
                    libraryKey = DbStbKeyType.STB_0.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_0;
                    }
                    break;
                case R.ViewIds.num1:
                    libraryKey = DbStbKeyType.STB_1.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_1;
                    }
                    break;
                case R.ViewIds.num2:
                    libraryKey = DbStbKeyType.STB_2.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_2;
                    }
                    break;
                case R.ViewIds.num3:
                    libraryKey = DbStbKeyType.STB_3.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_3;
                    }
                    break;
                case R.ViewIds.num4:
                    libraryKey = DbStbKeyType.STB_4.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_4;
                    }
                    break;
                case R.ViewIds.num5:
                    libraryKey = DbStbKeyType.STB_5.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_5;
                    }
                    break;
                case R.ViewIds.num6:
                    libraryKey = DbStbKeyType.STB_6.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_6;
                    }
                    break;
                case R.ViewIds.num7:
                    libraryKey = DbStbKeyType.STB_7.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_7;
                    }
                    break;
                case R.ViewIds.num8:
                    libraryKey = DbStbKeyType.STB_8.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_8;
                    }
                    break;
                case R.ViewIds.num9:
                    libraryKey = DbStbKeyType.STB_9.ordinal();
                    if (isCustom) {
                        key = KeyType.CTL_9;
                    }
                    break;
                default:
                    break;
            }

            // The custom path shifts the KeyType ordinal up by one before the byte cast, while the
            // library path casts the DbStbKeyType ordinal unchanged. For example, ordinal 4 gives
            // byte 5 on the first path and byte 4 on the second.
            if (isCustom) {
                if (thinkerHelper == null) {
                    thinkerHelper = new RentaVik(STBActionSetActivity.this, new Handler());
                    thinkerHelper.setEdit(false);
                    thinkerHelper.setDevice(Global.addActionDev);
                }
                // A false result from the helper ends the tap without building an action.
                if (!thinkerHelper.handleKeyClick(keyList, key, true)) {
                    return;
                }
                byte tempKey = (byte) (key.ordinal() + 1);
                String value = Global.soLib.actionUtil.getRCValueString(tempKey);
                // The custom path puts an empty IR data string into both action forms.
                applyAction(value, "");
            } else {
                // Declared final because the anonymous callback below captures value.
                final byte tempKey = (byte) libraryKey;
                final String value = Global.soLib.actionUtil.getRCValueString(tempKey);
                // The device's RC state supplies the file id that chooses where the IR data comes
                // from.
                RcStateInfo rcStateInfo = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
                int fileID = rcStateInfo.mFileId;
                // File ids of 10000 and above go through RemoteCtrlHelper, so 10000 does while
                // 9999 reads its code through ChannelCodeLoader. The helper answers on its
                // callback, so applyAction runs after this method has returned.
                if (fileID >= 10000) {
                    RemoteCtrlHelper remoteCtrlHelper = new RemoteCtrlHelper(STBActionSetActivity.this, libraryKey
                            , Global.addActionDev, rcStateInfo,
                            new RemoteCtrlHelper.RemoteCallback() {
                                @Override
                                public void onIrDataReceived(String irData, byte[] irDataBytes) {
                                    // The received IR string is stored with the value computed
                                    // before the request.
                                    applyAction(value, irData);
                                }

                                @Override
                                public void onIrDataFailed(String error) {
                                    // On failure no action is built; only the loading dialog is
                                    // closed and the screen stays open for another tap.
                                    LoadingDialog.dismiss();
                                }
                            });
                    // Nothing is stored until one of the two callbacks above runs.
                    remoteCtrlHelper.start();
                } else {
                    // mSubType is used as an index into DatabaseType.values(), so it must lie
                    // between 0 and the number of constants minus one, or the lookup throws.
                    String irData = ChannelCodeLoader.getIrCode(this, fileID, libraryKey, DatabaseType.values()[Global.addActionDev.mSubType]);
                    applyAction(value, irData);
                }
            }
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerKeySetOk":
                refreshKeys();
                break;
            case "thinkerKeyGetOk":
                refreshKeys();
                break;
            case "onThinkerStudyResponse":
                // The helper sees the study result before keyList is reloaded.
                onStudyResponse(intent);
                refreshKeys();
                break;
        }
    }

    /**
     * A configuration change relaunches this screen as a fresh instance. The new intent carries the
     * same extras, so the edit flags and position are kept, and its result goes to the caller.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //配置变化时重新启动本页面
        startActivity(new Intent(this, getClass()).putExtras(getIntent())
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        // The old instance finishes right after starting its replacement, so only the relaunched
        // screen remains open.
        finish();
        super.onConfigurationChanged(newConfig);
    }

    public void onStudyResponse(Intent intent) {
        if (thinkerHelper != null) {
            thinkerHelper.onStudyReceived(intent);
        }
    }

    /**
     * Runs on every key broadcast even while thinkerHelper is still null, so keyList is already
     * current at the first custom tap.
     */
    public void refreshKeys() {
        if (thinkerHelper != null) {
            thinkerHelper.onKeySetOk();
        }
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
    }

    /**
     * irData is stored next to value in both action forms; only the one matching
     * isSmartTimingAction is kept.
     */
    private void applyAction(String value, String irData) {
        ActionInfo actionInfo = new ActionInfo(
                Global.addActionDev.mMd5,
                Global.addActionDev.mSubId,
                value,
                0,
                MacroActionType.DEVICE,
                "",
                "",
                0, "",
                "",
                irData,
                new ArrayList<>(),
                0);
        SmartPiTimerAction smartPiTimerAction = new SmartPiTimerAction(Global.addActionDev.mSubId, value, 0, irData);
        // Editing with a change replaces the entry at editPos in the live global list and returns
        // at once.
        if (isEdit && isChangeAction) {
            if (isSmartTimingAction) {
                Global.smartPiTimerFull.mActionList.set(editPos, smartPiTimerAction);
            } else {
                Global.macroFullInfo.mActions.set(editPos, actionInfo);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            if(isSmartTimingAction){
                Global.tempSmartPiTimerAction = smartPiTimerAction;
            }else{
                Global.tempAction = actionInfo;
            }

            // A change without an edit returns OK with the action left in the temp slot; a new
            // action goes on to ActionSetInfoActivity.
            if (isChangeAction) {
                setResult(RESULT_OK);
                finish();
            } else {
                Intent intent = new Intent(STBActionSetActivity.this, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", isInsertAction);
                intent.putExtra("isSmartTimingAction", isSmartTimingAction);
                // Request code 10 ties this launch to onActivityResult, which closes this screen
                // once ActionSetInfoActivity returns OK.
                startActivityForResult(intent, 10);
            }
        }
    }

}
