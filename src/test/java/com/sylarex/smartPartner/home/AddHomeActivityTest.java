/*
 * Signs in a registered account, creates a home from the add-home screen using only a typed name,
 * and checks which rooms the new home gets. The home list is loaded into Global before the screen
 * is built. findText finds the save button by its label, and after saving the test reads the homes
 * and rooms back from Global.soLib.
 */
package com.sylarex.smartPartner.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import app.devicestate.SignedInHome;
import com.sylarex.smartPartner.login.Accounts;
import com.sylarex.thinker.mine.homeManage.AddHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adding a home on AddHomeActivity: the home and the rooms chosen on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AddHomeActivityTest {

    /**
     * Runs before each test: registers the account, signs in, and loads Global.homeInfoList.
     */
    @Before
    public void signIn() {
        Accounts.register("family@example.com", "secret123");
        SignedInHome.signIn("family@example.com", "secret123");
        Global.homeInfoList = Global.soLib.homeHandle.getHomeList();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * given text exactly. The view passed in can match itself, and the method returns null if
     * nothing matches.
     */
    private static View findText(View view, CharSequence text) {
        // contentEquals compares characters, so styled or spanned label text still matches a plain
        // string.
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
    public void addedHomeIsListedWithTheChosenRooms() {
        AddHomeActivity activity = Robolectric.buildActivity(AddHomeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.text_home_name)).setText("Beach house");
        View save = findText(activity.findViewById(R.id.title), activity.getString(R.string.text_save));
        assertNotNull(save);
        save.performClick();
        // Lets the queued save work finish before the activity state and the home list are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        HomeInfo added = null;
        // Finds the new home by name; if several share the name, the last one listed is taken.
        for (HomeInfo home : Global.soLib.homeHandle.getHomeList()) {
            if ("Beach house".equals(home.mName)) {
                added = home;
            }
        }
        assertNotNull(added);
        List<String> rooms = new ArrayList<>();
        for (RoomInfo room : Global.soLib.roomHandle.getRoomList(added.mHomeId)) {
            rooms.add(room.mName);
        }
        // The three rooms the screen selects by default: the first, second and sixth room names.
        String[] names = activity.getResources().getStringArray(R.array.default_room_name);
        // The rooms must appear in exactly this order, using indexes 0, 1 and 5 of the default
        // room names.
        assertEquals(Arrays.asList(names[0], names[1], names[5]), rooms);
    }
}
