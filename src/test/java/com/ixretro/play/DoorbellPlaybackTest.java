/*
 * Opens the doorbell recordings screen for a device that cannot be reached and checks that the
 * search ends with an empty list. Robolectric's AsyncTask executor is swapped for a paused one, so
 * the search stays pending long enough to see the searching view; runAll and an idle of the main
 * looper then let the task and its main-thread result run.
 */
package com.ixretro.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The doorbell's recordings screen, over the TOCO player stand-in (no doorbell reachable). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoorbellPlaybackTest {

    @Test
    public void unreachableDoorbellEndsTheSearchWithAnEmptyList() {
        PausedExecutorService background = new PausedExecutorService();
        // From here on AsyncTask work only queues on the paused executor until runAll is called.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The device is built directly rather than added to a home; the screen receives its id
        // through the "did" extra and the device through Global.deviceInfo.
        Global.deviceInfo = new DeviceInfo(1, "Door", DeviceMainType.CAMERA, "", 0, 0, "TOCO-1:0", "admin", "pwd",
                0, 0, null, null, null, null);

        PlayBackActivity activity = Robolectric.buildActivity(PlayBackActivity.class,
                new Intent().putExtra("did", "TOCO-1")).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searching_view).getVisibility());

        // Runs the queued background work first, then idles the main looper so the result posted
        // from it reaches the views.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.searching_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sticky_layout).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
