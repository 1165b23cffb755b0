/*
 * Checks that picking a recording on HeyCameraPlaybackActivity replaces the list fragment with a
 * player in the same container. A PlaybackListFragment gets the camera and a one-day,
 * one-recording list through its recordList argument and is committed into record_main_fragment.
 * Clicking the recording row must leave a RecordPlayFragment there, whose fileTime argument equals
 * the recording's time. The window is then laid out at 1080 by 1920 to check the video surface's
 * portrait height, and the camera registered with HHDeviceManage is removed in finally.
 */
package com.sylarex.smartPartner.device.thirdDevice.heyCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.PlaybackListFragment;
import app.alarm.RecordPlayFragment;
import app.camera.ItemGroup;
import app.camera.TimedEntry;
import app.devicestate.SignedInHome;

import com.jiale.home.R;
import com.zenlatix.heycamera.HHCamera;
import com.zenlatix.heycamera.service.HHDeviceManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Picking a recording from a HeyCamera's playback list opens the player for that recording. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeyCameraRecordPickTest {

    @Test
    public void tappingARecordingOpensItsPlayerOnTheSameScreen() {
        HHCamera.Initialize();
        // The listener ignores every status and returns 0; this test never connects.
        HHCamera camera = new HHCamera((id, status) -> 0, "HHCAM-2", "pw");
        HHDeviceManage.addDevice(camera);
        try {
            HeyCameraPlaybackActivity screen = Robolectric.buildActivity(HeyCameraPlaybackActivity.class,
                    new Intent().putExtra("hid", "HHCAM-2").putExtra("psw", "pw")).setup().get();
            ItemGroup day = new ItemGroup();
            day.name = "2026-12-14";
            TimedEntry recording = new TimedEntry();
            recording.label = "10:00:00";
            // This value must come back unchanged as the player's fileTime argument.
            recording.time = 1797242400000L;
            day.items.add(recording);
            ArrayList<ItemGroup> groups = new ArrayList<>();
            groups.add(day);
            PlaybackListFragment list = new PlaybackListFragment();
            list.setCamera(camera);
            Bundle arguments = new Bundle();
            // The groups go in as a Serializable ArrayList under recordList, where the fragment
            // reads them from its arguments.
            arguments.putSerializable("recordList", groups);
            list.setArguments(arguments);
            // commitNow, so the list's views exist before the rows are read.
            screen.getSupportFragmentManager().beginTransaction().replace(R.id.record_main_fragment, list).commitNow();

            // Row 0 is the day's header, row 1 its recording.
            RecyclerView rows = screen.findViewById(R.id.recyclerView);
            assertEquals(2, rows.getAdapter().getItemCount());
            SignedInHome.row(rows, 1).performClick();
            // Drains the looper so the fragment replace started by the click has run.
            shadowOf(Looper.getMainLooper()).idle();

            Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.record_main_fragment);
            assertTrue(shown instanceof RecordPlayFragment);
            assertEquals(1797242400000L, shown.requireArguments().getLong("fileTime"));
            // The decor view is measured and laid out by hand at exactly 1080 by 1920 after the
            // fragment swap, so the surface's height reflects the new fragment.
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            // In portrait the video takes two fifths of the screen's height.
            int screenHeight = screen.getResources().getDisplayMetrics().heightPixels;
            // Integer division comes first: the height is divided by 5, then doubled. For 1920
            // this gives 384 × 2 = 768. For 1924 it also gives 768, where 1924 × 2 / 5 would give
            // 769, so the order of operations must match the screen's.
            assertEquals(screenHeight / 5 * 2, screen.findViewById(R.id.record_video_SurfaceView).getHeight());
        } finally {
            HHDeviceManage.delDevice("HHCAM-2");
        }
    }
}
