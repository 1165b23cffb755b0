/*
 * Lets the user pick a curtain open, stop or close key of the device in Global.addActionDev and
 * turns it into a scene or timer action. onCreate reads the launch flags before initView, which
 * uses them, wires the three buttons, registers for the key broadcasts and loads the device's key
 * list. onMyReceive keeps that list current through refreshKeys. onClick checks the key through a
 * RentaVik helper built on first use and builds both action forms from the key's RC value. It then
 * either overwrites the shared Global action at editPos or stores the action in a Global slot and
 * moves on to ActionSetInfoActivity.
 */
package com.sylarex.smartPartner.main.scene.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.rentavik.RentaVik;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionInfo;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.MacroActionType;
import com.gl.SmartPiTimerAction;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class CurtainRemoteActionSetActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private boolean isEdit;
    private boolean isChangeAction;
    /**
     * Key list read from rcHandle and passed to the helper on each click; refreshKeys replaces it
     * with a new list after every key broadcast.
     */
    private List<KeyInfo> keyList = new ArrayList<>();
    /**
     * Built on the first click only, so handleStudyResponse and refreshKeys skip the helper until
     * a key has been pressed.
     */
    private RentaVik remoteHelper;
    /**
     * Index of the action to overwrite; read from the extras only when isEdit or isChangeAction is
     * set, otherwise it stays 0.
     */
    private int editPos;
    private boolean isInsertAction = false;
    private boolean isSmartTimingAction;


    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        findViewById(R.id.curtain_open_img).setOnClickListener(this);
        findViewById(R.id.curtain_stop_img).setOnClickListener(this);
        findViewById(R.id.curtain_close_img).setOnClickListener(this);
        if (isEdit || isChangeAction) {
            toolbar.setRightText(getString(R.string.text_finish));
        } else {
            toolbar.setRightText(getString(R.string.text_next));
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        registerReceiver(filter);
        // The reply to this request arrives as a thinkerKeyGetOk broadcast; the read below takes
        // whatever list rcHandle holds now, and refreshKeys reloads it later.
        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId,
                Global.addActionDev.mDeviceId);
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId,
                Global.addActionDev.mDeviceId);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the ActionSetInfoActivity launch in onClick; when that screen returns
        // OK, this one closes with OK too, so the result reaches the caller.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // CTL_SWITCH is only a fallback; each of the three views with this listener maps to a
        // curtain key.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (v.getId()) {
            case R.id.curtain_open_img:
                keyType = KeyType.CTL_CURTAIN_OPEN;
                break;
            case R.id.curtain_stop_img:
                keyType = KeyType.CTL_CURTAIN_STOP;
                break;
            case R.id.curtain_close_img:
                keyType = KeyType.CTL_CURTAIN_CLOSE;
                break;

        }
        if (remoteHelper == null) {
            remoteHelper = new RentaVik(this, new Handler());
            remoteHelper.setEdit(false);
            remoteHelper.setDevice(Global.addActionDev);
        }

        // When the helper returns false, no action is built and the screen stays open.
        if (!remoteHelper.handleKeyClick(keyList, keyType, true)) {
            return;
        }
        // Key IDs are the KeyType ordinal plus one, so ordinal 0 gives ID 1; the byte cast wraps
        // any ordinal above 126 to a negative ID.
        byte keyID = (byte) (keyType.ordinal() + 1);
        String RCValue = Global.soLib.actionUtil.getRCValueString(keyID);


        ActionInfo tempAction;
        SmartPiTimerAction tempSmartPiTimerAction;
        tempAction = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, RCValue, 0, MacroActionType.DEVICE, "", "", 0, "", "", "", new ArrayList<>(), 0);
        tempSmartPiTimerAction = new SmartPiTimerAction(Global.addActionDev.mSubId, RCValue, 0, "");
        // With both flags set, the entry at editPos is replaced in place and the screen returns OK
        // at once; List.set throws if editPos lies outside the list.
        if (isEdit && isChangeAction) {
            if(isSmartTimingAction){
                Global.smartPiTimerFull.mActionList.set(editPos, tempSmartPiTimerAction);
            }else{
                Global.macroFullInfo.mActions.set(editPos, tempAction);
            }

            setResult(RESULT_OK);
            finish();
        } else {
            // In every other case the action is stored in a Global slot, where the next screen or
            // the caller reads it.
            if(isSmartTimingAction){
                Global.tempSmartPiTimerAction = tempSmartPiTimerAction;
            }else{
                Global.tempAction = tempAction;
            }

            // A change without edit returns at once; a fresh add opens ActionSetInfoActivity with
            // request code 10 and passes on the insert and timer flags.
            if (isChangeAction) {
                setResult(RESULT_OK);
                finish();
            } else {
                Intent intent = new Intent(this, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", isInsertAction);
                intent.putExtra("isSmartTimingAction", isSmartTimingAction);
                startActivityForResult(intent, 10);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_remote_curtain_layout);
        Intent intent = getIntent();
        getIntent().getBooleanExtra("isAuto", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);
        if (isEdit || isChangeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }
        initView();
        toolbar.setMainTitle(Global.addActionDev.mName);
        // This replaces the finish or next label that initView set with an empty string.
        toolbar.setRightText("");
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk":
                refreshKeys();
                break;
            // The study response goes to the helper first, and then the key list is reloaded.
            case "onThinkerStudyResponse":
                handleStudyResponse(intent);
                refreshKeys();
                break;
        }
    }

    public void handleStudyResponse(Intent intent) {
        if (null != remoteHelper) {
            remoteHelper.onStudyReceived(intent);
        }
    }

    /**
     * Lets the helper react first, then fetches a fresh key list for the next click.
     */
    public void refreshKeys() {
        if (null != remoteHelper) {
            remoteHelper.onKeySetOk();
        }
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
    }
}
