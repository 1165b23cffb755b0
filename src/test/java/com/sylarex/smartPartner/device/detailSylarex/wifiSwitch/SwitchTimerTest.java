/*
 * Covers a Wi-Fi switch's timer list, SwitchTimerActivity, and its edit screen,
 * SwitchTimerSetActivity. openTimers sets up a new account and a FEEDBACK_SWITCH_2 as
 * Global.deviceInfo and opens the list. firstRowOpened taps row 0 and builds the edit screen from
 * the intent that the tap started. Saves on the edit screen refresh the same list, which stays
 * open the whole time, so its rows are read with no rebuild. Between taps the clock moves one
 * second, so the list never takes two taps as one double tap.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSwitch;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.gl.SylarexType;
import com.gl.SylarexTypeInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.detailSylarex.wifiSocket.SocketWeekDayChooseAty;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** On a Wi-Fi switch's timer screen the footer adds a timer, and a tap on a listed timer opens it for editing. */
@RunWith(RobolectricTestRunner.class)
public class SwitchTimerTest {
    /** The timer screen of a Wi-Fi switch that a new account's home holds. */
    private static SwitchTimerActivity openTimers(String account, String md5) {
        // Each test passes its own account and md5, so every test starts in a new home with a
        // device of its own.
        SignedInHome.create(account);
        Global.deviceInfo = SignedInHome.addSylarex("Porch switch", md5, SylarexType.FEEDBACK_SWITCH_2,
                new SylarexTypeInfo(false, false, false, false, false, false, false, false));
        // The list is idled after setup so it has loaded before the first tap.
        SwitchTimerActivity list = Robolectric.buildActivity(SwitchTimerActivity.class).setup().get();
        idle();
        return list;
    }

