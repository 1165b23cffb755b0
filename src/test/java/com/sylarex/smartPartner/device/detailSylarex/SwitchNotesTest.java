/*
 * Exercises DetailSylarexActivity for devices set as Global.deviceInfo. It edits a road note on a
 * two-road switch, renames a one-road switch and then moves it to a room, and turns on a dimming
 * panel's indicator. The note and indicator tests finish the page and build a new one, so each
 * check reads what the reopened page loads, not text left on the old rows. Rows are located by
 * title through noteRow, because their positions depend on the device type.
 */
package com.sylarex.smartPartner.device.detailSylarex;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.gl.DeviceInfo;
import com.gl.SylarexType;
import com.gl.SylarexTypeInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A Wi-Fi switch's detail page names its roads, a road given a note keeps it, and a new name stays after a move; a
 * dimming panel's indicator keeps how it was set.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchNotesTest {
    /**
     * Walks every adapter position and returns the first whose text1 reads title, or -1 when none
     * does. Positions where SignedInHome.row gives null, or rows without a text1, are skipped.
     */
    private static int noteRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = SignedInHome.row(list, i);
            TextView text = row == null ? null : row.findViewById(R.id.text1);
            if (text != null && title.equals(text.getText().toString())) return i;
        }
        return -1;
    }

    @Test
    public void roadNoteEditedOnTheDetailPageIsKept() {
        SignedInHome.create("notes@example.com");
        // FEEDBACK_SWITCH_2 gives a page listing remark rows for roads A and B, both of which are
        // asserted below. All the SylarexTypeInfo flags are false.
        Global.deviceInfo = SignedInHome.addSylarex("Hall switch", "0C0D0E0F1011", SylarexType.FEEDBACK_SWITCH_2,
                new SylarexTypeInfo(false, false, false, false, false, false, false, false));

        // the switch's state check answers while the page is open; its rows for roads A and B stay listed
        DetailSylarexActivity detail = Robolectric.buildActivity(DetailSylarexActivity.class).setup().get();
        idle();
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        String titleA = detail.getString(R.string.text_fb_remark_A);
        int rowA = noteRow(list, titleA);
        // A -1 here means the road A row is missing, and tapping it would fail, so it is checked
        // first.
        assertNotEquals(-1, rowA);
        assertNotEquals(-1, noteRow(list, detail.getString(R.string.text_fb_remark_B)));

        // The tap opens a dialog with an edit_text field, whose positive button sends the note.
        SignedInHome.tap(list, rowA);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Lamp");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        detail.finish();

        DetailSylarexActivity again = Robolectric.buildActivity(DetailSylarexActivity.class).setup().get();
        idle();
        RecyclerView rows = again.findViewById(R.id.recycler_view);
        // The row is searched for again by title on the new page instead of reusing rowA, since
        // positions are only known after the rows load.
        View row = SignedInHome.row(rows, noteRow(rows, titleA));
        assertEquals("Lamp", ((TextView) row.findViewById(R.id.text2)).getText().toString());
    }

    @Test
    public void nameGivenOnTheDetailPageStaysAfterAMove() {
        String homeId = SignedInHome.create("move@example.com");
        // The move below picks the first room the dialog lists and then reads Global.currentRoom,
        // so the home goes through SignedInHome.hall first.
        SignedInHome.hall(homeId);
        Global.deviceInfo = SignedInHome.addSylarex("Switch", "1C1D1E1F2021", SylarexType.FEEDBACK_SWITCH_1,
                new SylarexTypeInfo(false, false, false, false, false, false, false, false));

        DetailSylarexActivity detail = Robolectric.buildActivity(DetailSylarexActivity.class).setup().get();
        idle();
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        SignedInHome.tap(list, noteRow(list, detail.getString(R.string.text_dev_name)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Hall lamp");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap, not a double tap
        SignedInHome.tap(list, noteRow(list, detail.getString(R.string.text_room_label)));
        ListView rooms = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item position 0 is the first room listed, and the click passes that child view with id
        // 0.
        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        idle();

        // The device is read from the room Global.currentRoom names. Its name must be the one
        // typed before the move, not "Switch", so the move must not carry back the old name.
        DeviceInfo moved = Global.soLib.roomHandle.getDeviceListByRoom(homeId, Global.currentRoom.mRoomId).get(0);
        assertEquals("Hall lamp", moved.mName);
    }

    @Test
    public void indicatorSwitchedOnStaysOn() {
        SignedInHome.create("indicator@example.com");
        Global.deviceInfo = SignedInHome.addSylarex("Dimmer", "2C2D2E2F3031", SylarexType.DIMMING_PANEL,
                new SylarexTypeInfo(false, false, false, false, false, false, false, false));
        DetailSylarexActivity detail = Robolectric.buildActivity(DetailSylarexActivity.class).setup().get();
        idle();
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // The indicator row of a DIMMING_PANEL holds switch1, and its click sets the indicator.
        SwitchCompat led = SignedInHome.row(list, noteRow(list, detail.getString(R.string.text_indicator))).findViewById(R.id.switch1);
        led.performClick();
        idle();
        detail.finish();

        // the page asks the panel how its indicator is when it opens again
        DetailSylarexActivity again = Robolectric.buildActivity(DetailSylarexActivity.class).setup().get();
        idle();
        RecyclerView rows = again.findViewById(R.id.recycler_view);
        View row = SignedInHome.row(rows, noteRow(rows, again.getString(R.string.text_indicator)));
        // The reopened page shows the switch checked, because it takes the indicator state from
        // the panel and not from the old page.
        assertTrue(((SwitchCompat) row.findViewById(R.id.switch1)).isChecked());
    }
}
