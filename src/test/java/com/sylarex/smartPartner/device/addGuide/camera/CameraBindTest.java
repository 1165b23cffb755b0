/*
 * Drives the camera and doorbell bind screens under Robolectric against a signed-in home that
 * setUp gives one room, then reads back what the room handle stored. Each bind test goes through
 * confirm, which types a password, taps ok, drains queued work and expects exactly one device in
 * the home. The doorbell tests also look at the subscribe service the bind starts, and one swaps
 * the push singleton through reflection so two queued subscriptions can be followed to their
 * de-init. The notification-list tests check, through loadingShown, that no ProgressDialog is left
 * showing.
 */
package com.sylarex.smartPartner.device.addGuide.camera;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import app.devicestate.SignedInHome;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.RoomInfo;
import com.ixretro.listener.OnInitListener;
import com.ixretro.listener.OnSubListener;
import com.ixretro.push.SubscribeIntentService;
import com.ixretro.tocopush.TOCOPushDPS;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.thinker.mine.ToSeeCameraManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Binding an EZVIZ camera and a doorbell to the home from their bind screens; the doorbells' notification list. */
@RunWith(RobolectricTestRunner.class)
public class CameraBindTest {
    /**
     * Set fresh in setUp for every test, so each test starts from an empty home with one room.
     */
    private String homeId;
    private RoomInfo hall;

    @Before
    public void setUp() {
        // The signed-in account given here is what the doorbell test later expects as the device's
        // mCamAcc.
        homeId = SignedInHome.create("bind@example.com");
        // The room is inserted with id 0 and read back after idle, so hall holds whatever id the
        // room handle stored for it.
        Global.soLib.roomHandle.roomSet(homeId, ActionFullType.INSERT, new RoomInfo(0, "Hall", 1, "", 0));
        // Without this wait the room list read on the next line could still be empty, and get(0)
        // would throw.
        idle();
        hall = Global.soLib.roomHandle.getRoomList(homeId).get(0);
    }

    /**
     * Shared tail of the bind tests: it returns the single stored device and fails if the screen
     * didn't finish or the home holds anything other than one device.
     */
    private DeviceInfo confirm(Activity screen, String password) {
        ((EditText) screen.findViewById(R.id.pswEdt)).setText(password);
        screen.findViewById(R.id.okBtn).performClick();
        // The save and the finish happen in queued work after the click, so they are checked only
        // after idling.
        idle();
        assertTrue(screen.isFinishing());
        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(homeId);
        // Because setUp gives a new home each time, a count of one means this bind saved exactly
        // once.
        assertEquals(1, devices.size());
        return devices.get(0);
    }

    @Test
    public void ezvizCameraIsStoredWithTheTypedPasswordInTheChosenRoom() {
        // The dev_name and dev_uid extras are expected back unchanged in mName and mCamUID below.
        Activity screen = Robolectric.buildActivity(EzCameraBindActivity.class,
                new Intent().putExtra("dev_name", "Garage").putExtra("dev_uid", "C12345678")).setup().get();

        DeviceInfo camera = confirm(screen, "ABCDEF");

        assertEquals(DeviceMainType.CAMERA, camera.mMainType);
        assertEquals(1, camera.mSubType);
        assertEquals("Garage", camera.mName);
        assertEquals("C12345678", camera.mCamUID);
        // No account is passed to the screen; it stores "admin" on its own, while the password is
        // the typed one.
        assertEquals("admin", camera.mCamAcc);
        assertEquals("ABCDEF", camera.mCamPwd);
        // No room is picked on the screen, and the camera lands in hall, the home's only room.
        assertEquals(hall.mRoomId, camera.mRoomId);
    }

