/*
 * Drives the speaker's timed power-on screen through Robolectric, then reads back what the speaker
 * keeps through a separate alarm presenter instead of through the screen. Each test selects a
 * speaker on the shared device manager, opens the timer screen with the power-on extra, picks
 * weekdays by feeding a result to the week picker, and presses the toolbar's save button. The
 * checks then cover how the chosen days become the stored repeat string and type, and what happens
 * when no speaker is selected at save time.
 */
package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import org.robolectric.RuntimeEnvironment;

import com.jiale.home.R;
import com.judian.support.jdplay.api.JdDeviceManager;
import com.judian.support.jdplay.entity.AlarmEntity;
import com.judian.support.jdplay.sdk.JdAlarmContract;
import com.judian.support.jdplay.sdk.JdAlarmPresenter;
import com.sylarex.old.view.CommonToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A music speaker's timed power-on, set through the timer screen and kept on the speaker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JdPowerTimerTest {

    /**
     * Reads every alarm the selected speaker holds, of any type, so tests can count timers and
     * check their fields.
     */
    private static List<AlarmEntity> speakerAlarms() {
        List<AlarmEntity> loaded = new ArrayList<>();
        // The view only collects the loaded list; the other callbacks are empty because loading is
        // the only call made.
        new JdAlarmPresenter(RuntimeEnvironment.getApplication(), new JdAlarmContract.View() {
            @Override public void onLoadAlarmsSuccess(List<AlarmEntity> alarms) { loaded.addAll(alarms); }
            @Override public void onSetAlarmSuccess(AlarmEntity alarm) { }
            @Override public void onUpdateAlarmSuccess(AlarmEntity alarm) { }
            @Override public void onDeleteAlarmSuccess(String alarmId) { }
            @Override public void onOperationFail(int errCode, String errMsg) { }
        }).loadAlarms();
        // Runs anything posted to the main thread, so the load callback has filled the list before
        // it is returned; without this the list could still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return loaded;
    }

    /**
     * Clicks the save button of the common toolbar.
     */
    private static void pressSave(Activity activity) {
        CommonToolbar toolbar = activity.findViewById(R.id.title);
        // The toolbar's last child is the group of right-hand buttons, and index 1 in that group
        // is the save button.
        ViewGroup right = (ViewGroup) toolbar.getChildAt(toolbar.getChildCount() - 1);
        right.getChildAt(1).performClick();
    }

    @Test
    public void powerOnTimeIsSavedWithItsWeekdaysAndShownAgain() {
        // A speaker must be selected before the screen opens, so that the screen loads that
        // speaker's alarms.
        JdDeviceManager.getInstance(RuntimeEnvironment.getApplication()).selectDevice("speaker-1");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), JdTimmingPowerSwitchActivity.class)
                .putExtra("isPowerOn", true);
        ActivityController<JdTimmingPowerSwitchActivity> controller =
                Robolectric.buildActivity(JdTimmingPowerSwitchActivity.class, start).setup();
        JdTimmingPowerSwitchActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete button stays hidden while the speaker has no power-on timer yet.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_del).getVisibility());

        TimePicker picker = activity.findViewById(R.id.time_picker);
        picker.setCurrentHour(7);
        picker.setCurrentMinute(5);
        activity.findViewById(R.id.alarm_repeat).performClick();
        Intent weekPicker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(JdWeekCheckActivity.class.getName(), weekPicker.getComponent().getClassName());
        // Days are given Monday first, so this array picks Monday and Friday.
        boolean[] monAndFri = {true, false, false, false, true, false, false};
        // Feeds the picker's answer to the screen, in the shape it reads: a seven-slot boolean
        // array under the extra WeekSel.
        shadowOf(activity).receiveResult(weekPicker, Activity.RESULT_OK, new Intent().putExtra("WeekSel", monAndFri));
        pressSave(activity);
        // Idling lets the save reach the speaker and the screen finish before the checks run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        List<AlarmEntity> alarms = speakerAlarms();
        assertEquals(1, alarms.size());
        AlarmEntity saved = alarms.get(0);
        // Type 2 marks a timed power-on, which keeps it apart from the alarms shown on the alarm
        // list.
        assertEquals(2, saved.getAlarmType());
        // The picked 7:05 is stored with seconds as 07:05:00.
        assertEquals("07:05:00", saved.getTime());
        // Monday is bit 0x40 and Friday 0x04, padded to 11 binary digits.
        assertEquals("00001000100", saved.getRepeat());
        // A timer with at least one weekday is stored with type "repeat".
        assertEquals("repeat", saved.getType());

        // A second screen opened with the same intent finds the saved timer: the delete button
        // shows and the picker starts at the saved hour.
        JdTimmingPowerSwitchActivity again =
                Robolectric.buildActivity(JdTimmingPowerSwitchActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_del).getVisibility());
        assertEquals(7, (int) ((TimePicker) again.findViewById(R.id.time_picker)).getCurrentHour());
    }

    @Test
    public void clearingEveryWeekdayOfASavedTimerMakesItOneTime() {
        JdDeviceManager.getInstance(RuntimeEnvironment.getApplication()).selectDevice("speaker-2");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), JdTimmingPowerSwitchActivity.class)
                .putExtra("isPowerOn", true);
        // Two rounds on the same speaker: the first saves Monday only, and the second reopens that
        // timer and saves it with every day cleared.
        for (boolean[] days : new boolean[][]{{true, false, false, false, false, false, false}, new boolean[7]}) {
            JdTimmingPowerSwitchActivity activity =
                    Robolectric.buildActivity(JdTimmingPowerSwitchActivity.class, start).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.alarm_repeat).performClick();
            Intent weekPicker = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(weekPicker, Activity.RESULT_OK, new Intent().putExtra("WeekSel", days));
            pressSave(activity);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<AlarmEntity> alarms = speakerAlarms();
        // Only one timer remains, so the second round replaced the first rather than adding a
        // second one.
        assertEquals(1, alarms.size());
        // With no weekday chosen, the repeat string is all zeros and the type becomes "absolute",
        // a one-time timer.
        assertEquals("00000000000", alarms.get(0).getRepeat());
        assertEquals("absolute", alarms.get(0).getType());
    }

    @Test
    public void aRefusedTimerIsToldAndSavedWithItsDaysOnTheNextTry() {
        JdDeviceManager speakers = JdDeviceManager.getInstance(RuntimeEnvironment.getApplication());
        speakers.selectDevice("speaker-3");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), JdTimmingPowerSwitchActivity.class)
                .putExtra("isPowerOn", true);
        JdTimmingPowerSwitchActivity activity =
                Robolectric.buildActivity(JdTimmingPowerSwitchActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.alarm_repeat).performClick();
        Intent weekPicker = shadowOf(activity).getNextStartedActivityForResult().intent;
        boolean[] monAndFri = {true, false, false, false, true, false, false};
        shadowOf(activity).receiveResult(weekPicker, Activity.RESULT_OK, new Intent().putExtra("WeekSel", monAndFri));

        // The speaker is gone when the timer is saved: the refusal is told and the screen stays open.
        speakers.selectDevice(null);
        // Saving with no speaker selected is refused with the "no device selected" toast, and the
        // screen does not finish.
        pressSave(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no device selected", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Selecting the speaker again and pressing save once more stores the timer with the Monday
        // and Friday picked before the refusal, so the chosen days survived the failed save.
        speakers.selectDevice("speaker-3");
        pressSave(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("00001000100", speakerAlarms().get(0).getRepeat());
    }
}
