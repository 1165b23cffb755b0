/*
 * Drives the device detail screens of a signed-in home under Robolectric. Each test adds devices
 * through the SignedInHome helpers or the core's handles, opens whatever
 * DeviceDisplayHelper.openDeviceDetail picks for the device, and checks what the sheet or activity
 * shows. State passes through the static Global fields (deviceInfo, soLib and the add hosts), so a
 * test sets Global.deviceInfo before building a screen that reads it. After every request or click
 * the main looper is idled, so queued answers and fragment transactions have run before the
 * assertions. setUp gives each test a new account, home and hub, plus a bare AppCompatActivity
 * that hosts the sheets.
 */
package app.devicestate;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.bottomsheet.HumiditySheet;
import app.device.dialog.DoorLockBottomSheet;
import app.remote.AirConDialog;
import app.remote.CustomKeyDialog;

import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.SlaveType;
import com.gl.StateType;
import com.gl.SubDevInfo;
import com.gl.SylarexType;
import com.gl.WifiDoorLockHelper;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.BatteryView;
import com.sylarex.smartPartner.device.addGuide.RC.RemoteControlBindActivity;
import com.sylarex.smartPartner.device.remoteBtnKey.AddCustomKeyAty;
import com.sylarex.smartPartner.device.remoteBtnKey.RCPropertiesAty;
import com.sylarex.smartPartner.device.slave.notification.SlaveNotifyEditActivity;
import com.sylarex.smartPartner.device.wifiLock.WifiLockMainActivity;
import com.sylarex.thinker.custom.CustomKeyManageActivity;
import com.sylarex.thinker.custom.OtherCustomDevKeyManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

