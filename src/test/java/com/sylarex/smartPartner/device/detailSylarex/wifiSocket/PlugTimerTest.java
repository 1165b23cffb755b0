package com.sylarex.smartPartner.device.detailSylarex.wifiSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.broadcast.ApiManager;

import com.gl.AccountType;
import com.gl.ActionFullType;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.HomeInfo;
import com.gl.LoginDeviceInfo;
import com.gl.LoginInfo;
import com.gl.RegisterInfo;
import com.gl.SylarexType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** A socket timer added on its edit screen is kept by the core's stand-in and listed on the timer screen. */
@RunWith(RobolectricTestRunner.class)
public class PlugTimerTest {
    private String homeId;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        Global.soLib = ApiManager.obtain(RuntimeEnvironment.getApplication());
        Global.soLib.userHandle.toServerPinCodeSend(AccountType.EMAIL, "plug@example.com", Global.companyType,
                Global.languageType, "register");
        idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Sylarex");
        String sms = logs.get(logs.size() - 1).msg;
        Global.soLib.userHandle.toServerUserRegister(new RegisterInfo(AccountType.EMAIL, "plug@example.com", "secret1",
                sms.substring(sms.lastIndexOf(' ') + 1), "", Global.companyType, Global.languageType));
        idle();
        Global.soLib.userHandle.toServerUserLogin(new LoginInfo("normal", "plug@example.com", "secret1", "", "",
                Global.companyType, "", false, "1.0", "0"), new LoginDeviceInfo(2, "brand", "model", "15"));
        idle();
        Global.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Flat", 1, "", ""));
        idle();
        Global.homeInfo = Global.soLib.homeHandle.getHomeList().get(0);
        homeId = Global.homeInfo.mHomeId;
        Global.soLib.deviceHandle.deviceHomeSetReq(homeId, 0, new DiscoverDeviceInfo("Desk socket", "D4E5F6", "", "",
                "", DeviceMainType.SYLAREX, SylarexType.PLUG.ordinal(), SylarexType.PLUG, null, DiscoverType.MY_HOME),
                "home", false);
        idle();
        Global.deviceInfo = Global.soLib.roomHandle.getDeviceListAll(homeId).get(0);
    }

    @Test
    public void timerAddedIsListed() {
        EditSmartTimerActivity edit = Robolectric.buildActivity(EditSmartTimerActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.editTimerName)).setText("Morning");
        edit.findViewById(R.id.save_btn).performClick();
        idle();
        assertTrue(edit.isFinishing());

        PlugSettingTimeActivity list = Robolectric.buildActivity(PlugSettingTimeActivity.class).setup().get();
        idle();
        RecyclerView timers = list.findViewById(R.id.timer_list);
        timers.measure(0, 0);
        timers.layout(0, 0, 480, 1600);
        // one timer row and the "add" footer
        assertEquals(2, timers.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = timers.findViewHolderForAdapterPosition(0);
        assertEquals("Morning", ((TextView) row.itemView.findViewById(R.id.text_timer_name)).getText().toString());
    }
}
