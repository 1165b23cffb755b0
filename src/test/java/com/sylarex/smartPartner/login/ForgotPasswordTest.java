/*
 * Exercises the forgot-password screen end to end. The test registers an account, asks the screen
 * for a code, reads that code from the log through Accounts, sets a new password and submits.
 * Success means the screen finishes with a success toast. A later sign-in through SignedInHome
 * must also fail with the old password and succeed with the new one. A second test shows that
 * asking for a code for an unregistered account ends in a dialog, with no code sent.
 */
package com.sylarex.smartPartner.login;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import app.devicestate.SignedInHome;

import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password reset on its screen with the code sent to the account. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    private static final String ACCOUNT = "forgetful@example.com";

    @Test
    public void newPasswordSetWithTheSentCodeSignsIn() {
        Accounts.register(ACCOUNT, "old-secret");
        ForgetPawActivity screen = Robolectric.buildActivity(ForgetPawActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.user)).setText(ACCOUNT);
        screen.findViewById(R.id.sendCodeTv).performClick();
        // idle drains the looper so the requested code has been logged before it is typed into the
        // code field.
        idle();
        ((EditText) screen.findViewById(R.id.code)).setText(Accounts.lastPinCode(ACCOUNT));
        ((EditText) screen.findViewById(R.id.psw)).setText("new-secret");
        screen.findViewById(R.id.next).performClick();
        idle();

        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.text_operate_success), ShadowToast.getTextOfLatestToast());
        // hasLogin must stay false with the old password, which shows the password really changed,
        // not only that the screen closed.
        SignedInHome.signIn(ACCOUNT, "old-secret");
        assertFalse(Global.soLib.api.hasLogin());
        SignedInHome.signIn(ACCOUNT, "new-secret");
        assertTrue(Global.soLib.api.hasLogin());
    }

    @Test
    public void codeIsNotSentToAnAccountThatIsNotRegistered() {
        Accounts.register(ACCOUNT, "old-secret");
        ForgetPawActivity screen = Robolectric.buildActivity(ForgetPawActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.user)).setText("stranger@example.com");
        screen.findViewById(R.id.sendCodeTv).performClick();
        idle();

        // No pin-code line was logged for the unknown account, so lastPinCode returns null.
        assertNull(Accounts.lastPinCode("stranger@example.com"));
        // The refusal appears in a dialog whose text sits in the standard android.R.id.message
        // view.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(screen.getString(R.string.text_this_user_no_register), message.getText().toString());
    }
}
