/*
 * TV or set-top-box remote panel with two views that swap in place: a main key layout and a number
 * pad. initViews inflates the layout, keeps both views and registers this listener on every
 * button, including ten digit keys and a back button. onClick handles backBtn and numImgv locally
 * by toggling which view is visible and ignores channelImgv. It turns every other id into a
 * KeyType sent, with the list from setKeys, to a RentaVik controller. initViews has to run first,
 * because onClick uses the mainPanel and numPad fields it fills.
 */
package remote.panel;

import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import app.rentavik.RentaVik;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.jiale.home.R.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class TvPanel extends RemotePanel {
    /**
     * Empty until setKeys supplies the caller's list, which is stored by reference.
     */
    private List<KeyInfo> keys = new ArrayList<KeyInfo>();
    private ViewStub panelStub;
    private final BaseActivity activity;
    private RentaVik controller;
    /**
     * numPad and mainPanel are null until initViews runs, and the backBtn and numImgv branches of
     * onClick dereference them.
     */
    private View numPad;
    private LinearLayout mainPanel;
    
    /**
     * Unlike the other panels, this one does not store the handler argument; onClick builds its
     * own Handler when it has to create a controller.
     */
    public TvPanel(BaseActivity activity, RentaVik controller, Handler handler) {
        this.activity = activity;
        this.controller = controller;
    }
    
    @Override
    public void initViews() {
        panelStub = (ViewStub) activity.findViewById(ViewIds.stbView);
        // Both container lookups come after inflation because mainLayout and numLayout are inside
        // the inflated layout.
        panelStub.inflate();
        mainPanel = (LinearLayout) activity.findViewById(ViewIds.mainLayout);
        numPad = activity.findViewById(ViewIds.numLayout);
        // switchImgV is registered but has no case in onClick, so a tap on it sends the CTL_SWITCH
        // default.
        activity.findViewById(ViewIds.switchImgV).setOnClickListener(this);
        
        activity.findViewById(ViewIds.volPlusImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.volMinusImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.muteImgv).setOnClickListener(this);
        activity.findViewById(ViewIds.channelImgv).setOnClickListener(this);
        
        activity.findViewById(ViewIds.okImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.upImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.downImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.leftImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.rightImgV).setOnClickListener(this);
        
        activity.findViewById(ViewIds.numImgv).setOnClickListener(this);
        activity.findViewById(ViewIds.channelPlusImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.channelMinusImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.collectionImgv).setOnClickListener(this);
        
        activity.findViewById(ViewIds.menuImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.returnImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.settingImgV).setOnClickListener(this);
        activity.findViewById(ViewIds.exitImgv).setOnClickListener(this);
        
        // The digit listeners are set here together with the rest, so they are ready whenever the
        // pad is shown.
        activity.findViewById(ViewIds.num0).setOnClickListener(this);
        activity.findViewById(ViewIds.num1).setOnClickListener(this);
        activity.findViewById(ViewIds.num2).setOnClickListener(this);
        activity.findViewById(ViewIds.num3).setOnClickListener(this);
        activity.findViewById(ViewIds.num4).setOnClickListener(this);
        activity.findViewById(ViewIds.num5).setOnClickListener(this);
        activity.findViewById(ViewIds.num6).setOnClickListener(this);
        activity.findViewById(ViewIds.num7).setOnClickListener(this);
        activity.findViewById(ViewIds.num8).setOnClickListener(this);
        activity.findViewById(ViewIds.num9).setOnClickListener(this);
        // backBtn returns from the number pad to the main keys; onClick handles it without sending
        // any key.
        activity.findViewById(ViewIds.backBtn).setOnClickListener(this);
    }
    
    @Override
    public void setKeys(List<KeyInfo> keys) {
        this.keys = keys;
    }
    
    @Override
    public void onClick(View v) {
        
        // The outer switch separates taps handled on the panel itself from taps forwarded to the
        // controller; only the default branch sends a key.
        switch (v.getId()) {
            // backBtn and numImgv switch between the main keys and the number pad
            case ViewIds.backBtn:
                // Example: after numImgv has hidden mainPanel and shown numPad, backBtn makes
                // mainPanel VISIBLE and sets numPad to GONE, so the pad no longer takes up layout
                // space.
                mainPanel.setVisibility(View.VISIBLE);
                numPad.setVisibility(View.GONE);
                break;
            case ViewIds.numImgv:
                mainPanel.setVisibility(View.GONE);
                numPad.setVisibility(View.VISIBLE);
                break;
            // channelImgv has a listener, but this empty case makes its taps do nothing: no
            // controller is created and no key is sent.
            case ViewIds.channelImgv:
                break;
            default:
                // Created only on the first forwarded tap; new Handler() with no argument binds to
                // the looper of the calling thread, which for a click is the main thread.
                if (controller == null) {
                    controller = new RentaVik(activity, new Handler());
                    controller.setDevice(Global.deviceInfo);
                }
                // Only switchImgV, and any unlisted id, keeps this default.
                KeyType keyType = KeyType.CTL_SWITCH;
                switch (v.getId()) {
                    case ViewIds.volPlusImgV:
                        keyType = KeyType.CTL_VOL_UP;
                        break;
                    case ViewIds.volMinusImgV:
                        keyType = KeyType.CTL_VOL_DOWN;
                        break;
                    case ViewIds.muteImgv:
                        keyType = KeyType.CTL_MUTE;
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
                    // The digit keys map one to one, num0 to CTL_0 through num9 to CTL_9, so
                    // tapping 4 then 2 on the pad sends CTL_4 and then CTL_2 as two separate
                    // calls.
                    case ViewIds.num0:
                        keyType = KeyType.CTL_0;
                        break;
                    case ViewIds.num1:
                        keyType = KeyType.CTL_1;
                        break;
                    case ViewIds.num2:
                        keyType = KeyType.CTL_2;
                        break;
                    case ViewIds.num3:
                        keyType = KeyType.CTL_3;
                        break;
                    case ViewIds.num4:
                        keyType = KeyType.CTL_4;
                        break;
                    case ViewIds.num5:
                        keyType = KeyType.CTL_5;
                        break;
                    case ViewIds.num6:
                        keyType = KeyType.CTL_6;
                        break;
                    case ViewIds.num7:
                        keyType = KeyType.CTL_7;
                        break;
                    case ViewIds.num8:
                        keyType = KeyType.CTL_8;
                        break;
                    case ViewIds.num9:
                        keyType = KeyType.CTL_9;
                        break;
                    // Channel stepping uses CTL_CH_UP and CTL_CH_DOWN, apart from the digit entry
                    // above.
                    case ViewIds.channelPlusImgV:
                        keyType = KeyType.CTL_CH_UP;
                        break;
                    case ViewIds.channelMinusImgV:
                        keyType = KeyType.CTL_CH_DOWN;
                        break;
                    case ViewIds.collectionImgv:
                        keyType = KeyType.CTL_COLLECT;
                        break;
                    case ViewIds.menuImgV:
                        keyType = KeyType.CTL_MENU;
                        break;
                    case ViewIds.returnImgV:
                        keyType = KeyType.CTL_RETURN;
                        break;
                    case ViewIds.settingImgV:
                        keyType = KeyType.CTL_SET;
                        break;
                    case ViewIds.exitImgv:
                        keyType = KeyType.CTL_EXIT;
                        break;
                    default:
                        break;
                }
                // Reached for every id not caught by the outer cases, so digit, arrow and menu
                // keys all go through the same setEdit and handleKeyClick pair.
                controller.setEdit(true);
                controller.handleKeyClick(keys, keyType, false);
        }
    }
}
