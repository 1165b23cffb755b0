/*
 * Signs into a home that has a hub and a version-2 door lock, adds an app password for the
 * signed-in account through the core, and reads it back to learn its id. The password page is then
 * put into a bare activity, the activity is recreated, a new password is typed and next is
 * pressed. The lock must end with one entry, for the same account, holding the new password.
 */
package app.doorlock2;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;
import com.gl.SlaveType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import app.devicestate.SignedInHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/** The app password of a hub's door lock changed on the password page after the system recreated it. */
@RunWith(RobolectricTestRunner.class)
public class DoorLockPasswordFragmentTest {

    @Test
    public void passwordChangedAfterRecreationUpdatesTheExistingOne() {
        // The account must match the one stored with the password, because the final check reads
        // mAccount back.
        SignedInHome.create("lockpsw@example.com");
        SignedInHome.addHub("A1B2C3D4E5F6");
        Global.deviceInfo = SignedInHome.addSlave("Front door", SlaveType.DOOR_LOCK_V2.ordinal());
        String home = Global.homeInfo.mHomeId;
        int lock = Global.deviceInfo.mDeviceId;
        // The password is inserted with id 0, so its real id is only known after the Get below has
        // been answered.
        Global.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(home, lock, ActionFullType.INSERT,
                new DoorLockAppPassword(0, "lockpsw@example.com", "135790"));
        Global.soLib.slaveDoorLock.toDeviceDoorLockAppPwdGet(home, lock);
        // Idling runs the queued answers so that Global.appPasswordList holds the stored entry.
        idle();
        int passId = Global.appPasswordList.get(0).mPasswordId;

        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                new DoorLockPasswordFragment("lockpsw@example.com", "135790", passId)).commitNow();
        // After recreation the fragment manager rebuilds the page, so the page under test is the
        // restored instance and not the one constructed above.
        screen.recreate();
        DoorLockPasswordFragment page = (DoorLockPasswordFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
        ((EditText) page.getView().findViewById(R.id.psw)).setText("2468");
        page.getView().findViewById(R.id.next).performClick();
        // A fresh Get refreshes the list from the core after the change.
        Global.soLib.slaveDoorLock.toDeviceDoorLockAppPwdGet(home, lock);
        idle();

        // A size of 1 shows that the change updated the entry rather than inserting a second one.
        assertEquals(1, Global.appPasswordList.size());
        assertEquals("lockpsw@example.com", Global.appPasswordList.get(0).mAccount);
        assertEquals("2468", Global.appPasswordList.get(0).mPassword);
    }
}
