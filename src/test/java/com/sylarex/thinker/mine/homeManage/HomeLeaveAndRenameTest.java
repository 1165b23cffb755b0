/*
 * Holds three tests, each starting from SignedInHome.create. The first signs a guest into a home
 * it has accepted and leaves it from the settings screen. The second keeps MainActivity alive
 * while the settings screen renames the current home. The third picks a hub on the control-center
 * screen and commits it with the modify button. Dialogs are answered through confirm, which
 * presses the positive button of the newest dialog.
 */
package com.sylarex.thinker.mine.homeManage;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.devicestate.SignedInHome;

import com.gl.DeviceInfo;
import com.gl.MemberInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.MainActivity;
import com.sylarex.smartPartner.login.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A home's settings: a member leaves the home, the admin's new name reaches the home tab, and the
 * control center is changed.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLeaveAndRenameTest {
    /**
     * The cast requires the newest dialog to be an appcompat AlertDialog; any other kind ends the
     * test with a ClassCastException. The idle afterwards lets the click's work run before the
     * caller asserts.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void memberWhoLeavesNoLongerHasTheHome() {
        String homeId = SignedInHome.create("host@example.com");
        Accounts.register("guest@example.com", SignedInHome.PASSWORD);
        Global.soLib.homeHandle.homeMemberSetReq(homeId, "add",
                new MemberInfo("guest@example.com", "", "", "", 0, "", false));
        Global.soLib.userHandle.toServerUserLoginOut();
        idle();
        SignedInHome.signIn("guest@example.com", SignedInHome.PASSWORD);
        Global.soLib.homeHandle.homeInviteSetReq("accept", homeId);
        idle();
        Global.editHome = Global.soLib.homeHandle.getHomeList().get(0);

        HomeInfoSettingActivity settings = Robolectric.buildActivity(HomeInfoSettingActivity.class).setup().get();
        idle();
        Button leave = settings.findViewById(R.id.btn_del_home);
        // For a member who is not the admin, the button is expected to read as leaving the home,
        // not deleting it.
        assertEquals(settings.getString(R.string.text_exit_home), leave.getText().toString());
        leave.performClick();
        confirm();

        assertTrue(settings.isFinishing());
        // Leaving removes the home from the guest's list, which held only this one.
        assertTrue(Global.soLib.homeHandle.getHomeList().isEmpty());
    }

    @Test
    public void renamedHomeShowsOnTheHomeTab() {
        SignedInHome.create("owner@example.com");
        // MainActivity is built first and kept, so the rename made later on the settings screen
        // can be read back from its home tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Edits the current home, the one the home tab shows.
        Global.editHome = Global.homeInfo;
        HomeInfoSettingActivity settings = Robolectric.buildActivity(HomeInfoSettingActivity.class).setup().get();
        idle();

        settings.findViewById(R.id.rl_home_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText("Cottage");
        confirm();

        TextView homeName = main.getWindow().getDecorView().findViewById(R.id.homeNameTv);
        assertEquals("Cottage", homeName.getText().toString());
    }

    @Test
    public void controlCenterIsSetOnlyWhenModifyIsTapped() {
        SignedInHome.create("center@example.com");
        DeviceInfo hub = SignedInHome.addHub("C0FFEE000003");
        Global.editHome = Global.homeInfo;
        HomeControlSettingActivity center = Robolectric.buildActivity(HomeControlSettingActivity.class).setup().get();
        // Choosing the hub's row only selects it; the checks below expect nothing to be committed
        // until btn_modify is clicked.
        SignedInHome.tap(center.findViewById(R.id.host_list), 0);

        // the home list is fetched again meanwhile, as other screens do
        Global.soLib.homeHandle.homeGetReq();
        idle();
        assertFalse(center.isFinishing());

        center.findViewById(R.id.btn_modify).performClick();
        idle();
        assertTrue(center.isFinishing());
        assertEquals(hub.mMd5, Global.soLib.homeHandle.getHomeList().get(0).mCtrlCenter);
    }
}
