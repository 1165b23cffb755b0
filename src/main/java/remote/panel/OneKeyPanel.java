/*
 * Single-button remote panel: initViews inflates the layout and listens on one switch button.
 * Every tap sends CTL_SWITCH with the stored key list through a RentaVik controller, which is
 * built on first use if the constructor got null.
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

public class OneKeyPanel extends RemotePanel {
    private List<KeyInfo> keys = new ArrayList<KeyInfo>();
    private ViewStub panelStub;
    private final BaseActivity activity;
    private RentaVik controller;
    private final Handler handler;

    public OneKeyPanel(BaseActivity activity, RentaVik controller, Handler handler) {
        this.activity = activity;
        this.controller = controller;
        this.handler = handler;
    }

    @Override
    public void initViews() {
        panelStub = (ViewStub) activity.findViewById(ViewIds.oneKeyView);
        // switch_img lives in the inflated layout, so its listener can be attached only after this
        // call.
        panelStub.inflate();
        activity.findViewById(ViewIds.switch_img).setOnClickListener(this);
    }

    @Override
    public void setKeys(List<KeyInfo> keys) {
        this.keys = keys;
    }

    @Override
    public void onClick(View v) {
        if (controller == null) {
            controller = new RentaVik(activity, handler);
            controller.setDevice(Global.deviceInfo);
        }
        KeyType keyType = KeyType.CTL_SWITCH;
        // Both branches leave keyType unchanged, so whichever view is tapped, the key sent is
        // CTL_SWITCH.
        switch (v.getId()) {
            case ViewIds.switch_img:
                break;
            default:
                break;
        }
        controller.setEdit(true);
        controller.handleKeyClick(keys, keyType, false);
    }
}
