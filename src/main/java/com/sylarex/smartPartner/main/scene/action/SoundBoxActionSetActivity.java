/*
 * Lets the user pick one sound-box remote key as the action of a scene or a smart timer for the
 * device held in Global.addActionDev. A click maps the button to a KeyType, and RentaVik checks it
 * against the learned key list. applyAction then turns the key into a code and either writes it
 * into the global action list being edited or keeps it in a global temp slot. The flags read from
 * the launch intent in onCreate decide whether the screen then closes or goes on to
 * ActionSetInfoActivity. Key broadcasts reload keyList so that later clicks see the current keys.
 */
package com.sylarex.smartPartner.main.scene.action;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionInfo;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.MacroActionType;
import com.gl.SmartPiTimerAction;
import com.jiale.home.R;

import app.rentavik.RentaVik;

import java.util.ArrayList;
import java.util.List;

public class SoundBoxActionSetActivity extends BaseActivity {
    private CommonToolbar toolbar;

    /**
     * From the isEdit extra. Only together with changeAction does a click overwrite an existing
     * entry in place; on its own it still takes the temp-slot path.
     */
    private boolean editMode;
    /**
     * From the isChangeAction extra. When set, the screen returns RESULT_OK right after storing
     * the action instead of opening ActionSetInfoActivity.
     */
    private boolean changeAction;
    /**
     * Only forwarded to ActionSetInfoActivity; this screen makes no other use of it.
     */
    private boolean insertAction = false;
    /**
     * Chooses the target: the smart timer's action list and temp slot when true, the scene's
     * otherwise.
     */
    private boolean smartTimingAction;
    /**
     * Index replaced in the edited list. It is read from editPos only in edit or change mode and
     * defaults to 0, so a missing extra makes the first entry the one replaced.
     */
    private int editPosition;
    /**
     * Learned keys of the device, passed to handleKeyClick on each click and reloaded by
     * refreshKeys.
     */
    private List<KeyInfo> keyList = new ArrayList<>();
    /**
     * Created on the first click, so the broadcast handlers skip it until then.
     */
    private RentaVik thinkerHelper;

    /**
     * Both records are built from the same key code, but only the one selected by
     * smartTimingAction is kept. In edit-and-change mode the entry at editPosition is replaced and
     * the screen closes. Otherwise the record goes to the global temp slot, and the screen either
     * closes (change mode) or opens ActionSetInfoActivity.
     */
    private void applyAction(String keyCode) {
        // Both records carry an empty IR data text, so only the key code identifies the key.
        ActionInfo info = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, keyCode, 0, MacroActionType.DEVICE, "", "", 0, "", "", "", new ArrayList<>(), 0);
        SmartPiTimerAction smartPiTimerAction = new SmartPiTimerAction(Global.addActionDev.mSubId,keyCode,0,"");

