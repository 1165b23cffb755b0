/*
 * Hosts a two-page ViewPager, StaticIpFragment first and SecondaryWanFragment second, under two
 * tab areas that work as a segmented switch. Tapping a tab styles it and moves the pager; a page
 * change reaches onPageSelected, which restyles the tabs and stores the index in the host
 * activity's currentPage. The host must be a HostWanSetActivity, since createContentView casts
 * mActivity to it, and mContext must be set before the first page change.
 */
package wan;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.old.adapter.FragmentAdapter;
import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.smartPartner.device.detailSylarex.wanSetting.HostWanSetActivity;
import com.jiale.home.R;

import java.util.ArrayList;

@SuppressLint({"ResourceAsColor", "ValidFragment"})
public class DhcpWanFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    // Page order matters: index 0 is the static page and index 1 the secondary page, matching the
    // indices used in onClick and onPageSelected.
    public ArrayList<Fragment> fragments;
    private LinearLayout staticLy, dynamicLy;
    private TextView staticTv, dynamicTv;
    public ViewPager viewPager;
    private FragmentAdapter adapter;
    private HostWanSetActivity mContext;

    @SuppressLint("ResourceAsColor")
    private void clearOther() {
        staticLy.setBackgroundResource(0);
        dynamicLy.setBackgroundResource(0);
        staticTv.setTextColor(getResources().getColor(R.color.app_theme));
        dynamicTv.setTextColor(getResources().getColor(R.color.app_theme));
    }

    @Override
    protected void initViews(View view) {
        staticLy = (LinearLayout) view
                .findViewById(R.id.static_ly);
        dynamicLy = (LinearLayout) view
                .findViewById(R.id.dynamic_ly);
        staticTv = (TextView) view.findViewById(R.id.static_tv);
        dynamicTv = (TextView) view
                .findViewById(R.id.dynamic_tv);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        fragments = new ArrayList<Fragment>();
        fragments.add(new StaticIpFragment());
        fragments.add(new SecondaryWanFragment());
        adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps both child pages alive while switching instead of
        // destroying and recreating them.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Both tabs route to this fragment's onClick, which branches on the view id.
        staticLy.setOnClickListener(this);
        dynamicLy.setOnClickListener(this);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        this.mContext = (HostWanSetActivity) mActivity;
        return inflater.inflate(R.layout.static_dyn_frg, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.static_ly:
                clearOther();
                staticLy.setBackgroundResource(R.drawable.topbar_bg_left_bg);
                staticTv.setTextColor(Color.WHITE);
                // ViewPager calls onPageSelected only when the page actually changes, which
                // restyles the tabs again and updates currentPage; tapping the tab already shown
                // only restyles it.
                viewPager.setCurrentItem(0);
                break;

            case R.id.dynamic_ly:
                clearOther();
                dynamicLy.setBackgroundResource(R.drawable.topbar_bg_right_bg);
                dynamicTv.setTextColor(Color.WHITE);
                viewPager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        clearOther();
        // Stored before styling; a position other than 0 or 1 leaves both tabs unhighlighted.
        mContext.currentPage = position;
        switch (position) {
            case 0:
                staticLy.setBackgroundResource(R.drawable.topbar_bg_left_bg);
                staticTv.setTextColor(Color.WHITE);
                break;

            case 1:
                dynamicLy.setBackgroundResource(R.drawable.topbar_bg_right_bg);
                dynamicTv.setTextColor(Color.WHITE);
                break;
            default:
                break;
        }
    }
}
