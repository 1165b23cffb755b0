/*
 * Tests for handing a home's admin role from the owner to a member. mateJoinsTheBossesHome builds
 * the shared situation step by step: the boss creates a home, the mate is registered, the boss
 * adds the mate as a member, and the mate signs in and accepts; each request is idled so its
 * answer is in before the next step relies on it. One test signs the boss back in and expects the
 * transfer to go through; the other stays signed in as the mate, whom the server refuses, and
 * expects the loading dialog to close with the admin unchanged.
 */
package com.sylarex.thinker.mine.homeManage;

import static app.devicestate.SignedInHome.idle;
import static app.devicestate.SignedInHome.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.gl.MemberInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.login.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The admin hands the home to a member who has joined it. */
@RunWith(RobolectricTestRunner.class)
public class HomeAdminTransferTest {
    /**
     * The member account that joins and may receive the home.
     */
    private static final String MATE = "mate@example.com";

    /**
     * Depth-first search for the first TextView, in child order, whose text equals the string; it
     * returns null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The boss's home, with the mate added and accepted; the mate is left signed in. */
    private static void mateJoinsTheBossesHome() {
        String homeId = SignedInHome.create("boss@example.com");
        // Afterwards the boss signs in again, so the member request below is sent as the home's
        // owner.
        Accounts.register(MATE, SignedInHome.PASSWORD);
        SignedInHome.signIn("boss@example.com", SignedInHome.PASSWORD);
        // Adds the mate to the boss's home, which the mate then accepts.
        Global.soLib.homeHandle.homeMemberSetReq(homeId, "add", new MemberInfo(MATE, "Mate", "", "", 0, "", false));
        idle();
        // Signs out before switching accounts, idling so the sign-out completes first.
        Global.soLib.userHandle.toServerUserLoginOut();
        idle();
        SignedInHome.signIn(MATE, SignedInHome.PASSWORD);
        Global.soLib.homeHandle.homeInviteSetReq("accept", homeId);
        idle();
    }

    /**
     * Taps transfer, then the confirm button in the newest dialog. It fails with a null pointer if
     * no dialog opened or it has no confirm text.
     */
    private static void confirmTransfer(HomeAdminTransferActivity transfer) {
        transfer.findViewById(R.id.btn_transfer).performClick();
        idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), transfer.getString(R.string.text_confirm)).performClick();
        idle();
    }

    @Test
    public void joinedMemberBecomesTheAdmin() {
        mateJoinsTheBossesHome();
        Global.soLib.userHandle.toServerUserLoginOut();
        idle();
        SignedInHome.signIn("boss@example.com", SignedInHome.PASSWORD);
        // Global.editHome selects the home the transfer screen works on; the boss has only this
        // home.
        Global.editHome = Global.soLib.homeHandle.getHomeList().get(0);

        HomeAdminTransferActivity transfer = Robolectric.buildActivity(HomeAdminTransferActivity.class).setup().get();
        idle();
        RecyclerView members = transfer.findViewById(R.id.member_list);
        assertEquals(1, members.getAdapter().getItemCount()); // the owner himself is not offered
        assertEquals(MATE, ((TextView) row(members, 0).findViewById(R.id.accountTv)).getText().toString());

        confirmTransfer(transfer);

        assertTrue(transfer.isFinishing());
        // The home list now names the mate as admin.
        assertEquals(MATE, Global.soLib.homeHandle.getHomeList().get(0).mAdmin);
    }

    @Test
    public void aRefusedTransferClosesTheLoadingDialog() {
        mateJoinsTheBossesHome();
        Global.editHome = Global.soLib.homeHandle.getHomeList().get(0);

        // the mate is no admin, so the server refuses the transfer
        HomeAdminTransferActivity transfer = Robolectric.buildActivity(HomeAdminTransferActivity.class).setup().get();
        idle();
        confirmTransfer(transfer);

        // The newest dialog, the loading one, must be closed after the refusal, and the boss stays
        // admin.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("boss@example.com", Global.soLib.homeHandle.getHomeList().get(0).mAdmin);
    }
}