    @Test
    public void doorbellIsStoredUnderItsIdAndChannelWithTheAdminPasswordAndSubscribesPush() {
        Activity screen = Robolectric.buildActivity(ToSeeBindActivity.class, new Intent()
                .putExtra("did", "TOCO12345678ABC").putExtra("ssid", "home").putExtra("adminPwd", "adm123")
                .putExtra("sub_chan", 2).putExtra("IS_TOSEE_CAMERA", false)).setup().get();

        // The typed password "typed1" is not what gets stored; the assertion below expects the
        // adminPwd extra "adm123".
        DeviceInfo doorbell = confirm(screen, "typed1");

        assertEquals(DeviceMainType.DOORBELL, doorbell.mMainType);
        assertEquals(0, doorbell.mSubType);
        assertEquals("Doorbell", doorbell.mName);
        // The UID joins the did and the sub_chan extra with a colon: "TOCO12345678ABC" and 2 give
        // "TOCO12345678ABC:2".
        assertEquals("TOCO12345678ABC:2", doorbell.mCamUID);
        assertEquals("adm123", doorbell.mCamPwd);
        // Unlike the camera, the doorbell's account is the signed-in account rather than "admin".
        assertEquals("bind@example.com", doorbell.mCamAcc);
        // The subscribe service gets did and channel as separate extras, not the joined UID stored
        // on the device.
        Intent subscribe = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SubscribeIntentService.class.getName(), subscribe.getComponent().getClassName());
        assertEquals("TOCO12345678ABC", subscribe.getStringExtra("did"));
        assertEquals(2, subscribe.getIntExtra("sub_chan", -1));
    }

    @Test
    public void twoDoorbellsBoundOneAfterTheOtherEachSubscribeTheirOwnId() throws Exception {
        // Synchronized because subscriptions are recorded from whatever thread the service calls
        // the push client on.
        List<String> subscribed = Collections.synchronizedList(new ArrayList<>());
        // Two commands are started, so two de-inits are expected before the latch opens.
        CountDownLatch ended = new CountDownLatch(2);
        // The private static field is replaced with reflection so the service picks up the
        // overridden client; set takes null as target because the field is static.
        Field instance = TOCOPushDPS.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new TOCOPushDPS() { // a push server that answers after a moment
            @Override public void tocoPushInit(OnInitListener listener) {
                // Init answers on its own thread after 200 ms, so the second command arrives while
                // the first still waits for init.
                new Thread(() -> { SystemClock.sleep(200); listener.onInitResult(true, 0); }).start();
            }
            @Override public void tocoPushSubscribe(String did, int channel, OnSubListener listener) {
                subscribed.add(did);
                // The id is recorded first, then the inherited subscribe runs as usual.
                super.tocoPushSubscribe(did, channel, listener);
            }
            // Each de-init only counts down, so the latch shows how many subscriptions reached
            // their end.
            @Override public void tocoPushDeInit() { ended.countDown(); }
        });
        ServiceController<SubscribeIntentService> service = Robolectric.buildService(SubscribeIntentService.class).create();
        // Both commands go in back to back with start ids 1 and 2, before the first init has
        // answered.
        service.withIntent(new Intent().putExtra("did", "TOCO1").putExtra("sub_chan", 0)).startCommand(0, 1);
        service.withIntent(new Intent().putExtra("did", "TOCO2").putExtra("sub_chan", 0)).startCommand(0, 2);

        // A false result after 10 s means fewer than two de-inits happened.
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        // Only membership is checked, so the order in which the two ids were subscribed may vary.
        assertTrue(subscribed.contains("TOCO1"));
        assertTrue(subscribed.contains("TOCO2"));
    }

    /**
     * getShownDialogs also keeps dialogs shown earlier, so a ProgressDialog counts only while
     * isShowing is still true.
     */
    private static boolean loadingShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) return true;
        }
        return false;
    }

    @Test
    public void doorbellNotificationsWithNoDoorbellOpenWithoutAWait() {
        // No doorbell is bound in this home, so the list opens with nothing to load.
        Robolectric.buildActivity(ToSeeCameraManagerActivity.class).setup().get();
        idle();
        assertFalse(loadingShown());
    }

    @Test
    public void doorbellSwitchTappedBeforePushIsReadyOnlyOffersToRetry() throws InterruptedException {
        // One doorbell is bound first so the list has a row at position 0 to tap.
        confirm(Robolectric.buildActivity(ToSeeBindActivity.class, new Intent()
                .putExtra("did", "TOCO12345678ABC").putExtra("ssid", "home").putExtra("adminPwd", "adm123")
                .putExtra("sub_chan", 2).putExtra("IS_TOSEE_CAMERA", false)).setup().get(), "typed1");
        ToSeeCameraManagerActivity list = Robolectric.buildActivity(ToSeeCameraManagerActivity.class).setup().get();
        // The list's own loading must be over before its row is looked up and tapped.
        SignedInHome.await(() -> !loadingShown());

        Switch notify = SignedInHome.row(list.findViewById(R.id.recyclerView), 0).findViewById(R.id.notiSwitch);
        notify.performClick();
        // The sleep gives work started by the tap time to answer before idle runs what it posted
        // to the main thread.
        Thread.sleep(200);
        idle();
        // After the tap the switch is still off, no loading is left showing, and the latest dialog
        // carries the reinit note.
        assertFalse(notify.isChecked());
        assertFalse(loadingShown());
        TextView note = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(list.getString(R.string.text_tosee_push_reinit_note), note.getText().toString());
    }
}
