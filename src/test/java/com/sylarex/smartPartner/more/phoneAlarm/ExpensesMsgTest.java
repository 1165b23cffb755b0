/*
 * Builds the phone alarm's expenses screen, recreates it the way the system does, and checks that
 * the fragment manager then holds two tab fragments, each with a view.
 */
package com.sylarex.smartPartner.more.phoneAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The phone alarm's bill, with its recharge and expense tabs, after the system recreated the screen. */
@RunWith(RobolectricTestRunner.class)
public class ExpensesMsgTest {

    @Test
    public void bothTabsSurviveRecreation() {
        ActivityController<ExpensesMsgActivity> screen = Robolectric.buildActivity(ExpensesMsgActivity.class).setup();
        screen.recreate();

        List<Fragment> tabs = screen.get().getSupportFragmentManager().getFragments();
        // Exactly two: the fragments restored by recreation must not be joined by a second set
        // added again on creation.
        assertEquals(2, tabs.size());
        assertNotNull(tabs.get(0).getView());
        assertNotNull(tabs.get(1).getView());
    }
}
