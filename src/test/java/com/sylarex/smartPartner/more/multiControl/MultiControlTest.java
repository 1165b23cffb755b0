/*
 * Builds a home whose control centre is a hub with two FB1_1 slaves, then drives the multi-control
 * list and its edit screen through add, rename and delete. The list controller is kept in a field
 * so the helpers can read its started intents and pause and resume it, which is how the list
 * reloads after each change. names joins every row's name, so one group reads as its name and an
 * empty list as an empty string.
 */
package com.sylarex.smartPartner.more.multiControl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.gl.SlaveType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.devicestate.ComposeScreen;
import app.devicestate.SignedInHome;

/** A multi-control group of the control centre: added with two roads, renamed, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class MultiControlTest {
    private ActivityController<MultiControlListActivity> list;

    @Test
    public void groupIsAddedEditedAndDeleted() {
        String homeId = SignedInHome.create("multi@example.com");
        // The same md5 goes into Global.controlCenter and the home record. homeInfo is reread
        // after the update so both agree; get(0) relies on this being the only home.
        Global.controlCenter = SignedInHome.addHub("c0ffee");
        Global.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, new HomeInfo(homeId, "Flat", 1,
                Global.homeInfo.mAdmin, "c0ffee"));
        SignedInHome.idle();
        Global.homeInfo = Global.soLib.homeHandle.getHomeList().get(0);
        SignedInHome.addSlave("Hall", SlaveType.FB1_1.ordinal());
        SignedInHome.addSlave("Stair", SlaveType.FB1_1.ordinal());
        list = Robolectric.buildActivity(MultiControlListActivity.class).setup();
        SignedInHome.idle();

        SignedInHome.press(list.get().findViewById(R.id.title), list.get().getString(R.string.text_add));
        Activity edit = next();
        name(edit, "Hall+Stair");
        // Both slaves are picked by their shown names, so the group has two members.
        ComposeScreen.tap(edit, "Hall");
        ComposeScreen.tap(edit, "Stair");
        save(edit);
        assertEquals("Hall+Stair", names());

        name(edit = openRow(), "Landing");
        save(edit);
        assertEquals("Landing", names());

        // Delete is tapped on the edit screen opened from the row; the list shows the loss only
        // after it resumes.
        ComposeScreen.tap(openRow(), list.get().getString(R.string.text_delete));
        list.pause().resume();
        SignedInHome.idle();
        assertEquals("", names());
    }

    /** Taps the list's first row, a while after the last tap, so that it is no double tap. */
    private Activity openRow() {
        SystemClock.sleep(1000);
        SignedInHome.tap(list.get().findViewById(R.id.recyclerView), 0);
        return next();
    }

    /** The edit screen that the list started. */
    private Activity next() {
        SignedInHome.idle();
        return Robolectric.buildActivity(MultiControlEditActivity.class, shadowOf(list.get()).getNextStartedActivity())
                .setup().get();
    }

    private static void name(Activity edit, String name) {
        // The name row opens the latest dialog, and button1 is its positive button, which confirms
        // the typed text.
        ComposeScreen.tap(edit, edit.getString(R.string.text_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(name);
        dialog.findViewById(android.R.id.button1).performClick();
        SignedInHome.idle();
    }

    private void save(Activity edit) {
        // Menu item 1 saves. Pausing and resuming the list afterwards makes it reload before names
        // reads it.
        shadowOf(edit).clickMenuItem(1);
        SignedInHome.idle();
        list.pause().resume();
        SignedInHome.idle();
    }

    /** The names that the list shows, one after another. */
    private String names() {
        RecyclerView rows = list.get().findViewById(R.id.recyclerView);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            names.append(((TextView) SignedInHome.row(rows, i).findViewById(R.id.nameTv)).getText());
        }
        return names.toString();
    }
}
