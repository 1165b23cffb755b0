/*
 * Static helpers shared by the device tests: they register and sign in an account with a home of
 * its own, add devices as the add screens do, and drive lists through real layout and touch
 * events. Each call to the core is followed by idling the main looper, so its answer has been
 * applied before results are read back through getHomeList or getDeviceListAll. The helpers write
 * Global fields (homeInfo, homeInfoList, currentRoom) that later helpers read, so create must run
 * before add, addHub, addSylarex or addSlave.
 */
package app.devicestate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.HomeInfo;
import com.gl.LoginDeviceInfo;
import com.gl.LoginInfo;
import com.gl.RoomInfo;
import com.gl.SylarexType;
import com.gl.SylarexTypeInfo;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.login.Accounts;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A registered account signed in on the core's stand-in with a home of its own, set as the
 * app's current home, and devices added to it the way the add-device screens add them.
 */
public final class SignedInHome {
    /**
     * The one password used to register and to sign in, in create.
     */
    public static final String PASSWORD = "secret123";

    private SignedInHome() {
    }

    /** The row at that position of a list, laid out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        // Width is exactly 1080 and height at most 1920, then the list is laid out at the origin,
        // so the layout manager attaches only the rows that fit; findViewByPosition returns null
        // for rows beyond that.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A tap on a row of a list, as a finger gives it. */
    public static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // Aims at the row's centre in the list's coordinates, the same way drag does in
        // DeviceScreensTest.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger lifts 10 ms after touching down, far short of a long press, so the list takes
        // it as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A tap on the button that shows that text in a bar, such as a toolbar's Save. */
    public static void press(View bar, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Takes the first view whose text or content description matches; if none matches, get(0)
        // throws IndexOutOfBoundsException.
        bar.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    public static void idle() {
        // Runs the main looper tasks that are queued or due now, without moving the clock, so
        // delayed tasks stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets requests to the cloud's stand-in answer, until done. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times, 25 ms apart, which is about ten seconds, idling each round; the
        // final assertTrue fails the test instead of letting it hang when done never holds.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static void signIn(String account, String password) {
        // Signs in through userHandle and idles, so the login answer is applied before the caller
        // goes on.
        Global.soLib.userHandle.toServerUserLogin(new LoginInfo("normal", account, password, "", "",
                Global.companyType, "", false, "1.0", "0"), new LoginDeviceInfo(2, "brand", "model", "15"));
        idle();
    }

    /** Registers and signs in the account, adds its home "Flat" and makes it the current home. */
    public static String create(String account) {
        Accounts.register(account, PASSWORD);
        signIn(account, PASSWORD);
        // The home is inserted with an empty id; after idling, the first home of the reloaded list
        // becomes current, which is the new one when the account has no other home.
        Global.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Flat", 1, "", ""));
        idle();
        Global.homeInfoList = Global.soLib.homeHandle.getHomeList();
        Global.homeInfo = Global.homeInfoList.get(0);
        return Global.homeInfo.mHomeId;
    }

    /** Adds the room "Hall" to the home and makes it the current room, as the add screens read it. */
    public static void hall(String homeId) {
        Global.soLib.roomHandle.roomSet(homeId, ActionFullType.INSERT, new RoomInfo(0, "Hall", 1, "", 0));
        idle();
        // Same pattern for rooms: the first room of the home becomes Global.currentRoom.
        Global.currentRoom = Global.soLib.roomHandle.getRoomList(homeId).get(0);
    }

    /** The phone is on a Wi-Fi, as the add screens' searches ask. */
    public static void onWifi() {
        // Marks the active network as a connected Wi-Fi on the ConnectivityManager shadow.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A hub with infrared and a temperature sensor. */
    public static DeviceInfo addHub(String md5) {
        return addSylarex("Hub", md5, SylarexType.THINKER,
                new SylarexTypeInfo(true, false, false, true, true, true, false, true));
    }

    /** A device of the maker's own kind, as discovery reports one that the home holds. */
    public static DeviceInfo addSylarex(String name, String md5, SylarexType type, SylarexTypeInfo info) {
        // Every device added this way is reported with DiscoverType.MY_HOME and empty text fields
        // apart from name and md5.
        return add(new DiscoverDeviceInfo(name, md5, "", "", "", DeviceMainType.SYLAREX, type.ordinal(), type,
                info, DiscoverType.MY_HOME));
    }

    public static DeviceInfo addSlave(String name, int slaveType) {
        // The name also serves as the md5 identifier, and no SylarexType or type info is passed.
        return add(new DiscoverDeviceInfo(name, name, "", "", "", DeviceMainType.SLAVE, slaveType, null, null,
                DiscoverType.MY_HOME));
    }

    public static DeviceInfo add(DiscoverDeviceInfo info) {
        // Adds the device to the current Global.homeInfo, then returns the last entry of its
        // device list as the one just added.
        Global.soLib.deviceHandle.deviceHomeSetReq(Global.homeInfo.mHomeId, 0, info, "home", false);
        idle();
        List<DeviceInfo> all = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        return all.get(all.size() - 1);
    }
}
