/*
 * Starts SplashActivity as the launcher would and follows where it leads. setUp marks both mobile
 * and Wi-Fi disconnected and removes the note flag and the safe-lock flag, so each test begins as
 * a first launch with no lock. The tests cover the first-launch permission note with its accept
 * and refuse buttons, the note being skipped once answered, going on while online, the lock screen
 * opening once, and a server lookup answered by an HTML error page.
 */
package com.sylarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util5.SylaRexPrefs;
import com.gl.ServerInfo;
import com.jiale.home.R;
import com.sylarex.smartPartner.login.LoginActivity;
import com.sylarex.smartPartner.more.safeLock.SafeLockActivity;
import devicesettings.ServerInfoCallback;
import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The start: MyApplication, then SplashActivity from its launcher intent. The network is offline
 * unless a test connects it; server.host points the server lookups at this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Pref key for the note's answer: 1 after accept, 0 after refuse, and absent before any
     * answer, which the tests read back with a default of -1.
     */
    private static final String FLAG = "permission_indication_showed_flaf";
    private Application app;
    /**
     * Kept as a field so that a test can switch Wi-Fi on after setUp.
     */
    private ShadowConnectivityManager network;

    @Before
    public void setUp() {
        System.setProperty("server.host", "127.0.0.1");
        app = RuntimeEnvironment.getApplication();
        network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both network types are set to DISCONNECTED, so the app sees no network of either kind
        // unless a test replaces one.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // the prefs object is kept for the process, so a flag from an earlier test is dropped here
        SylaRexPrefs.removeKey(app, FLAG);
        // Without this, a safe-lock flag left over from another test would send the splash to the
        // lock screen.
        SylaRexPrefs.removeKey(app, "isOpenSafeLock");
    }

    private SplashActivity start() {
        // ACTION_MAIN with CATEGORY_LAUNCHER makes the splash see the same intent a launcher start
        // would give it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Runs the work the splash posted, so the test sees its state after start-up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The first line of the row the list's adapter binds at this position. */
    @SuppressWarnings("unchecked")
    private static String rowTitle(RecyclerView list, int position) {
        // Creates a holder for the row's view type and binds it directly, so the row is read
        // without any layout or scrolling.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(R.id.text1)).getText().toString();
    }

    @Test
    public void firstStartShowsTheNoteAcceptGoesOnAndTheSecondStartSkipsIt() {
        assertTrue(app instanceof MyApplication);
        SplashActivity first = start();
        RecyclerView rows = first.findViewById(R.id.recyclerView);
        // The note lists three permissions, numbered 1 to 3.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("1.Location", rowTitle(rows, 0));
        assertEquals("2.Camera", rowTitle(rows, 1));
        assertEquals("3.Microphone", rowTitle(rows, 2));
        // Nothing may be started while the note waits for an answer.
        assertNull(shadowOf(first).getNextStartedActivity());

        first.findViewById(R.id.accept_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SylaRexPrefs.getInt(app, FLAG, -1));
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After starting login, the splash finishes itself.
        assertTrue(first.isFinishing());

        SplashActivity second = start();
        // A null accept button shows that the note was not shown on the second start.
        assertNull(second.findViewById(R.id.accept_btn));
        assertEquals(LoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlineTheJialeBuildGoesOnWithoutWaitingForTheServerLookups() {
        // Only Wi-Fi is connected; mobile stays disconnected.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SplashActivity first = start();
        first.findViewById(R.id.accept_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Login is expected within the single idle after accept, so the start must not wait on the
        // server lookups.
        assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheSafeLockOnTheLockScreenOpensOnce() {
        // A stored 1 marks the note as answered, so this start skips the note.
        SylaRexPrefs.putInt(app, FLAG, 1);
        SylaRexPrefs.putBoolean(app, "isOpenSafeLock", true);
        SplashActivity splash = start();
        assertEquals(SafeLockActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second read returning null shows the lock screen was started once and nothing was
        // started after it.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void refuseStoresZeroAndStillGoesOn() {
        SplashActivity first = start();
        first.findViewById(R.id.refuse_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Refusing stores 0, which the -1 default tells apart from no answer.
        assertEquals(0, SylaRexPrefs.getInt(app, FLAG, -1));
        // Even after a refusal, some activity is still started.
        assertNotNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void aServerLookupAnsweredWithAnErrorPageGivesNoServer() throws Exception {
        // The request is never sent; it only serves to build the response and the call handed to
        // the callback.
        Request request = new Request.Builder().url("https://np-server-b.example/thinker/router/getNPServerIP.php").build();
        // A 502 with an HTML body stands in place of the lookup's expected answer.
        Response page = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(502).message("Bad Gateway")
                .body(ResponseBody.create(MediaType.parse("text/html"), "<html><body>502 Bad Gateway</body></html>")).build();
        List<ServerInfo> answers = new ArrayList<>();
        // The listener collects every ServerInfo it is given, and returns Unit.INSTANCE because it
        // is a Kotlin function type.
        new ServerInfoCallback(info -> {
            answers.add(info);
            return Unit.INSTANCE;
        }).onResponse(new OkHttpClient().newCall(request), page);
        // singletonList(null) requires exactly one call to the listener, with null.
        assertEquals(Collections.singletonList(null), answers);
    }
}
