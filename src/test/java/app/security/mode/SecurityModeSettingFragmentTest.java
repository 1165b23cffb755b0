/*
 * Builds the security settings activity and recreates it at once. It then checks that the first
 * restored tab still shows the go-home mode text in its locationTv, so a tab rebuilt by the system
 * keeps its mode.
 */
package app.security.mode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.main.security.SecuritySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.broadcast.ApiManager;

/**
 * The security mode tabs of the management center.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityModeSettingFragmentTest {

    @Test
    public void recreatedTabsKeepTheirMode() {
        // Global.soLib is set before the activity is built, so it is already in place during setup
        // and recreation.
        Global.soLib = ApiManager.obtain(RuntimeEnvironment.getApplication());
        SecuritySettingActivity activity = Robolectric.buildActivity(SecuritySettingActivity.class)
                .setup().recreate().get();
        // Lets work posted by the restored tabs finish before their views are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Index 0 is the first fragment the manager holds, and the test expects it to be the
        // go-home tab.
        Fragment home = activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(activity.getString(R.string.text_location_go_home),
                ((TextView) home.getView().findViewById(R.id.locationTv)).getText().toString());
    }
}
