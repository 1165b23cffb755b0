package app.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gl.AccountType;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.HomeInfo;
import com.gl.LoginDeviceInfo;
import com.gl.LoginInfo;
import com.gl.RegisterInfo;
import com.gl.RoomInfo;
import com.gl.SylarexType;
import com.sylarex.old.data.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The core's jobs through ApiManager as the app joins it, answered by the broadcasts screens hear. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    private final List<Intent> heard = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Global.soLib = ApiManager.obtain(context);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"onServerUserRegisterOk", "onServerUserLoginOk", "onServerUserLoginError",
                "onServerUserLoginNotRegisterError", "homeSetOk", "homeGetOk", "homeRoomsDownloadOk", "deviceHomeSetOk",
                "thinkerSubStateOk", DeviceObserver.DeviceHandleImp_deviceStateChangeResp}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent);
            }
        }, filter);
    }

    private Intent heard(String action) {
        for (Intent i : heard) {
            if (action.equals(i.getAction())) return i;
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void register(String account, String password) {
        Global.soLib.userHandle.toServerPinCodeSend(AccountType.EMAIL, account, Global.companyType,
                Global.languageType, "register");
        idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Sylarex");
        String sms = logs.get(logs.size() - 1).msg;
        String code = sms.substring(sms.lastIndexOf(' ') + 1);
        Global.soLib.userHandle.toServerUserRegister(new RegisterInfo(AccountType.EMAIL, account, password, code, "",
                Global.companyType, Global.languageType));
        idle();
    }

    private void signIn(String account, String password) {
        Global.soLib.userHandle.toServerUserLogin(new LoginInfo("normal", account, password, "", "",
                Global.companyType, "", false, "1.0", "0"), new LoginDeviceInfo(2, "brand", "model", "15"));
        idle();
    }

    private String addHome(String name) {
        Global.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", name, 1, "", ""));
        idle();
        return heard("homeSetOk").getStringExtra("homeId");
    }

    @Test
    public void registerThenSignIn() {
        register("ann@example.com", "secret1");
        assertTrue(heard("onServerUserRegisterOk") != null);

        signIn("ann@example.com", "secret1");
        assertTrue(heard("onServerUserLoginOk") != null);
        assertTrue(Global.soLib.api.hasLogin());
        assertEquals("ann@example.com", Global.soLib.api.getCurUsername());
    }

    @Test
    public void wrongPasswordAndUnknownAccountAreRefused() {
        register("bob@example.com", "secret2");
        signIn("bob@example.com", "wrong");
        assertTrue(heard("onServerUserLoginError") != null);
        signIn("nobody@example.com", "secret2");
        assertTrue(heard("onServerUserLoginNotRegisterError") != null);
        assertTrue(heard("onServerUserLoginOk") == null);
    }

    @Test
    public void homeAddedThenListed() {
        register("cat@example.com", "secret3");
        signIn("cat@example.com", "secret3");
        String homeId = addHome("Flat");

        assertTrue(heard("homeGetOk") != null);
        boolean listed = false;
        for (HomeInfo h : Global.homeInfoList) {
            listed |= h.mHomeId.equals(homeId) && h.mName.equals("Flat");
        }
        assertTrue(listed);
    }

    @Test
    public void roomAddedToHome() {
        register("dan@example.com", "secret4");
        signIn("dan@example.com", "secret4");
        String homeId = addHome("House");

        Global.soLib.roomHandle.roomSet(homeId, ActionFullType.INSERT, new RoomInfo(0, "Kitchen", 1, "", 1));
        idle();

        assertTrue(heard("homeRoomsDownloadOk") != null);
        ArrayList<RoomInfo> rooms = Global.soLib.roomHandle.getRoomList(homeId);
        assertEquals(1, rooms.size());
        assertEquals("Kitchen", rooms.get(0).mName);
        assertTrue(rooms.get(0).mRoomId != 0);
    }

    @Test
    public void deviceStateChangeReachesItsBroadcast() {
        register("eve@example.com", "secret5");
        signIn("eve@example.com", "secret5");
        String homeId = addHome("Cabin");
        Global.homeInfo = Global.soLib.homeHandle.getHomeList().get(0);
        Global.soLib.deviceHandle.deviceHomeSetReq(homeId, 0, new DiscoverDeviceInfo("Switch", "A1B2C3", "", "", "",
                DeviceMainType.SYLAREX, 0, SylarexType.THINKER, null, DiscoverType.MY_HOME), "home", false);
        idle();
        assertTrue(heard("deviceHomeSetOk") != null);
        DeviceInfo device = Global.soLib.roomHandle.getDeviceListAll(homeId).get(0);

        Global.soLib.singleHandle.feedbackSwitchCtrl(homeId, device.mDeviceId, 1, true);
        idle();

        Intent state = heard(DeviceObserver.DeviceHandleImp_deviceStateChangeResp);
        assertEquals(device.mDeviceId, state.getIntExtra("deviceId", -1));
        assertEquals(device.mDeviceId, heard("thinkerSubStateOk").getIntExtra("deviceId", -1));
        assertTrue(Global.soLib.singleHandle.getFeedbackSwitchState(homeId, device.mDeviceId).mA);
        assertFalse(Global.soLib.singleHandle.getFeedbackSwitchState(homeId, device.mDeviceId).mB);
    }
}
