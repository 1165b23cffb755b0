/*
 * Pager adapter that makes a fixed list of fragments look endless. It reports Integer.MAX_VALUE
 * pages and maps each page onto the list by modulo. With three fragments, page 7 becomes position
 * 1, so pages 1, 4, 7 and so on all reuse one fragment.
 */
package com.sylarex.old.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CirFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public CirFragmentAdapter(FragmentManager fm, List<Fragment> datas) {
        super(fm);
        this.fragments = datas;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list must not be empty, since a size of zero makes the modulo throw
        // ArithmeticException.
        position %= fragments.size();
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Several page positions share one fragment, so fragments stay attached instead of
        // being detached when a page leaves the screen.
    }

}
