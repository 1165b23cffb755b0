/*
 * Drives the last step of wired setup by searching for the device on the current Wi-Fi network.
 * When the phone is on Wi-Fi, it starts a device discovery for the current home and a 60-second
 * countdown that animates the searching label once a second. The first discovery broadcast that
 * arrives during an active search stops everything and branches on who owns the device: this home,
 * another home, or none. If the countdown ends first, the screen switches to a timeout state.
 * Search restarts in onStart and stops in onStop, so returning from system Wi-Fi settings
 * re-checks the connection.
 */
package com.sylarex.smartPartner.device.addGuide.thinker.wired;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.NetworkUtils;
import app.util.DialogUtil;
import app.util5.NetTimeoutTask;
import listener.DialogClickListener;

import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.addGuide.HostAdvanceSettingActivity;
import com.sylarex.thinker.bean.StepBean;
import com.sylarex.thinker.view.HorizontalStepView;
import com.gl.DiscoverDeviceInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class WiredConnectStep3Activity extends BaseActivity {

    private AddDevType mAddDevType;
    private ImageView mIvImg;
    private ImageView mIvState;
    private TextView mTvConfig;
    private TextView mTvSubConfig;
    private Button mBtnOk;

    /**
     * Tick counter for the dot animation, shared across searches; only its value modulo 4 is used.
     */
    private int mSearchTick = 0;

    /**
     * Runs 60000 ms with a 1000 ms interval, so onTick fires about once a second and onFinish
     * triggers the timeout after a minute. It is started in ngIsWifiConnected and cancelled on the
     * first response, on timeout and in onStop.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000L, 1000L) {

        @Override
        public void onTick(long millisUntilFinished) {
            updateSearchingAnimation();
        }

        @Override
        public void onFinish() {
            ngSearchTimeout();
        }
    };
    /**
     * True whenever no search is running; it starts true, so broadcasts that arrive before onStart
     * begins a search are ignored.
     */
    private boolean isDiscoverIdle = true;
    /**
     * Set only by ngSearchTimeout; it switches the OK button from opening Wi-Fi settings to
     * returning a reconfig result.
     */
    private boolean isTimeout;
    // only the first discovery response is handled
    private boolean mDeviceDisconver;

    @Override
    public void initView() {
        // Registers the discovery-response action that onMyReceive handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("GuideHandleImp_deviceDiscoverNewResp");
        registerReceiver(filter);

        // Maps the "devType" extra to an AddDevType by ordinal; a missing extra gives the first
        // constant, and an ordinal outside the enum throws.
        mAddDevType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];

        CommonToolbar mToolbar = findViewById(R.id.title);
        mIvImg = findViewById(R.id.img);
        mIvState = findViewById(R.id.link_state);
        mTvConfig = findViewById(R.id.configTv);
        mTvSubConfig = findViewById(R.id.configSubTv);
        mBtnOk = findViewById(R.id.okBtn);
        mBtnOk.setOnClickListener(this);

        HorizontalStepView stepView = findViewById(R.id.stepView);
        List<StepBean> stepBeanList = new ArrayList<>();
        StepBean stepBean0 = new StepBean("", 1);
        StepBean stepBean1 = new StepBean("", 1);
        StepBean stepBean2 = new StepBean("", 0);
        stepBeanList.add(stepBean0);
        stepBeanList.add(stepBean1);
        stepBeanList.add(stepBean2);
        stepView.setSteps(stepBeanList);

        setupView();
    }

    private void setupView() {
        switch (mAddDevType) {
            case Thinker:
            case ThinkerPro:
            case Thinker485:
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.okBtn) {
            // After a timeout, the caller gets RESULT_OK with reconfig=true. Otherwise the system
            // Wi-Fi settings screen opens, and onStart re-runs the connection check when the user
            // comes back.
            if (isTimeout) {
                Intent intent = new Intent();
                intent.putExtra("reconfig", true);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wired_connect_step3_layout);
        initView();
        new NetTimeoutTask(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e("WiredConnectStep3Activi", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "GuideHandleImp_deviceDiscoverNewResp":
                // Responses that arrive while idle are dropped before the latch is set; the latch
                // is cleared whenever a new discovery starts.
                if (isDiscoverIdle) {
                    return;
                }
                if (mDeviceDisconver) {
                    return;
                }
                mDeviceDisconver = true;
                // Assumes the broadcast carries extras with a serializable DiscoverDeviceInfo
                // under "discoverDeviceInfo".
                DiscoverDeviceInfo deviceInfo = (DiscoverDeviceInfo) intent.getExtras().getSerializable("discoverDeviceInfo");
                // Discovery and the timer are stopped before the result is handled so no further
                // responses start a second dialog or navigation.
                Global.soLib.guideHandle.stopDiscoverDevice();
                mCountDownTimer.cancel();
                isDiscoverIdle = true;

                // Stored globally before the branch, so it is set for every ownership outcome, not
                // only NO_HOME.
                Global.discoverDeviceInfo = deviceInfo;
                switch (deviceInfo.mDiscoverEnum) {
                    case MY_HOME:
                        // In a reconfig flow, a device already bound to this home counts as
                        // success, and confirming returns RESULT_OK. Otherwise only an info dialog
                        // appears, and the search stays stopped until the next onStart.
                        if (Global.isReConfig) {
                            DialogUtil.showDialog(WiredConnectStep3Activity.this, R.string.text_config_success, new DialogClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                        } else {
                            DialogUtil.showDialog(WiredConnectStep3Activity.this, R.string.text_binded_by_my_home, new DialogClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                }
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                        }
                        break;
                    case OTHER_HOME:
                        DialogUtil.showDialog(WiredConnectStep3Activity.this, R.string.text_binded_by_others_tips, new DialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);

                            }
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                        break;
                    case NO_HOME:
                        // An unbound device moves on to host settings after a 5000 ms delay
                        // through the inherited handler.
                        handler.postDelayed(() -> proceedToHostSettings(), 5000L);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onStart() {
        // The Wi-Fi check and search start run on every onStart, including after returning from
        // Wi-Fi settings.
        ngIsWifiConnected();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Stops the timer and discovery and marks the search idle, so a backgrounded screen
        // neither times out nor handles responses; onStart then begins a fresh search.
        mCountDownTimer.cancel();
        isDiscoverIdle = true;
        Global.soLib.guideHandle.stopDiscoverDevice();
        super.onStop();
    }

    /**
     * Connected: starts the countdown and discovery for Global.homeInfo.mHomeId, then re-arms the
     * response handling. Not connected: shows the connect prompt and starts no search.
     */
    private void ngIsWifiConnected() {
        boolean isWifiConnected = NetworkUtils.isWifiConnected(this);
        if (isWifiConnected) {
            mIvState.setSelected(true);
            mTvConfig.setText(R.string.text_thinker_searching);

            mTvSubConfig.setText(R.string.text_thinker_wired_config_connect_wifi_tip);
            mBtnOk.setText(R.string.text_thinker_config_to_connect_host_wifi);
            mCountDownTimer.start();
            Global.soLib.guideHandle.startDiscoverDevice(Global.homeInfo.mHomeId);
            // Clears the single-response latch and the idle flag, so the first response of this
            // new search is handled.
            mDeviceDisconver = false;
            isDiscoverIdle = false;
        } else {
            mIvState.setSelected(false);
            mTvConfig.setText(R.string.text_thinker_wired_config_connect_wifi);
            mTvSubConfig.setText(R.string.text_thinker_wired_config_disconnect_wifi_tip);
            mBtnOk.setText(R.string.text_thinker_config_to_connect_host_wifi);
        }
    }

    /**
     * Shows the timeout state: hides the link-state icon, shows the failed image, and stops
     * discovery. The OK button then offers to go back and reconfigure.
     */
    private void ngSearchTimeout() {
        mCountDownTimer.cancel();
        isTimeout = true;
        mTvConfig.setText(R.string.text_thinker_search_timeout);
        mTvSubConfig.setText(R.string.text_thinker_search_timeout_tip);
        mBtnOk.setText(R.string.text_back_to_reconfig);

        mIvState.setVisibility(View.GONE);
        mIvImg.setImageResource(R.drawable.icon_search_failed);

        Global.soLib.guideHandle.stopDiscoverDevice();
    }

    private void proceedToHostSettings() {
        startHostAdvanceSetting();
    }

    /**
     * Opens host advanced settings with request code 1101, then immediately reports RESULT_OK and
     * closes this screen.
     */
    private void startHostAdvanceSetting() {
        startActivityForResult(new Intent(this, HostAdvanceSettingActivity.class), 1101);
        setResult(RESULT_OK);
        finish();
    }

    // appends 0-3 dots to the searching text on each timer tick
    private void updateSearchingAnimation() {
        StringBuffer searchingText = new StringBuffer();
        searchingText.append(getString(R.string.text_thinker_searching));
        mSearchTick++;
        // The dot count cycles with the tick: tick 1 gives one dot, 2 gives two, 3 gives three, 4
        // gives none, and 5 gives one again.
        for (int i = 0; i < mSearchTick % 4; i++) {
            searchingText.append(".");
        }
        mTvConfig.setText(searchingText.toString());
    }
}
