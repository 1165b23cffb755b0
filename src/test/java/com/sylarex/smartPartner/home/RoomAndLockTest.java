/*
 * Covers two features of the home screens. Rooms are added or renamed through RoomSettingActivity,
 * which reads the home from Global.editHome and the room from Global.editRoom. The app lock's
 * passcode is set on SafeLockActivity and later checked on it. The room tests sign in, seed state
 * in the Global fields and read the rooms back after saving. The lock test signs out first, so a
 * correct passcode hands off to the login screen.
 */
package com.sylarex.smartPartner.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.gl.MemberInfo;
import com.gl.RoomInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import app.devicestate.SignedInHome;
import com.sylarex.smartPartner.login.Accounts;
import com.sylarex.smartPartner.login.LoginActivity;
import com.sylarex.smartPartner.more.safeLock.SafeLockActivity;
import com.sylarex.smartPartner.room.RoomSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.broadcast.ApiManager;
import app.util5.SylaRexPrefs;

/**
 * Adding a room to a home, and the app lock's passcode: set, refused when wrong, opening when right.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomAndLockTest {

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * given text exactly, or null if none does.
     */
    private static View findText(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void addedRoomIsListedInItsHome() {
        Accounts.register("rooms@example.com", "secret123");
        SignedInHome.signIn("rooms@example.com", "secret123");
        // The home is inserted and the looper idled, so getHomeList holds it by the time
        // Global.editHome is set.
        Global.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Flat", 1, "rooms@example.com", ""));
        shadowOf(Looper.getMainLooper()).idle();
        Global.editHome = Global.soLib.homeHandle.getHomeList().get(0);

        // The isAdd extra sets the screen to add mode, in which its toolbar shows the add label
        // found below.
        RoomSettingActivity activity = Robolectric.buildActivity(RoomSettingActivity.class,
                new Intent().putExtra("isAdd", true)).setup().get();
        ((EditText) activity.findViewById(R.id.nameEdt)).setText("Attic");
        View add = findText(activity.findViewById(R.id.title), activity.getString(R.string.text_add));
        assertNotNull(add);
        add.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        List<String> rooms = new ArrayList<>();
        for (RoomInfo room : Global.soLib.roomHandle.getRoomList(Global.editHome.mHomeId)) {
            rooms.add(room.mName);
        }
        // The failure message lists the room names that were actually found.
        assertTrue(rooms.toString(), rooms.contains("Attic"));
    }

    @Test
    public void roomSavedBeforeItsMembersArriveKeepsThem() {
        // The guest is registered with the shared password, so the member add below names a real
        // account.
        Accounts.register("guest@example.com", SignedInHome.PASSWORD);
        String homeId = SignedInHome.create("keeper@example.com");
        Global.editHome = Global.homeInfo;
        Global.soLib.homeHandle.homeMemberSetReq(homeId, "add",
                new MemberInfo("guest@example.com", "", "", "", 0, "", false));
        // The room's members field lists the guest, followed by a trailing comma.
        Global.soLib.roomHandle.roomSet(homeId, ActionFullType.INSERT, new RoomInfo(0, "Study", 0, "guest@example.com,", 0));
        shadowOf(Looper.getMainLooper()).idle();
        Global.editRoom = Global.soLib.roomHandle.getRoomList(homeId).get(0);

        // saved while the member list is still on its way
        RoomSettingActivity activity = Robolectric.buildActivity(RoomSettingActivity.class)
                .create().start().postCreate(null).resume().get();
        ((EditText) activity.findViewById(R.id.nameEdt)).setText("Office");
        findText(activity.findViewById(R.id.title), activity.getString(R.string.text_save)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RoomInfo room = Global.soLib.roomHandle.getRoomList(homeId).get(0);
        assertEquals("Office", room.mName);
        // The members field keeps its exact earlier text, even though the save ran before the
        // member list loaded.
        assertEquals("guest@example.com,", room.mMembers);
    }

    /**
     * Clicks the given keypad keys in order.
     */
    private static void type(SafeLockActivity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    @Test
    public void passcodeSetTwiceLocksTheAppAndOnlyItOpensIt() {
        // Signed out, an unlocked app goes on to the login screen.
        Global.soLib = ApiManager.obtain(RuntimeEnvironment.getApplication());
        Global.soLib.userHandle.toServerUserLoginOut();
        shadowOf(Looper.getMainLooper()).idle();
        SafeLockActivity set = Robolectric.buildActivity(SafeLockActivity.class,
                new Intent().putExtra("key", "isSetLockKey")).setup().get();
        // The same four keys are typed twice: once to set the passcode and once to confirm it.
        type(set, R.id.keyboard_one, R.id.keyboard_two, R.id.keyboard_three, R.id.keyboard_four);
        type(set, R.id.keyboard_one, R.id.keyboard_two, R.id.keyboard_three, R.id.keyboard_four);
        assertTrue(set.isFinishing());
        // Setting mode finishes with the result code 1001 and stores the lock as on.
        assertEquals(1001, shadowOf(set).getResultCode());
        assertTrue(SylaRexPrefs.getBoolean(set, "isOpenSafeLock", false));

        // Without the key extra, the screen checks the passcode instead of setting it.
        SafeLockActivity unlock = Robolectric.buildActivity(SafeLockActivity.class).setup().get();
        // The reversed code is rejected: the screen stays open and shows the wrong-password text.
        type(unlock, R.id.keyboard_four, R.id.keyboard_three, R.id.keyboard_two, R.id.keyboard_one);
        assertFalse(unlock.isFinishing());
        assertEquals(unlock.getString(R.string.tips_wifi_wrongpassword),
                ((TextView) unlock.findViewById(R.id.key_text)).getText().toString());

        type(unlock, R.id.keyboard_one, R.id.keyboard_two, R.id.keyboard_three, R.id.keyboard_four);
        assertTrue(unlock.isFinishing());
        // With no one signed in, the correct passcode leads to the login screen.
        Intent next = shadowOf(unlock).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
