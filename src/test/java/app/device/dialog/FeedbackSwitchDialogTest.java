/*
 * A test shows the switch sheet for a two-gang Wi-Fi feedback switch added to a freshly signed-in
 * home. It then taps gang A's card twice. After each tap it checks two things: the switch state
 * held by the core through Global.soLib.singleHandle, and the card colours on the sheet. On is the
 * app_theme colour and off is the foreground colour.
 */
package app.device.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.gl.SylarexType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import app.devicestate.SignedInHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Switching a Wi-Fi feedback switch's gang from its bottom sheet, against the core's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSwitchDialogTest {
    private String homeId;

    /**
     * Runs posted work, such as the fragment transaction and the core's answers, before anything
     * is read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // The home id is kept because the state query takes it along with the device id. The sheet
        // finds its switch through Global.deviceInfo, set on the next line.
        homeId = SignedInHome.create("fb@example.com");
        Global.deviceInfo = SignedInHome.addSylarex("Hall switch", "A1B2C3", SylarexType.FEEDBACK_SWITCH_2, null);
    }

    @Test
    public void tappingGangASwitchesItOnAndColoursItsCard() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FeedbackSwitchDialog sheet = new FeedbackSwitchDialog();
        // show commits asynchronously, so getDialog is null until the looper is idled.
        sheet.show(activity.getSupportFragmentManager(), "switch");
        idle();
        CardView cardA = sheet.getDialog().findViewById(R.id.fb_a);
        CardView cardB = sheet.getDialog().findViewById(R.id.fb_b);
        int on = activity.getResources().getColor(R.color.app_theme);
        int off = activity.getResources().getColor(R.color.foreground);
        assertEquals(off, cardA.getCardBackgroundColor().getDefaultColor());

        // The first tap turns A on. B has to stay off, and it stays visible because the switch has
        // two gangs.
        cardA.performClick();
        idle();

        assertTrue(Global.soLib.singleHandle.getFeedbackSwitchState(homeId, Global.deviceInfo.mDeviceId).getA());
        assertFalse(Global.soLib.singleHandle.getFeedbackSwitchState(homeId, Global.deviceInfo.mDeviceId).getB());
        assertEquals(on, cardA.getCardBackgroundColor().getDefaultColor());
        assertEquals(off, cardB.getCardBackgroundColor().getDefaultColor());
        assertEquals(View.VISIBLE, cardB.getVisibility());

        // A second tap on the same card turns A back off and restores the off colour.
        cardA.performClick();
        idle();
        assertFalse(Global.soLib.singleHandle.getFeedbackSwitchState(homeId, Global.deviceInfo.mDeviceId).getA());
        assertEquals(off, cardA.getCardBackgroundColor().getDefaultColor());
    }
}
