/*
 * Runs Bluetooth provisioning of a device across three non-swipeable pager pages (configure,
 * discover, result) and drives the flow through named broadcasts handled in onMyReceive.
 * getMD5CallBack stores the device's MD5 as lowercase hex. BlueToothConfigOk starts discovery in
 * the current home. Each discovery response is compared with that MD5, and the first match sends
 * one home-set request and stops discovery. deviceHomeSetOk closes this screen and, outside hotel
 * mode, opens LocationHostBindActivity for naming. A separate system receiver reports Bluetooth
 * turning on to the config page.
 */
package com.sylarex.smartPartner.device.addGuide.location;

import app.util.LoadingDialog;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.sylarex.old.adapter.FragmentAdapter;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonViewPager;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.DiscoverDeviceInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import app.ble.BleConfigHelper;
import bleconfig.ConfigFragment;
import bleconfig.ConfigResultFragment;
import bleconfig.DiscoverFragment;
import app.network.HttpRequests;

public class BleConfigAty extends BaseActivity {

    private ConfigFragment configFragment;
    private DiscoverFragment discoverFragment;
    private ConfigResultFragment resultFragment;

    public CommonViewPager viewPager;
    private FragmentAdapter pagerAdapter;
    public List<Fragment> fragments;

    public BluetoothAdapter bluetoothAdapter;
    public BluetoothDevice bluetoothDevice;

    public BleConfigHelper bleHelper;
    /**
     * Stays null until getMD5CallBack arrives. Until then no discovery response can match, because
     * equals(null) is false.
     */
    public String partMd5;
    public int devType;
    /**
     * Cleared on the first matching discovery response, so later responses for the same MD5 cannot
     * trigger a second deviceHomeSetReq.
     */
    private boolean waitingForDiscover = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        IntentFilter filter = new IntentFilter();
        filter.addAction("BlueToothConfigOk");
        filter.addAction("getMD5CallBack");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("userAccessorySetOk");
        filter.addAction("getFirmwareVersionOk");
        filter.addAction("GuideHandleImp_deviceDiscoverNewResp");
        filter.addAction("userAccessorySetFail");
        filter.addAction("myLocalTest");
        filter.addAction("fromServerPhoneSetDeviceHome");
        // The one-argument registerReceiver belongs to BaseActivity, and the actions listed here
        // are delivered to onMyReceive.
        registerReceiver(filter);
        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Bluetooth adapter state changes use a separate receiver, which is unregistered in
        // onDestroy.
        registerReceiver(bleStateReceiver,stateFilter);
        initView();
    }

    @Override
    public void initView() {
        devType = getIntent().getIntExtra("devType", 0);
        Log.e("BleConfigAty", "initConditionView: devType = " + devType);
        viewPager = findViewById(R.id.viewpager);
        discoverFragment = new DiscoverFragment();
        // The discover page is created first because the config page is constructed with a
        // reference to it.
        configFragment = new ConfigFragment(discoverFragment);
        resultFragment = new ConfigResultFragment();
        fragments = new ArrayList<>();
        // The insertion order fixes the page indices 0, 1 and 2. getFirmwareVersionOk depends on
        // them through setCurrentItem(2), and fromServerPhoneSetDeviceHome through
        // fragments.get(2).
        fragments.add(configFragment);
        fragments.add(discoverFragment);
        fragments.add(resultFragment);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all three fragments alive, so switching pages does
        // not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        viewPager.setScanScroll(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(bleStateReceiver);
    }

    private final BroadcastReceiver bleStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra reads as 0, and only STATE_ON is acted on. Turning off and the
                // transitional states are ignored.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        configFragment.setBluetoothOn(true);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "BlueToothConfigOk":
                // Discovery starts only after Bluetooth configuration reports success. Its results
                // come back as GuideHandleImp_deviceDiscoverNewResp.
                Global.soLib.guideHandle.startDiscoverDevice(Global.homeInfo.mHomeId);
                break;
            case "GuideHandleImp_deviceDiscoverNewResp":
                Bundle bundle = intent.getExtras();
                DiscoverDeviceInfo discoverDeviceInfo = (DiscoverDeviceInfo) bundle.getSerializable("discoverDeviceInfo");
                Log.e("BleConfigAty", " discoverMd5:" + discoverDeviceInfo.getMD5());
                // The comparison is a case-sensitive string equality against the lowercase hex
                // stored from getMD5CallBack.
                if (waitingForDiscover && discoverDeviceInfo.getMD5().equals(partMd5)) {
                    Log.e("BleConfigAty", " deviceHomeSetReq");
                    waitingForDiscover = false;
                    // Binds to the current room, or to room id 0 when there is none.
                    Global.soLib.deviceHandle.deviceHomeSetReq(Global.homeInfo.mHomeId,
                            Global.currentRoom == null ? 0 : Global.currentRoom.mRoomId,
                            discoverDeviceInfo,
                            Global.isHotelSystem ? "hotel" : "home",
                            false);
                    // Discovery is stopped right after the bind request, so no further responses
                    // are produced for this session.
                    Global.soLib.guideHandle.stopDiscoverDevice();
                }
                break;
            case "deviceHomeSetOk":
                // The activity finishes in both modes. In hotel mode it finishes without opening
                // the naming screen.
                LoadingDialog.dismiss();
                if (!Global.isHotelSystem) {
                    String md5 = intent.getExtras().getString("mMd5");
                    String name = intent.getExtras().getString("mName");
                    Intent bindIntent = new Intent(this, LocationHostBindActivity.class);
                    bindIntent.putExtra("mMd5", md5);
                    bindIntent.putExtra("mName", name);
                    startActivity(bindIntent);
                }
                finish();
                break;
            case "getFirmwareVersionOk":
                // Moves straight to the result page, index 2, skipping the discover page.
                viewPager.setCurrentItem(2);
                break;
            case "getMD5CallBack":
                byte[] devmd5 = intent.getExtras().getByteArray("devmd5");
                // Converted to hex and lowercased so it can be compared with the MD5 strings in
                // discovery responses.
                partMd5 = HttpRequests.toHexString(devmd5).toLowerCase();
                Log.e("BleConfigAty", " partMd5:" + partMd5);
                break;
            case "fromServerPhoneSetDeviceHome":
                int state = intent.getIntExtra("state", 0);
                // A state of 0, including a missing extra, shows success, and any other value
                // shows failure.
                if (state == 0) {
                    ((ConfigResultFragment) fragments.get(2)).showConfigSuccess();
                } else {
                    ((ConfigResultFragment) fragments.get(2)).showConfigFailure();
                }
                break;
        }
    }
}
