/*
 * Binds Tutk cameras through their bind screen and opens the live view when no camera answers.
 * bind fills uid, name and password, taps ok and returns the home's device with that UID, or null.
 * openLiveView binds, sets Global.editCameraDevInfo, calls Camera.init and builds the play screen
 * with the camera's fields as extras. awaitToast polls because the failure toast does not appear
 * within a single idle.
 */
package com.sylarex.smartPartner.device.thirdDevice.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import app.devicestate.SignedInHome;
import com.sylarex.smartPartner.device.addGuide.camera.TutkCameraBindActivity;
import com.tutk.IOTC.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** TUTK cameras against the core's stand-in and the TUTK stand-in (no camera reachable). */
@RunWith(RobolectricTestRunner.class)
public class TutkCameraTest {

    /**
     * Drains the main looper only; it doesn't wait for other threads.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // Every test starts signed into a new home, so bind finds only its own camera.
        SignedInHome.create("cam@example.com");
    }

    private DeviceInfo bind(String uid) {
        TutkCameraBindActivity bind = Robolectric.buildActivity(TutkCameraBindActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.uidEdt)).setText(uid);
        ((EditText) bind.findViewById(R.id.nameEdt)).setText("Porch");
        ((EditText) bind.findViewById(R.id.pswEdt)).setText("admin1");
        bind.findViewById(R.id.okBtn).performClick();
        idle();
        assertTrue(bind.isFinishing());
        // The device is found by UID; a null return makes the caller's first field access throw.
        for (DeviceInfo device : Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)) {
            if (uid.equals(device.mCamUID)) {
                return device;
            }
        }
        return null;
    }

    @Test
    public void bindingAddsTheCameraToTheHome() {
        DeviceInfo camera = bind("ABCD1234EFGH5678IJKL");
        assertEquals(DeviceMainType.CAMERA, camera.mMainType);
        assertEquals("Porch", camera.mName);
        assertEquals("admin1", camera.mCamPwd);
    }

    private ActivityController<TutkCameraPlayActivity> openLiveView(String uid) {
        DeviceInfo camera = bind(uid);
        Global.editCameraDevInfo = camera;
        // Camera.init runs before the play screen is built, as the live view relies on it.
        Camera.init();
        Intent open = new Intent().putExtra("mCamUID", camera.mCamUID).putExtra("mName", camera.mName)
                .putExtra("mCamAcc", camera.mCamAcc).putExtra("mCamPwd", camera.mCamPwd).putExtra("mSubType", 0);
        return Robolectric.buildActivity(TutkCameraPlayActivity.class, open).setup();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds, before the assertion reports whatever
        // toast came last.
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveViewOfAnUnreachableCameraSaysTheConnectionFailed() throws Exception {
        openLiveView("MNOP1234QRST5678UVWX");
        awaitToast(RuntimeEnvironment.getApplication().getString(R.string.text_connect_fial));
    }

    @Test
    public void backFromTheSnapshotGalleryTheLiveViewConnectsAgain() throws Exception {
        ActivityController<TutkCameraPlayActivity> live = openLiveView("MNOP1234QRST5678UVWX");
        String failed = RuntimeEnvironment.getApplication().getString(R.string.text_connect_fial);
        awaitToast(failed);
        // Cleared so the toast awaited below can only come from the second connect.
        ShadowToast.reset();
        live.get().findViewById(R.id.showPhotos_head).performClick();
        // This plays leaving for the gallery and coming back; the second failure toast shows the
        // live view tried again.
        live.pause().stop().restart().start().resume();
        awaitToast(failed);
    }
}