        if (editMode && changeAction) {
            if (smartTimingAction) {
                // set replaces rather than inserts, so editPosition must be a valid index of the
                // list, or List.set throws IndexOutOfBoundsException.
                Global.smartPiTimerFull.mActionList.set(editPosition, smartPiTimerAction);
            } else {
                Global.macroFullInfo.mActions.set(editPosition, info);
            }
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            if (smartTimingAction) {
                //如果是智能定时开关动作
                Global.tempSmartPiTimerAction = smartPiTimerAction;
            } else {
                //如果是场景面板
                Global.tempAction = info;
            }

            if (changeAction) {
                setResult(Activity.RESULT_OK);
                finish();

            } else {
                Intent intent = new Intent(SoundBoxActionSetActivity.this, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", insertAction);
                intent.putExtra("isSmartTimingAction", smartTimingAction);
                // Request code 10 is the one onActivityResult checks, so an OK result from the
                // info screen closes this screen too and passes OK to the caller.
                startActivityForResult(intent, 10);
            }

        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);

        findViewById(R.id.switchImgV).setOnClickListener(this);
        findViewById(R.id.volPlusImgV).setOnClickListener(this);
        findViewById(R.id.volMinusImgV).setOnClickListener(this);
        findViewById(R.id.channelPlusImgV).setOnClickListener(this);
        findViewById(R.id.channelMinusImgV).setOnClickListener(this);
        findViewById(R.id.okImgV).setOnClickListener(this);
        findViewById(R.id.upImgV).setOnClickListener(this);
        findViewById(R.id.downImgV).setOnClickListener(this);
        findViewById(R.id.leftImgV).setOnClickListener(this);
        findViewById(R.id.rightImgV).setOnClickListener(this);
        findViewById(R.id.moveOutImgV).setOnClickListener(this);
        findViewById(R.id.repeatImgV).setOnClickListener(this);
        findViewById(R.id.randomImgV).setOnClickListener(this);
        if (editMode || changeAction) {
            toolbar.setRightText(getString(R.string.text_finish));
        } else {
            toolbar.setRightText(getString(R.string.text_next));
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        // Registers the three actions that onMyReceive switches on. The key request is sent and
        // the list is read right away, and each of those broadcasts reads keyList again through
        // refreshKeys.
        registerReceiver(intentFilter);
        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // switchImgV has no case below, so this starting value is what a power click uses; any
        // other unlisted view would also end up as CTL_SWITCH.
        KeyType key = KeyType.CTL_SWITCH;
        switch (v.getId()) {
            case R.id.channelMinusImgV:
                key = KeyType.CTL_CH_DOWN;
                break;
            case R.id.channelPlusImgV:
                key = KeyType.CTL_CH_UP;
                break;
            case R.id.downImgV:
                key = KeyType.CTL_DOWN;
                break;
            case R.id.leftImgV:
                key = KeyType.CTL_LEFT;
                break;
            case R.id.moveOutImgV:
                key = KeyType.CTL_MOVE_OUT;
                break;
            case R.id.okImgV:
                key = KeyType.CTL_OK;
                break;
            case R.id.randomImgV:
                key = KeyType.CTL_RANDOM;
                break;
            case R.id.repeatImgV:
                key = KeyType.CTL_REPEAT;
                break;
            case R.id.rightImgV:
                key = KeyType.CTL_RIGHT;
                break;
            case R.id.upImgV:
                key = KeyType.CTL_UP;
                break;
            case R.id.volMinusImgV:
                key = KeyType.CTL_VOL_DOWN;
                break;
            case R.id.volPlusImgV:
                key = KeyType.CTL_VOL_UP;
                break;
        }

        // The helper is built lazily with edit turned off and the current device, and is then
        // reused for every later click.
        if (thinkerHelper == null) {
            thinkerHelper = new RentaVik(SoundBoxActionSetActivity.this, new Handler());
            thinkerHelper.setEdit(false);
            thinkerHelper.setDevice(Global.addActionDev);
        }
        // A false result drops the click: no action is stored and the screen stays open.
        boolean keyAccepted = thinkerHelper.handleKeyClick(keyList, key, true);

        if (!keyAccepted) {
            return;
        }
        // The code comes from the key's enum position plus one, so the first KeyType constant
        // becomes 1 and the fifth becomes 5.
        byte keyVal = (byte) (key.ordinal() + 1);
        String keyCode = Global.soLib.actionUtil.getRCValueString(keyVal);
        applyAction(keyCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Restarts this screen instead of handling the rotation in place. Extras are copied and the
        // result goes to the caller, so the new instance keeps every flag.
        Intent intent = new Intent(this, this.getClass()).putExtras(getIntent())
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_sound_box_layout);
        Intent intent = getIntent();
        boolean isAuto = getIntent().getBooleanExtra("isAuto", false);
        editMode = getIntent().getBooleanExtra("isEdit", false);
        changeAction = getIntent().getBooleanExtra("isChangeAction", false);
        insertAction = getIntent().getBooleanExtra("isInsertAction", false);
        smartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);

        if (editMode || changeAction) {
            editPosition = intent.getIntExtra("editPos", 0);
        }
        initView();

        toolbar.setMainTitle(Global.addActionDev.mName);
        toolbar.setRightText("");

    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Handles exactly the three actions registered in initView; any other action falls through
        // unchanged.
        switch (intent.getAction()) {
            case "onThinkerStudyResponse":
                // The study result reaches the helper before the key list is reloaded.
                handleStudyResponse(intent);
                refreshKeys();
                break;
            case "thinkerKeySetOk":
                refreshKeys();
                break;
            case "thinkerKeyGetOk":
                refreshKeys();
                break;
        }
    }

    public void handleStudyResponse(Intent intent) {
        if (thinkerHelper != null)
            thinkerHelper.onStudyReceived(intent);
    }

    /**
     * Reloads keyList even before the helper exists, so the first click already sees keys
     * delivered earlier.
     */
    public void refreshKeys() {
        if (thinkerHelper != null)
            thinkerHelper.onKeySetOk();
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
    }
}
