/*
 * Shows two MessageFragment pages, recharge history and expense record, as tabs over a ViewPager.
 */
package com.sylarex.smartPartner.more.phoneAlarm;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.old.adapter.ViewPagerAdapter;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.jiale.home.R;

import fragment.MessageFragment;

import java.util.ArrayList;
import java.util.List;

public class ExpensesMsgActivity extends BaseActivity {
    private MessageFragment historyFragment, expenseFragment;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.ViewIds.title);
        tabLayout = (TabLayout) findViewById(R.ViewIds.tabLayout);
        viewPager = (ViewPager) findViewById(R.ViewIds.viewPager);
        // 1: recharge history, 2: expense record
        historyFragment = new MessageFragment(1);
        expenseFragment = new MessageFragment(2);
        fragments.add(historyFragment);
        fragments.add(expenseFragment);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.text_recharge_history));
        titles.add(getString(R.string.text_expense_record));
        // Titles are matched to fragments by index, so both lists must be filled in the same
        // order.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // A limit equal to the page count keeps both fragments alive while switching tabs, so
        // neither is rebuilt.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        // The tabs are created from the adapter's pages, so this call must come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses_message_layout);
        initView();
    }
}
