/*
 * Hosts the steps for adding a remote control as pages of a CommonViewPager. onCreate reads the
 * device type and the isAcPanel2BindAc flag before calling initView, which needs both to build the
 * pages. The fragments share the activity's handler and one NetTimeoutTask. Broadcasts registered
 * in initView arrive in onMyReceive: a match response goes to the intelligent-match page. The add
 * outcomes dismiss the loading dialog and cancel the shared timeout, then either finish the screen
 * or show a toast.
 */
package com.sylarex.smartPartner.device.remoteControl;

import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.DeviceConfig;
import app.util5.NetTimeoutTask;
import app.testcode.BrandsListFragment;
import app.testcode.IntelligentMatchFragment;
import app.testcode.IntelligentMatchResultFragment;
import app.testcode.TestCodeFragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.sylarex.old.adapter.FragmentAdapter;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.old.view.CommonViewPager;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.CompanyType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class AddRemoteControlActivity extends BaseActivity {
    private List<Fragment> fragments;
    private FragmentAdapter pagerAdapter;
    /**
     * Public, and handed to IntelligentMatchFragment when the match pages are built.
     */
    public CommonViewPager viewPager;

    //智能匹配架构
    private IntelligentMatchFragment airConditionController;
    /**
     * Both match fields stay null unless initView takes the air-conditioner path.
     */
    private IntelligentMatchResultFragment smartMatchHandler;

    @Override
    public void initView() {
        viewPager = findViewById(R.id.room_device_choose_viewpager);
        matchTimeoutTask = new NetTimeoutTask(this);
        // The test-code page is built first because the brands page is given it.
        TestCodeFragment codeFragment = new TestCodeFragment(handler, matchTimeoutTask, acPanel2BindAc);
        fragments = new ArrayList<>();

        // 空调且非TAIITSU时，先显示智能匹配页面
        if (devType == AddDevType.AirCondition && DeviceConfig.getCompanyType() != CompanyType.TAIITSU) {
            smartMatchHandler = new IntelligentMatchResultFragment(handler, matchTimeoutTask, acPanel2BindAc);
            airConditionController = new IntelligentMatchFragment(viewPager, smartMatchHandler);
            fragments.add(airConditionController);
            fragments.add(smartMatchHandler);
        }
        // Page order with the match pages is intelligent match, match result, brands, test code (4
        // pages); without them it is brands then test code (2 pages).
        fragments.add(new BrandsListFragment(codeFragment, handler, matchTimeoutTask));
        fragments.add(codeFragment);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so the ViewPager keeps every page alive, for example
        // all 4 on the air-conditioner path.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setScanScroll(false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onSmartMatchResponse");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        registerReceiver(filter);
    }

    /**
     * One timeout task, shared by the fragments and cancelled through handler on each add outcome.
     */
    private NetTimeoutTask matchTimeoutTask;
    public AddDevType devType;
    private boolean acPanel2BindAc = false;
    /**
     * Set on the first success broadcast so that any later one does nothing.
     */
    private boolean matchDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_room_device_choose);
        // The ordinal indexes AddDevType directly, and an out-of-range value throws.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", AddDevType.ColorBulb.ordinal())];
        acPanel2BindAc = getIntent().getBooleanExtra("isAcPanel2BindAc", false);
        Log.e("AddRemoteControlActivit", "onCreate: isAcPanel2BindAc = " + acPanel2BindAc);
        Log.e("AddRemoteControlActivit", "onCreate: remoteType = " + devType.name());
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onSmartMatchResponse":
                // airConditionController is null when the match pages were not built.
                airConditionController.handleMatchResult(intent);
                break;
            case "thinkerSubSetOk":
                Log.e("AddRemoteControlActivit", "onMyReceive:  thinkerSubSetOk");
                if (matchDone) {
                    return;
                }
                // Set before finish so a second success broadcast skips the dismiss and the
                // finish.
                matchDone = true;
                LoadingDialog.dismiss();
                handler.removeCallbacks(matchTimeoutTask);
                finish();
                break;
            case "thinkerSubSetFull":
                // Unlike success, the full and repeat outcomes keep the screen open after the
                // toast.
                LoadingDialog.dismiss();
                handler.removeCallbacks(matchTimeoutTask);
                ToastUtil.showToastRes(this, R.string.text_device_full);
                break;
            case "thinkerSubSetRepeat":
                Log.e("AddRemoteControlActivit", "REPEAT");
                LoadingDialog.dismiss();
                handler.removeCallbacks(matchTimeoutTask);
                ToastUtil.showToastRes(this, R.string.text_device_repeat);
                break;
            default:
                break;
        }
    }


}
