/*
 * Binds the hotel main activity layout, whose root is a FrameLayout. Its fields cover an alarm
 * button, a logout button, a BottomNavigationView, the no-home RelativeLayout and a
 * CommonViewPager. bind looks up six ids in order and stops at the first absent one with a
 * NullPointerException naming it. The root itself is exposed twice, through getRoot and as
 * contentFrame.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.old.view.CommonViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.viewbinding.ViewBindings;
import com.jiale.home.R;

public final class HotelMainBinding {
    private final FrameLayout rootView;

    public final Button alarmButton;

    public final BottomNavigationView bottomNavigation;

    public final RelativeLayout noHomeLayout;

    public final Button logoutButton;

    /**
     * Same object as rootView; it is not looked up by id.
     */
    public final FrameLayout contentFrame;

    public final CommonViewPager viewPager;

    private HotelMainBinding(FrameLayout rootView, Button alarmButton,
                             BottomNavigationView bottomNavigation, ImageView homeBg,
                             RelativeLayout noHomeLayout, Button logoutButton,
                             FrameLayout contentFrame, CommonViewPager viewPager) {
        this.rootView = rootView;
        this.alarmButton = alarmButton;
        this.bottomNavigation = bottomNavigation;
        this.noHomeLayout = noHomeLayout;
        this.logoutButton = logoutButton;
        this.contentFrame = contentFrame;
        this.viewPager = viewPager;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static HotelMainBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    public static HotelMainBinding inflate(LayoutInflater inflater,
                                           ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate hands back the FrameLayout root for bind. addView
        // attaches it only on request, and then parent must not be null.
        View root = inflater.inflate(R.layout.hotel_main_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HotelMainBinding bind(View rootView) {
        // id holds the first view that is missing when the block is left early
        int id;
        missingId: {
            id = R.id.alarm_btn;
            Button alarmButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (alarmButton == null) {
                break missingId;
            }

            id = R.id.bottomNavigation;
            BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            // homeBg is required like the other views; a layout without it fails here.
            id = R.id.homeBg;
            ImageView homeBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (homeBg == null) {
                break missingId;
            }

            id = R.id.ll_none_home;
            RelativeLayout noHomeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (noHomeLayout == null) {
                break missingId;
            }

            id = R.id.logout_btn;
            Button logoutButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (logoutButton == null) {
                break missingId;
            }

            // This cast does no lookup and no null check, because the content frame is the root
            // itself. A non-FrameLayout root throws ClassCastException here, before the viewPager
            // lookup runs.
            FrameLayout contentFrame = (FrameLayout) rootView;

            // viewPager is the last check. Example: if it is missing, the five lookups before it
            // pass and id ends at R.id.viewPager.
            id = R.id.viewPager;
            CommonViewPager viewPager = (CommonViewPager) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new HotelMainBinding((FrameLayout) rootView, alarmButton, bottomNavigation, homeBg,
                    noHomeLayout, logoutButton, contentFrame, viewPager);
        }
        // For that example the message ends in ":id/viewPager".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
