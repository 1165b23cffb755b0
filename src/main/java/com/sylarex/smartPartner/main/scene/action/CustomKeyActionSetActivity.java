/*
 * Lets the user pick one of the device's custom keys from a grid and turns it into a scene or
 * timer action. onCreate reads the launch flags, then initView builds a RecyclerView over keyList,
 * registers for thinkerKeyGetOk, requests the keys and shows the list rcHandle holds now. The
 * mKeyId of a tapped cell becomes an RC value. saveAction then either overwrites the Global action
 * at editPos or stores it in a Global slot and moves on to ActionSetInfoActivity. Each
 * thinkerKeyGetOk broadcast runs reloadKeys, which refills keyList in place and redraws the grid.
 */
package com.sylarex.smartPartner.main.scene.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RemoteKeyAdapter;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import decoration.GridSpacingDecoration;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionInfo;
import com.gl.KeyInfo;
import com.gl.MacroActionType;
import com.gl.SmartPiTimerAction;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class CustomKeyActionSetActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private boolean isEdit;
    private boolean isChangeAction;
    /**
     * The list is final and refilled in place, so the object given to the adapter's constructor is
     * the same one that reloadKeys updates.
     */
    private final List<KeyInfo> keyList = new ArrayList<>();
    private int editPos;
    private RecyclerView recyclerView;
    private RemoteKeyAdapter adapter;
    private boolean isInsertAction = false;
    private boolean isSmartTimingAction;


    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerView);
        // The key management button is hidden, so the grid only offers keys that already exist.
        findViewById(R.id.keyManageBtn).setVisibility(View.GONE);
        if (isEdit || isChangeAction) {
            toolbar.setRightText(getString(R.string.text_finish));
        } else {
            toolbar.setRightText(getString(R.string.text_next));
        }

        //广播自定义键值
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeyGetOk");
        registerReceiver(filter);
        adapter = new RemoteKeyAdapter(this, keyList);
        // The grid has three columns in portrait and six in landscape, and 30 is the spacing
        // passed to the decoration.
        int spanCount = 3;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 6;
        }
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, 30, true));
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int itemPosition) {
                Log.e("CustomKeyActionSetActiv", "onItemClick: ");
                // The tapped position indexes keyList directly; the byte cast keeps only the low
                // eight bits of mKeyId before the RC value is built.
                String RCValue = Global.soLib.actionUtil.getRCValueString((byte) keyList.get(itemPosition).mKeyId);
                saveAction(RCValue);
            }
        }));

        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId,
                Global.addActionDev.mDeviceId);
        // Shows the key list rcHandle already holds; the thinkerKeyGetOk reply to the request
        // above reloads it.
        reloadKeys();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the ActionSetInfoActivity launch in saveAction; its OK result closes
        // this screen with OK as well.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_custom_key_layout);
        Intent intent = getIntent();
        getIntent().getBooleanExtra("isAuto", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);
        // editPos is read only for edits or changes; a fresh add leaves it at 0.
        if (isEdit || isChangeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }
        initView();
        toolbar.setMainTitle(Global.addActionDev.mName);
        // This clears the finish or next label that initView set.
        toolbar.setRightText("");
    }

    /**
     * Builds both action forms from the RC value key, then follows the flags. isEdit with
     * isChangeAction overwrites the entry at editPos in the timer or macro list and returns OK.
     * isChangeAction alone stores the action in a Global slot and returns OK. Any other case
     * stores the action and opens ActionSetInfoActivity with request code 10.
     */
    private void saveAction(String key) {
        ActionInfo tempAction;
        SmartPiTimerAction tempSmartPiTimerAction;

        tempAction = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, key, 0, MacroActionType.DEVICE, "", "", 0, "", "", "", new ArrayList<>(), 0);
        tempSmartPiTimerAction = new SmartPiTimerAction(Global.addActionDev.mSubId, key, 0, "");
        // List.set throws if editPos lies outside the target list.
        if (isEdit && isChangeAction) {
            if(isSmartTimingAction){
                Global.smartPiTimerFull.mActionList.set(editPos, tempSmartPiTimerAction);
            }else{
                Global.macroFullInfo.mActions.set(editPos, tempAction);
            }

            setResult(RESULT_OK);
            finish();
        } else {
            if(isSmartTimingAction){
                Global.tempSmartPiTimerAction = tempSmartPiTimerAction;
            }else{
                Global.tempAction = tempAction;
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
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerKeyGetOk":
                reloadKeys();
                break;
        }
    }

    public void reloadKeys() {
        // The list is cleared and refilled rather than reassigned, and notifyDataSetChanged then
        // redraws the whole grid.
        keyList.clear();
        keyList.addAll(Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId));
        adapter.notifyDataSetChanged();
    }
}
