/*
 * Collects the Wi-Fi name and password, then runs an Esptouch provisioning task in the background.
 * When that task succeeds, it packs the device's address into an int and starts a device search
 * for that IP through Global.soLib.guideHandle. The search result comes back as the
 * "GuideHandleImp_deviceDiscoverNewResp" broadcast, and onMyReceive routes it by discover type.
 * The discoverStopped flag decides whether that broadcast is acted on. Two countdown timers drive
 * the loading dialog text for the provisioning and search phases, and needRefresh makes onResume
 * re-read the SSID after the user returns from a settings screen.
 */
package com.sylarex.smartPartner.device.addGuide.esp;

import app.home.WifiInfoHelper;
import app.network.NetworkUtils;
import app.util.DialogUtil;
import app.util.LoadingDialog;
import listener.DialogClickListener;
import com.espressif.iot.esptouch.EsptouchResult;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.PermissionGuideActivity;
import com.sylarex.smartPartner.device.addGuide.HostAdvanceSettingActivity;
import com.sylarex.smartPartner.device.firmwareUpdate.UpdateGoReadyActivity;
import com.sylarex.thinker.bean.StepBean;
import com.sylarex.thinker.view.HorizontalStepView;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.jiale.home.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: EspWiFiInfoSetActivity
 * @Description: 获取路由器信息
 */
public class EspWiFiInfoSetActivity extends BaseActivity {

    /**
     * Connected network name with surrounding quotes removed, filled by fillSsid. The OK button
     * sends this field, not the current text of ssidEdit.
     */
    private String ssid;
    private WifiInfoHelper wifiHelper;
    private EditText pswEdit;
    private EditText ssidEdit;
    private HorizontalStepView stepView;
    /**
     * Starts true so discovery broadcasts are ignored until a search is started. It is set back to
     * true once a result is handled, the task is cancelled or the activity finishes.
     */
    private boolean discoverStopped = true;
    /**
     * Holds the current provisioning attempt. The OK button cancels the previous one before
     * replacing it, so only one attempt is live at a time.
     */
    private EsptouchTask touchTask;
    // 用于在onResume中判定，是否需要刷新SSID
    private boolean needRefresh = true;

