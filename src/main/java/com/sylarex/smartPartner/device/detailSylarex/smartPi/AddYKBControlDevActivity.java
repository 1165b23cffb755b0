/*
 * Shows a sectioned grid of device types that can be controlled and, on a tap, starts the add flow
 * for the device held in Global.deviceInfo. onCreate reads whether the screen was opened right
 * after an extension was added. In that case it looks up the device by the md5 extra, and initView
 * picks the title and banners from the same flag. A tap maps the grid position to a section and an
 * index, and refuses when the device is missing or offline. Types after Dehumidifier go to
 * RemoteControlBindActivity as custom devices, Dehumidifier goes there as a database type, and
 * earlier types go to AddRemoteControlActivity. Broadcasts either close the screen when the device
 * is deleted or dismiss the loading dialog.
 */
package com.sylarex.smartPartner.device.detailSylarex.smartPi;

import app.util.LoadingDialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.SectionAdapter;
import com.sylarex.old.basePart.sectionrecyclerview.SectionSpanSizeLookup;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.addGuide.RC.RemoteControlBindActivity;
import com.sylarex.smartPartner.device.remoteControl.AddRemoteControlActivity;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.jiale.home.R;

import java.util.List;

import listener.GestureItemTouchListener;

import app.util.ToastUtil;
import app.util5.DeviceConfig;
import app.util5.NetTimeoutTask;

