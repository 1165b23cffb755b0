/*
 * Shows the remote-control panel for a custom device, picking the panel class from
 * Global.deviceInfo.mSubType read as a CustomType ordinal. onCreate registers three broadcast
 * actions, builds the RentaVik helper, creates the panel, then requests and reads the key list.
 * Key get/set broadcasts and study responses reread the key list and hand it to the panel, with
 * study responses passed to the helper first. A configuration change restarts the activity.
 */
package com.sylarex.thinker.custom;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import app.rentavik.RentaVik;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.CustomType;
import com.gl.KeyInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import remote.panel.AcFanPanel;
import remote.panel.CurtainPanel;
import remote.panel.FanPanel;
import remote.panel.IpTvPanel;
import remote.panel.OneKeyPanel;
import remote.panel.ProjectorPanel;
import remote.panel.RcLightPanel;
import remote.panel.RemotePanel;
import panel.SmartTvPanel;
import panel.SoundBoxPanel;
import remote.panel.TvPanel;

/**
 * 自定义设备的按键管理Activity
 */
public class OtherCustomDevKeyManageActivity extends BaseActivity {

    /**
     * Built in initView from the device sub type.
     */
    private RemotePanel keyPresenter;
    private List<KeyInfo> keys = new ArrayList<>();
    private RentaVik rentaVikHelper;
    /**
     * True until the first thinkerKeyGetOk or thinkerKeySetOk broadcast; while true,
     * refreshKeyList skips the helper's onKeySetOk.
     */
    private boolean firstLoad = true;


    /**
     * 根据设备类型创建对应的按键面板
     */
    @Override
    public void initView() {
        // values()[mSubType] throws ArrayIndexOutOfBoundsException when the sub type is negative
        // or not below the number of CustomType constants; constants without a case fall to
        // default and leave keyPresenter null.
        switch (CustomType.values()[Global.deviceInfo.mSubType]) {
            case ONE_KEY:
                keyPresenter = new OneKeyPanel(this, rentaVikHelper, handler);
                keyPresenter.initViews();
                break;
            case STB:
                keyPresenter = new TvPanel(this, rentaVikHelper, handler);
                keyPresenter.initViews();
                break;
            case TV:
                keyPresenter = new SmartTvPanel(this, rentaVikHelper, handler);
                keyPresenter.initViews();
                break;
            case IPTV:
                keyPresenter = new IpTvPanel(this, rentaVikHelper, handler);
                keyPresenter.initViews();
                break;
            case FAN:
                keyPresenter = new FanPanel(this, rentaVikHelper, handler);
                keyPresenter.initViews();
                break;
            case AC_FAN:
                keyPresenter = new AcFanPanel(this, rentaVikHelper, handler);
                keyPresenter.initViews();
                break;
            case SOUNDBOX:
                keyPresenter = new SoundBoxPanel(this, rentaVikHelper, handler);
                keyPresenter.initViews();
                break;
            case PROJECTOR:
                keyPresenter = new ProjectorPanel(this, rentaVikHelper, handler);
                keyPresenter.initViews();
                break;
            case RC_LIGHT:
                keyPresenter = new RcLightPanel(this, rentaVikHelper, handler);
                keyPresenter.initViews();
                break;
            case CURTAIN:
                keyPresenter = new CurtainPanel(this, rentaVikHelper, handler);
                keyPresenter.initViews();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A fresh instance with no extras replaces this one, so the layout and panel are rebuilt
        // for the new configuration.
        startActivity(new Intent(this, this.getClass()));
        finish();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_custom_dev_key_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        // These three actions are the ones onMyReceive handles.
        registerReceiver(intentFilter);

        // Must exist before initView, since each panel is constructed with it.
        rentaVikHelper = new RentaVik(this, new Handler());
        rentaVikHelper.setDevice(Global.deviceInfo);
        initView();
        // The list read here is only stored; the panel gets keys in refreshKeyList when a key
        // broadcast arrives.
        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        keys = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerKeyGetOk":
            case "thinkerKeySetOk":
                refreshKeyList();
                // Cleared after the refresh, so the first get or set broadcast skips onKeySetOk
                // and later ones call it.
                firstLoad = false;
                break;
            case "onThinkerStudyResponse":
                // The helper sees the study result before the list is reread; firstLoad stays
                // unchanged here.
                handleStudyResponse(intent);
                refreshKeyList();
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the study intent to the helper; does nothing while the helper is null.
     */
    public void handleStudyResponse(Intent intent) {
        if (rentaVikHelper != null) {
            rentaVikHelper.onStudyReceived(intent);
        }
    }

    /**
     * Rereads the key list and passes it to the panel, first notifying the helper with onKeySetOk
     * once firstLoad is false.
     */
    public void refreshKeyList() {
        if (!firstLoad && rentaVikHelper != null) {
            rentaVikHelper.onKeySetOk();
        }
        keys = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        // Skipped when the device type built no panel in initView.
        if (keyPresenter != null) {
            keyPresenter.setKeys(keys);
        }
    }

}
