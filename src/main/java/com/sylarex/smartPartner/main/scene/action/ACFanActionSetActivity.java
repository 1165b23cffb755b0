/*
 * Records one remote-control key of the device in Global.addActionDev as a scene or timer action.
 * A button click picks a key type, and the helper decides from the cached key list whether the
 * press goes on. saveAction then turns the key code into a value string and either writes it
 * straight into the global macro or smart timer list, or parks it in a global temp slot before
 * returning or opening ActionSetInfoActivity. initView fills the key list from the native handle,
 * and the three registered broadcasts re-read it. The intent flags read in onCreate choose the
 * save path.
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

public class ACFanActionSetActivity extends BaseActivity {

    private boolean isEdit;
    private boolean isChangeAction;
    /**
     * Index of the entry that an edit replaces, in the macro action list or the smart timer action
     * list; it is read only when isEdit or isChangeAction is set, and is 0 if the extra is
     * missing.
     */
    private int editPos;
    private CommonToolbar toolbar;

    private boolean isSmartTimingAction;
    private boolean isInsertAction = false;
    private RentaVik remoteHelper;
    /**
     * Keys of the current device that are handed to the helper on every click; initView and
     * refreshKeys replace the whole list rather than change it in place.
     */
    private List<KeyInfo> keyList = new ArrayList<>();

    /**
     * Builds both action forms from the same value and keeps only the one that matches
     * isSmartTimingAction. Only isEdit together with isChangeAction replaces the entry at editPos
     * and returns at once. Every other case puts the action in a global temp slot and then either
     * returns (isChangeAction alone) or hands off to the info screen.
     */
    private void saveAction(String value) {
        ActionInfo actionInfo = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId,
                value, 0, MacroActionType.DEVICE, "", "", 0, "", "", "", new ArrayList<>(), 0);
        SmartPiTimerAction smartPiTimerAction = new SmartPiTimerAction(Global.addActionDev.mSubId, value, 0, "");
        if (isEdit && isChangeAction) {
            if (isSmartTimingAction) {
                Global.smartPiTimerFull.mActionList.set(editPos, smartPiTimerAction);
            } else {
                Global.macroFullInfo.mActions.set(editPos, actionInfo);
            }
            this.setResult(RESULT_OK);
            this.finish();
        } else {
            if (isSmartTimingAction) {
                Global.tempSmartPiTimerAction = smartPiTimerAction;
            } else {
                Global.tempAction = actionInfo;
            }

            if (isChangeAction) {
                this.setResult(RESULT_OK);
                this.finish();
            } else {
                // New-action path: request code 10 is the code that onActivityResult waits for
                // before it closes this screen as well.
                Intent intent = new Intent(ACFanActionSetActivity.this, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", isInsertAction);
                intent.putExtra("isSmartTimingAction", isSmartTimingAction);
                startActivityForResult(intent, 10);
            }
        }

    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        findViewById(R.id.switchImgV).setOnClickListener(this);
        findViewById(R.id.windSpeedImgV).setOnClickListener(this);
        findViewById(R.id.windDirImgv).setOnClickListener(this);
        findViewById(R.id.windClassImgv).setOnClickListener(this);
        findViewById(R.id.oxygenImgV).setOnClickListener(this);
        findViewById(R.id.timingImgV).setOnClickListener(this);
        findViewById(R.id.coldWindImgv).setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        super.registerReceiver(filter);

        toolbar.setMainTitle(Global.addActionDev.mName);
        toolbar.setRightText("");

        // The reply to this request arrives as thinkerKeyGetOk, which calls refreshKeys. The next
        // line reads whatever list the handle holds at this moment.
        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a finished save up the chain so the caller also gets RESULT_OK. Any other result
        // leaves this screen open for another pick.
        if (resultCode == RESULT_OK && requestCode == 10) {
            this.setResult(RESULT_OK);
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The switch button has no case of its own and gets CTL_SWITCH through this default, as
        // does any other view that is routed here.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (v.getId()) {
            case R.id.coldWindImgv:
                keyType = KeyType.CTL_COOL_WIND;
                break;
            case R.id.oxygenImgV:
                keyType = KeyType.CTL_O2;
                break;
            case R.id.timingImgV:
                keyType = KeyType.CTL_TIME;
                break;
            case R.id.windClassImgv:
                keyType = KeyType.CTL_WIND_CLASS;
                break;
            case R.id.windDirImgv:
                keyType = KeyType.CTL_WIND_DIR;
                break;
            case R.id.windSpeedImgV:
                keyType = KeyType.CTL_WIND_SPEED;
                break;
            default:
                break;
        }

        // The helper is created on the first click, so broadcasts that arrive before any click
        // only re-read keyList.
        if (remoteHelper == null) {
            remoteHelper = new RentaVik(this, new Handler());
            remoteHelper.setEdit(false);
            remoteHelper.setDevice(Global.addActionDev);
        }

        // When the helper returns false, no action is saved and the screen stays open.
        if (!remoteHelper.handleKeyClick(keyList, keyType, true)) {
            return;
        }
        // Key codes are one-based KeyType ordinals: a type at ordinal 5 is sent as code 6.
        // Ordinals must stay below 127 to fit the signed byte.
        byte keyCode = (byte) (keyType.ordinal() + 1);
        String value = Global.soLib.actionUtil.getRCValueString(keyCode);
        saveAction(value);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The screen relaunches itself on configuration change. The new instance gets the same
        // extras, so its flags and editPos carry over, and its result goes to the caller.
        startActivity(new Intent(ACFanActionSetActivity.this, getClass()).putExtras(getIntent())
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        finish();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_ac_fan_layout);
        Intent intent = getIntent();
        getIntent().getBooleanExtra("isAuto", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);
        // Without either flag, editPos stays 0, and saveAction never uses it for a list write.
        if (isEdit || isChangeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // A study response goes to the helper before keys are re-read, so any key change it
        // reports is in keyList for the next click.
        switch (intent.getAction()) {
            case "thinkerKeySetOk":
                refreshKeys();
                break;
            case "thinkerKeyGetOk":
                refreshKeys();
                break;
            case "onThinkerStudyResponse":
                onStudyResponse(intent);
                refreshKeys();
                break;

            default:
                break;
        }
    }

    public void onStudyResponse(Intent intent) {
        if (remoteHelper != null) {
            remoteHelper.onStudyReceived(intent);
        }
    }

    /**
     * Notifies the helper if one exists, then re-reads the list that the next click will hand to
     * it.
     */
    public void refreshKeys() {
        if (remoteHelper != null) {
            remoteHelper.onKeySetOk();
        }
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
    }

}
