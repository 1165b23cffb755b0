/*
 * Pages room fragments, each added with a title and a room id stored at the same index in three
 * parallel lists. getItem returns the stored fragment after setting its arguments to that title
 * and id under ROOM_TITLE and ROOM_ID. The same title labels the page.
 */
package app.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RoomPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * fragments, titles and roomIds are written together only in addFragment, so their sizes stay
     * equal and index i describes one page.
     */
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<String> titles = new ArrayList<String>();
    private final List<Integer> roomIds = new ArrayList<Integer>();

    public RoomPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    public void addFragment(Fragment fragment, String title, int roomId) {
        fragments.add(fragment);
        titles.add(title);
        roomIds.add(roomId);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int pos) {
        Fragment fragment = fragments.get(pos);
        Bundle b = new Bundle();
        // New arguments are built on every call, so the fragment always reads the title and id
        // stored for its own position.
        b.putString("ROOM_TITLE", titles.get(pos));
        b.putInt("ROOM_ID", roomIds.get(pos));
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public Parcelable saveState() {
        // Returning null gives the pager no adapter state to restore.
        return null;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
    @Override
    public CharSequence getPageTitle(int pos) {
        return titles.get(pos);
    }

}
