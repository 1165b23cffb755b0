/*
 * Each test adds one sub-device to a hub in a newly signed-in home, then opens its sheet from the
 * device list through DeviceDisplayHelper.openDeviceDetail. It changes a setting on the sheet,
 * dismisses it and opens a new one. Because the new sheet is built afresh, its values can only
 * come from what the core kept, not from the old views. The door lock tests also follow the
 * screens the sheet starts: the member list, the password form, the PIN pad and the record list.
 * They rebuild each screen with Robolectric from the intent that was started.
 */
package app.device.dialog;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DoorLockAppPassword;
import com.gl.RecordInfo;
import com.gl.SlaveType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.slave.SetMacroKeyChooseAty;
import com.sylarex.smartPartner.device.slave.doorLock.DoorLockMemeberListAty;
import com.sylarex.smartPartner.device.slave.doorLock.SetDoorLockAppPasswordAty;
import com.sylarex.smartPartner.more.RecordActivity;

import app.devicestate.DeviceDisplayHelper;
import app.devicestate.SignedInHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Sub-devices of a hub opened from the device list, whose settings the core's stand-in keeps. */
@RunWith(RobolectricTestRunner.class)
public class HubDeviceSheetsTest {
    /**
     * Hosts every sheet. Activities started from a sheet are read back through
     * shadowOf(screen).getNextStartedActivity.
     */
    private AppCompatActivity screen;

