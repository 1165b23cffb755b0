/*
 * Shows the kinds of trigger the user can add to a scene: a timer, a device state or a location.
 * Each choice opens its condition screen with "trigger" set to true and this screen's edit extras
 * forwarded, under request code 10. When that screen returns RESULT_OK, this one also finishes
 * with RESULT_OK, so the whole chain closes.
 */
package com.sylarex.smartPartner.main.scene.condition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.DeviceInfo;
import com.jiale.home.R;
import com.jiale.home.R.ViewIds;

import java.util.List;

public class TriggerTypeChooseActivity extends BaseActivity {
    private LinearLayout validTimeLayout;
    private LinearLayout deviceStateLayout;
    private LinearLayout locationLayout;
    private boolean isEdit;
    private int editPos;
    private boolean isFromSceneDetailPage;

    /**
     * Forwards isEdit, editPos and isFromSceneDetailPage unchanged, so the child screen edits or
     * appends at the same place this screen was asked to.
     */
    private void startConditionActivity(Class activityClass) {
        Intent intent = new Intent();
        intent.setClass(this, activityClass);
        intent.putExtra("trigger", true);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("editPos", editPos);
        intent.putExtra("isFromSceneDetailPage", isFromSceneDetailPage);
        startActivityForResult(intent, 10);
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = this.findViewById(ViewIds.title);
        validTimeLayout = findViewById(ViewIds.validTimeLayout);
        deviceStateLayout = findViewById(ViewIds.deviceStateLayout);
        locationLayout = findViewById(ViewIds.locationLayout);

        validTimeLayout.setOnClickListener(this);
        deviceStateLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);

        // 判断是否可以设置地理围栏,若可以则显示此项设置
        List<DeviceInfo> parts = Global.soLib.roomHandle.getLocationPartList(Global.homeInfo.mHomeId);
        // A null or empty list hides the location option; it is the same list that
        // LocationConSetActivity shows.
        if (parts == null || parts.isEmpty()) {
            locationLayout.setVisibility(View.GONE);
        }

        // 判断当前是否已有定时，如有则隐藏此项
        for (ConditionInfo info : Global.macroFullInfo.mTriggers) {
            // Any existing TIMER trigger hides the timer option, so this screen never offers a
            // second timer.
            if (info.mType == ConditionType.TIMER) {
                validTimeLayout.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes with RESULT_OK when the condition screen reports success.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case ViewIds.deviceStateLayout:
                startConditionActivity(ConditionDeviceListActivity.class);
                break;
            case ViewIds.validTimeLayout:
                startConditionActivity(ValidTimeActivity.class);
                break;
            case ViewIds.locationLayout:
                startConditionActivity(LocationConSetActivity.class);
                break;
            default:

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trigger_type_choose_layout);
        // Missing extras default to a new condition at position 0, not opened from the scene
        // detail page.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        isFromSceneDetailPage = getIntent().getBooleanExtra("isFromSceneDetailPage", false);
        initView();
    }

}
