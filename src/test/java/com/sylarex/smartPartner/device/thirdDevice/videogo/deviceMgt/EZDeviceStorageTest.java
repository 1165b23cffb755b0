/*
 * Drives the EZVIZ storage screen without an EZVIZ login, and checks that the storage list stays
 * empty and that the screen closes when no device is passed. The screen's AsyncTask work goes to a
 * paused executor, so the background load runs only when the test calls runAll. The device travels
 * as a parcelable inside a nested bundle.
 */
package com.sylarex.smartPartner.device.thirdDevice.videogo.deviceMgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.jiale.home.R;
import com.videogo.openapi.bean.EZDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** An EZVIZ camera's storage screen over the EZVIZ SDK stand-in (no account can log in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EZDeviceStorageTest {

    /**
     * Wraps the device under the EZVIZ device-info key in a bundle stored as the "Bundle" extra. A
     * null device still yields that bundle, only without a device in it.
     */
    private static Intent withDevice(EZDeviceInfo device) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.videogo.EXTRA_DEVICE_INFO", device);
        return new Intent().putExtra("Bundle", bundle);
    }

    @Test
    public void withoutAnEzvizLoginTheStorageListStaysEmptyAndWithoutADeviceTheScreenCloses() {
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTasks started from now on queue on this executor instead of running on their own.
        ShadowPausedAsyncTask.overrideExecutor(background);
        EZDeviceInfo device = new EZDeviceInfo();
        device.setDeviceSerial("C12345678");

        EZDeviceStorageAty screen = Robolectric.buildActivity(EZDeviceStorageAty.class, withDevice(device)).setup().get();
        // Runs the queued background load, then idles the main looper so its result is delivered
        // on the main thread before the list is read.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.storage_list);
        // Without a login nothing is loaded, so the adapter holds no rows.
        assertEquals(0, list.getAdapter().getItemCount());

        EZDeviceStorageAty empty = Robolectric.buildActivity(EZDeviceStorageAty.class, withDevice(null)).setup().get();
        // Without a device the screen finishes during setup.
        assertTrue(empty.isFinishing());
    }
}
