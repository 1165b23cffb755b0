/*
 * Fan remote panel built like the air-conditioner one, minus the oxygen and cool-wind buttons.
 * initViews inflates the layout and listens on five buttons, and setKeys stores the key list.
 * onClick maps the button id to a KeyType and forwards it through a RentaVik controller.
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

public class FanPanel extends RemotePanel {
    private List<KeyInfo> keys = new ArrayList<KeyInfo>();
    private ViewStub panelStub;
    private final BaseActivity activity;
    private RentaVik controller;
    private final Handler handler;
    
    public FanPanel(BaseActivity activity, RentaVik controller, Handler handler) {
        this.activity = activity;
        this.controller = controller;
        this.handler = handler;
    }
    
    @Override
    public void initViews() {
        panelStub = (ViewStub) activity.findViewById(ViewIds.fanView);
        // This must come before the listener calls, because the buttons are part of the inflated
        // layout; the stub itself can be inflated only once.
        panelStub.inflate();
        activity.findViewById(ViewIds.switchImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.windSpeedImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.windDirImgv).setOnClickListener(this);
        activity.findViewById(ViewIds.windClassImgv).setOnClickListener(this);
        activity.findViewById(ViewIds.timingImgV).setOnClickListener(this);
    }
    
    @Override
    public void setKeys(List<KeyInfo> keys) {
        this.keys = keys;
    }
    
    @Override
    public void onClick(View v) {
        // Lazy creation on the first tap when no controller was injected; the device comes from
        // Global.deviceInfo at that moment.
        if (controller == null) {
            controller = new RentaVik(activity, handler);
            controller.setDevice(Global.deviceInfo);
        }
        // The power button, switchImgV, has no case and relies on this default.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (v.getId()) {
            case ViewIds.windSpeedImgV:
                keyType = KeyType.CTL_WIND_SPEED;
                break;
            case ViewIds.windDirImgv:
                keyType = KeyType.CTL_WIND_DIR;
                break;
            case ViewIds.windClassImgv:
                keyType = KeyType.CTL_WIND_CLASS;
                break;
            case ViewIds.timingImgV:
                keyType = KeyType.CTL_TIME;
                break;
            default:
                break;
        }
        // setEdit(true) is issued on every tap, right before the key is handed over with the
        // current key list.
        controller.setEdit(true);
        controller.handleKeyClick(keys, keyType, false);
    }
}
