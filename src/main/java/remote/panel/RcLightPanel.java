/*
 * Light remote panel with two buttons. After initViews inflates its layout and listens on turn-on
 * and turn-off, each tap becomes CTL_LIGHT_ON or CTL_LIGHT_OFF. That key is passed, with the
 * stored key list, to a RentaVik controller, which is created on the first tap if none was
 * injected.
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

public class RcLightPanel extends RemotePanel {
    private List<KeyInfo> keys = new ArrayList<KeyInfo>();
    private ViewStub panelStub;
    private final BaseActivity activity;
    private RentaVik controller;
    private final Handler handler;
    
    public RcLightPanel(BaseActivity activity, RentaVik controller, Handler handler) {
        this.activity = activity;
        this.controller = controller;
        this.handler = handler;
    }
    
    @Override
    public void initViews() {
        panelStub = (ViewStub) activity.findViewById(ViewIds.rcLightView);
        // The listeners are attached after inflation because both buttons belong to the inflated
        // layout.
        panelStub.inflate();
        
        activity.findViewById(ViewIds.turn_on_img).setOnClickListener(this);
        activity.findViewById(ViewIds.turn_off_img).setOnClickListener(this);
    }
    
    @Override
    public void setKeys(List<KeyInfo> keys) {
        this.keys = keys;
    }
    
    @Override
    public void onClick(View v) {
        // The controller built here takes its device from Global.deviceInfo at the moment of the
        // first tap.
        if (controller == null) {
            controller = new RentaVik(activity, handler);
            controller.setDevice(Global.deviceInfo);
        }
        // Neither button keeps this default; CTL_SWITCH goes out only for an id without a case.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (v.getId()) {
            case ViewIds.turn_on_img:
                keyType = KeyType.CTL_LIGHT_ON;
                break;
            case ViewIds.turn_off_img:
                keyType = KeyType.CTL_LIGHT_OFF;
                break;
            default:
                break;
        }
        controller.setEdit(true);
        controller.handleKeyClick(keys, keyType, false);
    }
}