    /** Taps the list's first row (the footer while no timer is listed) and opens the screen it starts. */
    private static SwitchTimerSetActivity firstRowOpened(SwitchTimerActivity list) {
        // getNextStartedActivity takes the started intent off the queue, so each call uses up
        // exactly the intent this tap started.
        SignedInHome.tap(list.findViewById(R.id.timer_list), 0);
        return Robolectric.buildActivity(SwitchTimerSetActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void timerAddedFromTheFooterIsListedAndKeepsItsActionWhenRenamed() {
        SwitchTimerActivity list = openTimers("timer@example.com", "1A1B1C1D1E1F");
        RecyclerView timers = list.findViewById(R.id.timer_list);
        // With no timer saved, row 0 is the add footer.
        SignedInHome.tap(timers, 0);
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(SwitchTimerSetActivity.class.getName(), add.getComponent().getClassName());

        SwitchTimerSetActivity set = Robolectric.buildActivity(SwitchTimerSetActivity.class, add).setup().get();
        ((EditText) set.findViewById(R.id.editTimerName)).setText("Evening");
        set.findViewById(R.id.save_btn).performClick();
        // The screen finishes right on the click, before idle runs. The list is only read after
        // idle, once the save has arrived.
        assertTrue(set.isFinishing());
        idle();

        // the new timer and the footer
        assertEquals(2, timers.getAdapter().getItemCount());
        assertEquals("Evening",
                ((TextView) SignedInHome.row(timers, 0).findViewById(R.id.text_timer_name)).getText().toString());
        // a second tap soon after the first would count as a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignedInHome.tap(timers, 0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(SwitchTimerSetActivity.class.getName(), edit.getComponent().getClassName());
        // The isEdit extra set to true marks the screen as editing, and Global.editPlugTimerInfo
        // holds the tapped timer.
        assertTrue(edit.getBooleanExtra("isEdit", false));
        assertEquals("Evening", Global.editPlugTimerInfo.mTimerName);

        // renamed on its edit screen, the timer keeps its action: a new timer switches off at 00:00
        SwitchTimerSetActivity renamed = Robolectric.buildActivity(SwitchTimerSetActivity.class, edit).setup().get();
        ((EditText) renamed.findViewById(R.id.editTimerName)).setText("Night");
        renamed.findViewById(R.id.save_btn).performClick();
        idle();
        // The row's time text is the time followed directly by the action label with no space, so
        // "00:00" plus action_off is what an untouched new timer shows.
        assertEquals("00:00" + renamed.getString(R.string.action_off),
                ((TextView) SignedInHome.row(timers, 0).findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void timerSetToSwitchOnSavesOnAndReopensOn() {
        SwitchTimerActivity list = openTimers("timeron@example.com", "1A1B1C1D1E2F");
        RecyclerView timers = list.findViewById(R.id.timer_list);
        SwitchTimerSetActivity set = firstRowOpened(list);
        ((EditText) set.findViewById(R.id.editTimerName)).setText("Morning");
        // the time wheel: 07:00, On (its first action)
        set.findViewById(R.id.action_time_layout).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView<?>) wheels.findViewById(R.id.time_hour)).setSelection(7);
        ((WheelView<?>) wheels.findViewById(R.id.time_sec)).setSelection(0);
        // Until btn_confirm is clicked, the wheel choices are not applied to the timer.
        wheels.findViewById(R.id.btn_confirm).performClick();
        set.findViewById(R.id.save_btn).performClick();
        idle();
        assertEquals("07:00" + set.getString(R.string.action_on),
                ((TextView) SignedInHome.row(timers, 0).findViewById(R.id.time)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SwitchTimerSetActivity edit = firstRowOpened(list);
        edit.findViewById(R.id.action_time_layout).performClick();
        // The reopened timer puts the action wheel at position 0, On, so the saved action came
        // back rather than the Off default.
        assertEquals(0, ((WheelView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.time_sec)).getCurrentPosition());
    }

    @Test
    public void timerRepeatedMondayAndFridayReopensWithThoseDays() {
        SwitchTimerActivity list = openTimers("timerweek@example.com", "1A1B1C1D1E3F");
        SwitchTimerSetActivity set = firstRowOpened(list);
        ((EditText) set.findViewById(R.id.editTimerName)).setText("Workdays");
        set.findViewById(R.id.repeat_layout).performClick();
        Intent repeat = shadowOf(set).getNextStartedActivity();
        SocketWeekDayChooseAty week = Robolectric.buildActivity(SocketWeekDayChooseAty.class, repeat).setup().get();
        week.findViewById(R.id.mondayLayout).performClick();
        week.findViewById(R.id.fridayLayout).performClick();
        // The week chooser saves through a button in its title bar, found by its text, and sets
        // its result intent.
        SignedInHome.press(week.findViewById(R.id.title), week.getString(R.string.text_save));
        // Robolectric does not carry a result between activities that were built on their own. The
        // chooser's result intent is therefore handed to set by hand, with the request intent that
        // started it.
        shadowOf(set).receiveResult(repeat, Activity.RESULT_OK, shadowOf(week).getResultIntent());
        set.findViewById(R.id.save_btn).performClick();
        idle();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SwitchTimerSetActivity edit = firstRowOpened(list);
        edit.findViewById(R.id.repeat_layout).performClick();
        SocketWeekDayChooseAty again = Robolectric.buildActivity(SocketWeekDayChooseAty.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        assertTrue(again.findViewById(R.id.mondayImgv).isSelected());
        assertTrue(again.findViewById(R.id.fridayImgv).isSelected());
        // With Monday and Friday chosen, onTimeImgv, the one-time choice, is not selected.
        assertFalse(again.findViewById(R.id.onTimeImgv).isSelected());
    }

    @Test
    public void timerSwitchedOffStaysOffWhenRenamed() {
        SwitchTimerActivity list = openTimers("timeroff@example.com", "1A1B1C1D1E4F");
        RecyclerView timers = list.findViewById(R.id.timer_list);
        SwitchTimerSetActivity set = firstRowOpened(list);
        ((EditText) set.findViewById(R.id.editTimerName)).setText("Evening");
        set.findViewById(R.id.save_btn).performClick();
        idle();
        // a tap on the row's switch turns the timer off
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = SignedInHome.row(timers, 0);
        // The touch point is one pixel inside the row's right edge and halfway down the row. For a
        // row with top 0 and height 120, y is 60. Row coordinates are relative to the
        // RecyclerView, which receives the events.
        float x = row.getRight() - 1;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        timers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 10 ms apart at the same point make a tap on the view under it, the
        // row's timer_switch.
        timers.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // The row is fetched again because the list may have rebound it after the change.
        assertFalse(((Switch) SignedInHome.row(timers, 0).findViewById(R.id.timer_switch)).isChecked());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SwitchTimerSetActivity renamed = firstRowOpened(list);
        ((EditText) renamed.findViewById(R.id.editTimerName)).setText("Night");
        renamed.findViewById(R.id.save_btn).performClick();
        idle();
        // Renaming on the edit screen must keep the timer off, so the save carries the enabled
        // state along with the new name.
        assertFalse(((Switch) SignedInHome.row(timers, 0).findViewById(R.id.timer_switch)).isChecked());
    }
}
