/*
 * Third page of the socket-binding wizard, which confirms which smart socket powers the
 * remote-controlled device. The ok button sends a power or standby key to that device.
 * refreshPowerState records the plug's current power use in powerOn as a baseline and updates the
 * texts. checkPowerAndBind reads the plug again: if its power use flipped, it moves to page index
 * 3 and updates the sub-device with the socket's md5; if not, it takes a new baseline. powerOn is
 * false until refreshPowerState has run, so calling refreshPowerState first gives the comparison a
 * real baseline.
 */
package app.ui.socketbind;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonViewPager;
import com.sylarex.smartPartner.BaseFragment;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.PlugCtrlBackInfo;
import com.gl.SubDevInfo;
import com.jiale.home.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class SocketBindStepThreeFragment extends BaseFragment {

    private final static int[] PROMPT_ON = {R.string.text_wifi_socket_bind_tv_prompt_3_on, R.string.text_wifi_socket_bind_stb_prompt_3_on};
    private final static int[] PROMPT_OFF = {R.string.text_wifi_socket_bind_tv_prompt_3_off, R.string.text_wifi_socket_bind_stb_prompt_3_off};
    private final static int[] IMG = {R.drawable.icon_socket_binding_tv_step2, R.drawable.icon_socket_binding_stb_step2};
    private TextView mTipView;
    private ImageView mImg;
    private Button mBackBtn;
    private Button mOkBtn;

    private PlugCtrlBackInfo plugState;
    /**
     * Baseline power use from the last refreshPowerState call; checkPowerAndBind compares the
     * fresh reading against it.
     */
    private boolean powerOn;
    private int type = 0;
    private CommonViewPager mViewPager;


    public SocketBindStepThreeFragment() {

    }


    @Override
    protected void initViews(View outerView) {
        // Looked up in the host activity whenever views are built, replacing any pager passed to
        // the constructor; the activity layout must contain the viewpager id.
        mViewPager = (CommonViewPager) mActivity.findViewById(R.ViewIds.viewpager);
        // The arguments come from the two-argument constructor or from the system restoring them;
        // a page with no arguments makes requireArguments throw.
        type = requireArguments().getInt("type");
        mTipView = (TextView) outerView.findViewById(R.ViewIds.tip);
        mImg = (ImageView) outerView.findViewById(R.ViewIds.img);
        mBackBtn = (Button) outerView.findViewById(R.ViewIds.back_btn);
        mBackBtn.setOnClickListener(this);
        mOkBtn = (Button) outerView.findViewById(R.ViewIds.ok_btn);
        mOkBtn.setOnClickListener(this);
        mTipView.setText(type == 0 ? PROMPT_ON[0] : PROMPT_ON[1]);
        mImg.setImageResource(type == 0 ? IMG[0] : IMG[1]);
    }

    @Override
    public void initData() {
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_tv_bind_socket_step_three, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.ViewIds.back_btn) {
            // Goes back to the page at index 1.
            mViewPager.setCurrentItem(1);
        } else if (id == R.ViewIds.ok_btn) {
            // The sub type is used as an index into the enum's values() array for the main type.
            switch (Global.deviceInfo.mMainType) {
                case CUSTOM:
                    // custom remotes send no key here
                    if (CustomType.values()[Global.deviceInfo.mSubType] == CustomType.TV) {
                    } else if (CustomType.values()[Global.deviceInfo.mSubType] == CustomType.STB) {
                    }
                    break;

                case DATABASE:
                    if (DatabaseType.values()[Global.deviceInfo.mSubType] == DatabaseType.TV) {
                        // The key is sent as the enum ordinal narrowed to a byte.
                        Global.soLib.rcHandle.thinkerCtrlRcReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, (byte) DbTvKeyType.TV_POWER.ordinal());
                    } else if (DatabaseType.values()[Global.deviceInfo.mSubType] == DatabaseType.STB) {
                        // The STB_WAIT key goes to a database set-top box, also sent as its
                        // ordinal.
                        Global.soLib.rcHandle.thinkerCtrlRcReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, (byte) DbStbKeyType.STB_WAIT.ordinal());
                    }
                    break;
                default:
                    break;
            }
        }
    }


    public void refreshPowerState() {
        // Reads the state of Global.bindingSocket within Global.homeInfo's home and keeps it as
        // the new baseline.
        plugState = Global.soLib.plugHandle.getPlugState(Global.homeInfo.mHomeId, Global.bindingSocket.mDeviceId);
        powerOn = plugState.mPowerUse;
        if (powerOn) {
            mTipView.setText(type == 0 ? PROMPT_ON[0] : PROMPT_ON[1]);
            // When power is in use, the button is labelled with the close string; otherwise it is
            // labelled with the open string.
            mOkBtn.setText(R.string.text_door_close);
        } else {
            mTipView.setText(type == 0 ? PROMPT_OFF[0] : PROMPT_OFF[1]);
            mOkBtn.setText(R.string.text_door_open);
        }
    }

    public void checkPowerAndBind() {
        plugState = Global.soLib.plugHandle.getPlugState(Global.homeInfo.mHomeId, Global.bindingSocket.mDeviceId);
        // True exactly when the current power use differs from the baseline. For example, a
        // baseline of false and a reading of true binds; false and false refreshes.
        if (plugState.mPowerUse == !powerOn) {
            mViewPager.setCurrentItem(3);
            // Rebuilds the sub-device from Global.deviceInfo, using carrier CARRIER_38, an empty
            // list and the binding socket's md5. It is sent as an UPDATE for the same device id.
            SubDevInfo sub = new SubDevInfo(Global.deviceInfo.mSubId, Global.deviceInfo.mMainType, Global.deviceInfo.mSubType, 0, 0, CarrierType.CARRIER_38, Global.deviceInfo.mName, new ArrayList<>(), Global.bindingSocket.mMd5, 0);
            Global.soLib.slaveHandle.thinkerSubSetReqSub(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, ActionFullType.UPDATE, sub);
        } else {
            // With no change seen, the current reading becomes the new baseline, and the texts are
            // refreshed to match it.
            refreshPowerState();
        }
    }


    /**
     * Needs the pager because the back and success paths jump to pages 1 and 3. The type is kept in
     * the arguments and initViews takes the host's pager, so a page the system re-creates has both.
     */
    public SocketBindStepThreeFragment(CommonViewPager viewPager, int type) {
        this.mViewPager = viewPager;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }
}
