/*
 * Follows a discovered device through a firmware update by running device discovery and reacting
 * to what the device reports about itself. onResume starts discovery and clears discoverPaused.
 * Each discovery broadcast whose md5 matches Global.discoverDeviceInfo replaces that global and is
 * routed by its discover state: to UpdateGoReadyActivity, to a download request repeated every 120
 * seconds, to a dialog, or on to DeviceBindActivity. Update progress broadcasts change the status
 * text or end the screen with a dialog. finish stops discovery and the repeating request.
 */
package com.sylarex.smartPartner.device.firmwareUpdate;

import app.device.DeviceUtils;
import app.util.DialogUtil;
import listener.DialogClickListener;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.SylarexType;
import com.gl.UpdateHintFlag;
import com.jiale.home.R;

public class UpdatingActivity extends BaseActivity {

    private TextView progressText;
    private ImageView thinkerIcon;
    /**
     * True while discovery is stopped, and discovery broadcasts are dropped while it is set.
     * onResume clears it; finish and every branch that calls stopDiscoverDevice set it again.
     */
    private boolean discoverPaused = true;
    /**
     * Taken from the IS_IN_UPDATE extra. When true, the first sighting of the device needing an
     * update sends the user to UpdateGoReadyActivity; when false, this activity requests the
     * download itself.
     */
    private boolean inUpdate = false;
    /**
     * Set on each onResume when inUpdate is false and cleared when the download is requested, so
     * one OLD_NEED_UPDATE sighting per resume triggers deviceGoUpdate directly; after that,
     * updateRequestTask does the repeating.
     */
    private boolean needDownloadUpdate = false;

    /**
     * Indexed by initView: 0 for THINKER, 1 for the plug types, 2 for THINKER_MINI, 3 for
     * RGBW_BULB and 4 for THINKER_PRO.
     */
    private final int[] typeIcons = {
            R.drawable.room_thinker,
            R.drawable.room_wifichazuo_new,
            R.drawable.icon_thinker_mini,
            R.drawable.icon_color_bulb,
            R.drawable.icon_thinker_pro};
    // 每120秒重新请求设备下载固件
    private final Runnable updateRequestTask = new Runnable() {
        @Override
        public void run() {
            // Sends the request again and reposts itself. Once started, it repeats until
            // OLD_IN_UPDATE (when not inUpdate) or finish removes it.
            Global.soLib.guideHandle.deviceGoUpdate(Global.discoverDeviceInfo);
            // 1000 * 120 is 120000 ms.
            handler.postDelayed(updateRequestTask, 1000 * 120);
            Log.e("UpdatingActivity", "run: 重新請求下載固件");
        }
    };

    @Override
    public void finish() {
        // The teardown follows super.finish(), so each call to finish, including dialog
        // confirmations and forwarding to another screen, stops discovery and removes the
        // repeating request.
        super.finish();
        discoverPaused = true;
        Global.soLib.guideHandle.stopDiscoverDevice();
        handler.removeCallbacks(updateRequestTask);
    }

