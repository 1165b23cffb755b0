/*
 * Seeds a home with two rooms, adds a third from the home tab's add menu, and checks that it
 * becomes the last room tab. The room screen is started from the popup menu's item and saves from
 * its toolbar. The test then reads the result from the main activity's tabs, which must show the
 * new room without being rebuilt.
 */
package com.sylarex.smartPartner.home;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import app.devicestate.SignedInHome;

import com.gl.ActionFullType;
import com.gl.RoomInfo;
import com.google.android.material.tabs.TabLayout;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.MainActivity;
import com.sylarex.smartPartner.room.RoomSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** A room added from the home tab's add menu comes last in the home's room tabs. */
@RunWith(RobolectricTestRunner.class)
public class NewRoomOrderTest {
    @Test
    public void roomAddedFromTheHomeTabIsListedLast() {
        // create signs in and makes the home whose id the rooms are inserted into.
        String homeId = SignedInHome.create("order@example.com");
        // two rooms already put in order
        Global.soLib.roomHandle.roomSet(homeId, ActionFullType.INSERT, new RoomInfo(0, "Kitchen", 0, "", 0));
        Global.soLib.roomHandle.roomSet(homeId, ActionFullType.INSERT, new RoomInfo(0, "Bedroom", 0, "", 1));
        // Handles the room inserts before MainActivity is built, so its tabs start from both
        // rooms.
        idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        main.findViewById(R.id.addBtn).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the item whose id is 2, which starts the room
        // screen.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
        Intent add = shadowOf(main).getNextStartedActivity();
        RoomSettingActivity room = Robolectric.buildActivity(RoomSettingActivity.class, add).setup().get();
        ((EditText) room.findViewById(R.id.nameEdt)).setText("Attic");
        CommonToolbar toolbar = room.findViewById(R.id.title);
        ((ViewGroup) toolbar.getChildAt(toolbar.getChildCount() - 1)).getChildAt(1).performClick();
        idle();

        TabLayout tabs = main.findViewById(R.id.tabs);
        // Four tabs in all, with the new room at index 3, which is the last.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Attic", tabs.getTabAt(3).getText().toString());
    }
}
