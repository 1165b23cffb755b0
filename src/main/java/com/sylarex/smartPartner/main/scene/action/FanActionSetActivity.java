/*
 * Lets the user pick a fan key (switch, wind speed, wind direction, wind class or timer) of the
 * device in Global.addActionDev and turns it into a scene or timer action. onCreate reads the
 * launch flags before initView, which wires the five buttons, registers for key broadcasts and
 * loads the key list that onMyReceive later refreshes. onClick checks the key through a RentaVik
 * helper built on first use and builds both action forms from the key's RC value. It then either
 * overwrites the Global action at editPos or stores the action in a Global slot and opens
 * ActionSetInfoActivity. A configuration change relaunches the screen instead of redrawing it.
 */
package com.sylarex.smartPartner.main.scene.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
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

public class FanActionSetActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private boolean isEdit;
    private boolean isChangeAction;
    /**
     * Key list passed to the helper on each click; refreshKeys swaps in a new list from rcHandle
     * after every key broadcast.
     */
    private List<KeyInfo> keyList = new ArrayList<>();
    /**
     * Created on the first click, so broadcasts that arrive before then only reload keyList.
     */
    private RentaVik remoteHelper;
    /**
     * Position of the action to replace; set from the extras only for edits or changes, otherwise
     * it stays 0.
     */
    private int editPos;
    private boolean isInsertAction = false;
    private boolean isSmartTimingAction;


    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        findViewById(R.id.switchImgV).setOnClickListener(this);
        findViewById(R.id.windSpeedImgV).setOnClickListener(this);
        findViewById(R.id.windDirImgv).setOnClickListener(this);
        findViewById(R.id.windClassImgv).setOnClickListener(this);
        findViewById(R.id.timingImgV).setOnClickListener(this);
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
        // The reply to this request comes back as thinkerKeyGetOk; the read below uses the list
        // rcHandle holds until then.
        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 marks the ActionSetInfoActivity launch; its OK result closes this screen
        // with OK too.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // CTL_SWITCH is the fallback and is also the key of the switch button.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (v.getId()) {
            case R.id.switchImgV:
                keyType = KeyType.CTL_SWITCH;
                break;
            case R.id.windSpeedImgV:
                keyType = KeyType.CTL_WIND_SPEED;
                break;
            case R.id.windDirImgv:
                keyType = KeyType.CTL_WIND_DIR;
                break;
            case R.id.windClassImgv:
                keyType = KeyType.CTL_WIND_CLASS;
                break;
            case R.id.timingImgV:
                keyType = KeyType.CTL_TIME;
                break;
        }
        if (remoteHelper == null) {
            remoteHelper = new RentaVik(this, new Handler());
            remoteHelper.setEdit(false);
            remoteHelper.setDevice(Global.addActionDev);
        }

        // A false answer from the helper ends the click without building an action.
        if (!remoteHelper.handleKeyClick(keyList, keyType, true)) {
            return;
        }
        // ID is ordinal plus one, so ordinal 2 gives ID 3; ordinals above 126 wrap when cast to
        // byte.
        byte keyID = (byte) (keyType.ordinal() + 1);
        String RCValue = Global.soLib.actionUtil.getRCValueString(keyID);

        ActionInfo tempAction;
        SmartPiTimerAction tempSmartPiTimerAction;
        tempAction = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, RCValue, 0, MacroActionType.DEVICE, "", "", 0, "", "", "", new ArrayList<>(), 0);
        tempSmartPiTimerAction = new SmartPiTimerAction(Global.addActionDev.mSubId, RCValue, 0, "");

        // Edit plus change replaces the entry at editPos in the timer or macro list and returns
        // OK; List.set throws if editPos is out of range.
        if (isEdit && isChangeAction) {
            if(isSmartTimingAction){
                Global.smartPiTimerFull.mActionList.set(editPos, tempSmartPiTimerAction);
            }else{
                Global.macroFullInfo.mActions.set(editPos, tempAction);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            // Every other case stores the action in a Global slot for the next screen or the
            // caller.
            if(isSmartTimingAction){
                Global.tempSmartPiTimerAction = tempSmartPiTimerAction;
            }else{
                Global.tempAction = tempAction;
            }
            // A change alone returns OK at once; a fresh add continues to ActionSetInfoActivity
            // and passes on the insert and timer flags.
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

    /**
     * The new instance runs onCreate and initView again, so it re-registers for the broadcasts,
     * requests the keys anew and starts without a helper.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On a rotation or other config change, the screen restarts with the same extras, so the
        // edit flags, editPos and timer mode are kept, and its result goes to the caller.
        startActivity(new Intent(this, this.getClass()).putExtras(getIntent())
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        // This instance is closed right after its replacement starts, so a single copy of the
        // screen remains.
        this.finish();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_fan_layout);
        Intent intent = getIntent();
        getIntent().getBooleanExtra("isAuto", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);
        // editPos is read only when an existing action is edited or changed.
        if (isEdit || isChangeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }
        initView();
        toolbar.setMainTitle(Global.addActionDev.mName);
        // This clears the finish or next label that initView set.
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
            // The helper handles the study response before the key list is reloaded.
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
     * The helper is told first, then keyList is replaced so the next click sees the current keys.
     */
    public void refreshKeys() {
        if (null != remoteHelper) {
            remoteHelper.onKeySetOk();
        }
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
    }
}
