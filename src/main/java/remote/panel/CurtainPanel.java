/*
 * Curtain remote panel: it inflates its layout and listens on the open, stop and close buttons. On
 * each tap it maps the button to a curtain KeyType and sends it, with the stored key list, through
 * a RentaVik controller that is created on first use if none was supplied.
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

public class CurtainPanel extends RemotePanel {
    private List<KeyInfo> keys = new ArrayList<KeyInfo>();
    private ViewStub panelStub;
    private final BaseActivity activity;
    private RentaVik controller;
    private final Handler handler;
    
    public CurtainPanel(BaseActivity activity, RentaVik controller, Handler handler) {
        this.activity = activity;
        this.controller = controller;
        this.handler = handler;
    }
    
    @Override
    public void initViews() {
        panelStub = (ViewStub) activity.findViewById(ViewIds.curtainView);
        // The listeners go on after inflation because the three buttons exist only in the inflated
        // layout.
        panelStub.inflate();
        
        activity.findViewById(ViewIds.curtain_open_img).setOnClickListener(this);
        activity.findViewById(ViewIds.curtain_stop_img).setOnClickListener(this);
        activity.findViewById(ViewIds.curtain_close_img).setOnClickListener(this);
    }
    
    @Override
    public void setKeys(List<KeyInfo> keys) {
        this.keys = keys;
    }
    
    @Override
    public void onClick(View v) {
        // Built once, on the first tap, when the constructor got null; it takes whatever
        // Global.deviceInfo holds at that moment.
        if (controller == null) {
            controller = new RentaVik(activity, handler);
            controller.setDevice(Global.deviceInfo);
        }
        // None of this panel's three buttons keeps this value; it is sent only for an id without a
        // case.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (v.getId()) {
            case ViewIds.curtain_open_img:
                keyType = KeyType.CTL_CURTAIN_OPEN;
                break;
            case ViewIds.curtain_stop_img:
                keyType = KeyType.CTL_CURTAIN_STOP;
                break;
            case ViewIds.curtain_close_img:
                keyType = KeyType.CTL_CURTAIN_CLOSE;
                break;
            default:
                break;
        }
        controller.setEdit(true);
        controller.handleKeyClick(keys, keyType, false);
    }
}
