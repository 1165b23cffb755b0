/*
 * Projector remote panel: initViews inflates the projector layout and registers this listener on
 * twelve buttons (power, OK, four arrows, volume up and down, home, menu, settings, return).
 * setKeys stores the key list. onClick translates the tapped id into a KeyType that goes, with
 * that list, to a RentaVik controller. Taps must come after initViews, and a controller passed as
 * null is created on the first tap and then kept.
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

public class ProjectorPanel extends RemotePanel {
    /**
     * An initial empty list, replaced by reference in setKeys; a tap before setKeys passes this
     * empty list.
     */
    private List<KeyInfo> keys = new ArrayList<KeyInfo>();
    private ViewStub panelStub;
    private final BaseActivity activity;
    private RentaVik controller;
    private final Handler handler;
    
    public ProjectorPanel(BaseActivity activity, RentaVik controller, Handler handler) {
        this.activity = activity;
        this.controller = controller;
        this.handler = handler;
    }
    
    @Override
    public void initViews() {
        panelStub = (ViewStub) activity.findViewById(ViewIds.projectorView);
        // The ViewStub is replaced by its layout here and can be inflated only once; the buttons
        // below are found only after this.
        panelStub.inflate();
        activity.findViewById(ViewIds.switchImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.okImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.upImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.downImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.leftImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.rightImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.volPlusImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.volMinusImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.homeImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.menuImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.settingImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.returnImgV).setOnClickListener(this);
    }
    
    @Override
    public void setKeys(List<KeyInfo> keys) {
        this.keys = keys;
    }
    
    @Override
    public void onClick(View v) {
        // When no controller was injected, one is made here from the activity, the stored handler
        // and Global.deviceInfo; later taps reuse it.
        if (controller == null) {
            controller = new RentaVik(activity, handler);
            controller.setDevice(Global.deviceInfo);
        }
        // Trace: volMinusImgV yields CTL_VOL_DOWN, while switchImgV has no case and keeps
        // CTL_SWITCH.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (v.getId()) {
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
            case ViewIds.settingImgV:
                keyType = KeyType.CTL_SET;
                break;
            case ViewIds.returnImgV:
                keyType = KeyType.CTL_RETURN;
                break;
            default:
                break;
        }
        // Every tap, whatever the id, ends in these two calls: setEdit(true) first, then
        // handleKeyClick with the current key list.
        controller.setEdit(true);
        controller.handleKeyClick(keys, keyType, false);
    }
}
