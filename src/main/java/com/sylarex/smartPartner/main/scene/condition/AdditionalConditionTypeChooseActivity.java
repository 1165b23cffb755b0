/*
 * Lets the user pick which kind of additional condition to add to the macro held in
 * Global.macroFullInfo: valid time, device state, location or security mode. onCreate reads the
 * edit flags, and initView wires the four entries and hides the ones that cannot be added. onClick
 * opens the matching setup page with trigger set to false. When that page returns RESULT_OK, the
 * result is passed up and this page finishes, so a saved condition closes the whole chain of
 * chooser pages.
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
import com.gl.SylarexType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class AdditionalConditionTypeChooseActivity extends BaseActivity {

    private LinearLayout validTimeLayout, deviceStateLayout, locationLayout, securityModeLayout;
    private boolean isEdit, isFromSceneDetailPage;
    /**
     * Filled by refreshEntryVisibility with location-host devices and read only to decide whether
     * the location entry shows.
     */
    private final List<DeviceInfo> deviceList = new ArrayList<>();

    // Shows the location entry only when a location host exists and hides entries already added
    private void refreshEntryVisibility() {
        // Only SYLAREX devices whose sub type is the location host ordinal are collected, so the
        // location entry depends on at least one such device in the current home.
        for (DeviceInfo info : Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)) {
            switch (info.mMainType) {
                case SYLAREX:
                    if (SylarexType.LOCATION_HOST.ordinal() == info.mSubType) {
                        deviceList.add(info);
                    }
                    break;
                default:
                    break;
            }
        }
        locationLayout.setVisibility(deviceList.isEmpty() ? View.GONE : View.VISIBLE);
        // Valid time and security mode can each appear only once among the macro's additions, so
        // their entries are hidden as soon as one is present; the device state entry is never
        // hidden here.
        for (ConditionInfo info : Global.macroFullInfo.mAdditions) {
            if (info.mType == ConditionType.VALID_TIME) {
                validTimeLayout.setVisibility(View.GONE);
            }
            if (info.mType == ConditionType.SECURITY_MODE) {
                securityModeLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Every setup page opened from here gets trigger=false plus the edit flags this page received;
     * request code 10 is the one onActivityResult waits for.
     */
    private void startConditionActivity(Class activityClass) {

        Intent startIntent = new Intent();

        startIntent.setClass(AdditionalConditionTypeChooseActivity.this, activityClass);

        startIntent.putExtra("trigger", false);
        startIntent.putExtra("isEdit", isEdit);
        startIntent.putExtra("isFromSceneDetailPage", isFromSceneDetailPage);
        startActivityForResult(startIntent, 10);
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        validTimeLayout = findViewById(R.id.validTimeLayout);
        deviceStateLayout = findViewById(R.id.deviceStateLayout);
        locationLayout = findViewById(R.id.locationLayout);
        securityModeLayout = findViewById(R.id.securityModeLayout);

        validTimeLayout.setOnClickListener(this);
        deviceStateLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        securityModeLayout.setOnClickListener(this);

        // Runs only after all four layouts are found, because it changes their visibility.
        refreshEntryVisibility();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from a setup page is passed on; a cancelled child leaves this chooser
        // open so another type can be picked.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.deviceStateLayout:
                startConditionActivity(ConditionDeviceListActivity.class);
                break;
            case R.id.locationLayout:
                startConditionActivity(LocationConSetActivity.class);
                break;
            case R.id.validTimeLayout:
                startConditionActivity(ValidTimePriodActivity.class);
                break;
            case R.id.securityModeLayout:
                startConditionActivity(SecurityModeConSetActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addditional_condition_type_choose_layout);
        // Both flags default to false and are read before initView so that startConditionActivity
        // can forward them.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isFromSceneDetailPage = getIntent().getBooleanExtra("isFromSceneDetailPage", false);
        initView();
    }

}
