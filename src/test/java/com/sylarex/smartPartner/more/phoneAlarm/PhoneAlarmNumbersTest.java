/*
 * Adds numbers for the phone alarm through AddPhoneAlarmNumAty and checks them on the home's alarm
 * manager screen. enter types the number, asks for a code, types either the given code or the last
 * one Accounts holds for that number, and presses next. A finishing screen means the number was
 * accepted. Global.editHome is set to the signed-in home first, as that is the home the screens
 * add to and list.
 */
package com.sylarex.smartPartner.more.phoneAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.login.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A number the phone alarm calls: added with the code sent to it, then listed for its home. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAlarmNumbersTest {

    private static AddPhoneAlarmNumAty enter(String phone, String code) {
        AddPhoneAlarmNumAty screen = Robolectric.buildActivity(AddPhoneAlarmNumAty.class).setup().get();
        ((EditText) screen.findViewById(R.id.phone_num)).setText(phone);
        screen.findViewById(R.id.code).performClick();
        // Lets the code request complete, so that the sent code is recorded before it is read
        // back.
        SignedInHome.idle();
        ((EditText) screen.findViewById(R.id.code_text)).setText(code == null ? Accounts.lastPinCode(phone) : code);
        screen.findViewById(R.id.next).performClick();
        SignedInHome.idle();
        return screen;
    }

    @Test
    public void numberWithItsCodeIsListedAndAWrongCodeIsRefused() {
        SignedInHome.create("alarm.owner@example.com");
        Global.editHome = Global.homeInfo;

        // 1234567 is not the sent code, so the screen stays open and shows the code error toast.
        AddPhoneAlarmNumAty wrong = enter("13800000002", "1234567");
        assertFalse(wrong.isFinishing());
        assertEquals(wrong.getString(R.string.text_code_err), ShadowToast.getTextOfLatestToast());

        assertTrue(enter("13800000001", null).isFinishing());

        PhoneAlarmHomeManagerAty manager = Robolectric.buildActivity(PhoneAlarmHomeManagerAty.class).setup().get();
        SignedInHome.idle();
        RecyclerView numbers = manager.findViewById(R.id.recyclerView);
        // the number and the add row
        assertEquals(2, numbers.getAdapter().getItemCount());
        assertEquals("13800000001", ((TextView) SignedInHome.row(numbers, 0).findViewById(R.id.devName)).getText().toString());
    }

    @Test
    public void codeFollowedByASpaceAddsTheNumber() {
        SignedInHome.create("alarm.owner@example.com");
        Global.editHome = Global.homeInfo;

        AddPhoneAlarmNumAty screen = Robolectric.buildActivity(AddPhoneAlarmNumAty.class).setup().get();
        ((EditText) screen.findViewById(R.id.phone_num)).setText("13800000003");
        screen.findViewById(R.id.code).performClick();
        SignedInHome.idle();
        ((EditText) screen.findViewById(R.id.code_text)).setText(Accounts.lastPinCode("13800000003") + " ");
        screen.findViewById(R.id.next).performClick();
        SignedInHome.idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void switchDialogClosedByBackLeavesTheAlarmOff() {
        SignedInHome.create("alarm.owner@example.com");
        Global.editHome = Global.homeInfo;
        assertTrue(enter("13800000001", null).isFinishing());

        PhoneAlarmHomeManagerAty manager = Robolectric.buildActivity(PhoneAlarmHomeManagerAty.class).setup().get();
        SignedInHome.idle();
        Switch alarm = manager.findViewById(R.id.open_alarm);
        // Tapping turns the switch on and opens a confirm dialog. Closing that dialog with back
        // must turn it off again.
        alarm.performClick();
        assertTrue(alarm.isChecked());
        ShadowDialog.getLatestDialog().onBackPressed();
        SignedInHome.idle();
        assertFalse(alarm.isChecked());
    }
}
