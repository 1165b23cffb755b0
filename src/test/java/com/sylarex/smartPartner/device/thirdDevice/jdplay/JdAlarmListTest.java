package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.jiale.home.R;
import com.judian.support.jdplay.api.JdDeviceManager;
import com.judian.support.jdplay.entity.AlarmEntity;
import com.sylarex.old.view.CommonToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** A speaker's alarms on the alarm list: shown with their days, switched on and off, edited, added. */
@RunWith(RobolectricTestRunner.class)
public class JdAlarmListTest {

    private static AlarmEntity alarm(String id, String time, String repeat, int alarmType) {
        AlarmEntity alarm = new AlarmEntity();
        alarm.setId(id);
        alarm.setTime(time);
        alarm.setRepeat(repeat);
        alarm.setAlarmType(alarmType);
        alarm.setEffect(1);
        alarm.setEvent("Wake up");
        return alarm;
    }

    /** A tap at x on the row at that position, a second after the last one. */
    private static void tapAt(RecyclerView list, int position, float x) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = SignedInHome.row(list, position);
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        SignedInHome.idle();
    }

    @Test
    public void alarmsAreListedSwitchedAndOpened() {
        SignedInHome.create("speaker.owner@example.com");
        JdDeviceManager speakers = JdDeviceManager.getInstance(RuntimeEnvironment.getApplication());
        speakers.selectDevice("speaker-1");
        speakers.selected().alarms.add(alarm("a1", "07:30:00", "1111100", 1));
        // A timed power-on (type 2) belongs to the timer screen, not to this list.
        speakers.selected().alarms.add(alarm("a2", "22:00:00", "", 2));

        JdPlayAlarmListActivity activity = Robolectric.buildActivity(JdPlayAlarmListActivity.class).setup().get();
        SignedInHome.idle();
        RecyclerView list = activity.findViewById(R.id.timer_list);
        // the alarm and the add row
        assertEquals(2, list.getAdapter().getItemCount());
        View row = SignedInHome.row(list, 0);
        assertEquals("07:30", ((TextView) row.findViewById(R.id.alarm_time)).getText().toString());
        assertEquals(activity.getString(R.string.text_week_day), ((TextView) row.findViewById(R.id.alarm_cycle)).getText().toString());

        // A tap on the switch turns the alarm off on the speaker.
        tapAt(list, 0, row.findViewById(R.id.timer_switch).getX() + 5);
        assertEquals(0, speakers.selected().alarms.get(0).getEffect());

        // The owner of the home opens the editor left of the switch, and the add screen from the add row.
        tapAt(list, 0, 20);
        assertEquals(JdPlayEditAlarmActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tapAt(list, 1, 20);
        assertEquals(JdPlayAddAlarmActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedNewAlarmIsToldAndSavedOnTheNextTry() {
        JdDeviceManager speakers = JdDeviceManager.getInstance(RuntimeEnvironment.getApplication());
        speakers.selectDevice(null);
        JdPlayAddAlarmActivity activity = Robolectric.buildActivity(JdPlayAddAlarmActivity.class).setup().get();
        activity.findViewById(R.id.alarm_repeat).performClick();
        Intent weekPicker = shadowOf(activity).getNextStartedActivityForResult().intent;
        boolean[] monAndFri = {true, false, false, false, true, false, false};
        shadowOf(activity).receiveResult(weekPicker, Activity.RESULT_OK, new Intent().putExtra("WeekSel", monAndFri));
        CommonToolbar toolbar = activity.findViewById(R.id.title);
        View save = ((ViewGroup) toolbar.getChildAt(toolbar.getChildCount() - 1)).getChildAt(1);

        // With no speaker to take it, the alarm is refused: the screen says so and stays open.
        save.performClick();
        SignedInHome.idle();
        assertEquals("no device selected", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        speakers.selectDevice("speaker-1");
        save.performClick();
        SignedInHome.idle();
        assertTrue(activity.isFinishing());
        List<AlarmEntity> alarms = speakers.selected().alarms;
        assertEquals("00001000100", alarms.get(alarms.size() - 1).getRepeat());
    }
}
