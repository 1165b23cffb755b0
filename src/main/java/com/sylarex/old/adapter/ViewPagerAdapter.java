/*
 * A fragment pager with tab titles. The page count comes from the fragments list alone, and
 * getPageTitle reads the title at the same index.
 */
package com.sylarex.old.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over fragments with a tab title for each page (titles in the same order).
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must hold at least as many entries as fragments. With 3 fragments and 2 titles,
        // asking for the title of page 2 makes titles.get throw IndexOutOfBoundsException.
        return titles.get(position);
    }
}
