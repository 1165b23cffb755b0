/*
 * Drives the Wi-Fi lock's member screens: the lock page opens the member list, whose pager holds a
 * member page at index 1, and the add button and row taps there open the member set screen, where
 * a name is typed into a dialog and saved. Each test signs in a fresh home and adds a Wi-Fi lock
 * as Global.deviceInfo, which the screens read. Results are checked by building a new member list
 * and reading its first row, so the test sees what the lock stores and not just the old screen's
 * state. A third test checks that a pulled refresh ends when its request gets no answer.
 */
package com.sylarex.smartPartner.device.wifiLock.member;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.gl.ActionFullType;
import com.gl.SylarexType;
import com.gl.WifiDoorLockHelper;
import com.gl.WifiDoorLockMember;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.wifiLock.WifiLockMainActivity;

import app.devicestate.SignedInHome;
import app.lock.ui.WifiLockMemberFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** A member without an account added to a Wi-Fi lock from its member screens. */
@RunWith(RobolectricTestRunner.class)
public class WifiLockMembersTest {

    @Test
    public void memberAddedIsListedAmongTheNonFamilyMembers() {
        SignedInHome.create("wifilock@example.com");
        // The screens read the current lock from Global.deviceInfo, so it must be set before any
        // of them is built.
        Global.deviceInfo = SignedInHome.addSylarex("Gate lock", "0A0B0C0D0E0F", SylarexType.WIFI_LOCK, null);
        WifiLockMainActivity main = Robolectric.buildActivity(WifiLockMainActivity.class).setup().get();
        main.findViewById(R.id.member_layout).performClick();
        Intent members = shadowOf(main).getNextStartedActivity();
        // The member list is built from the intent the lock page started, so it gets whatever
        // extras that page passes.
        WifiLockMembersActivity list = Robolectric.buildActivity(WifiLockMembersActivity.class, members).setup().get();
        ((ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Idling lets the member page load its rows after the pager moves to it.
        idle();
        // the toolbar's "add" image: the last of its right-hand buttons
        ViewGroup right = (ViewGroup) ((ViewGroup) list.findViewById(R.id.titleBar)).getChildAt(2);
        right.getChildAt(2).performClick();

        // The set screen is built from the intent the add button started, so it opens in add mode.
        WifiLockMemberSetActivity set = Robolectric.buildActivity(WifiLockMemberSetActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        saveWithName(set, "Nanny");
        assertTrue(set.isFinishing());

        // A new list built from the same intent reloads the members from the lock; the new member
        // shows as the only row of the page.
        WifiLockMembersActivity again = Robolectric.buildActivity(WifiLockMembersActivity.class, members).setup().get();
        ((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        RecyclerView rows = memberRows(again);
        assertEquals(1, rows.getAdapter().getItemCount());
        TextView member = SignedInHome.row(rows, 0).findViewById(R.id.memberNameTv);
        assertEquals("Nanny", member.getText().toString());
    }

    @Test
    public void memberRenamedKeepsTheNewName() {
        SignedInHome.create("wifilock@example.com");
        Global.deviceInfo = SignedInHome.addSylarex("Gate lock", "0A0B0C0D0E0F", SylarexType.WIFI_LOCK, null);
        // Puts a member named Nanny on the lock through the lock helper, before any screen is
        // built, so the list has a row to edit; the callback does nothing.
        WifiDoorLockHelper.Companion.share().toServerAccountActReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId,
                ActionFullType.INSERT, new WifiDoorLockMember(0, "", "Nanny", new ArrayList<>()), (state, list) -> null);
        idle();
        WifiLockMembersActivity list = Robolectric.buildActivity(WifiLockMembersActivity.class).setup().get();
        ((ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        // A tap on the first row opens the set screen for that member.
        SignedInHome.tap(memberRows(list), 0);

        WifiLockMemberSetActivity set = Robolectric.buildActivity(WifiLockMemberSetActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        saveWithName(set, "Cook");

        // A new list shows the first row under the new name, so the rename was stored and not just
        // shown.
        WifiLockMembersActivity again = Robolectric.buildActivity(WifiLockMembersActivity.class).setup().get();
        ((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        TextView member = SignedInHome.row(memberRows(again), 0).findViewById(R.id.memberNameTv);
        assertEquals("Cook", member.getText().toString());
    }

    @Test
    public void refreshStopsWhenTheListRequestTimesOut() throws InterruptedException {
        SignedInHome.create("wifilock@example.com");
        Global.deviceInfo = SignedInHome.addSylarex("Gate lock", "0A0B0C0D0E0F", SylarexType.WIFI_LOCK, null);
        WifiLockMembersActivity list = Robolectric.buildActivity(WifiLockMembersActivity.class).setup().get();
        ((ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        // The page's refresh view is found through the fragment itself, since it sits inside the
        // member page.
        WifiLockMemberFragment page = memberPage(list);
        SwipeRefreshLayout refresh = page.getView().findViewById(R.id.refresh);
        // a pull while the family page reloads too: the helper answers the later request, and the
        // pulled one times out
        refresh.setRefreshing(true);
        // Two requests go out together: the page's own load, and the one the family broadcast sets
        // off. The test passes once the refresh spinner stops, which waits on the pulled request
        // timing out.
        page.loadMembers();
        LocalBroadcastManager.getInstance(list).sendBroadcastSync(new Intent("homeMemberGetOk"));
        SignedInHome.await(() -> !refresh.isRefreshing());
    }

    /**
     * Finds the member page among the list's fragments, or returns null if none is attached;
     * callers use the result at once and would then fail.
     */
    private static WifiLockMemberFragment memberPage(WifiLockMembersActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof WifiLockMemberFragment) return (WifiLockMemberFragment) f;
        }
        return null;
    }

    /**
     * The member rows are the page's recycler view.
     */
    private static RecyclerView memberRows(WifiLockMembersActivity screen) {
        return memberPage(screen).getView().findViewById(R.id.recyclerView);
    }

    /** Types the name into the name dialog, then saves the member. */
    private static void saveWithName(WifiLockMemberSetActivity set, String text) {
        // The name card opens a dialog whose text field takes the name; its positive button
        // accepts it.
        set.findViewById(R.id.name_card).performClick();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edit_text)).setText(text);
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the accepted name reach the screen before save is pressed.
        idle();
        // Save is found on the title bar by its label text rather than by position.
        SignedInHome.press(set.findViewById(R.id.title_bar), set.getString(R.string.text_save));
    }
}
