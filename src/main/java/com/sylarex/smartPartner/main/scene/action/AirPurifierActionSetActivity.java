/*
 * Records one air-purifier remote key as a scene or timer action for the device in
 * Global.addActionDev. Each button maps to a KeyType, and a RentaVik helper checks against the
 * device's key list whether that key has been learned. Only then is the key turned into a value
 * string and saved by sendKeyAction into the shared Global lists or temporaries. Broadcasts about
 * learned, set or fetched keys keep keyList current. The up/down button relies on onTouch
 * recording which half was pressed before onClick runs.
 */
package com.sylarex.smartPartner.main.scene.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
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

public class AirPurifierActionSetActivity extends BaseActivity implements View.OnTouchListener {

    private CommonToolbar toolbar;
    /**
     * These are the same mode flags as on the air-conditioner screen: isEdit takes an existing
     * entry, isChangeAction replaces or returns one, and isSmartTimingAction picks the timer lists
     * over the macro lists.
     */
    private boolean isEdit, isChangeAction, isSmartTimingAction, isInsertAction = false;
    private int touchArea, editPos;
    /**
     * Keys known for the device, read once in initView and replaced on each key set, fetch or
     * study broadcast.
     */
    private List<KeyInfo> keyList = new ArrayList<>();
    /**
     * Created on the first button press and reused for later presses.
     */
    private RentaVik remoteHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_air_purifire_layout);
        Intent intent = getIntent();
        intent.getBooleanExtra("isAuto", false);
        isEdit = intent.getBooleanExtra("isEdit", false);
        isChangeAction = intent.getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);
        if (isEdit || isChangeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }

        initView();
        toolbar.setMainTitle(Global.addActionDev.mName);
        // This clears the Next or Finish label that initView set, since saving happens directly on
        // a key press.
        toolbar.setRightText("");
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        findViewById(R.id.switchImgV).setOnClickListener(this);
        findViewById(R.id.autoImgV).setOnClickListener(this);
        findViewById(R.id.freshImgV).setOnClickListener(this);
        findViewById(R.id.powerSaveImgV).setOnClickListener(this);
        findViewById(R.id.purityImgV).setOnClickListener(this);
        findViewById(R.id.deodorateImgV).setOnClickListener(this);
        findViewById(R.id.ledImgV).setOnClickListener(this);
        findViewById(R.id.sleepImgV).setOnClickListener(this);
        findViewById(R.id.timingImgV).setOnClickListener(this);
        findViewById(R.id.windSpeedImgV).setOnClickListener(this);
        findViewById(R.id.oxygenImgV).setOnClickListener(this);
        findViewById(R.id.upDownImgV).setOnClickListener(this);
        findViewById(R.id.upDownImgV).setOnTouchListener(this);

        if (!isEdit && !isChangeAction) {
            toolbar.setRightText(getString(R.string.text_next));
        } else {
            toolbar.setRightText(getString(R.string.text_finish));
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        // The receiver is registered before the key fetch is requested. The list read right after
        // may predate the answer, and reloadKeyList replaces it when the answer arrives.
        this.registerReceiver(filter);
        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // CTL_SWITCH is the default, so an up/down press with no recorded half (touchArea 0) is
        // treated as the power key.
        KeyType ctlType = KeyType.CTL_SWITCH;
        switch (v.getId()) {
            case R.id.switchImgV:
                ctlType = KeyType.CTL_SWITCH;
                break;

            case R.id.autoImgV:
                ctlType = KeyType.CTL_AUTO;
                break;

            case R.id.freshImgV:
                ctlType = KeyType.CTL_FRESH;
                break;

            case R.id.powerSaveImgV:
                ctlType = KeyType.CTL_POWER_SAVE;
                break;

            case R.id.purityImgV:
                ctlType = KeyType.CTL_PURITY;
                break;

            case R.id.deodorateImgV:
                ctlType = KeyType.CTL_DEODORATE;
                break;

            case R.id.ledImgV:
                ctlType = KeyType.CTL_LED;
                break;

            case R.id.sleepImgV:
                ctlType = KeyType.CTL_SLEEP;
                break;

            case R.id.timingImgV:
                ctlType = KeyType.CTL_TIME;
                break;

            case R.id.windSpeedImgV:
                ctlType = KeyType.CTL_WIND_SPEED;
                break;

            case R.id.oxygenImgV:
                ctlType = KeyType.CTL_O2;
                break;

            case R.id.upDownImgV:
                if (touchArea == 1) {
                    ctlType = KeyType.CTL_UP;
                } else if (touchArea == 2) {
                    ctlType = KeyType.CTL_DOWN;
                }
                break;
            default:
                break;
        }

        // The Handler binds to the looper of the thread running onClick, which is the UI thread.
        if (remoteHelper == null) {
            remoteHelper = new RentaVik(this, new Handler());
            remoteHelper.setEdit(false);
            remoteHelper.setDevice(Global.addActionDev);
        }
        // A key that has not been learned ends the press here, and nothing is saved.
        boolean isKeyStudied = remoteHelper.handleKeyClick(keyList, ctlType, true);
        if (!isKeyStudied) {
            return;
        }
        // The key code is the KeyType ordinal plus one; for example, a key with ordinal 4 is saved
        // as code 5.
        byte keyCode = (byte) (ctlType.ordinal() + 1);
        final String actionValue = Global.soLib.actionUtil.getRCValueString(keyCode);
        // is edit ? for is changeAction yes : finish ,no : display next
        sendKeyAction(actionValue);
    }

    /**
     * The purifier action carries no IR data, only the key code value. Edit plus change replaces
     * the entry at editPos and returns OK. Edit alone, or a new action, stores a temporary and
     * opens ActionSetInfoActivity. Change alone stores the temporary and returns OK.
     */
    private void sendKeyAction(String actionValue) {
        ActionInfo tempInfo = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, actionValue, 0, MacroActionType.DEVICE,
                "", "", 0, "", "", "", new ArrayList<>(), 0);
        SmartPiTimerAction action = new SmartPiTimerAction(Global.addActionDev.mSubId, actionValue, 0, "");
        // is edit ? for is changeAction yes : finish ,no : display next
        if (isEdit) {
            if (isChangeAction) {
                // update
                if (isSmartTimingAction) {
                    Global.smartPiTimerFull.mActionList.set(editPos, action);
                } else {
                    Global.macroFullInfo.mActions.set(editPos, tempInfo);
                }
                setResult(RESULT_OK);
                finish();
            } else {
                if (isSmartTimingAction) {
                    Global.tempSmartPiTimerAction = action;
                } else {
                    Global.tempAction = tempInfo;
                }
                Intent intent = new Intent(AirPurifierActionSetActivity.this, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", isInsertAction);
                intent.putExtra("isSmartTimingAction", isSmartTimingAction);
                startActivityForResult(intent, 10);
            }
        } else {
            if (isSmartTimingAction) {
                Global.tempSmartPiTimerAction = action;
            } else {
                Global.tempAction = tempInfo;
            }
            if (isChangeAction) {
                setResult(RESULT_OK);
                finish();
            } else {
                Intent intent = new Intent(AirPurifierActionSetActivity.this, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", isInsertAction);
                intent.putExtra("isSmartTimingAction", isSmartTimingAction);
                startActivityForResult(intent, 10);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The restarted screen receives this intent's extras and forwards its result to the
        // original caller.
        Intent intent = new Intent(AirPurifierActionSetActivity.this, getClass());
        intent.putExtras(getIntent());
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            // A study response goes to the helper first, then falls through so the key list is
            // reloaded as well.
            case "onThinkerStudyResponse":
                handleStudyResult(intent);
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk":
                reloadKeyList();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int h = v.getHeight();
        int w = v.getWidth();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if ((x >= 0) && (x <= w) && (y >= 0) && (y <= h)) {
                // The upper half, with y up to h / 2 in integer division, means up and the lower
                // half means down. Only an ACTION_DOWN inside the bounds changes touchArea, and
                // returning false lets the click still fire.
                if (y <= h / 2) {
                    touchArea = 1;
                } else {
                    touchArea = 2;
                }
            }
        }
        return false;
    }

    /**
     * Passes a study response on to the key helper.
     */
    public void handleStudyResult(Intent intent) {
        // Before the first button press there is no helper yet, so the response is dropped.
        if (remoteHelper != null) {
            remoteHelper.onStudyReceived(intent);
        }
    }

    /**
     * Refreshes the key list after keys were set or fetched.
     */
    public void reloadKeyList() {
        if (remoteHelper != null) {
            remoteHelper.onKeySetOk();
        }
        // The list is refreshed even when no helper exists yet.
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
    }

}
