/*
 * A Robolectric test registers one local receiver for every action it checks and records each
 * intent, in arrival order, in heard. lastAction drains the main looper before reading, so
 * broadcasts queued by the code under test are delivered first. The tests drive
 * ApiManager.dispatchState, HomeHandleImpl and DeviceObserver with the core's states. They then
 * check which action comes out, which extras it carries, and when global state is kept or
 * replaced. The last test plays the hub on a loopback socket to check that a second payload is
 * sent only after the first one gets an answer.
 */
package app.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gl.DeviceRoadInfo;
import com.gl.HomeInfo;
import com.gl.StateType;
import com.sylarex.old.data.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** The rules by which the core's answers become the broadcasts that screens listen for. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    /**
     * Holds every intent heard during a test, oldest first, and starts empty for each test.
     */
    private final List<Intent> heard = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Only actions added to this filter are recorded. A new action under test has to be added
        // here, or lastAction will not see it.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent);
            }
        }, filter("loginOk", "loginRepeat", "loginNoSet", "loginError", "loginFull", "loginLocationError",
                "loginPinCodeError", "loginNeedPinCodeError", "loginSMSSendCountError", "loginNotRegisterError",
                "loginAlreadyRegisterError", "loginFail", "homeGetOk", "homeGetFail", "homeGetRepeat",
                "thinkerSubStateOk", DeviceObserver.DeviceHandleImp_deviceStateChangeResp));
    }

    private static IntentFilter filter(String... actions) {
        IntentFilter f = new IntentFilter();
        for (String a : actions) f.addAction(a);
        return f;
    }

    /**
     * LocalBroadcastManager delivers through the main looper, so idling it first makes pending
     * broadcasts reach heard. The method returns null when nothing was heard.
     */
    private String lastAction() {
        shadowOf(Looper.getMainLooper()).idle();
        return heard.isEmpty() ? null : heard.get(heard.size() - 1).getAction();
    }

    @Test
    public void dispatchStateNamesTheActionAfterTheState() {
        // Each row pairs a state name with the expected action, which is the "login" prefix
        // followed by a suffix. Several states share one suffix: both repeat states give
        // loginRepeat, and FAILED, TIMEOUT_ERROR and OFFLINE_ERROR all give loginFail.
        String[][] cases = {
                {"OK", "loginOk"}, {"PASSWORD_REPEAT", "loginRepeat"}, {"REPEAT_ERROR", "loginRepeat"},
                {"PASSWORD_NO_SET", "loginNoSet"}, {"PASSWORD_ERROR", "loginError"}, {"FULL_ERROR", "loginFull"},
                {"LOCATION_ERROR", "loginLocationError"}, {"PIN_CODE_ERROR", "loginPinCodeError"},
                {"NEED_PIN_CODE_ERROR", "loginNeedPinCodeError"}, {"SMS_SEND_COUNT_ERROR", "loginSMSSendCountError"},
                {"NOT_REGISTER_ERROR", "loginNotRegisterError"}, {"ALREADY_REGISTER_ERROR", "loginAlreadyRegisterError"},
                {"FAILED", "loginFail"}, {"TIMEOUT_ERROR", "loginFail"}, {"OFFLINE_ERROR", "loginFail"},
        };
        for (String[] c : cases) {
            ApiManager.dispatchState(context, StateType.valueOf(c[0]), "login", null, null);
            // The state name is the assertion message, so a failure names the row that broke.
            assertEquals(c[0], c[1], lastAction());
        }
        // A null state falls back to the failure action.
        ApiManager.dispatchState(context, null, "login", null, null);
        assertEquals("loginFail", lastAction());
    }

    @Test
    public void dispatchStateKeepsTheCallersExtrasAndAddsTheBundle() {
        // The action "ignored" is expected to be replaced by prefix plus suffix. homeId has to
        // survive, while deviceId 3 has to be overwritten by the bundle's 7, which shows the
        // bundle is added after the intent's own extras.
        Intent intent = new Intent("ignored");
        intent.putExtra("homeId", "H1");
        intent.putExtra("deviceId", 3);
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", 7);
        ApiManager.dispatchState(context, StateType.OK, "login", intent, bundle);

        assertEquals("loginOk", lastAction());
        Intent sent = heard.get(0);
        assertEquals("H1", sent.getStringExtra("homeId"));
        assertEquals(7, sent.getIntExtra("deviceId", -1));
    }

    @Test
    public void homeListIsRefreshedOnlyWhenTheCoreAnswersOk() {
        Global.soLib = ApiManager.obtain(context);
        HomeHandleImpl homes = new HomeHandleImpl(context);
        // Because this list is fresh, an identity comparison shows whether the refresh put a new
        // list in its place.
        ArrayList<HomeInfo> before = new ArrayList<>();
        Global.homeInfoList = before;

        // FAILED and TIMEOUT_ERROR give different actions, but neither replaces the list. Only OK
        // does.
        homes.homeGetResp(StateType.FAILED);
        assertEquals("homeGetFail", lastAction());
        homes.homeGetResp(StateType.TIMEOUT_ERROR);
        assertEquals("homeGetRepeat", lastAction());
        assertTrue(Global.homeInfoList == before);
        homes.homeGetResp(StateType.OK);
        assertEquals("homeGetOk", lastAction());
        assertTrue(Global.homeInfoList != before);
    }

    @Test
    public void deviceStateOfAnotherHomeIsDropped() {
        DeviceObserver devices = new DeviceObserver(context);
        // The current home is H1, so the first answer, which names H2, has to produce no broadcast
        // at all.
        Global.homeInfo = new HomeInfo("H1", "Flat", 1, "ann", "");
        DeviceRoadInfo roads = new DeviceRoadInfo(new ArrayList<>(), new ArrayList<>());

        devices.deviceStateChangeResp(StateType.OK, "H2", 5, false, roads);
        assertEquals(null, lastAction());
        devices.deviceStateChangeResp(StateType.OK, "H1", 5, true, roads);
        assertEquals(DeviceObserver.DeviceHandleImp_deviceStateChangeResp, lastAction());
        // The answer for H1 gives two broadcasts in a fixed order: thinkerSubStateOk first, then
        // the state change carrying the device id, the net_lock flag and the state as its ordinal.
        assertEquals(2, heard.size());
        assertEquals("thinkerSubStateOk", heard.get(0).getAction());
        Intent state = heard.get(1);
        assertEquals(5, state.getIntExtra("deviceId", -1));
        assertTrue(state.getBooleanExtra("net_lock", false));
        assertEquals(StateType.OK.ordinal(), state.getIntExtra("state", -1));
    }

    @Test
    public void hubReplyWithAnEmptyBodyLetsTheNextPayloadGoOut() throws Exception {
        Global.soLib = ApiManager.obtain(context);
        HomeHandleImpl homes = new HomeHandleImpl(context);
        // the core hands the port over as a short
        ServerSocket hub = null;
        // The search starts at 20000 and takes the first free loopback port. Ports above 32767
        // would turn negative when cast to short.
        for (int port = 20000; hub == null; port++) {
            try {
                hub = new ServerSocket(port, 2, InetAddress.getByName("127.0.0.1"));
            } catch (IOException busy) {
                // taken; try the next one
            }
        }
        // Without this timeout, a second connection that never arrives would hang the test. With
        // it, accept throws after five seconds and the test fails.
        hub.setSoTimeout(5000);
        // Both payloads are handed over before the hub accepts anything. The second one may
        // connect only after the first has been answered.
        homes.homeSendTCPData(new byte[]{1}, "127.0.0.1", (short) hub.getLocalPort());
        homes.homeSendTCPData(new byte[]{2}, "127.0.0.1", (short) hub.getLocalPort());
        try (Socket first = hub.accept()) {
            // a 7-byte header whose length field says 0: the whole reply
            first.getOutputStream().write(new byte[]{0x55, 1, 1, 0, 0, 0, 0});
            // The test has no assertion: it passes if this second connection arrives within the
            // timeout after the reply.
            hub.accept().close();
        } finally {
            // Closing in finally frees the port even when accept times out.
            hub.close();
        }
    }
}