    @Before
    public void setUp() {
        SignedInHome.create("hubsheets@example.com");
        SignedInHome.addHub("A1B2C3D4E5F6");
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Global.deviceInfo is set first because the sheets read the current device from it. The sheet
     * class checks that the device type opened the expected sheet, and shown throws if it did not.
     */
    private <T extends Fragment> T open(DeviceInfo device, Class<T> sheet) {
        Global.deviceInfo = device;
        DeviceDisplayHelper.openDeviceDetail(screen, device);
        idle();
        return shown(sheet);
    }

    /**
     * Returns the first fragment of that class in the host's fragment manager. The AssertionError
     * names the class when none is found.
     */
    private <T extends Fragment> T shown(Class<T> sheet) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (sheet.isInstance(f)) return sheet.cast(f);
        }
        throw new AssertionError(sheet.getSimpleName() + " not shown");
    }

    /**
     * Works only once the dialog is showing, because getDialog is null before that.
     */
    private static <T extends View> T view(Fragment sheet, int id) {
        return ((DialogFragment) sheet).getDialog().findViewById(id);
    }

    @Test
    public void acPanelKeepsPowerAndTemperatureSetOnItsSheet() {
        DeviceInfo panel = SignedInHome.addSlave("Study AC", SlaveType.AIR_CON_PANEL.ordinal());
        AcPanelBottomSheet sheet = open(panel, AcPanelBottomSheet.class);
        // The switch tap and the temperature tap are both made before the looper is idled. The
        // reopened sheet must then show the dashboard and a set temperature of 25.
        view(sheet, R.id.switch_img).performClick();
        view(sheet, R.id.set_tem_hum_img).performClick();
        idle();
        sheet.dismiss();
        idle();

        AcPanelBottomSheet again = open(panel, AcPanelBottomSheet.class);
        assertEquals(View.VISIBLE, view(again, R.id.dashboard).getVisibility());
        assertEquals("25", ((TextView) view(again, R.id.set_tem_tv)).getText().toString());
    }

    @Test
    public void curtainStoppedStaysWhereItWas() {
        DeviceInfo curtain = SignedInHome.addSlave("Hall curtain", SlaveType.CURTAIN.ordinal());
        CurtainBottomSheet sheet = open(curtain, CurtainBottomSheet.class);
        // Stop is tapped right after close, before the looper runs. The reopened sheet has to show
        // the progress as 100%.
        view(sheet, R.id.curtain_close_img).performClick();
        view(sheet, R.id.curtain_stop_img).performClick();
        idle();
        sheet.dismiss();
        idle();

        CurtainBottomSheet again = open(curtain, CurtainBottomSheet.class);
        assertEquals("100%", ((TextView) view(again, R.id.progress_tv)).getText().toString());
    }

    @Test
    public void doorLockAppPasswordSetForTheAdminIsListedWithTheMember() {
        DeviceInfo lock = SignedInHome.addSlave("Front door", SlaveType.DOOR_LOCK_V2.ordinal());
        DoorLockBottomSheet sheet = open(lock, DoorLockBottomSheet.class);
        // no password yet: the sheet offers to set one
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // This intent is kept so that the member list can be rebuilt later from the same extras.
        Intent members = shadowOf(screen).getNextStartedActivity();
        DoorLockMemeberListAty list = Robolectric.buildActivity(DoorLockMemeberListAty.class, members).setup().get();
        idle();
        SignedInHome.tap(list.findViewById(R.id.password_list), 0);
        SetDoorLockAppPasswordAty set = Robolectric.buildActivity(SetDoorLockAppPasswordAty.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) set.findViewById(R.id.password_edit)).setText("135790");
        SignedInHome.press(set.findViewById(R.id.title_bar), set.getString(R.string.text_save));
        // The form finishing after save shows the password was accepted.
        assertTrue(set.isFinishing());

        DoorLockMemeberListAty again = Robolectric.buildActivity(DoorLockMemeberListAty.class, members).setup().get();
        idle();
        RecyclerView rows = again.findViewById(R.id.password_list);
        String row = ((TextView) SignedInHome.row(rows, 0).findViewById(R.id.text_account)).getText().toString();
        // The admin row reads the admin label, the signed-in account in parentheses and a line
        // break, and it ends in ":" followed by the password.
        assertTrue(row, row.startsWith(again.getString(R.string.text_admin_account) + " (hubsheets@example.com)\n"));
        assertTrue(row, row.endsWith(":135790"));

        // opened again, the lock asks for that password before its settings
        sheet.dismiss();
        idle();
        // Once a password exists, the password button asks for it on the PIN pad. The right PIN
        // then starts the member list.
        view(open(lock, DoorLockBottomSheet.class), R.id.appPswBtn).performClick();
        idle();
        DoorLockPinDialog pin = shown(DoorLockPinDialog.class);
        ((EditText) view(pin, R.id.text_password)).setText("135790");
        view(pin, R.id.btn_confirm).performClick();
        idle();
        assertEquals(DoorLockMemeberListAty.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Types the PIN on the pad's digit keys and confirms it. */
    private static void enter(DoorLockPinDialog pad, String pin) {
        ((EditText) view(pad, R.id.text_password)).setText("");
        // A digit's offset from '0' indexes this array. For example, '7' maps to R.id.num7. Any
        // character that is not a digit would fall outside it.
        int[] keys = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7,
                R.id.num8, R.id.num9};
        for (char digit : pin.toCharArray()) view(pad, keys[digit - '0']).performClick();
        view(pad, R.id.btn_confirm).performClick();
        idle();
    }

    @Test
    public void doorLockOpensOnItsPadForItsAppPasswordOnly() {
        DeviceInfo lock = SignedInHome.addSlave("Front door", SlaveType.DOOR_LOCK_V2.ordinal());
        Global.deviceInfo = lock;
        // no password yet: the pad (as the doorbell's screen shows it) asks for one to be set
        new DoorLockPinDialog((byte) 1).showDialog(screen);
        idle();
        enter(shown(DoorLockPinDialog.class), "2468");
        assertEquals(screen.getString(R.string.text_please_set_doorlock_psw_first), ((TextView) ShadowDialog
                .getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        shown(DoorLockPinDialog.class).dismiss();
        idle();

        // The password is set straight through the core with an INSERT for the signed-in account,
        // so the pad has something to check against.
        Global.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(Global.homeInfo.mHomeId, lock.mDeviceId,
                ActionFullType.INSERT, new DoorLockAppPassword(0, "hubsheets@example.com", "135790"));
        idle();
        view(open(lock, DoorLockBottomSheet.class), R.id.btn_operate_door).performClick();
        idle();
        DoorLockPinDialog pad = shown(DoorLockPinDialog.class);
        // A wrong PIN shows a toast and keeps the pad open so it can be tried again.
        enter(pad, "1111");
        assertEquals(screen.getString(R.string.text_wrong_password), ShadowToast.getTextOfLatestToast());
        assertTrue(pad.getDialog().isShowing());
        enter(pad, "135790");
        // Once dismissed, the fragment may already have dropped its dialog, so either a null
        // dialog or a hidden one counts as closed.
        assertTrue(pad.getDialog() == null || !pad.getDialog().isShowing());

        // Building the record screen loads Global.homeRecordInfos. The opening has to appear there
        // as the device name followed by ": opened".
        Robolectric.buildActivity(RecordActivity.class).setup();
        idle();
        boolean opened = false;
        for (RecordInfo r : Global.homeRecordInfos) opened |= r.mMessage.equals("Front door: opened");
        assertTrue(opened);
    }

    @Test
    public void dimmerSwitchKeepsTheBrightnessSetOnItsSheet() {
        DeviceInfo dimmer = SignedInHome.addSlave("Hall dimmer", SlaveType.DIMMER_SWITCH.ordinal());
        DimmerSwitchBottomSheet sheet = open(dimmer, DimmerSwitchBottomSheet.class);
        SeekBar bar = view(sheet, R.id.seekBar);
        // a finger's drag to 70 and its lift
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(70);
        drag.onProgressChanged(bar, 70, true);
        drag.onStopTrackingTouch(bar);
        idle();
        sheet.dismiss();
        idle();

        DimmerSwitchBottomSheet again = open(dimmer, DimmerSwitchBottomSheet.class);
        assertEquals(70, ((SeekBar) view(again, R.id.seekBar)).getProgress());
        // Off has to bring the brightness to 0, and on after that has to give 100, not the earlier
        // 70.
        view(again, R.id.light_off_img).performClick();
        again.dismiss();
        idle();
        DimmerSwitchBottomSheet off = open(dimmer, DimmerSwitchBottomSheet.class);
        assertEquals(0, ((SeekBar) view(off, R.id.seekBar)).getProgress());
        view(off, R.id.light_on_img).performClick();
        off.dismiss();
        idle();
        assertEquals(100, ((SeekBar) view(open(dimmer, DimmerSwitchBottomSheet.class), R.id.seekBar)).getProgress());
    }

    @Test
    public void sceneKeySetToAllOnShowsOnThePanel() {
        DeviceInfo panel = SignedInHome.addSlave("Hall panel", SlaveType.MACRO_KEY_4.ordinal());
        MacroPanelDialog sheet = open(panel, MacroPanelDialog.class);
        // Tapping key B starts the key chooser. Choosing its first row makes the reopened panel
        // show the all-on label under B.
        view(sheet, R.id.fbB).performClick();
        SetMacroKeyChooseAty keys = Robolectric.buildActivity(SetMacroKeyChooseAty.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        SignedInHome.tap(keys.findViewById(R.id.listview), 0);
        sheet.dismiss();
        idle();

        MacroPanelDialog again = open(panel, MacroPanelDialog.class);
        TextView keyB = view(again, R.id.fbBTv);
        assertEquals(screen.getString(R.string.text_host_fb_all_on), keyB.getText().toString());
    }
}
