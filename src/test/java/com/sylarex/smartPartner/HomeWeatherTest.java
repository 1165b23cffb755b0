/*
 * Starts MainActivity for a new signed-in account and checks the home tab's weather text,
 * temperature, unit and place name. It waits until the weather text is filled in before reading
 * any field.
 */
package com.sylarex.smartPartner;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import app.devicestate.SignedInHome;

import com.jiale.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab's weather, from the weather server's stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HomeWeatherTest {
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void homeTabShowsTheWeatherWithItsUnit() throws Exception {
        SignedInHome.create("weather@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // await polls the condition instead of a single looper drain, since the weather answer
        // arrives some time after setup; all four fields are read only after the text appears.
        SignedInHome.await(() -> !text(main, R.id.weather_text).isEmpty());
        assertEquals("Sunny", text(main, R.id.weather_text));
        assertEquals("22", text(main, R.id.tem_text));
        assertEquals("°C", text(main, R.id.tem_unit_tv));
        assertEquals("Local area", text(main, R.id.addr_text));
    }
}
