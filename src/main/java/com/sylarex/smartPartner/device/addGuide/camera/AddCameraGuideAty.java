/*
 * Lists the ways to add a camera and sends each choice to its own screen. The choices are a Wi-Fi
 * setup app opened by URI (or an update prompt if it is missing), the smart-camera config screen,
 * a LAN search list, a doorbell screen flagged as a TOSEE camera, and a cloud-login camera list.
 * initView decides which rows are visible, onClick dispatches by view id, and any of three success
 * broadcasts closes the screen. A 60 s timer and the gettingLoginInfo flag keep the cloud-login
 * entry from starting twice, and onPause clears both.
 */
package com.sylarex.smartPartner.device.addGuide.camera;

import app.camera2.CameraListOpener;
import app.sdk.SdkConfig;
import app.util.ToastUtil;
import app.util5.DensityUtil;
import app.util5.DeviceConfig;
import app.util5.UpdateManager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.CompanyType;
import com.jiale.home.R;
import com.ixretro.ui.AddDoorBellActivity;

public class AddCameraGuideAty extends BaseActivity {

    /**
     * Returns true only when the package manager resolves the package; NameNotFoundException is
     * caught and logged, which leaves packageInfo null and the result false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    @Override
    public void initView() {
        findViewById(R.ViewIds.rl_add_config).setOnClickListener(this);
        findViewById(R.ViewIds.add_by_other).setOnClickListener(this);
        findViewById(R.ViewIds.rl_add_hey).setOnClickListener(this);
        findViewById(R.ViewIds.rl_add_ying_shi).setOnClickListener(this);
        findViewById(R.ViewIds.rl_add_tosee_camera).setOnClickListener(this);

        // The TOSEE row is always shown and the cloud-login row always hidden here.
        findViewById(R.ViewIds.rl_add_tosee_camera).setVisibility(View.VISIBLE);
        findViewById(R.ViewIds.rl_add_ying_shi).setVisibility(View.GONE);
        // The Hey entry appears only for the SYLAREX and SYLAREX_STORE_VERSION company types.
        if (DeviceConfig.getCompanyType() == CompanyType.SYLAREX || DeviceConfig.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            findViewById(R.ViewIds.rl_add_hey).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.ViewIds.rl_add_hey).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.ViewIds.rl_add_config:
                if (!isPackageInstalled(AddCameraGuideAty.this, "com.sylarex.HiSmartWifiSet")) {
                    new UpdateManager(this, true, true, false).showUpdatePrompt(AddCameraGuideAty.this);
                } else {
                    // The Intent carries only URI data and no component, so the system picks the
                    // activity that handles this scheme.
                    Intent zeroActivityIntent = new Intent().setData(Uri.parse("sylarex://hi_smart_wifi_set"));
                    startActivity(zeroActivityIntent);
                }
                break;
            case R.ViewIds.rl_add_hey:
                Intent intent = new Intent();
                intent.setClass(AddCameraGuideAty.this, SmartCameraConfigActivity.class);
                startActivity(intent);
                break;
            case R.ViewIds.rl_add_ying_shi:
                // Checks run in order: a fast repeated tap is ignored, a missing SDK app key stops
                // with one toast, and a login already in progress stops with another.
                if (DensityUtil.isFastClick()) {
                    return;
                }

                if (TextUtils.isEmpty(SdkConfig.appKey)) {
                    ToastUtil.showToastRes(AddCameraGuideAty.this, R.string.text_inspect_fail);
                    return;
                }

                if (gettingLoginInfo) {
                    ToastUtil.showToastRes(AddCameraGuideAty.this, R.string.text_getting_login_info);
                    return;
                }

                // When the timer finishes after 60 s it clears the flag, so a login that never
                // returns blocks new attempts for at most a minute.
                loginTimer.start();
                gettingLoginInfo = true;
                Global.isFromAddPage = true;
                CameraListOpener.open(AddCameraGuideAty.this);
                break;
            case R.ViewIds.add_by_other:
                // Reuses the intent variable declared in the rl_add_hey case, since all cases of a
                // switch share one scope.
                intent = new Intent();
                intent.setClass(AddCameraGuideAty.this, CameraSearchListActivity.class);
                startActivity(intent);
                break;

            case R.ViewIds.rl_add_tosee_camera:
                intent = new Intent(AddCameraGuideAty.this, AddDoorBellActivity.class);
                intent.putExtra("IS_TOSEE_CAMERA", true);
                startActivity(intent);
                break;
        }
    }

    // 萤石云登录获取信息事件
    private boolean gettingLoginInfo = false;
    private final CountDownTimer loginTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            gettingLoginInfo = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_camera_guide_aty);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SuccessAddDevice");
        intentFilter.addAction("CameraAddOk");
        intentFilter.addAction("DoorBellAddOk");
        registerReceiver(intentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // All three actions finish this guide, so after a child screen reports a successful add
        // the user does not come back to this list.
        switch (intent.getAction()) {
            case "SuccessAddDevice":
                finish();
                break;
            case "CameraAddOk":
                finish();
                break;
            case "DoorBellAddOk":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels any pending timer and clears the flag, so the cloud-login
        // entry works again when the user returns.
        if (gettingLoginInfo) {
            loginTimer.cancel();
            gettingLoginInfo = false;
        }
    }
}
