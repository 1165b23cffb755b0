package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.devicestate.SignedInHome;

import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceMainType;
import com.jiale.home.R;
import com.judian.support.jdplay.api.JdDeviceManager;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player of a speaker opened from the home tab leads to that speaker's settings. */
@RunWith(RobolectricTestRunner.class)
public class JdPlayerSpeakerTest {
    @Test
    public void playerSettingsAreTheOpenedSpeakers() {
        String homeId = SignedInHome.create("player@example.com");
        Global.soLib.roomHandle.roomDeviceSet(homeId, ActionFullType.INSERT,
                new DeviceBaseInfo(0, "Kitchen speaker", DeviceMainType.BGM, "", 0, 0, "spk-kitchen", "", "", 0, 0));
        idle();
        JdDeviceManager speakers = JdDeviceManager.getInstance(RuntimeEnvironment.getApplication());
        speakers.selectDevice("spk-kitchen");
        speakers.selected().ledBrightness = 80;
        // another speaker's settings were the last ones open
        speakers.selectDevice("spk-bedroom");

        // as the home tab opens a tapped speaker
        Global.deviceInfo = Global.soLib.roomHandle.getDeviceListAll(homeId).get(0);
        JdPlayControlActivity player = Robolectric.buildActivity(JdPlayControlActivity.class).setup().get();
        CommonToolbar toolbar = player.findViewById(R.id.title_bar);
        ((ViewGroup) toolbar.getChildAt(toolbar.getChildCount() - 1)).getChildAt(1).performClick();
        Intent settings = shadowOf(player).getNextStartedActivity();
        JdPlayPropertyActivity property = Robolectric.buildActivity(JdPlayPropertyActivity.class, settings).setup().get();
        idle();
        property.findViewById(R.id.led_setting).performClick();
        JdLedSetActivity led = Robolectric.buildActivity(JdLedSetActivity.class,
                shadowOf(property).getNextStartedActivity()).setup().get();
        idle();

        assertEquals(80, ((SeekBar) led.findViewById(R.id.sb_led_brigth)).getProgress());
    }
}
