package com.sylarex.old.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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
        button.setOnSlideListener(reported::add);

        button.setChecked(true);
        assertTrue(reported.isEmpty());

        button.toggle();
        assertFalse(button.isChecked());
        button.toggle();
        assertTrue(button.isChecked());
        assertEquals("[false, true]", reported.toString());

        button.setEnabled(false);
        button.toggle();
        assertTrue(button.isChecked());
        assertEquals(2, reported.size());
    }

    @Test
    public void separatedEditTextKeepsEightDigits() {
        SeparatedEditText code = new SeparatedEditText(context);
        code.setText("12a3-456789");
        assertEquals("12345678", code.getText().toString());

        code.setText("");
        code.append("98");
        code.append("x");
        assertEquals("98", code.getText().toString());
    }

    @Test
    public void countDownViewCountsTenSecondsThenFinishesOnce() {
        CountDownView view = new CountDownView(context);
        int[] finished = {0};
        view.setOnLoadingFinishListener(() -> finished[0]++);

        view.start();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(7, view.getRemainingSeconds());
        assertEquals(0, finished[0]);

        // a tap restarts the count from ten
        view.start();
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(1, view.getRemainingSeconds());
        assertEquals(0, finished[0]);

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, view.getRemainingSeconds());
        assertEquals(1, finished[0]);
    }
}
