package app.device.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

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

/** Switching a Wi-Fi feedback switch's gang from its bottom sheet, against the core's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSwitchDialogTest {
    private String homeId;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        Global.soLib = ApiManager.obtain(RuntimeEnvironment.getApplication());
        Global.soLib.userHandle.toServerPinCodeSend(AccountType.EMAIL, "fb@example.com", Global.companyType,
                Global.languageType, "register");
        idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Sylarex");
        String sms = logs.get(logs.size() - 1).msg;
        Global.soLib.userHandle.toServerUserRegister(new RegisterInfo(AccountType.EMAIL, "fb@example.com", "secret1",
                sms.substring(sms.lastIndexOf(' ') + 1), "", Global.companyType, Global.languageType));
        idle();
        Global.soLib.userHandle.toServerUserLogin(new LoginInfo("normal", "fb@example.com", "secret1", "", "",
                Global.companyType, "", false, "1.0", "0"), new LoginDeviceInfo(2, "brand", "model", "15"));
        idle();
        Global.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Flat", 1, "", ""));
        idle();
        Global.homeInfo = Global.soLib.homeHandle.getHomeList().get(0);
        homeId = Global.homeInfo.mHomeId;
        Global.soLib.deviceHandle.deviceHomeSetReq(homeId, 0, new DiscoverDeviceInfo("Hall switch", "A1B2C3", "", "",
                "", DeviceMainType.SYLAREX, SylarexType.FEEDBACK_SWITCH_2.ordinal(), SylarexType.FEEDBACK_SWITCH_2,
                null, DiscoverType.MY_HOME), "home", false);
        idle();
        Global.deviceInfo = Global.soLib.roomHandle.getDeviceListAll(homeId).get(0);
    }

    @Test
    public void tappingGangASwitchesItOnAndColoursItsCard() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FeedbackSwitchDialog sheet = new FeedbackSwitchDialog();
        sheet.show(activity.getSupportFragmentManager(), "switch");
        idle();
        CardView cardA = sheet.getDialog().findViewById(R.id.fb_a);
        CardView cardB = sheet.getDialog().findViewById(R.id.fb_b);
        int on = activity.getResources().getColor(R.color.app_theme);
        int off = activity.getResources().getColor(R.color.foreground);
        assertEquals(off, cardA.getCardBackgroundColor().getDefaultColor());

        cardA.performClick();
        idle();

        assertTrue(Global.soLib.singleHandle.getFeedbackSwitchState(homeId, Global.deviceInfo.mDeviceId).getA());
        assertFalse(Global.soLib.singleHandle.getFeedbackSwitchState(homeId, Global.deviceInfo.mDeviceId).getB());
        assertEquals(on, cardA.getCardBackgroundColor().getDefaultColor());
        assertEquals(off, cardB.getCardBackgroundColor().getDefaultColor());
        assertEquals(View.VISIBLE, cardB.getVisibility());

        cardA.performClick();
        idle();
        assertFalse(Global.soLib.singleHandle.getFeedbackSwitchState(homeId, Global.deviceInfo.mDeviceId).getA());
        assertEquals(off, cardA.getCardBackgroundColor().getDefaultColor());
    }
}
