/*
 * Two membership tests. The first invites from the settings screen: the add footer opens
 * InvitationActivity, which sends the guest's account and finishes, and the settings list gains a
 * row for the guest marked as not joined. The second adds the guest through the core directly,
 * signs in as the guest and accepts from InvitationListActivity. After that, the guest's home list
 * holds the inviting home.
 */
package com.sylarex.thinker.mine.homeManage;

import static app.devicestate.SignedInHome.idle;
import static app.devicestate.SignedInHome.row;
import static app.devicestate.SignedInHome.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.gl.HomeInfo;
import com.gl.MemberInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.login.Accounts;
import com.sylarex.thinker.mine.homeManage.invite.InvitationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A home's members: invited from the home's settings, and the invitation taken up by the guest. */
@RunWith(RobolectricTestRunner.class)
public class HomeMembersTest {
    private static final String GUEST = "guest@example.com";

    /**
     * Returns the text of the TextView with that id inside a row. A missing id gives a
     * NullPointerException, and a view that is not a TextView gives a ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void memberInvitedFromTheHomeSettingsIsListedAsNotYetJoined() {
        SignedInHome.create("owner@example.com");
        Accounts.register(GUEST, SignedInHome.PASSWORD);
        Global.editHome = Global.homeInfo;
        HomeInfoSettingActivity settings = Robolectric.buildActivity(HomeInfoSettingActivity.class).setup().get();
        idle();
        RecyclerView members = settings.findViewById(R.id.recyclerView);
        assertEquals(2, members.getAdapter().getItemCount()); // the owner and the "add member" footer

        tap(members, 1);
        // The tap only records the start request and Robolectric does not launch it, so the next
        // screen is built from this very intent to keep its extras.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(InvitationActivity.class.getName(), next.getComponent().getClassName());
        InvitationActivity invite = Robolectric.buildActivity(InvitationActivity.class, next).setup().get();
        ((EditText) invite.findViewById(R.id.accountEdt)).setText(GUEST);
        invite.findViewById(R.id.btn_invite).performClick();
        idle();

        assertTrue(invite.isFinishing());
        // One more row than before: the owner, then the guest, then the footer, which puts the
        // guest at position 1.
        assertEquals(3, members.getAdapter().getItemCount());
        View guest = row(members, 1);
        assertEquals(GUEST, text(guest, R.id.memberNameTv));
        assertEquals(settings.getString(R.string.text_member_disvalided), text(guest, R.id.accountTv));
    }

    @Test
    public void guestWhoAcceptsTheInvitationGetsTheHome() {
        String homeId = SignedInHome.create("host@example.com");
        Accounts.register(GUEST, SignedInHome.PASSWORD);
        Global.soLib.homeHandle.homeMemberSetReq(homeId, "add", new MemberInfo(GUEST, "", "", "", 0, "", false));
        idle();
        Global.soLib.userHandle.toServerUserLoginOut();
        idle();
        SignedInHome.signIn(GUEST, SignedInHome.PASSWORD);
        // An invitation alone gives no home; until the guest accepts, the list stays empty.
        assertTrue(Global.soLib.homeHandle.getHomeList().isEmpty());

        InvitationListActivity invitations = Robolectric.buildActivity(InvitationListActivity.class).setup().get();
        idle();
        RecyclerView homes = invitations.findViewById(R.id.host_list);
        assertEquals(1, homes.getAdapter().getItemCount());
        assertEquals("Flat", text(row(homes, 0), R.id.home_name));

        tap(homes, 0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.home_list), 0); // accept

        // Accepting closes the list and leaves the guest with exactly one home, matched to the
        // inviting home by its id.
        assertTrue(invitations.isFinishing());
        List<HomeInfo> mine = Global.soLib.homeHandle.getHomeList();
        assertEquals(1, mine.size());
        assertEquals(homeId, mine.get(0).mHomeId);
    }
}
