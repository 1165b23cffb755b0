/*
 * Turns taps on the air-conditioner fan buttons into key commands. initViews inflates the panel
 * and registers this object as listener on seven buttons, and setKeys supplies the key list.
 * onClick maps the tapped view's id to a KeyType and hands it, with that list, to a RentaVik
 * controller. initViews has to run before any tap, since the listeners exist only after it.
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

public class AcFanPanel extends RemotePanel {
    /**
     * Starts empty, so taps before setKeys pass an empty list; setKeys swaps in the caller's list
     * without copying it.
     */
    private List<KeyInfo> keys = new ArrayList<KeyInfo>();
    private ViewStub panelStub;
    private final BaseActivity activity;
    private RentaVik controller;
    private final Handler handler;
    
    public AcFanPanel(BaseActivity activity, RentaVik controller, Handler handler) {
        this.activity = activity;
        this.controller = controller;
        this.handler = handler;
    }

    @Override
    public void initViews() {
        panelStub = (ViewStub) activity.findViewById(ViewIds.acFanView);
        // The buttons below exist only once the stub's layout is inflated, so the listeners are
        // set after this call; a ViewStub can be inflated only once.
        panelStub.inflate();
        activity.findViewById(ViewIds.switchImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.windSpeedImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.windDirImgv).setOnClickListener(this);
        activity.findViewById(ViewIds.windClassImgv).setOnClickListener(this);
        activity.findViewById(ViewIds.oxygenImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.timingImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.coldWindImgv).setOnClickListener(this);
    }

    @Override
    public void setKeys(List<KeyInfo> keys) {
        this.keys = keys;
    }

    @Override
    public void onClick(View v) {
        // The controller given to the constructor may be null; in that case it is built on the
        // first tap from the activity, handler and Global.deviceInfo, and reused after that.
        if (controller == null) {
            controller = new RentaVik(activity, handler);
            controller.setDevice(Global.deviceInfo);
        }
        // switchImgV has no case, so it keeps this default; any other unmatched id also sends
        // CTL_SWITCH.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (v.getId()) {
            case ViewIds.coldWindImgv:
                keyType = KeyType.CTL_COOL_WIND;
                break;
            case ViewIds.oxygenImgV:
                keyType = KeyType.CTL_O2;
                break;
            case ViewIds.timingImgV:
                keyType = KeyType.CTL_TIME;
                break;
            case ViewIds.windClassImgv:
                keyType = KeyType.CTL_WIND_CLASS;
                break;
            case ViewIds.windDirImgv:
                keyType = KeyType.CTL_WIND_DIR;
                break;
            case ViewIds.windSpeedImgV:
                keyType = KeyType.CTL_WIND_SPEED;
                break;
            
            default:
                break;
        }
        controller.setEdit(true);
        controller.handleKeyClick(keys, keyType, false);
    }
}
