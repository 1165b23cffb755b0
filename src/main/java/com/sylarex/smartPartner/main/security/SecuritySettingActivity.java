/*
 * Shows one settings fragment per armed mode (home, leave, night) in a tabbed pager, titled from
 * string resources.
 */
package com.sylarex.smartPartner.main.security;

import android.os.Bundle;

import com.gl.SecurityModeType;
import com.google.android.material.tabs.TabLayout;
import com.jiale.home.R;
import com.sylarex.old.view.CommonViewPager;
import com.sylarex.smartPartner.BaseActivity;

import app.adapter.TabPagerAdapter;
import app.security.mode.SecurityModeSettingFragment;

/**
 * What each armed security mode of the current home does (management center, "Security"): one
 * tab per mode.
 */
public class SecuritySettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_setting);
        CommonViewPager viewPager = findViewById(R.id.viewpager);
        TabLayout tabs = findViewById(R.id.tabs);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // Each fragment is given its mode, and the tab title passed alongside it must describe the
        // same mode.
        adapter.addFragment(new SecurityModeSettingFragment(SecurityModeType.HOME, false, false), getString(R.string.text_at_home_alarm));
        adapter.addFragment(new SecurityModeSettingFragment(SecurityModeType.LEAVE, false, false), getString(R.string.text_go_out_alarm));
        adapter.addFragment(new SecurityModeSettingFragment(SecurityModeType.NIGHT, false, false), getString(R.string.text_night_alarm));
        viewPager.setAdapter(adapter);
        // With three pages and a limit of three, every fragment stays alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);
        // Tab titles come from the adapter, so they follow the order of the addFragment calls.
        tabs.setupWithViewPager(viewPager);
    }
}
