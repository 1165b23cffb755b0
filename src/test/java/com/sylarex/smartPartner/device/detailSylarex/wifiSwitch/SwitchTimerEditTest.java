package com.sylarex.smartPartner.device.detailSylarex.wifiSwitch;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.SylarexType;
import com.gl.SylarexTypeInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A Wi-Fi switch's timer renamed on its edit screen keeps its action. */
@RunWith(RobolectricTestRunner.class)
public class SwitchTimerEditTest {

    private static SwitchTimerSetActivity save(Intent open, String name) {
        SwitchTimerSetActivity set = Robolectric.buildActivity(SwitchTimerSetActivity.class, open).setup().get();
        ((EditText) set.findViewById(R.id.editTimerName)).setText(name);
        set.findViewById(R.id.save_btn).performClick();
        idle();
        return set;
    }

    @Test
    public void renamedTimerKeepsItsOffAction() {
        SignedInHome.create("night@example.com");
        Global.deviceInfo = SignedInHome.add(new DiscoverDeviceInfo("Bedside switch", "3A3B3C3D3E3F", "", "", "",
                DeviceMainType.SYLAREX, SylarexType.FEEDBACK_SWITCH_2.ordinal(), SylarexType.FEEDBACK_SWITCH_2,
                new SylarexTypeInfo(false, false, false, false, false, false, false, false), DiscoverType.MY_HOME));
        SwitchTimerActivity list = Robolectric.buildActivity(SwitchTimerActivity.class).setup().get();
        idle();
        RecyclerView timers = list.findViewById(R.id.timer_list);
        SignedInHome.tap(timers, 0);
        // a new timer runs at 00:00 and switches off
        save(shadowOf(list).getNextStartedActivity(), "Night light");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignedInHome.tap(timers, 0);
        SwitchTimerSetActivity edit = save(shadowOf(list).getNextStartedActivity(), "Night lamp");

        String off = edit.getString(R.string.action_off);
        assertEquals("00:00" + off, ((TextView) edit.findViewById(R.id.tv_time_detail)).getText().toString());
        View row = SignedInHome.row(timers, 0);
        assertEquals("Night lamp", ((TextView) row.findViewById(R.id.text_timer_name)).getText().toString());
        assertEquals("00:00" + off, ((TextView) row.findViewById(R.id.time)).getText().toString());
    }
}
