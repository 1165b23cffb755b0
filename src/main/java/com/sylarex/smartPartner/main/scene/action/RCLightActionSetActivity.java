/*
 * Builds a scene action for a remote-controlled light from a tap on its on or off button. A tap
 * picks a KeyType and passes it to a RentaVik helper, made on first use, which checks it against
 * the device's learned key list. On success the key becomes an RC value string. applyAction wraps
 * that string as both an ActionInfo and a SmartPiTimerAction, then either writes it into the
 * global macro or timer being edited, leaves it in a global temp slot and returns, or opens
 * ActionSetInfoActivity. Broadcasts about key set, key fetch and study results reload keyList
 * between taps.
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

public class RCLightActionSetActivity extends BaseActivity {

    private CommonToolbar toolbar;

    private boolean isEdit;
    /**
     * Index of the entry to replace; read from the intent only when isEdit or isChangeAction is
     * set, otherwise it stays 0.
     */
    private int editPos;
    private boolean isChangeAction;
    /**
     * Chooses the smart timer list and temp slot over the macro ones in applyAction.
     */
    private boolean isSmartTimingAction;
    /**
     * Created on the first button tap and then reused, so broadcasts that arrive before that tap
     * only reload keyList.
     */
    private RentaVik thinkerHelper;
    private List<KeyInfo> keyList = new ArrayList<>();
    /**
     * Not read here except to be passed on unchanged to ActionSetInfoActivity.
     */
    private boolean isInsertAction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_rc_light_layout);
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
        findViewById(R.ViewIds.turn_on_img).setOnClickListener(this);
        findViewById(R.ViewIds.turn_off_img).setOnClickListener(this);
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
        // The key list is read right after the fetch request and read again by refreshKeys when
        // the thinkerKeyGetOk broadcast arrives.
        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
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
        // Any view id other than the two light buttons keeps the CTL_SWITCH default.
        KeyType key = KeyType.CTL_SWITCH;
        switch (v.getId()) {
            case R.ViewIds.turn_off_img:
                key = KeyType.CTL_LIGHT_OFF;
                break;
            case R.ViewIds.turn_on_img:
                key = KeyType.CTL_LIGHT_ON;
                break;
            default:
                break;
        }

        if (thinkerHelper == null) {
            thinkerHelper = new RentaVik(RCLightActionSetActivity.this, new Handler());
            thinkerHelper.setEdit(false);
            thinkerHelper.setDevice(Global.addActionDev);
        }
        // A false result from the helper ends the tap without building an action.
        if (!thinkerHelper.handleKeyClick(keyList, key, true)) {
            return;
        }
        // The ordinal is shifted up by one, so the first KeyType constant becomes byte 1 and
        // ordinal 5 becomes 6; the byte cast keeps only the low eight bits.
        byte tempKey = (byte) (key.ordinal() + 1);
        String value = Global.soLib.actionUtil.getRCValueString(tempKey);
        applyAction(value);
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

    public void onStudyResponse(Intent intent) {
        if (thinkerHelper != null) {
            thinkerHelper.onStudyReceived(intent);
        }
    }

    public void refreshKeys() {
        if (thinkerHelper != null) {
            thinkerHelper.onKeySetOk();
        }
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
    }

    /**
     * Both action forms are built from the same value; only the one matching isSmartTimingAction
     * is stored.
     */
    private void applyAction(String value) {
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
                "",
                new ArrayList<>(),
                0);
        SmartPiTimerAction smartPiTimerAction = new SmartPiTimerAction(Global.addActionDev.mSubId, value, 0, "");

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
                Intent intent = new Intent(RCLightActionSetActivity.this, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", isInsertAction);
                intent.putExtra("isSmartTimingAction", isSmartTimingAction);
                startActivityForResult(intent, 10);
            }
        }
    }
}