    /**
     * Provisioning phase countdown: 60 s, ticking once a second. With 42,300 ms left, integer
     * division shows the message followed by "42S".
     */
    private final CountDownTimer configTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            LoadingDialog.updateMessage(getResources().getString(R.string.text_esp_configing) + millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
        }
    };
    /**
     * Search phase countdown of 100 s, started only after provisioning succeeds. If it runs out,
     * the search is reported as a timeout through onConfigFailed(true).
     */
    private final CountDownTimer searchTimer = new CountDownTimer(100 * 1000, 1000) {

        @Override
        public void onFinish() {
            onConfigFailed(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LoadingDialog.updateMessage(getResources().getString(R.string.text_dev_searching)
                    + millisUntilFinished / 1000 + "S");
        }
    };
    /**
     * Posted to and removed from the inherited handler. finish() removes any pending copy so
     * discovery cannot restart after the activity closes.
     */
    private final Runnable discoverRunnable = this::startDiscover;
    /**
     * IPv4 address with the first octet in the lowest byte, as built in onPostExecute.
     */
    private int deviceIp = 0;

    /**
     * Cancels both timers so their ticks stop updating the loading dialog, and clears the static
     * cancel listener so it no longer refers to this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        configTimer.cancel();
        searchTimer.cancel();
        LoadingDialog.userCancelListener = null;
    }

    /**
     * isMatchFailed true means the search phase timed out; false means Esptouch reported failure.
     * Only the timer of the failing phase is cancelled. Nothing is shown if the activity is
     * already finishing.
     */
    private void onConfigFailed(boolean isMatchFailed) {
        LoadingDialog.dismiss();
        if (isMatchFailed) {
            searchTimer.cancel();
        } else {
            configTimer.cancel();
        }
        if (isFinishing()) {
            return;
        }
        DialogUtil.showDialog(this,
                (isMatchFailed ? getResources().getString(R.string.text_config_timeout) : getResources().getString(R.string.text_config_fail)),
                getString(R.string.text_socket_reconfig),
                new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        super.onClick(dialog, id);
                    }
                }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Checked shows the password as plain text. Resetting the selection keeps the cursor at the
     * end after the transformation is swapped.
     */
    private void togglePasswordVisible(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            pswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pswEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        pswEdit.setSelection(pswEdit.getText().length());
    }

    private void startDiscover() {
        // Cleared before the search starts so the first broadcast is not dropped.
        discoverStopped = false;
        Log.e("EspWiFiInfoSetActivity", "run: startDiscoverDevice");
        Global.soLib.guideHandle.startDiscoverDevice(Global.homeInfo.mHomeId);

    }

    /**
     * Inner non-static class, so it reads and cancels the outer timers and sets deviceIp and
     * discoverStopped directly. The weak reference is used only in onPreExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class EsptouchTask extends AsyncTask<String, Void, List<EsptouchResult>> {

        /**
         * Guards creation of esptouchTask in doInBackground. cancelTask reads the field without
         * taking it.
         */
        private final Object lock = new Object();
        private final WeakReference<EspWiFiInfoSetActivity> activityRef;
        private com.espressif.iot.esptouch.IEsptouchTask esptouchTask;

        EsptouchTask(EspWiFiInfoSetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Tears down everything tied to this attempt: both timers, the device search and the
         * dialog. Setting discoverStopped makes any late broadcast ignored.
         */
        void cancelTask() {
            Log.i("EspWiFiInfoSetActivity", "cancelEsptouch: ");
            // cancel(true) only interrupts the AsyncTask thread. The esptouch object is stopped
            // separately with task.interrupt() below.
            cancel(true);
            configTimer.cancel();
            searchTimer.cancel();
            discoverStopped = true;
            Global.soLib.guideHandle.stopDiscoverDevice();
            LoadingDialog.dismiss();

            // Local copy so the null check and interrupt act on the same reference even if
            // doInBackground assigns the field meanwhile.
            com.espressif.iot.esptouch.IEsptouchTask task = esptouchTask;
            if (task != null) {
                task.interrupt();
            }
        }

        @Override
        protected List<EsptouchResult> doInBackground(String... params) {
            int taskResultCount;
            com.espressif.iot.esptouch.IEsptouchTask task;
            synchronized (lock) {
                String apSsid = params[0];
                String apBssid = params[1];
                String apPassword = params[2];
                taskResultCount = Integer.parseInt(params[4]);
                Log.e("EspWiFiInfoSetActivity", " apSsid:" + apSsid + " apBssid:" + apBssid);
                task = esptouchTask = new com.espressif.iot.esptouch.EsptouchTask(apSsid, apBssid, apPassword, EspWiFiInfoSetActivity.this);
            }
            return task.executeForResults(taskResultCount);
        }

        @Override
        protected void onPostExecute(List<EsptouchResult> result) {
            Log.e("EspWiFiInfoSetActivity", "onPostExecute: ");
            // Only the first entry is checked for cancellation and success. A cancelled result
            // does nothing here because cancelTask has already cleaned up.
            EsptouchResult firstResult = result.get(0);
            // check whether the task is cancelled
            if (!firstResult.isCancelled()) {
                if (firstResult.isSuccess()) {
                    int count = 0;
                    // keep the address of the last of at most five results
                    for (EsptouchResult resultInList : result) {
                        count++;
                        byte[] address = resultInList.getInetAddress().getAddress();
                        deviceIp = (address[0] & 0xff) | ((address[1] & 0xff) << 8)
                                | ((address[2] & 0xff) << 16) | ((address[3] & 0xff) << 24);
                        if (count >= 5) {
                            break;
                        }
                    }
                    // A closing activity starts no search.
                    if (isFinishing()) {
                        return;
                    }
                    Log.e("EspWiFiInfoSetActivity", "intIp:" + deviceIp);
                    // Switches to the search phase: starts IP-targeted discovery, opens the
                    // broadcast gate, stops the provisioning countdown, and shows a fresh dialog
                    // driven by searchTimer.
                    Global.soLib.guideHandle.startDiscoverDeviceIp(Global.homeInfo.mHomeId, deviceIp);
                    discoverStopped = false;
                    LoadingDialog.dismiss();
                    configTimer.cancel();
                    LoadingDialog.show(EspWiFiInfoSetActivity.this, false);
                    searchTimer.start();
                } else {
                    onConfigFailed(false);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            Log.i("EspWiFiInfoSetActivity", "onPreExecute: ");
            LoadingDialog.show(activityRef.get(), false);
            configTimer.start();
        }
    }

    @Override
    public void finish() {
        super.finish();
        discoverStopped = true;
        Global.soLib.guideHandle.stopDiscoverDevice();
        handler.removeCallbacks(discoverRunnable);
    }

    @Override
    public void initView() {
        Log.e("EspWiFiInfoSetActivity", "initView: addDevType = " +
                AddDevType.values()[getIntent().getIntExtra("devType", 0)].name());
        ssidEdit = findViewById(R.ViewIds.ssidEdt);
        pswEdit = findViewById(R.ViewIds.pswEdt);
        stepView = findViewById(R.ViewIds.stepView);
        ImageView setWifiImgv = findViewById(R.ViewIds.setWifiImgv);
        ToggleButton tgPassword = findViewById(R.ViewIds.togglePwd);
        Button okBtn = findViewById(R.ViewIds.okBtn);
        TextView canNotGetWifi = findViewById(R.ViewIds.can_not_get_wifi);
        List<StepBean> stepsBeanList = new ArrayList<>();
        StepBean stepBean0 = new StepBean("", 1);
        StepBean stepBean1 = new StepBean("", 0);
        StepBean stepBean2 = new StepBean("", -1);
        stepsBeanList.add(stepBean0);
        stepsBeanList.add(stepBean1);
        stepsBeanList.add(stepBean2);
        stepView.setSteps(stepsBeanList);

        canNotGetWifi.setOnClickListener(this);
        setWifiImgv.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        canNotGetWifi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        canNotGetWifi.getPaint().setAntiAlias(true);
        tgPassword.setOnCheckedChangeListener((compoundButton, isChecked) ->
                togglePasswordVisible(compoundButton, isChecked));
    }

    /**
     * getSSID returns the name wrapped in quotes when it is readable text, so "\"Home\"" becomes
     * Home, and any other form is kept unchanged. On a 5 GHz connection, a dialog offers the
     * system Wi-Fi settings and sets needRefresh so the SSID is re-read on return.
     */
    public void fillSsid() {
        WifiManager wifiManager = (WifiManager) this.getApplicationContext()
                .getSystemService(WIFI_SERVICE);
        String connectingSSid = wifiManager.getConnectionInfo().getSSID();
        if (connectingSSid.startsWith("\"") && connectingSSid.startsWith("\"", connectingSSid.length() - 1)) {
            ssid = connectingSSid.substring(1, connectingSSid.length() - 1);
        } else {
            ssid = connectingSSid;
        }
        ssidEdit.setText(ssid);
        ssidEdit.setSelection(ssid.length());
        if (NetworkUtils.is5GhzConnected(wifiManager)) {
            DialogUtil.showDialog(this, getString(R.string.text_5g_net_title),
                    getString(R.string.text_5g_net_tip),
                    new DialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            super.onClick(dialog, id);
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                            needRefresh = true;
                        }
                    }, null, true, R.string.text_go_setting, R.string.cancel);
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.ViewIds.can_not_get_wifi:
                startActivity(new Intent(EspWiFiInfoSetActivity.this, PermissionGuideActivity.class));
                needRefresh = true;
                break;
            case R.ViewIds.setWifiImgv:
                Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(wifiIntent);
                needRefresh = true;
                break;
            case R.ViewIds.okBtn:
                if (TextUtils.isEmpty(ssid)) {
                    return;
                }
                String apSsid = ssid;
                String apPassword = pswEdit.getText().toString();
                if (wifiHelper == null) {
                    wifiHelper = new WifiInfoHelper(this);
                }
                String apBssid = wifiHelper.getBssid();

                if (touchTask != null) {
                    touchTask.cancelTask();
                }
                touchTask = new EsptouchTask(this);
                // Argument order must match doInBackground. "NO" sits in the slot it never reads,
                // and "1" asks for one result.
                touchTask.execute(apSsid, apBssid, apPassword, "NO", "1");
                LoadingDialog.showIfNotFinishing(this);
                LoadingDialog.userCancelListener = (EspWiFiInfoSetActivity.this::cancelTouchTask);
                break;
            default:
                break;
        }
    }

    /**
     * Signature matches the dialog cancel listener. The DialogInterface argument is not used.
     */
    private void cancelTouchTask(DialogInterface dialogInterface) {
        if (touchTask != null) {
            touchTask.cancelTask();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action registered here is the one onMyReceive compares against, so it must stay
        // identical in both places.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esp_wifi_info_set_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("GuideHandleImp_deviceDiscoverNewResp");
        registerReceiver(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("EspWiFiInfoSetActivity", "onMyReceive: " + intent.getAction());
        if ("GuideHandleImp_deviceDiscoverNewResp".equals(intent.getAction())) {
            if (discoverStopped) {
                return;
            }
            DiscoverDeviceInfo discoverDeviceInfo = (DiscoverDeviceInfo) intent.getExtras().getSerializable("discoverDeviceInfo");
            Global.discoverDeviceInfo = discoverDeviceInfo;
            if (discoverDeviceInfo.getDiscoverEnum() == DiscoverType.OLD_NEED_UPDATE) {
                discoverStopped = true;
                Intent updateIntent = new Intent(EspWiFiInfoSetActivity.this, UpdateGoReadyActivity.class);
                startActivity(updateIntent);
            } else {
                discoverStopped = true;
                searchTimer.cancel();
                LoadingDialog.dismiss();
                Global.soLib.guideHandle.stopDiscoverDevice();
                switch (discoverDeviceInfo.mDiscoverEnum) {
                    case MY_HOME:
                        // For a device already in this home, a reconfiguration ends with success
                        // and RESULT_OK once the user confirms. Otherwise the user is only told
                        // the device is already bound.
                        if (!Global.isReConfig) {
                            DialogUtil.showMessageDialog(this, R.string.text_binded_by_my_home, new DialogClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    super.onClick(dialog, id);
                                }
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                        } else {
                            DialogUtil.showMessageDialog(this, R.string.text_config_success,
                                    new DialogClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            super.onClick(dialog, id);
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                        }
                        break;
                    case NO_HOME:
                        Intent addIntent = new Intent(EspWiFiInfoSetActivity.this, HostAdvanceSettingActivity.class);
                        // Launches the next setup screen with request code 1101, then finishes
                        // this activity at once with RESULT_OK.
                        startActivityForResult(addIntent, 1101);
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case OTHER_HOME:
                        DialogUtil.showMessageDialog(this, R.string.text_binded_by_others_tips,
                                new DialogClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        super.onClick(dialog, id);
                                    }
                                }, null, false, R.string.text_confirm, R.string.text_cancel);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            fillSsid();
        }
    }
}
