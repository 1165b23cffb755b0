/*
 * Robolectric tests for four custom input views: a switch that reports toggles, an eight-digit
 * code field, a ten-second countdown and a colour temperature ring. The countdown test moves time
 * with ShadowLooper.idleMainLooper, which advances the main looper's clock and runs whatever falls
 * due, so no real waiting happens. colorTempView measures, lays out and draws a ColorTempView
 * before tap sends it a DOWN and UP pair at one point. Each ring test then reads the temperature
 * the listener received.
 */
package com.sylarex.old.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sylarex.thinker.view.ColorTempView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void switchButtonTapFlipsAndReportsOnlyWhenEnabled() {
        SwitchButton button = new SwitchButton(context);
        List<Boolean> reported = new ArrayList<>();
        // Collects every value the listener gets, in order, so the test can check both the count
        // and the sequence.
        button.setOnSlideListener(reported::add);

        // setChecked reports nothing; only toggle reaches the listener, which is why the list is
        // still empty here.
        button.setChecked(true);
        assertTrue(reported.isEmpty());

        button.toggle();
        assertFalse(button.isChecked());
        button.toggle();
        assertTrue(button.isChecked());
        assertEquals("[false, true]", reported.toString());

        // Once disabled, toggle neither flips the state nor reports, so the list stays at two
        // entries.
        button.setEnabled(false);
        button.toggle();
        assertTrue(button.isChecked());
        assertEquals(2, reported.size());
    }

    @Test
    public void separatedEditTextKeepsEightDigits() {
        SeparatedEditText code = new SeparatedEditText(context);
        // Non-digits are dropped and the rest is cut to eight: "12a3-456789" keeps 123456789, and
        // only the first eight digits remain.
        code.setText("12a3-456789");
        assertEquals("12345678", code.getText().toString());

        code.setText("");
        code.append("98");
        // Appending a non-digit leaves the text unchanged.
        code.append("x");
        assertEquals("98", code.getText().toString());
    }

    @Test
    public void countDownViewCountsTenSecondsThenFinishesOnce() {
        CountDownView view = new CountDownView(context);
        // A one-element array, so the lambda can count calls from inside the listener.
        int[] finished = {0};
        view.setOnLoadingFinishListener(() -> finished[0]++);

        view.start();
        // Three seconds after start, 10 - 3 = 7 seconds remain.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(7, view.getRemainingSeconds());
        assertEquals(0, finished[0]);

        // a tap restarts the count from ten
        view.start();
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(1, view.getRemainingSeconds());
        assertEquals(0, finished[0]);

        // Five more seconds run past zero: the count stays at 0 and the listener has fired exactly
        // once.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, view.getRemainingSeconds());
        assertEquals(1, finished[0]);
    }

    /** A ColorTempView laid out at that size and drawn once, as the screen shows it. */
    private ColorTempView colorTempView(int width, int height) {
        ColorTempView view = new ColorTempView(context, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
        return view;
    }

    /** The temperature that a tap at (x, y) reports to the listener. */
    private static int tap(ColorTempView view, float x, float y) {
        // Stays 0 if the view never calls the listener.
        int[] reported = {0};
        view.setOnColorTemperatureChangedListener(t -> reported[0] = t);
        // DOWN and UP with one timestamp and one point, so the view sees a tap rather than a drag.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        return reported[0];
    }

    @Test
    public void colorTempRingLevelWithOrBelowTheCentreStaysInRange() {
        ColorTempView ring = colorTempView(600, 600); // 3000-6000 K, centre (300, 300)
        // The third argument is a tolerance of 1 kelvin, which allows for rounding in the
        // angle-to-temperature mapping.
        assertEquals(4500, tap(ring, 100, 300), 1); // left, level with the centre: the middle
        assertEquals(3000, tap(ring, 300, 500), 1); // straight below: the minimum
        assertEquals(4500, tap(ring, 500, 300), 1); // right, level with the centre: the middle
    }

    @Test
    public void colorTempRingWiderThanTallTurnsAroundItsDrawnCentre() {
        // The ring turns around the middle of the whole view, (540, 300), not the middle of a
        // left-hand square. A tap 45 degrees below the right maps a quarter of the way up the
        // 3000–6000 K range: 3000 + 750 = 3750.
        ColorTempView ring = colorTempView(1080, 600); // the ring is drawn round (540, 300)
        assertEquals(3750, tap(ring, 540 + 150, 300 + 150), 1); // 45 degrees below the right
    }
}
