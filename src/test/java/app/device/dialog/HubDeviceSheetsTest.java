package app.device.dialog;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.gl.DeviceInfo;
import com.gl.SlaveType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import app.devicestate.DeviceDisplayHelper;
import app.devicestate.SignedInHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sub-devices of a hub opened from the device list, whose settings the core's stand-in keeps. */
@RunWith(RobolectricTestRunner.class)
public class HubDeviceSheetsTest {
    private AppCompatActivity screen;

    @Before
    public void setUp() {
        SignedInHome.create("hubsheets@example.com");
        SignedInHome.addHub("A1B2C3D4E5F6");
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private <T extends Fragment> T open(DeviceInfo device, Class<T> sheet) {
        Global.deviceInfo = device;
        DeviceDisplayHelper.openDeviceDetail(screen, device);
        idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (sheet.isInstance(f)) return sheet.cast(f);
        }
        throw new AssertionError(sheet.getSimpleName() + " not shown");
    }

    private static <T extends View> T view(Fragment sheet, int id) {
        return ((DialogFragment) sheet).getDialog().findViewById(id);
    }

    @Test
    public void acPanelKeepsPowerAndTemperatureSetOnItsSheet() {
        DeviceInfo panel = SignedInHome.addSlave("Study AC", SlaveType.AIR_CON_PANEL.ordinal());
        AcPanelBottomSheet sheet = open(panel, AcPanelBottomSheet.class);
        view(sheet, R.id.switch_img).performClick();
        view(sheet, R.id.set_tem_hum_img).performClick();
        idle();
        sheet.dismiss();
        idle();

        AcPanelBottomSheet again = open(panel, AcPanelBottomSheet.class);
        assertEquals(View.VISIBLE, view(again, R.id.dashboard).getVisibility());
        assertEquals("25", ((TextView) view(again, R.id.set_tem_tv)).getText().toString());
    }
}
