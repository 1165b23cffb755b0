/*
 * Tests the main screen's home tab for a signed-in user. setUp creates a fresh account and home
 * for each test. The first test adds a room and a two-way feedback switch through the core's
 * handles, then checks the home panel, the home name and the one device row with its room. The
 * second test gives the home a hub and picks LEAVE in the security dialog. It then checks both the
 * mode stored in the core and the label shown on the tab.
 */
package com.sylarex.smartPartner;

import static app.devicestate.SignedInHome.idle;
import static app.devicestate.SignedInHome.row;
import static app.devicestate.SignedInHome.tap;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.gl.ActionFullType;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.gl.SecurityModeType;
import com.gl.SylarexType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's home tab for a signed-in user, against the core's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeTabTest {
    /**
     * Set anew by setUp before each test, so the two tests never share a home.
     */
    private String homeId;

    @Before
    public void setUp() {
        // create returns the new home's id; that home is named "Flat", as both tests assert.
        homeId = SignedInHome.create("main@example.com");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searches the window's decor view, so any view in the activity's window can be found by id.
     */
    private static String text(MainActivity main, int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    @Test
    public void homeTabShowsTheHomeWithItsDeviceAndRoom() {
        // Room id 0 goes in; the id the core assigns is read back from the room list on the next
        // lines.
        Global.soLib.roomHandle.roomSet(homeId, ActionFullType.INSERT, new RoomInfo(0, "Living room", 1, "", 0));
        idle();
        // The room just inserted is the home's only room, at index 0.
        int roomId = Global.soLib.roomHandle.getRoomList(homeId).get(0).mRoomId;
        // A FEEDBACK_SWITCH_2 device found in MY_HOME, placed in that room, so its row can show
        // the room's name.
        Global.soLib.deviceHandle.deviceHomeSetReq(homeId, roomId, new DiscoverDeviceInfo("Hall switch", "0A1B2C3D4E5F", "",
                "", "", DeviceMainType.SYLAREX, SylarexType.FEEDBACK_SWITCH_2.ordinal(), SylarexType.FEEDBACK_SWITCH_2,
                null, DiscoverType.MY_HOME), "home", false);
        idle();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        // ll_has_home is visible only when the user has a home.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_has_home).getVisibility());
        assertEquals("Flat", text(main, R.id.homeNameTv));
        RecyclerView devices = main.findViewById(R.id.commonDeviceView);
        assertEquals(1, devices.getAdapter().getItemCount());
        // row is a helper from SignedInHome that returns the device list's view for position 0.
        View device = row(devices, 0);
        assertEquals("Hall switch", text(device, R.id.nameTv));
        assertEquals("Living room", text(device, R.id.roomTv));
    }

    @Test
    public void securityModeChosenOnTheHomeTabIsReportedBack() {
        // The security mode is set on a home that has a hub, whose md5 goes in as the home's last
        // field.
        String hubMd5 = SignedInHome.addHub("C0FFEE000001").mMd5;
        Global.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, new HomeInfo(homeId, "Flat", 1, "main@example.com", hubMd5));
        idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        main.findViewById(R.id.securityLayout).performClick();
        // Taps the dialog's list at LEAVE's ordinal, so the rows must follow the order of
        // SecurityModeType.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.list), SecurityModeType.LEAVE.ordinal());

        // The mode is checked in the core, not just on screen, and the tab shows the
        // text_go_out_alarm label for LEAVE.
        assertEquals(SecurityModeType.LEAVE, Global.soLib.securityHandle.getMode(homeId));
        assertEquals(main.getString(R.string.text_go_out_alarm), text(main, R.id.securityModeTv));
    }
}
