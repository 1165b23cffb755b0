package com.sylarex.smartPartner.device.addGuide.mtSwitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.devicestate.SignedInHome;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** Binding an air switch found on the network: the server ties it to the home, then it is saved. */
@RunWith(RobolectricTestRunner.class)
public class MtAirSwitchBindTest {

    @Test
    public void airSwitchIsSavedUnderItsNameInTheCurrentRoom() {
        String homeId = SignedInHome.create("mt@example.com");
        SignedInHome.hall(homeId);

        // what the discover dialog passes on for a switch it found
        Activity bind = Robolectric.buildActivity(MtAirSwitchBindActivity.class,
                new Intent().putExtra("SN", "MT0001").putExtra("Mac", "AA:BB:CC:DD:EE:FF")).setup().get();
        ((EditText) bind.findViewById(R.id.nameEdt)).setText("Kitchen breaker");
        bind.findViewById(R.id.setHomeQuickLayout).performClick(); // not on the home's quick keys
        bind.findViewById(R.id.okBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(homeId);
        assertEquals(1, devices.size());
        DeviceInfo airSwitch = devices.get(0);
        assertEquals("Kitchen breaker", airSwitch.mName);
        assertEquals(DeviceMainType.MT, airSwitch.mMainType);
        assertEquals("MT0001", airSwitch.mMd5);
        assertEquals("AA:BB:CC:DD:EE:FF", airSwitch.mCamUID);
        assertEquals(Global.currentRoom.mRoomId, airSwitch.mRoomId);
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }
}
