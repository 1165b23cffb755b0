/*
 * Edits the host's WAN connection across two outer pages: a DhcpWanFragment that has its own pager
 * of static and secondary settings, and a WifiLinkFragment. On start it sends a GetWanSetting
 * request through thinkerSetRouterInfo. Each reply arrives as an onThinkerSetRouterInfoResponse
 * broadcast, and its routerInfo JSON is dispatched by action to fill the fragments, report a
 * SettingWan result or fill the Wi-Fi list. currentPage folds both pagers into one index, which
 * the toolbar's right button uses to choose what to save. showLoadingWithTimeout pairs the loading
 * dialog with a delayed timeout that a reply or finish removes.
 */
package com.sylarex.smartPartner.device.detailSylarex.wanSetting;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.old.adapter.FragmentAdapter;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.WifiElement;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wan.SecondaryWanFragment;
import wan.DhcpWanFragment;
import wan.StaticIpFragment;
import wan.WifiLinkFragment;

public class HostWanSetActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private LinearLayout wifiLinkLayout, linkLayout;
    private TextView wifiLinkText, linkText;
    /**
     * 0 and 1 are the inner pages of wanFragment's pager and 2 is the Wi-Fi page; for example,
     * selecting outer page 0 while the inner pager shows item 1 sets it to 1, so the toolbar calls
     * sendDhcpSetting.
     */
    public int currentPage;
    private ViewPager viewPager;
    private DhcpWanFragment wanFragment;
    private WifiLinkFragment wifiFragment;
    /**
     * Reused for each GetWifiList reply, and the same list instance is passed to the fragment each
     * time.
     */
    private final List<WifiElement> wifiList = new ArrayList<>();
    /**
     * Kept in a field so that removeCallbacks gets the same instance that was posted; a fresh
     * method reference would not match it.
     */
    private final Runnable timeoutRunnable = this::onTimeout;

    /**
     * Runs only if no reply and no finish removed the runnable within the delay given to
     * showLoadingWithTimeout.
     */
    private void onTimeout() {
        ToastUtil.showToastRes(this, R.string.text_request_time_out);
        dismissLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_wan_set_activity);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("onThinkerSetRouterInfoResponse");
        // Replies to every router request come back through this single action.
        registerReceiver(myIntentFilter);
        initView();
    }

    @Override
    public void initView() {
        wifiLinkLayout = (LinearLayout) findViewById(R.id.wifi_link_ly);
        linkLayout = (LinearLayout) findViewById(R.id.link_ly);
        wifiLinkText = (TextView) findViewById(R.id.wifi_link_tv);
        linkText = (TextView) findViewById(R.id.link_tv);
        CommonToolbar commonToolbar = (CommonToolbar) findViewById(R.id.topBar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        List<Fragment> fragmentList = new ArrayList<>();
        wanFragment = new DhcpWanFragment();
        wifiFragment = new WifiLinkFragment();
        fragmentList.add(wanFragment);
        fragmentList.add(wifiFragment);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps both fragments alive, so replies can update either
        // one while the other is showing.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // The JSON is wrapped in outer quotes with its inner quotes escaped, so the library
        // receives the quoted string "{\"action\":\"GetWanSetting\"}" including the outer quotes.
        String request = "\"{\\\"action\\\":\\\"GetWanSetting\\\"}\"";
        // Global.deviceInfo must already be set when this screen opens; no loading timeout is
        // started for this first request.
        Global.soLib.thinkerHandle.thinkerSetRouterInfo(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, request);

        linkLayout.setOnClickListener(this);
        wifiLinkLayout.setOnClickListener(this);
        // Only the Wi-Fi branch finishes at once, with result code 10; the two WAN branches leave
        // the screen open, and it closes on a SettingWan reply whose result is 1.
        commonToolbar.setRightClick(() -> {
            if (currentPage == 0) {
                ((StaticIpFragment) wanFragment.fragments.get(0)).save();
            } else if (currentPage == 1) {
                ((SecondaryWanFragment) wanFragment.fragments.get(1)).sendDhcpSetting();
            } else if (currentPage == 2) {
                wifiFragment.submitWifiSettings();
                setResult(10);
                HostWanSetActivity.this.finish();
            }

        });
    }

    @Override
    public void finish() {
        // The pending timeout is removed on finish so its toast cannot appear after the screen
        // closes.
        super.finish();
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Any dialog already showing is dismissed first; time is in milliseconds, as postDelayed
     * expects.
     */
    public void showLoadingWithTimeout(int time) {
        dismissLoading();
        LoadingDialog.showIfNotFinishing(this);
        handler.postDelayed(this.timeoutRunnable, time);
    }

    public void dismissLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Every reply cancels the pending timeout and closes the loading dialog before the JSON is
        // parsed.
        if (intent.getAction().equals("onThinkerSetRouterInfoResponse")) {
            Log.e("OuterWorkSettingAty", "onMyReceive: onThinkerSetRouterInfoResponse");
            handler.removeCallbacks(timeoutRunnable);
            dismissLoading();
            JSONObject jsonObject;
            // Malformed JSON or a missing key throws JSONException; only the stack trace is
            // printed and the user sees nothing.
            try {
                jsonObject = new JSONObject(intent.getExtras().getString("routerInfo"));
                String action = jsonObject.getString("action");
                if (action.equals("GetWanSetting")) {
                    String protocol = jsonObject.getString("roto");
                    // dhcp shows inner page 1, and static shows inner page 0 filled with the
                    // address, mask, gateway and DNS array; sta moves the outer pager and fills
                    // the Wi-Fi inputs with the reported SSID and key.
                    if (protocol.equals("dhcp")) {
                        wanFragment.viewPager.setCurrentItem(1);
                    } else if (protocol.equals("static")) {
                        wanFragment.viewPager.setCurrentItem(0);
                        ((StaticIpFragment) wanFragment.fragments.get(0)).setStaticConfig(
                                jsonObject.getString("ipaddr"), jsonObject.getString("netmask")
                                , jsonObject.getString("gwaddr"), jsonObject.getJSONArray("dns"));
                    } else if (protocol.equals("sta")) {
                        viewPager.setCurrentItem(2);
                        String ssid = jsonObject.getString("ssid");
                        String key = jsonObject.getString("key");
                        wifiFragment.fillInputs(ssid, key);
                    }
                } else if (action.equals("SettingWan")) {
                    String proto = jsonObject.getString("proto");
                    int result = jsonObject.getInt("result");
                    if (proto.equals("dhcp")) {

                    } else if (proto.equals("static")) {

                    } else if (proto.equals("sta")) {

                    }
                    // Only a result of 1 counts as success and closes the screen; any other value
                    // keeps the screen open for another try.
                    if (result == 1) {
                        ToastUtil.showToastRes(this, R.string.text_config_success);
                        finish();
                    } else {
                        ToastUtil.showToastRes(this, R.string.text_config_fail);
                    }
                } else if (action.equals("GetWifiList")) {
                    // Cleared first so that a repeated scan replaces the list instead of appending
                    // to it.
                    wifiList.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        WifiElement element = new WifiElement();
                        // Each array entry is handed to WifiElement as its JSON text.
                        element.setData(jsonArray.get(i).toString());
                        wifiList.add(element);
                    }
                    wifiFragment.setWifiList(wifiList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageSelected(int page) {
        // All tab styles are reset first, then only the selected tab is highlighted.
        resetTabStyles();
        switch (page) {
            case 0:
                // The WAN page reports the inner pager's item, so currentPage matches the sub-page
                // that the save button acts on.
                currentPage = wanFragment.viewPager.getCurrentItem();
                linkLayout.setBackgroundResource(R.drawable.topbar_bg_left_bg);
                linkText.setTextColor(Color.WHITE);
                break;
            case 1:
                // The Wi-Fi page is recorded as 2 so it stays distinct from the two inner WAN
                // pages.
                currentPage = 2;
                wifiLinkLayout.setBackgroundResource(R.drawable.topbar_bg_right_bg);
                wifiLinkText.setTextColor(Color.WHITE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // A tab tap styles the tab at once and moves the pager; when the page actually changes,
        // onPageSelected repeats the same styling and updates currentPage.
        int id = v.getId();
        if (id == R.id.wifi_link_ly) {
            resetTabStyles();
            wifiLinkLayout.setBackgroundResource(R.drawable.topbar_bg_right_bg);
            wifiLinkText.setTextColor(Color.WHITE);
            viewPager.setCurrentItem(1);
        } else if (id == R.id.link_ly) {
            resetTabStyles();
            linkLayout.setBackgroundResource(R.drawable.topbar_bg_left_bg);
            linkText.setTextColor(Color.WHITE);
            viewPager.setCurrentItem(0);
        }
    }

    private void resetTabStyles() {
        // Resource id 0 clears the background.
        linkLayout.setBackgroundResource(0);
        wifiLinkLayout.setBackgroundResource(0);
        linkText.setTextColor(getResources().getColor(R.color.app_theme));
        wifiLinkText.setTextColor(getResources().getColor(R.color.app_theme));
    }

}