public class AddYKBControlDevActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * True only when the intent carries PI_MINI_FIRST_ADD set to true; it decides the title and
     * the visibility of the banners, and whether the device may be looked up by md5.
     */
    private boolean isFirstAdd = false;
    private SectionAdapter mAdapter;
    private LinearLayout llSuccess;
    private RelativeLayout rlDelay;
    private String[] typeNames;
    /**
     * The outer list has one entry per section and each inner list holds that section's types; it
     * is indexed by the section and index that getSectionAndIndex returns.
     */
    private List<List<AddDevType>> devicesInSections;
    private GlDevStateInfo mDevState;
    private NetTimeoutTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ykb_control_dev);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("thinkerSubSetOk");
        myIntentFilter.addAction("deviceInfoChange");
        myIntentFilter.addAction("thinkerSubSetFull");
        // The three actions registered here are handled in onMyReceive.
        registerReceiver(myIntentFilter);
        Intent intent = getIntent();
        // This flag must be read before initView, which picks the title and banners from it.
        isFirstAdd = intent.getBooleanExtra("PI_MINI_FIRST_ADD", false);
        initView();
        if (isFirstAdd) {
            String md5 = intent.getStringExtra("PI_MINI_MD5");
            // Global.deviceInfo becomes the device whose md5 matches, and stays null when none
            // matches; a later tap looks it up again and is refused while it is still missing.
            Global.deviceInfo = getDevByMd5(md5);
        }
    }


    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        llSuccess = findViewById(R.id.ll_success);
        rlDelay = findViewById(R.id.rl_delay);
        if (isFirstAdd) {
            toolbar.setMainTitle(R.string.text_adding_extension_ok);
            llSuccess.setVisibility(View.VISIBLE);
            rlDelay.setVisibility(View.VISIBLE);
        } else {
            toolbar.setMainTitle(R.string.text_add_control_dev);
            llSuccess.setVisibility(View.GONE);
            rlDelay.setVisibility(View.GONE);
        }
        rlDelay.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Four columns per row; the span of each position comes from the SectionSpanSizeLookup set
        // below.
        final GridLayoutManager manager = new GridLayoutManager(this, 4);
        devicesInSections = DeviceConfig.getSimpleDevTypeGroups();
        typeNames = DeviceConfig.getYkbDevTypeNames(this);
        mAdapter = new SectionAdapter(this, 1, devicesInSections, typeNames);
        recyclerView.setAdapter(mAdapter);
        manager.setSpanSizeLookup(new SectionSpanSizeLookup(mAdapter, manager));
        recyclerView.setLayoutManager(manager);
        // Taps are caught by one GestureDetector on the whole list rather than by listeners on
        // each item; a single tap is resolved to the child view under the touch point.
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    // Header positions are ignored, so only item positions reach the add flow.
                    if (!mAdapter.isSectionHeaderPosition(position)) {
                        if (Global.deviceInfo == null && isFirstAdd) {
                            Global.deviceInfo = getDevByMd5(getIntent().getStringExtra("PI_MINI_MD5"));
                        }
                        if (Global.deviceInfo == null) {
                            ToastUtil.showToastRes(AddYKBControlDevActivity.this, R.string.text_offline_can_not_add);
                            return true;
                        }
                        // The online state is queried again on each tap with the current home id
                        // and the device id, so a device that went offline after the screen opened
                        // is refused.
                        mDevState = Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                        if (!mDevState.getOnline()) {
                            ToastUtil.showToastRes(AddYKBControlDevActivity.this, R.string.text_offline_can_not_add);
                            return true;
                        }
                        // result[0] selects the section list and result[1] the item within it; the
                        // ordinal of that AddDevType drives the branches below.
                        int[] result = mAdapter.getSectionAndIndex(position);
                        int devType = devicesInSections.get(result[0]).get(result[1]).ordinal();
                        Log.e("AddYKBControlDevActivit", "onSingleTapUp: devType1 = " + AddDevType.values()[devType].name());
                        // Both globals point at the selected device before the next screen is
                        // started.
                        Global.addDevThinker = Global.deviceInfo;
                        Global.addSlaveHost = Global.deviceInfo;
                        int modelType;
                        String deviceName;
                        //具体可添加的设备类型
                        if (devType > AddDevType.Dehumidifier.ordinal()) {
                            switch (AddDevType.values()[devType]) {
                                case SoundBox:
                                    modelType = CustomType.SOUNDBOX.ordinal();
                                    deviceName = getString(R.string.text_sound_box);
                                    break;
                                case Curtain:
                                    modelType = CustomType.CURTAIN.ordinal();
                                    deviceName = getString(R.string.text_curtain);
                                    break;
                                case Fan:
                                    modelType = CustomType.FAN.ordinal();
                                    deviceName = getString(R.string.text_fan);
                                    break;
                                case Light:
                                    modelType = CustomType.RC_LIGHT.ordinal();
                                    deviceName = getString(R.string.text_rc_light);
                                    break;
                                case ONE_KEY:
                                    modelType = CustomType.ONE_KEY.ordinal();
                                    deviceName = getString(R.string.text_one_key);
                                    break;
                                case AC_FAN:
                                    modelType = CustomType.AC_FAN.ordinal();
                                    deviceName = getString(R.string.text_ac_fan);
                                    break;
                                case PROJECTOR:
                                    modelType = CustomType.PROJECTOR.ordinal();
                                    deviceName = getString(R.string.text_projector);
                                    break;
                                case AIR_PURIFIER:
                                    modelType = CustomType.AIR_PURIFIER.ordinal();
                                    deviceName = getString(R.string.text_air_purifire);
                                    break;
                                // Any later type without its own case is added as a generic custom
                                // device.
                                default:
                                    modelType = CustomType.CUSTOM.ordinal();
                                    deviceName = getString(R.string.text_custom);
                                    break;
                            }
                            // Custom types are sent with file id 0 and the Dehumidifier branch
                            // below with file id 1; both use CarrierType.CARRIER_38.
                            startBindActivity(DeviceMainType.CUSTOM, modelType, 0, CarrierType.CARRIER_38, deviceName);
                        } else if (devType == AddDevType.Dehumidifier.ordinal()) {
                            startBindActivity(DeviceMainType.DATABASE, DatabaseType.DEHUMIDIFIER.ordinal(), 1, CarrierType.CARRIER_38, getString(R.string.text_dehumidifier));
                        } else {
                            // Earlier types pass only their AddDevType ordinal as devType.
                            Intent intent = new Intent(AddYKBControlDevActivity.this, AddRemoteControlActivity.class);
                            intent.putExtra("devType", devType);
                            startActivity(intent);
                        }
                        // The screen closes after each accepted tap, whichever screen was started;
                        // refused taps return before this point.
                        finish();
                    }
                }
                return true;
            }
        })));
    }

    /**
     * 根据md5从本地获取设备
     *
     * @param md5 要获取的设备的md5
     * @return 本地数据库中的设备
     */
    private DeviceInfo getDevByMd5(String md5) {
        // Linear scan over every device of the current home; the first device whose mMd5 equals
        // md5 is returned, and TextUtils.equals also treats two nulls as equal.
        List<DeviceInfo> devList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (DeviceInfo deviceInfo : devList) {
            if (TextUtils.equals(deviceInfo.mMd5, md5)) {
                return deviceInfo;
            }
        }
        return null;
    }

    /**
     * @param devMainType  设备大类
     * @param modelId      设备子型号
     * @param fileId       FILE_ID 参数
     * @param carrier      载波类型
     * @param deviceName   设备名字
     */
    private void startBindActivity(DeviceMainType devMainType, int modelId, int fileId, CarrierType carrier, String deviceName) {
        // The enum arguments travel as ordinals, so they decode correctly only against the same
        // enum declarations.
        Intent intent = new Intent();
        intent.setClass(this, RemoteControlBindActivity.class);
        intent.putExtra("DEV_MAIN_TYPE", devMainType.ordinal());
        intent.putExtra("SUB_TYPE", modelId);
        intent.putExtra("FILE_ID", fileId);
        intent.putExtra("CARRIER_TYPE", carrier.ordinal());
        intent.putExtra("DEV_NAME", deviceName);
        startActivity(intent);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "deviceInfoChange":
                // Only a deletion closes the screen; other device info changes are ignored.
                if (intent.getBooleanExtra("isDevDel", false)) {
                    this.finish();
                }
                break;
            case "thinkerSubSetFull":
                //设备已满
                LoadingDialog.dismiss();
                handler.removeCallbacks(task);
                ToastUtil.showToastRes(this, R.string.text_device_full);
                break;
            case "thinkerSubSetOk":
                if (task != null) {
                    LoadingDialog.dismiss();
                    handler.removeCallbacks(task);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // 完成
        if (v.getId() == R.id.rl_delay) {
            // rl_delay is visible only on a first add, so this done action can only be reached
            // then.
            finish();
        }
    }
}
