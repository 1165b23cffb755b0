/*
 * Lists the devices that can serve as a macro condition, grouped, and opens the setup page for the
 * tapped device. The trigger extra, which defaults to true, decides whether the list holds trigger
 * devices or additional-condition devices. That flag is passed on to the next page together with
 * the edit flags and editPos. A RESULT_OK from that page is passed back and this page finishes.
 */
package com.sylarex.smartPartner.main.scene.condition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ConditionDeviceAdapter;
import app.camera.live.ConditionHelper;
import app.util.DialogUtil;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.ConditionDevType;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.sylarex.thinker.bean.ConditionDeviceData;
import com.jiale.home.R;
import listener.DialogClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConditionDeviceListActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView deviceRecycler;
    private ConditionDeviceAdapter adapter;

    private boolean trigger;
    private boolean isEdit;
    private int editPos;
    private boolean isFromSceneDetailPage;

    /**
     * Groups shown by the adapter; in a click, groupPosition indexes this list and childPosition
     * indexes that group's mConditionDevInfos.
     */
    private final List<ConditionDeviceData> deviceDataList = new ArrayList<>();

    private void startConditionActivity(Intent intent, ConditionDevInfo conditionDevInfo) {
        intent.putExtra("conDev", conditionDevInfo);
        intent.putExtra("trigger", trigger);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("editPos", editPos);
        intent.putExtra("isFromSceneDetailPage", isFromSceneDetailPage);
        startActivityForResult(intent, 10);
    }

    @Override
    public void initView() {

        toolbar = findViewById(R.id.title);
        deviceRecycler = findViewById(R.id.dev_list);

        toolbar.setRightTextVisible(false);
        // Without trigger the page is for additional conditions, so the title is replaced with the
        // limit-condition text.
        if (!trigger) {
            toolbar.setMainTitle(R.string.text_limit_con);
        }

        adapter = new ConditionDeviceAdapter(this, deviceDataList, trigger, new ConditionDeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int groupPosition, int childPosition) {
                Log.e("ConitionDeviceListActiv", "onItemClick: ");
                ConditionDeviceData deviceData = deviceDataList.get(groupPosition);
                ConditionDevInfo conDev = deviceData.mConditionDevInfos.get(childPosition);
                ConditionDevType type = conDev.type;
                // A SCENE_PANNEL in rc mode cannot be used here, so only a notice dialog is shown
                // and no page is opened.
                if (type == ConditionDevType.SCENE_PANNEL && conDev.isRcMode) {
                    DialogUtil.showDialog(ConditionDeviceListActivity.this, R.string.text_macro_panel_can_not_be_trigger, new DialogClickListener(), null, false, R.string.text_confirm, R.string.text_cancel);
                } else {
                    // DOOR_LOCK_V2 goes to the password picker first; every other type opens
                    // ConditionSetInfoActivity directly with the same extras.
                    if (type == ConditionDevType.DOOR_LOCK_V2) {
                        startConditionActivity(new Intent(ConditionDeviceListActivity.this, DoorLockV2ConditionSetAty.class), conDev);
                    } else {
                        startConditionActivity(new Intent(ConditionDeviceListActivity.this, ConditionSetInfoActivity.class), conDev);
                    }
                }
            }
        });

        deviceRecycler.setLayoutManager(new LinearLayoutManager(this));
        deviceRecycler.setAdapter(adapter);

        // The list is filled only when a control center is known; otherwise it stays empty and a
        // no-center message is shown.
        if (Global.controlCenter != null) {
            deviceDataList.clear();
            // Clearing before addAll keeps a repeated load from duplicating groups; the data is
            // built for the current trigger mode.
            deviceDataList.addAll(ConditionHelper.getConditionDeviceDataList(this, trigger));
            adapter.notifyDataSetChanged();
        } else {
            DialogUtil.showMessage(this, R.string.no_center);
        }
    }

    @Override
    public void messageDeal(Message msg) {
        // Message code 1 only redraws the adapter from the existing deviceDataList; it does not
        // reload the data.
        if (msg.what == 1) {
            adapter.notifyDataSetChanged();
        }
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("ConitionDeviceListActiv", "onCreate: ");
        // Extras are read before initView because the adapter, the title and the data load all
        // depend on trigger.
        trigger = getIntent().getBooleanExtra("trigger", true);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isFromSceneDetailPage = getIntent().getBooleanExtra("isFromSceneDetailPage", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        setContentView(R.layout.activity_condition_dev_list);

        initView();

    }

}