    @Override
    public void initView() {
        progressText = (TextView) findViewById(R.id.progressTv);
        thinkerIcon = (ImageView) findViewById(R.id.icon_thinker);
        // Only SYLAREX main types change the icon, and only for the five groups in typeIcons;
        // anything else keeps the layout's default icon.
        if (Global.discoverDeviceInfo.mMainType == DeviceMainType.SYLAREX) {
            SylarexType type = DeviceUtils.getSylarexType(Global.discoverDeviceInfo.mType);
            switch (type) {
                case THINKER:
                    thinkerIcon.setImageResource(typeIcons[0]);
                    break;
                case PLUG:
                case PLUG_FOUR:
                case PLUG_POWER:
                    thinkerIcon.setImageResource(typeIcons[1]);
                    break;
                case THINKER_MINI:
                    thinkerIcon.setImageResource(typeIcons[2]);
                    break;
                case RGBW_BULB:
                    thinkerIcon.setImageResource(typeIcons[3]);
                    break;
                case THINKER_PRO:
                    thinkerIcon.setImageResource(typeIcons[4]);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updating);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onDeviceUpdateResponse");
        filter.addAction("GuideHandleImp_deviceDiscoverNewResp");
        registerReceiver(filter);
        // Read before onResume, which uses it to decide whether to arm needDownloadUpdate.
        inUpdate = getIntent().getBooleanExtra("IS_IN_UPDATE", false);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "onDeviceUpdateResponse":
                // hintFlag is an ordinal into UpdateHintFlag.values(); a missing extra falls back
                // to index 0.
                Log.e("UpdatingActivity", "onMyReceive: onDeviceUpdateResponse" +
                        UpdateHintFlag.values()[intent.getIntExtra("hintFlag", 0)].name()
                );
                UpdateHintFlag hintFlag = UpdateHintFlag.values()[intent.getIntExtra("hintFlag", 0)];
                // Any other flag is ignored.
                switch (hintFlag) {
                    // Download failure and missing network both end the screen once the dialog is
                    // confirmed, and finish then also stops discovery and the repeat.
                    case DOWNLOAD_FAILED:
                        DialogUtil.showConfirmDialog(UpdatingActivity.this,
                                R.string.text_firmware_download_fail,
                                new DialogClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                        finish();
                                    }
                                },
                                null,
                                false,
                                R.string.text_confirm,
                                R.string.text_cancel);
                        break;
                    case UPDATING:
                        // UPDATING only changes the status text and leaves the repeating request
                        // running.
                        progressText.setText(R.string.text_download_ok_updating);
                        break;
                    case NEED_NETWORK:
                        DialogUtil.showConfirmDialog(UpdatingActivity.this,
                                R.string.text_download_need_net,
                                new DialogClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                        finish();
                                    }
                                },
                                null,
                                false,
                                R.string.text_confirm,
                                R.string.text_cancel);
                        break;
                    default:
                        break;
                }
                break;
            case "GuideHandleImp_deviceDiscoverNewResp":
                // Discovery results arriving before onResume or after stopDiscoverDevice are
                // dropped here.
                if (discoverPaused) {
                    return;
                }
                Log.e("UpdatingActivity", "onMyReceive: deviceDiscoverNewResp");
                Bundle extras = intent.getExtras();
                DiscoverDeviceInfo tempDev = (DiscoverDeviceInfo) extras.getSerializable("discoverDeviceInfo");
                if (tempDev.getMainType() == DeviceMainType.SYLAREX) {
                    SylarexType type = DeviceUtils.getSylarexType(tempDev.getType());
                    // Only these seven types are tracked, the same ones that have icons in
                    // initView; a device of any other type is never matched, even with the same
                    // md5.
                    switch (type) {
                        case THINKER:
                        case PLUG:
                        case PLUG_FOUR:
                        case PLUG_POWER:
                        case THINKER_MINI:
                        case THINKER_PRO:
                        case RGBW_BULB:
                            // The device is recognised by its md5. A match replaces
                            // Global.discoverDeviceInfo, so later update requests and
                            // DeviceBindActivity use the fresh discovery result.
                            if (TextUtils.equals(tempDev.getMD5(), Global.discoverDeviceInfo.mMD5)) {
                                Log.e("UpdatingActivity", "onMyReceive: 找到升级的设备 " +
                                        " md5 = " + tempDev.mMD5 +
                                        " ; Global.editDiscDevInfo.mMd5 = " + Global.discoverDeviceInfo.mMD5 +
                                        " ; discoverType = " + tempDev.getDiscoverEnum()
                                );
                                Global.discoverDeviceInfo = tempDev;
                                switch (tempDev.getDiscoverEnum()) {
                                    case OLD_NEED_UPDATE://--------------------->旧架构设备需要升级到新架构
                                        Log.e("UpdatingActivity", "onMyReceive: "
                                                + " OLD_NEED_UPDATE: "
                                                + "---------------------->旧架构需要升级到新架构");
                                        // In update mode, discovery stops and the user confirms in
                                        // UpdateGoReadyActivity, which restarts this activity with
                                        // IS_IN_UPDATE false.
                                        if (inUpdate) {
                                            Log.e("UpdatingActivity", "onMyReceive: isInUpdate");
                                            discoverPaused = true;
                                            Global.soLib.guideHandle.stopDiscoverDevice();
                                            Intent intentUpdateReady = new Intent(UpdatingActivity.this, UpdateGoReadyActivity.class);
                                            startActivity(intentUpdateReady);
                                            finish();
                                        } else if (needDownloadUpdate) {
                                            Log.e("UpdatingActivity", "onMyReceive: isNeedDownloadUpdate");
                                            needDownloadUpdate = false;
                                            Global.soLib.guideHandle.deviceGoUpdate(Global.discoverDeviceInfo);
                                            handler.postDelayed(updateRequestTask, 1000 * 120);
                                        }
                                        break;
                                    case OLD_IN_UPDATE://--------------------->旧架构设备正在更新最新旧架构固件
                                        Log.e("UpdatingActivity", "onMyReceive: "
                                                + " OLD_IN_UPDATE: "
                                                + "---------------------->旧架构设备正在更新最新旧架构固件");
                                        // The device reports that it is installing. Outside update
                                        // mode the repeat is no longer needed and is removed.
                                        progressText.setText(R.string.text_download_ok_updating);
                                        if (!inUpdate) {
                                            handler.removeCallbacks(updateRequestTask);
                                        }
                                        break;
                                    // Already bound to this home, or in the case below to another
                                    // home: discovery stops and the screen closes after the user
                                    // confirms.
                                    case MY_HOME://--------------------->绑定在我家
                                        discoverPaused = true;
                                        Global.soLib.guideHandle.stopDiscoverDevice();
                                        DialogUtil.showConfirmDialog(UpdatingActivity.this,
                                                R.string.text_binded_by_my_home,
                                                new DialogClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        super.onClick(dialog, which);
                                                        finish();
                                                    }
                                                },
                                                null,
                                                false,
                                                R.string.text_confirm,
                                                R.string.text_cancel);
                                        break;
                                    // This state is left as it is: discovery keeps running and
                                    // nothing is shown.
                                    case OLD_NEED_NETWORK_TO_UPDATE://--------------------->旧架构设备需要上网才能升级到新架构
                                        break;
                                    case OTHER_HOME://--------------------->已绑定在别人家
                                        discoverPaused = true;
                                        Global.soLib.guideHandle.stopDiscoverDevice();
                                        DialogUtil.showConfirmDialog(UpdatingActivity.this,
                                                R.string.text_binded_by_others_tips,
                                                new DialogClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        super.onClick(dialog, which);
                                                        finish();
                                                    }
                                                },
                                                null,
                                                false,
                                                R.string.text_confirm,
                                                R.string.text_cancel);
                                        break;
                                    // Any other discover state hands the device over to
                                    // DeviceBindActivity, which reads the updated
                                    // Global.discoverDeviceInfo.
                                    default:
                                        discoverPaused = true;
                                        Global.soLib.guideHandle.stopDiscoverDevice();
                                        Intent intentAdd = new Intent(UpdatingActivity.this, DeviceBindActivity.class);
                                        startActivity(intentAdd);
                                        finish();
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both branches clear discoverPaused and restart discovery for the current home. Only the
        // non-update branch arms needDownloadUpdate, so returning to this screen allows one more
        // direct download request.
        if (inUpdate) {
            discoverPaused = false;
            Log.e("UpdatingActivity", "onResume isInUpdate: startDiscoverDevice");
            Global.soLib.guideHandle.startDiscoverDevice(Global.homeInfo.mHomeId);
        } else {
            discoverPaused = false;
            Log.e("UpdatingActivity", "onResume ! isInUpdate: startDiscoverDevice");
            Global.soLib.guideHandle.startDiscoverDevice(Global.homeInfo.mHomeId);
            needDownloadUpdate = true;
        }
    }

    /**
     * No view in this screen is given a click listener here, so the handler does nothing.
     */
    @Override
    public void onClick(View v) {
    }

}
