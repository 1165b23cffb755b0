/*
 * Puts a set-top-box device in Global.deviceInfo and opens the socket-binding activity. It moves
 * the pager to the third page and recreates the activity. The restored step-three page must show
 * the power-on prompt, and its back button must move the pager from index 2 to index 1.
 */
package app.ui.socketbind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.detailSylarex.wifiSocket.SocketBindingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.broadcast.ApiManager;

/**
 * The power-check page of binding a set-top box's remote to a socket.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketBindStepThreeFragmentTest {

    @Test
    public void recreatedPageGoesBackAStep() {
        Global.soLib = ApiManager.obtain(RuntimeEnvironment.getApplication());
        // The device has main type DATABASE with the STB sub type; apart from id 1 and the name,
        // every other field is empty, zero or null.
        Global.deviceInfo = new DeviceInfo(1, "Box", DeviceMainType.DATABASE, "", DatabaseType.STB.ordinal(), 0,
                "", "", "", 0, 0, null, null, null, null);
        ActivityController<SocketBindingActivity> controller = Robolectric.buildActivity(SocketBindingActivity.class).setup();
        // The index is zero-based, so 2 is the third page.
        controller.get().viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and rebuilds it, together with its fragments, from saved
        // state; the old controller.get() instance is not used after this.
        SocketBindingActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's fragments are searched by type because their order in the manager is not
        // relied on; if none matches, page stays null and the lookup below fails the test.
        View page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SocketBindStepThreeFragment) {
                page = fragment.getView();
            }
        }
        assertEquals(activity.getString(R.string.text_wifi_socket_bind_stb_prompt_3_on),
                ((TextView) page.findViewById(R.ViewIds.tip)).getText().toString());
        page.findViewById(R.ViewIds.back_btn).performClick();
        // Back from the third page should leave index 1, one step earlier.
        assertEquals(1, ((ViewPager) activity.findViewById(R.ViewIds.viewpager)).getCurrentItem());
    }
}
