/*
 * Sound box remote panel that follows the TV panel's flow without a number pad. initViews inflates
 * the sound box stub and registers this panel on thirteen keys. onClick maps the pressed view to a
 * KeyType and hands it, with the learnt keys from setKeys, to RentaVik in edit mode. The
 * controller may be passed in as null; it is then built on the first press.
 */
package panel;

import android.os.Handler;
import android.view.View;
import android.view.ViewStub;

import com.gl.KeyInfo;
import com.gl.KeyType;
import com.jiale.home.R.ViewIds;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.rentavik.RentaVik;
import remote.panel.RemotePanel;

/**
 * Keys of a learnt sound box remote: power, OK and the four directions, volume, previous and
 * next track, eject, repeat and shuffle. A key press sends (or, when not learnt yet, learns) the
 * matching key through RentaVik.
 */
public class SoundBoxPanel extends RemotePanel {
    private List<KeyInfo> keys = new ArrayList<KeyInfo>();
    private final BaseActivity activity;
    private RentaVik controller;

    public SoundBoxPanel(BaseActivity activity, RentaVik controller, Handler handler) {
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public void initViews() {
        ((ViewStub) activity.findViewById(ViewIds.soundBoxView)).inflate();
        int[] ids = {ViewIds.switchImgV, ViewIds.okImgV, ViewIds.upImgV, ViewIds.downImgV, ViewIds.leftImgV,
                ViewIds.rightImgV, ViewIds.volPlusImgV, ViewIds.volMinusImgV, ViewIds.channelPlusImgV,
                ViewIds.channelMinusImgV, ViewIds.moveOutImgV, ViewIds.repeatImgV, ViewIds.randomImgV};
        for (int id : ids) {
            activity.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void setKeys(List<KeyInfo> keys) {
        this.keys = keys;
    }

    @Override
    public void onClick(View v) {
        // Lazy creation reads Global.deviceInfo at press time, so that value has to be set by the
        // first press.
        if (controller == null) {
            controller = new RentaVik(activity, new Handler());
            controller.setDevice(Global.deviceInfo);
        }
        // The power switch and any view id not listed below fall through to this default.
        KeyType keyType = KeyType.CTL_SWITCH;
        int id = v.getId();
        if (id == ViewIds.okImgV) {
            keyType = KeyType.CTL_OK;
        } else if (id == ViewIds.upImgV) {
            keyType = KeyType.CTL_UP;
        } else if (id == ViewIds.downImgV) {
            keyType = KeyType.CTL_DOWN;
        } else if (id == ViewIds.leftImgV) {
            keyType = KeyType.CTL_LEFT;
        } else if (id == ViewIds.rightImgV) {
            keyType = KeyType.CTL_RIGHT;
        } else if (id == ViewIds.volPlusImgV) {
            keyType = KeyType.CTL_VOL_UP;
        } else if (id == ViewIds.volMinusImgV) {
            keyType = KeyType.CTL_VOL_DOWN;
        } else if (id == ViewIds.channelPlusImgV) {
            // The channel views carry the track keys, and they send the channel key types.
            keyType = KeyType.CTL_CH_UP;
        } else if (id == ViewIds.channelMinusImgV) {
            keyType = KeyType.CTL_CH_DOWN;
        } else if (id == ViewIds.moveOutImgV) {
            keyType = KeyType.CTL_MOVE_OUT;
        } else if (id == ViewIds.repeatImgV) {
            keyType = KeyType.CTL_REPEAT;
        } else if (id == ViewIds.randomImgV) {
            keyType = KeyType.CTL_RANDOM;
        }
        // The same call sequence as the TV panel: edit mode first, then the key lookup in the
        // current list.
        controller.setEdit(true);
        controller.handleKeyClick(keys, keyType, false);
    }
}