/** Devices of a home opened from the device list (DeviceDisplayHelper.openDeviceDetail), against the core's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    /**
     * Id of the home created in setUp, used to read the device and key lists back from the core.
     */
    private String homeId;
    /**
     * The hub that every remote and sub-device in these tests is added under.
     */
    private DeviceInfo hub;
    /**
     * Plain host activity: sheets are added to its fragment manager, and the activities they start
     * are recorded on its shadow, where getNextStartedActivity reads them.
     */
    private AppCompatActivity screen;

    @Before
    public void setUp() {
        // Order matters: create signs in and sets Global.homeInfo, and addHub reads that field to
        // choose the home it adds to.
        homeId = SignedInHome.create("devices@example.com");
        hub = SignedInHome.addHub("A1B2C3D4E5F6");
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Sets Global.deviceInfo as well as passing the device, then idles so the sheet's fragment
     * transaction commits. Returns the first hosted fragment of the requested class, or fails
     * naming that class when openDeviceDetail showed something else, such as starting an activity.
     */
    private <T extends Fragment> T open(DeviceInfo device, Class<T> sheet) {
        Global.deviceInfo = device;
        DeviceDisplayHelper.openDeviceDetail(screen, device);
        idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (sheet.isInstance(f)) return sheet.cast(f);
        }
        throw new AssertionError(sheet.getSimpleName() + " not shown");
    }

    /**
     * Looks the id up in the sheet's dialog window rather than in a fragment view, so the sheet
     * must be a DialogFragment; any other fragment fails the cast.
     */
    private static <T extends View> T view(Fragment sheet, int id) {
        return ((androidx.fragment.app.DialogFragment) sheet).getDialog().findViewById(id);
    }

    private static String text(Fragment sheet, int id) {
        return ((TextView) view(sheet, id)).getText().toString();
    }

    /**
     * The newest device is taken to be the last entry of getDeviceListAll; an empty list throws
     * IndexOutOfBoundsException.
     */
    private DeviceInfo lastDevice() {
        List<DeviceInfo> all = Global.soLib.roomHandle.getDeviceListAll(homeId);
        return all.get(all.size() - 1);
    }

    @Test
    public void airConRemoteBoundToTheHubOpensItsRemoteAndKeepsItsState() {
        // Both globals point at the hub from setUp before the bind activity is built from the
        // intent below.
        Global.addDevThinker = hub;
        Global.addSlaveHost = hub;
        // The extras carry enum ordinals rather than enums; DEV_NAME is the value read back later
        // as the new device's mName.
        Intent bind = new Intent(screen, RemoteControlBindActivity.class)
                .putExtra("DEV_MAIN_TYPE", DeviceMainType.DATABASE.ordinal())
                .putExtra("SUB_TYPE", DatabaseType.AC.ordinal())
                .putExtra("FILE_ID", 1234)
                .putExtra("CARRIER_TYPE", CarrierType.CARRIER_38.ordinal())
                .putExtra("DEV_NAME", "Bedroom AC");
        RemoteControlBindActivity binding = Robolectric.buildActivity(RemoteControlBindActivity.class, bind).setup().get();
        // okBtn saves the remote; idling lets the insert be answered and the bind activity finish.
        binding.findViewById(R.id.okBtn).performClick();
        idle();
        assertTrue(binding.isFinishing());
        DeviceInfo remote = lastDevice();
        assertEquals("Bedroom AC", remote.mName);

        // A freshly bound remote opens switched off, so off_panel is visible; clicking switch_img
        // turns it on and shows the dashboard.
        AirConDialog sheet = open(remote, AirConDialog.class);
        assertEquals(View.VISIBLE, view(sheet, R.id.off_panel).getVisibility());
        view(sheet, R.id.switch_img).performClick();
        idle();
        assertEquals(View.VISIBLE, view(sheet, R.id.dashboard).getVisibility());
        // Expected text is "26" followed by the localized temperature letter string.
        assertEquals("26" + screen.getString(R.string.text_ir_lib_temperature_letter), text(sheet, R.id.tem_tv));

        // the remote keeps its state: opened again it is still on
        sheet.dismiss();
        // Idle before reopening so the dismiss transaction completes and open finds the new sheet,
        // not the one being removed.
        idle();
        AirConDialog again = open(remote, AirConDialog.class);
        assertEquals(View.VISIBLE, view(again, R.id.dashboard).getVisibility());
    }

    /**
     * Inserts a sub-device of CustomType.CUSTOM with an empty key list under the hub through
     * slaveHandle, then returns it as the newest device of the home.
     */
    private DeviceInfo customRemote() {
        Global.soLib.slaveHandle.thinkerSubSetReqHost(homeId, hub.mDeviceId, 0, ActionFullType.INSERT,
                new SubDevInfo(0, DeviceMainType.CUSTOM, CustomType.CUSTOM.ordinal(), 0, 0, CarrierType.CARRIER_38,
                        "Fan", new ArrayList<>(), "", 0), false);
        idle();
        return lastDevice();
    }

    @Test
    public void keyCreatedForACustomRemoteIsListedOnItsRemote() {
        DeviceInfo remote = customRemote();
        CustomKeyDialog sheet = open(remote, CustomKeyDialog.class);
        assertEquals(View.VISIBLE, view(sheet, R.id.addKeyBtn).getVisibility());

        view(sheet, R.id.addKeyBtn).performClick();
        // Robolectric only records started activities, so the recorded intent is replayed into a
        // real AddCustomKeyAty below.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddCustomKeyAty.class.getName(), next.getComponent().getClassName());
        AddCustomKeyAty add = Robolectric.buildActivity(AddCustomKeyAty.class, next).setup().get();
        ((EditText) add.findViewById(R.id.text_key_name)).setText("Speed");
        add.findViewById(R.id.create_code).performClick();
        // create_code shows a dialog listing code types; tapping row 0 of its home_list picks the
        // first, and that must finish the add screen.
        Dialog codeTypes = ShadowDialog.getLatestDialog();
        SignedInHome.tap(codeTypes.findViewById(R.id.home_list), 0);

        assertTrue(add.isFinishing());
        // The sheet is checked without reopening it: it now shows the manage button and a one-row
        // list, and the core holds the key under the typed name.
        assertEquals(View.VISIBLE, view(sheet, R.id.keyManageBtn).getVisibility());
        RecyclerView keys = view(sheet, R.id.recyclerView);
        assertEquals(1, keys.getAdapter().getItemCount());
        assertEquals("Speed", Global.soLib.rcHandle.getKeyList(homeId, remote.mDeviceId).get(0).mName);
    }

    @Test
    public void customRemoteKeysKeepTheOrderTheyAreDraggedInto() {
        DeviceInfo remote = customRemote();
        // Inserts three keys straight through rcHandle, so their positions are Power 0, Speed 1,
        // Swing 2.
        for (String name : new String[]{"Power", "Speed", "Swing"}) {
            Global.soLib.rcHandle.thinkerKeySetReq(homeId, remote.mDeviceId, ActionFullType.INSERT,
                    new KeyInfo(0, 1, 0, KeyType.CTL_SWITCH, name), "");
        }
        idle();
        CustomKeyDialog sheet = open(remote, CustomKeyDialog.class);
        view(sheet, R.id.keyManageBtn).performClick();
        Intent manage = shadowOf(screen).getNextStartedActivity();
        CustomKeyManageActivity keys = Robolectric.buildActivity(CustomKeyManageActivity.class, manage).setup().get();
        // Drags row 2 (Swing) onto row 1, which gives the order Power, Swing, Speed.
        drag(keys.findViewById(R.id.btn_list), 2, 1);
        // The activity is finished and rebuilt from the same intent, so the rows must come from
        // the stored order and not from the old adapter's memory.
        keys.finish();

        // reopened, the keys stand in the order they were dragged into
        keys = Robolectric.buildActivity(CustomKeyManageActivity.class, manage).setup().get();
        RecyclerView list = keys.findViewById(R.id.btn_list);
        assertEquals("Swing", ((TextView) SignedInHome.row(list, 1).findViewById(R.id.remote_name)).getText().toString());
        assertEquals("Speed", ((TextView) SignedInHome.row(list, 2).findViewById(R.id.remote_name)).getText().toString());
    }

    @Test
    public void airPurifierRemoteOpensItsKeyManagement() {
        Global.soLib.slaveHandle.thinkerSubSetReqHost(homeId, hub.mDeviceId, 0, ActionFullType.INSERT,
                new SubDevInfo(0, DeviceMainType.CUSTOM, CustomType.AIR_PURIFIER.ordinal(), 0, 0, CarrierType.CARRIER_38,
                        "Purifier", new ArrayList<>(), "", 0), false);
        idle();
        // RCPropertiesAty is built without extras, so the purifier is passed through
        // Global.deviceInfo.
        Global.deviceInfo = lastDevice();
        RCPropertiesAty details = Robolectric.buildActivity(RCPropertiesAty.class).setup().get();
        details.findViewById(R.id.rl_manage_key).performClick();
        Intent manage = shadowOf(details).getNextStartedActivity();
        assertEquals(OtherCustomDevKeyManageActivity.class.getName(), manage.getComponent().getClassName());

        ActivityController<OtherCustomDevKeyManageActivity> keys =
                Robolectric.buildActivity(OtherCustomDevKeyManageActivity.class, manage).setup();
        idle();
        // The key management screen must stay open after its first idle; destroy then takes it
        // through its teardown.
        assertFalse(keys.get().isFinishing());
        keys.destroy();
    }

    /** A finger's long press on a row of a list, moved onto another row and lifted there. */
    private static void drag(RecyclerView list, int from, int to) {
        // Works from the centres of both rows; each row must be laid out, because row returns null
        // for a position that is not attached.
        View a = SignedInHome.row(list, from), b = SignedInHome.row(list, to);
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        float toX = b.getLeft() + b.getWidth() / 2f, toY = b.getTop() + b.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper's clock one second with the finger still down lets the
        // long-press timeout fire, which starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Five moves along the straight line from source to target; at i = 3 the finger is 3/5 of
        // the way, for example y = 100 + (300 - 100) * 3 / 5 = 220.
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / 5, y + (toY - y) * i / 5, 0));
            SignedInHome.row(list, 0); // laid out again, as after each frame
        }
        // The finger lifts on the target's centre; idling lets the drop and any store of the new
        // order run.
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    @Test
    public void temperatureSheetsShowWhatARelayAndAHubReport() {
        DeviceInfo relay = SignedInHome.addSlave("Relay", SlaveType.RELAY.ordinal());
        HumiditySheet relaySheet = open(relay, HumiditySheet.class);
        // A relay with no reading shows "0", and the status line is text_cur_humility formatted
        // with text_dry.
        assertEquals("0", text(relaySheet, R.id.curHumilityTv));
        String dry = String.format(screen.getString(R.string.text_cur_humility), screen.getString(R.string.text_dry));
        assertEquals(dry, text(relaySheet, R.id.curHumilityStatusTv));
        relaySheet.dismiss();
        idle();

        // The hub uses the same sheet and, with no reading yet, must show the same "0" and dry
        // status.
        HumiditySheet hubSheet = open(hub, HumiditySheet.class);
        assertEquals("0", text(hubSheet, R.id.curHumilityTv));
        assertEquals(dry, text(hubSheet, R.id.curHumilityStatusTv));
    }

    @Test
    public void doorLockSheetShowsAFreshLockClosedWithAFullBattery() {
        DeviceInfo lock = SignedInHome.addSlave("Front door", SlaveType.DOOR_LOCK_V2.ordinal());
        DoorLockBottomSheet sheet = open(lock, DoorLockBottomSheet.class);
        // A newly added lock with no state report must read as closed and draw a battery at power
        // 100.
        assertEquals(screen.getString(R.string.text_new_door_close), text(sheet, R.id.text_door_state));
        assertEquals(100, ((BatteryView) view(sheet, R.id.horizontalBattery)).getPower());
    }

    @Test
    public void wifiLockShowsItsBatteryOnceItsStateIsFetched() {
        DeviceInfo lock = SignedInHome.addSylarex("Gate lock", "0A0B0C0D0E0F", SylarexType.WIFI_LOCK, null);
        Global.deviceInfo = lock;
        // A Wi-Fi lock opens an activity rather than a sheet, so open cannot be used; the recorded
        // intent is checked and replayed instead.
        DeviceDisplayHelper.openDeviceDetail(screen, lock);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WifiLockMainActivity.class.getName(), next.getComponent().getClassName());

        WifiLockMainActivity main = Robolectric.buildActivity(WifiLockMainActivity.class, next).setup().get();
        // Idling lets the state fetch run and its answer fill the battery layout with "100%".
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.batteryLayout).getVisibility());
        assertEquals("100%", ((TextView) main.findViewById(R.id.batteryTv)).getText().toString());
    }

    @Test
    public void wifiLockAnswersLeaveNoTimeoutForTheOtherRequest() throws InterruptedException {
        DeviceInfo lock = SignedInHome.addSylarex("Gate lock", "0A0B0C0D0E0F", SylarexType.WIFI_LOCK, null);
        // A thread-safe list, so answers can be added from whichever thread delivers them while
        // the test thread reads it after sleeping.
        List<StateType> codeStates = new CopyOnWriteArrayList<>();
        WifiDoorLockHelper.Companion.share().toServerLockDynamicCodeReq(homeId, lock.mDeviceId, (state, code, valid) -> {
            codeStates.add(state);
            return Unit.INSTANCE;
        });
        // A second request on the same lock follows straight after the first; its callback ignores
        // what it gets.
        WifiDoorLockHelper.Companion.share().toServerLockHistoryGetReq(homeId, lock.mDeviceId, 0, 1, (state, list) -> Unit.INSTANCE);
        idle();
        // Waits long enough for a request timeout to fire, then checks the code request was
        // answered exactly once, with FAILED, and not again by a timeout.
        Thread.sleep(5500);
        assertEquals(List.of(StateType.FAILED), codeStates);
    }

    @Test
    public void notificationEditorOpensForASwitchAddedToTheHome() {
        // SlaveNotifyEditActivity is built without extras and reads the switch from
        // Global.deviceInfo; the test only checks that it opens and keeps its content view.
        Global.deviceInfo = SignedInHome.addSlave("Hall switch", SlaveType.FB1_2.ordinal());
        SlaveNotifyEditActivity editor = Robolectric.buildActivity(SlaveNotifyEditActivity.class).setup().get();
        assertFalse(editor.isFinishing());
        assertNotNull(editor.findViewById(android.R.id.content));
    }
}
