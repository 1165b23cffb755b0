/*
 * Walks from the main screen's Mine tab through the Management centre to the multi-control list,
 * for a signed-in home whose control centre is a newly added hub. Robolectric does not launch
 * started screens, so each screen is built from the intent the previous one started, and idle
 * drains pending work after every step.
 */
package com.sylarex.smartPartner.more.mgtCenter;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;
import app.room.MineFragment;

import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.MainActivity;
import com.sylarex.smartPartner.more.multiControl.MultiControlListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Multi-control opened from the Management centre of the main screen's Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class ManageCenterMultiControlTest {
    @Test
    public void multiControlOpensWithTheHomesControlCentre() {
        String homeId = SignedInHome.create("multi@example.com");
        String hubMd5 = SignedInHome.addHub("C0FFEE000003").mMd5;
        // Names the hub's md5 as the home's control centre. Global.homeInfoList is then reread so
        // that the main screen sees the updated home.
        Global.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, new HomeInfo(homeId, "Flat", 1, "multi@example.com", hubMd5));
        idle();
        Global.homeInfoList = Global.soLib.homeHandle.getHomeList();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(3);
        idle();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MineFragment) {
                // Management centre, the admin's first row
                SignedInHome.tap(tab.requireView().findViewById(R.id.recyclerView), 0);
            }
        }
        ManageCenterActivity centre = Robolectric.buildActivity(ManageCenterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView groups = centre.findViewById(R.id.recyclerView);
        RecyclerView items = SignedInHome.row(groups, 0).findViewById(R.id.itemRecyclerView);
        // Device management, Scenes, Rooms, Security, Records, Firmware, Multi-control
        SignedInHome.tap(items, 6);
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(MultiControlListActivity.class.getName(), open.getComponent().getClassName());

        MultiControlListActivity multi = Robolectric.buildActivity(MultiControlListActivity.class, open).setup().get();
        idle();
        assertFalse(multi.isFinishing());
        // The list stays open, and Global.controlCenter holds the hub that the home names.
        assertEquals(hubMd5, Global.controlCenter.mMd5);
    }
}
