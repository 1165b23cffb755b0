/*
 * Runs a four-step socket binding flow in a view pager, passing each step the pager and whether
 * the device is a TV (0) or a set-top box (1). onCreate derives that category from the device's
 * main type and sub type before initView builds the steps. When a launched activity returns
 * RESULT_OK and Global.bindingSocket is set, the pager returns to the second page and the third
 * step refreshes its power state. Each "deviceStateCtrlOk" broadcast asks the third step to check
 * power and bind.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSocket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.ui.socketbind.SocketBindStepFourFragment;
import app.ui.socketbind.SocketBindStepOneFragment;
import app.ui.socketbind.SocketBindStepThreeFragment;
import app.ui.socketbind.SocketBindStepTwoFragment;

import com.sylarex.old.adapter.FragmentAdapter;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonViewPager;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class SocketBindingActivity extends BaseActivity {

    public CommonViewPager viewPager;
    private SocketBindStepOneFragment firstTabFragment;
    private SocketBindStepTwoFragment secondTabFragment;
    private SocketBindStepThreeFragment thirdTabFragment;
    private SocketBindStepFourFragment fourthTabFragment;
    public List<Fragment> fragments = new ArrayList<>();
    private FragmentAdapter adapter;
    /**
     * Stays 0 for any other main type or sub type.
     */
    private int deviceCategory = 0;//TV 0  STB 1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceStateCtrlOk");
        registerReceiver(filter);
        // The sub type is an index into DatabaseType or CustomType, depending on the main type.
        switch (Global.deviceInfo.mMainType) {
            case DATABASE:
                if (DatabaseType.values()[Global.deviceInfo.mSubType] == DatabaseType.TV) {
                    deviceCategory = 0;
                } else if (DatabaseType.values()[Global.deviceInfo.mSubType] == DatabaseType.STB) {
                    deviceCategory = 1;
                }
                break;
            case CUSTOM:
                if (CustomType.values()[Global.deviceInfo.mSubType] == CustomType.TV) {
                    deviceCategory = 0;
                } else if (CustomType.values()[Global.deviceInfo.mSubType] == CustomType.STB) {
                    deviceCategory = 1;
                }
                break;
            default:
                break;
        }
        // initView runs after the category is set, because each fragment receives it in its
        // constructor.
        initView();
    }

    @Override
    public void initView() {
        viewPager = (CommonViewPager) findViewById(R.ViewIds.viewpager);
        // Fragments are added in step order, which fixes their pager positions at 0 to 3.
        firstTabFragment = new SocketBindStepOneFragment(viewPager, deviceCategory);
        fragments.add(firstTabFragment);
        secondTabFragment = new SocketBindStepTwoFragment(viewPager, deviceCategory);
        fragments.add(secondTabFragment);
        thirdTabFragment = new SocketBindStepThreeFragment(viewPager, deviceCategory);
        fragments.add(thirdTabFragment);
        fourthTabFragment = new SocketBindStepFourFragment(viewPager, deviceCategory);
        fragments.add(fourthTabFragment);
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (Global.bindingSocket != null) {
                Log.e("SocketBindingActivity", "onActivityResult: ");
                // Page index 1 shows the second step, while the third step's power state is
                // refreshed.
                viewPager.setCurrentItem(1);
                thirdTabFragment.refreshPowerState();
            }
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "deviceStateCtrlOk":
                // The broadcast is forwarded without checking which device it names.
                thirdTabFragment.checkPowerAndBind();
                break;
            default:
                break;
        }
    }
}
