/*
 * Builds a scene or timer action from one key of an IPTV box remote. Twelve key views are tied by
 * index to a library key and to a learned key. onKey builds the action value and IR data from the
 * key at the tapped index, then hands both to applyAction. applyAction stores the action in the
 * macro, in the smart timer or in a pending global, depending on the launch flags. For custom
 * devices the screen also listens for key and study broadcasts and refreshes the learned key list
 * after each one.
 */
package com.sylarex.smartPartner.main.scene.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.command.ChannelCodeLoader;
import app.command.RemoteCtrlHelper;
import app.rentavik.RentaVik;
import app.util.LoadingDialog;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionInfo;
import com.gl.DatabaseType;
import com.gl.DbIptvKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.MacroActionType;
import com.gl.RcStateInfo;
import com.gl.SmartPiTimerAction;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for choosing an IPTV box key as a scene or timer action. Custom devices use learned
 * keys (KeyType ordinal plus one); library devices use the DbIptvKeyType position and carry the
 * key's IR code, from the local code table or, for file ids of 10000 and more, from the cloud.
 */
public class IPTVActionSetActivity extends BaseActivity {
    /**
     * Index i of KEY_VIEWS, LIBRARY_KEYS and CUSTOM_KEYS describes the same button. The three
     * arrays must stay the same length and in the same order.
     */
    private static final int[] KEY_VIEWS = {R.id.switchImgV, R.id.volPlusImgV, R.id.volMinusImgV, R.id.upImgV,
            R.id.downImgV, R.id.leftImgV, R.id.rightImgV, R.id.okImgV, R.id.homeImgV, R.id.menuImgV,
            R.id.settingImgV, R.id.returnImgV};
    private static final DbIptvKeyType[] LIBRARY_KEYS = {DbIptvKeyType.IPTV_POWER, DbIptvKeyType.IPTV_VOLPLUSE,
            DbIptvKeyType.IPTV_VOLMINUS, DbIptvKeyType.IPTV_UP, DbIptvKeyType.IPTV_DOWN, DbIptvKeyType.IPTV_LEFT,
            DbIptvKeyType.IPTV_RIGHT, DbIptvKeyType.IPTV_OK, DbIptvKeyType.IPTV_HOME, DbIptvKeyType.IPTV_MENU,
            DbIptvKeyType.IPTV_STEEING, DbIptvKeyType.IPTV_BACK};
    private static final KeyType[] CUSTOM_KEYS = {KeyType.CTL_SWITCH, KeyType.CTL_VOL_UP, KeyType.CTL_VOL_DOWN,
            KeyType.CTL_UP, KeyType.CTL_DOWN, KeyType.CTL_LEFT, KeyType.CTL_RIGHT, KeyType.CTL_OK, KeyType.CTL_HOME,
            KeyType.CTL_MENU, KeyType.CTL_SET, KeyType.CTL_RETURN};

    private boolean isEdit;
    private boolean isChangeAction;
    private boolean isInsertAction;
    private boolean isSmartTimingAction;
    private int editPos;
    private boolean isCustom;
    private List<KeyInfo> keyList = new ArrayList<>();
    /**
     * Created only for custom devices, and the receiver that uses it is registered only in that
     * case as well.
     */
    private RentaVik thinkerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_remote_keys_layout);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        toolbar.setMainTitle(Global.addActionDev.mName);
        for (int id : KEY_VIEWS) {
            findViewById(id).setOnClickListener(this);
        }
        isCustom = Global.addActionDev.mMainType == DeviceMainType.CUSTOM;
        if (isCustom) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("thinkerKeySetOk");
            filter.addAction("thinkerKeyGetOk");
            filter.addAction("onThinkerStudyResponse");
            registerReceiver(filter);
            // The request refreshes the keys asynchronously, and getKeyList returns what is
            // already cached. onMyReceive reloads the list once the reply arrives.
            Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
            keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
            thinkerHelper = new RentaVik(this, new Handler());
            thinkerHelper.setEdit(false);
            thinkerHelper.setDevice(Global.addActionDev);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every match is handled, so a view id listed twice would run onKey twice.
        for (int i = 0; i < KEY_VIEWS.length; i++) {
            if (KEY_VIEWS[i] == v.getId()) {
                onKey(i);
            }
        }
    }

    private void onKey(int index) {
        if (isCustom) {
            // The action is built only when handleKeyClick returns true; otherwise the helper
            // handles the key itself, for example by starting a study.
            if (thinkerHelper.handleKeyClick(keyList, CUSTOM_KEYS[index], true)) {
                applyAction(Global.soLib.actionUtil.getRCValueString((byte) (CUSTOM_KEYS[index].ordinal() + 1)), "");
            }
            return;
        }
        // Unlike the custom path, the library value is the DbIptvKeyType ordinal with no offset
        // added.
        int libraryKey = LIBRARY_KEYS[index].ordinal();
        String value = Global.soLib.actionUtil.getRCValueString((byte) libraryKey);
        RcStateInfo rcState = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
        if (rcState.mFileId >= 10000) {
            // The IR code is fetched asynchronously, and applyAction runs only once the code
            // arrives. On failure only the loading dialog is dismissed, and no action is saved.
            new RemoteCtrlHelper(this, libraryKey, Global.addActionDev, rcState, new RemoteCtrlHelper.RemoteCallback() {
                @Override
                public void onIrDataReceived(String irData, byte[] irDataBytes) {
                    applyAction(value, irData);
                }

                @Override
                public void onIrDataFailed(String error) {
                    LoadingDialog.dismiss();
                }
            }).start();
        } else {
            // The local code table is read synchronously, so the action is applied at once.
            applyAction(value, ChannelCodeLoader.getIrCode(this, rcState.mFileId, libraryKey, DatabaseType.IPTV));
        }
    }

    private void applyAction(String value, String irData) {
        ActionInfo action = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, value, 0,
                MacroActionType.DEVICE, "", "", 0, "", "", irData, new ArrayList<>(), 0);
        // Both forms are built from the same value and IR data, and isSmartTimingAction decides
        // which one is used.
        SmartPiTimerAction timerAction = new SmartPiTimerAction(Global.addActionDev.mSubId, value, 0, irData);
        if (isEdit && isChangeAction) {
            // Timer edits replace an entry in the smart timer's action list rather than in the
            // macro.
            if (isSmartTimingAction) {
                Global.smartPiTimerFull.mActionList.set(editPos, timerAction);
            } else {
                Global.macroFullInfo.mActions.set(editPos, action);
            }
            setResult(RESULT_OK);
            finish();
            return;
        }
        if (isSmartTimingAction) {
            Global.tempSmartPiTimerAction = timerAction;
        } else {
            Global.tempAction = action;
        }
        if (isChangeAction) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = new Intent(this, ActionSetInfoActivity.class);
            intent.putExtra("isInsertAction", isInsertAction);
            // The flag is passed on so the next screen knows to read
            // Global.tempSmartPiTimerAction.
            intent.putExtra("isSmartTimingAction", isSmartTimingAction);
            startActivityForResult(intent, 10);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // A study reply goes to the helper's study handling, and both key responses are treated as
        // a completed key set.
        if ("onThinkerStudyResponse".equals(intent.getAction())) {
            thinkerHelper.onStudyReceived(intent);
        } else {
            thinkerHelper.onKeySetOk();
        }
        // Reloaded after every broadcast, so the next tap sees newly learned keys.
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
    }
}
