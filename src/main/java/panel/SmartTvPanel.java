/*
 * Remote-control panel for a TV. initViews inflates the TV layout from its stub and makes this
 * panel the click listener of every key, including the number-pad toggle and the back button.
 * onClick either swaps between the main panel and the number pad, or maps the clicked view to a
 * KeyType and passes it with the current key list to RentaVik in edit mode. setKeys supplies the
 * remote's learnt keys; until it is called the list is empty.
 */
package panel;

import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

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
 * Keys of a learnt TV remote: power, volume, mute, channel, AV/TV, menu, OK and the four
 * directions, and a number pad shown in place of the main keys. A key press sends (or, when not
 * learnt yet, learns) the matching key through RentaVik.
 */
public class SmartTvPanel extends RemotePanel {
    /**
     * Starts empty, so a press before setKeys still passes a non-null list to the controller.
     */
    private List<KeyInfo> keys = new ArrayList<KeyInfo>();
    private final BaseActivity activity;
    /**
     * May be null from the caller; onClick then creates one on the first key press.
     */
    private RentaVik controller;
    private LinearLayout mainPanel;
    private View numPad;

    public SmartTvPanel(BaseActivity activity, RentaVik controller, Handler handler) {
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public void initViews() {
        ((ViewStub) activity.findViewById(ViewIds.tvView)).inflate();
        mainPanel = (LinearLayout) activity.findViewById(ViewIds.mainLayout);
        numPad = activity.findViewById(ViewIds.numLayout);
        // Every id listed here must exist in the inflated layout, since the loop calls
        // setOnClickListener on each lookup result.
        int[] ids = {ViewIds.switchImgV, ViewIds.volPlusImgV, ViewIds.volMinusImgV, ViewIds.muteImgv,
                ViewIds.channelPlusImgV, ViewIds.channelMinusImgV, ViewIds.avtvImgv, ViewIds.menuImgV,
                ViewIds.okImgV, ViewIds.upImgV, ViewIds.downImgV, ViewIds.leftImgV, ViewIds.rightImgV,
                ViewIds.numImgv, ViewIds.backBtn, ViewIds.num0, ViewIds.num1, ViewIds.num2, ViewIds.num3,
                ViewIds.num4, ViewIds.num5, ViewIds.num6, ViewIds.num7, ViewIds.num8, ViewIds.num9};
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
        int id = v.getId();
        // Back and the number toggle only switch visibility and return before any controller or
        // key handling.
        if (id == ViewIds.backBtn) {
            mainPanel.setVisibility(View.VISIBLE);
            numPad.setVisibility(View.GONE);
            return;
        }
        if (id == ViewIds.numImgv) {
            mainPanel.setVisibility(View.GONE);
            numPad.setVisibility(View.VISIBLE);
            return;
        }
        // Built from Global.deviceInfo at press time; the new Handler binds to the calling
        // thread's looper, which for a click is the main thread.
        if (controller == null) {
            controller = new RentaVik(activity, new Handler());
            controller.setDevice(Global.deviceInfo);
        }
        int[] numbers = {ViewIds.num0, ViewIds.num1, ViewIds.num2, ViewIds.num3, ViewIds.num4,
                ViewIds.num5, ViewIds.num6, ViewIds.num7, ViewIds.num8, ViewIds.num9};
        // Default when no branch matches, so the power switch view, which has no branch of its
        // own, sends CTL_SWITCH.
        KeyType keyType = KeyType.CTL_SWITCH;
        for (int i = 0; i < numbers.length; i++) {
            if (id == numbers[i]) {
                // Relies on CTL_0 to CTL_9 being consecutive in KeyType; for example num7 is index
                // 7 and picks the constant at CTL_0's ordinal plus 7.
                keyType = KeyType.values()[KeyType.CTL_0.ordinal() + i];
            }
        }
        if (id == ViewIds.volPlusImgV) {
            keyType = KeyType.CTL_VOL_UP;
        } else if (id == ViewIds.volMinusImgV) {
            keyType = KeyType.CTL_VOL_DOWN;
        } else if (id == ViewIds.muteImgv) {
            keyType = KeyType.CTL_MUTE;
        } else if (id == ViewIds.channelPlusImgV) {
            keyType = KeyType.CTL_CH_UP;
        } else if (id == ViewIds.channelMinusImgV) {
            keyType = KeyType.CTL_CH_DOWN;
        } else if (id == ViewIds.avtvImgv) {
            keyType = KeyType.CTL_AVTV;
        } else if (id == ViewIds.menuImgV) {
            keyType = KeyType.CTL_MENU;
        } else if (id == ViewIds.okImgV) {
            keyType = KeyType.CTL_OK;
        } else if (id == ViewIds.upImgV) {
            keyType = KeyType.CTL_UP;
        } else if (id == ViewIds.downImgV) {
            keyType = KeyType.CTL_DOWN;
        } else if (id == ViewIds.leftImgV) {
            keyType = KeyType.CTL_LEFT;
        } else if (id == ViewIds.rightImgV) {
            keyType = KeyType.CTL_RIGHT;
        }
        // Edit mode is set before every press; per the class comment, a key not yet learnt is
        // learnt rather than sent.
        controller.setEdit(true);
        controller.handleKeyClick(keys, keyType, false);
    }
}
