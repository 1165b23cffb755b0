/*
 * IP TV remote panel: initViews inflates the layout and listens on power, volume, home, menu, OK,
 * the four arrows, settings and return. onClick maps each button id to a KeyType and passes it,
 * with the list set through setKeys, to a RentaVik controller. The controller is either the one
 * handed to the constructor or one built on the first tap, and it is kept for later taps. Power
 * has no case of its own and sends the CTL_SWITCH default.
 */
package remote.panel;

import android.os.Handler;
import android.view.View;
import android.view.ViewStub;

import app.rentavik.RentaVik;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.jiale.home.R.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class IpTvPanel extends RemotePanel {
    /**
     * Empty until setKeys runs; the list is kept by reference, so later changes the caller makes
     * to it show up in later taps.
     */
    private List<KeyInfo> keys = new ArrayList<KeyInfo>();
    private ViewStub panelStub;
    private final BaseActivity activity;
    private RentaVik controller;
    private final Handler handler;
    
    public IpTvPanel(BaseActivity activity, RentaVik controller, Handler handler) {
        this.activity = activity;
        this.controller = controller;
        this.handler = handler;
    }
    
    @Override
    public void initViews() {
        panelStub = (ViewStub) activity.findViewById(ViewIds.ipTvView);
        // The twelve buttons below are looked up in the activity after inflation; without this
        // call findViewById would return null for them and setOnClickListener would throw.
        panelStub.inflate();
        activity.findViewById(ViewIds.switchImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.volPlusImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.volMinusImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.homeImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.menuImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.okImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.upImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.downImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.leftImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.rightImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.settingImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.returnImgV).setOnClickListener(this);
    }
    
    @Override
    public void setKeys(List<KeyInfo> keys) {
        this.keys = keys;
    }
    
    @Override
    public void onClick(View v) {
        // handler is used only here, to build a controller bound to Global.deviceInfo when none
        // was injected.
        if (controller == null) {
            controller = new RentaVik(activity, handler);
            controller.setDevice(Global.deviceInfo);
        }
        // Example: a tap on okImgV sets CTL_OK below, while a tap on switchImgV matches no case
        // and sends CTL_SWITCH.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (v.getId()) {
            case ViewIds.volPlusImgV:
                keyType = KeyType.CTL_VOL_UP;
                break;
            case ViewIds.volMinusImgV:
                keyType = KeyType.CTL_VOL_DOWN;
                break;
            case ViewIds.homeImgV:
                keyType = KeyType.CTL_HOME;
                break;
            case ViewIds.menuImgV:
                keyType = KeyType.CTL_MENU;
                break;
            case ViewIds.okImgV:
                keyType = KeyType.CTL_OK;
                break;
            case ViewIds.upImgV:
                keyType = KeyType.CTL_UP;
                break;
            case ViewIds.downImgV:
                keyType = KeyType.CTL_DOWN;
                break;
            case ViewIds.leftImgV:
                keyType = KeyType.CTL_LEFT;
                break;
            case ViewIds.rightImgV:
                keyType = KeyType.CTL_RIGHT;
                break;
            case ViewIds.settingImgV:
                keyType = KeyType.CTL_SET;
                break;
            case ViewIds.returnImgV:
                keyType = KeyType.CTL_RETURN;
                break;
            default:
                break;
        }
        // Every tap reaches these two calls; no path ignores a click.
        controller.setEdit(true);
        controller.handleKeyClick(keys, keyType, false);
    }
}
