/*
 * Builds a scene or timer action from the keys of a learned remote, with one switch key by
 * default. Subclasses swap in another layout and other key arrays through the protected fields. A
 * tap goes through RentaVik, which either allows the key or deals with it itself. Only an allowed
 * key becomes an action. Key set, key get and study broadcasts feed the helper and reload keyList,
 * so a key learned during the visit becomes usable at once.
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

/**
 * Builds a scene or timer action from the single learned key of the one-key remote held in
 * Global.addActionDev. A key that is not learned yet starts the study first.
 */
public class OneKeyActionSetActivity extends BaseActivity {
    /**
     * Read in onCreate, so a subclass must assign it in its constructor.
     */
    protected int layout = R.layout.activity_action_set_one_key_layout;
    /**
     * keyViews and keys are parallel: the view at index i sends keys[i].
     */
    protected int[] keyViews = {R.id.switch_img};
    protected KeyType[] keys = {KeyType.CTL_SWITCH};

    private boolean isEdit;
    private boolean isChangeAction;
    private boolean isInsertAction;
    private boolean isSmartTimingAction;
    private int editPos;
    private List<KeyInfo> keyList = new ArrayList<>();
    private RentaVik remoteHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the field, so a subclass can supply its own layout.
        setContentView(layout);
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
        for (int id : keyViews) {
            findViewById(id).setOnClickListener(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        registerReceiver(filter);
        // An asynchronous refresh request; the cached list read next is refreshed again in
        // onMyReceive.
        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
        remoteHelper = new RentaVik(this, new Handler());
        remoteHelper.setEdit(false);
        remoteHelper.setDevice(Global.addActionDev);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        for (int i = 0; i < keyViews.length; i++) {
            if (keyViews[i] == v.getId() && remoteHelper.handleKeyClick(keyList, keys[i], true)) {
                // The stored key id is the KeyType ordinal plus one.
                saveAction(Global.soLib.actionUtil.getRCValueString((byte) (keys[i].ordinal() + 1)));
            }
        }
    }

    private void saveAction(String value) {
        ActionInfo action = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, value, 0,
                MacroActionType.DEVICE, "", "", 0, "", "", "", new ArrayList<>(), 0);
        // Timer actions from this screen never carry IR data.
        SmartPiTimerAction timerAction = new SmartPiTimerAction(Global.addActionDev.mSubId, value, 0, "");
        if (isEdit && isChangeAction) {
            if (isSmartTimingAction) {
                // A timer edit replaces the entry at editPos in the smart timer's action list.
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
            // With neither flag set, the pending action waits in the global for
            // ActionSetInfoActivity.
            Global.tempAction = action;
        }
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
        // Study replies feed the helper's study flow. Key set and key get replies are both treated
        // as a finished key set.
        if ("onThinkerStudyResponse".equals(intent.getAction())) {
            remoteHelper.onStudyReceived(intent);
        } else {
            remoteHelper.onKeySetOk();
        }
        // Reloaded after each broadcast, so keys learned during the visit can be chosen at once.
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
    }
}
