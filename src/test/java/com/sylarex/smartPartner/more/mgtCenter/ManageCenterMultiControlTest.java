package com.sylarex.smartPartner.more.mgtCenter;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.more.multiControl.MultiControlListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Multi-control opened from the Management centre before the home tab has run. */
@RunWith(RobolectricTestRunner.class)
public class ManageCenterMultiControlTest {
    @Test
    public void multiControlOpensWithTheHomesControlCentre() {
        String homeId = SignedInHome.create("multi@example.com");
        String hubMd5 = SignedInHome.addHub("C0FFEE000003").mMd5;
        Global.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, new HomeInfo(homeId, "Flat", 1, "multi@example.com", hubMd5));
        idle();
        Global.homeInfo = Global.soLib.homeHandle.getHomeList().get(0);

        ManageCenterActivity centre = Robolectric.buildActivity(ManageCenterActivity.class).setup().get();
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
        assertEquals(hubMd5, Global.controlCenter.mMd5);
    }
}
