/*
 * Tests the main login screen against an account registered before each test. signIn builds a new
 * LoginActivity through an ActivityController, fills the account and password, ticks the checkbox,
 * clicks login and drains the main looper. Every controller is kept so that closeScreens can tear
 * it down afterwards. A registered account must start MainActivity and finish the screen. A wrong
 * password must show an error dialog and stay. Malformed input must be refused with a toast before
 * any dialog appears.
 */
package com.sylarex.smartPartner.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.jiale.home.R;
import com.sylarex.smartPartner.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in on the login screen, against the native core's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String ACCOUNT = "owner@example.com";
    private static final String PASSWORD = "secret123";

    @Before
    public void registerAccount() {
        Accounts.register(ACCOUNT, PASSWORD);
    }

    /**
     * Holds every controller signIn creates; a test that signs in twice leaves two here, and both
     * are torn down.
     */
    private final List<ActivityController<LoginActivity>> screens = new ArrayList<>();

    /** Closed screens stop listening, as on a phone, where only one login screen is open. */
    @After
    public void closeScreens() {
        for (ActivityController<LoginActivity> screen : screens) {
            // Pause, stop and destroy run in the reverse order of the create, start and resume
            // that setup performed.
            screen.pause().stop().destroy();
        }
    }

    private LoginActivity signIn(String account, String password) {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        screens.add(screen);
        LoginActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.et_username)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        activity.findViewById(R.id.btn_login).performClick();
        // Idling delivers the login reply on the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void registeredAccountOpensMainScreen() {
        LoginActivity activity = signIn(ACCOUNT, PASSWORD);

        Intent next = shadowOf(activity).getNextStartedActivity();
        // Checking for null first means a missing start fails with a clear assertion instead of a
        // NullPointerException on getComponent.
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsErrorAndStays() {
        LoginActivity activity = signIn(ACCOUNT, "not-the-password");

        // Nothing started and the activity not finishing together show that the screen stayed
        // open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        // The dialog must carry the login error string specifically, not just any dialog.
        assertEquals(activity.getString(R.string.text_user_login_err), message.getText().toString());
    }

    @Test
    public void badAccountOrShortPasswordIsRefusedOnTheScreen() {
        // A string containing spaces is neither a phone number nor an email address, so the screen
        // refuses it with a toast.
        LoginActivity activity = signIn("not an account", PASSWORD);
        assertEquals(activity.getString(R.string.text_no_phonemail_desc), ShadowToast.getTextOfLatestToast());

        // Five characters is below the accepted length; the toast checked is the latest one, from
        // this second attempt.
        activity = signIn(ACCOUNT, "12345");
        assertEquals(activity.getString(R.string.text_input_psw_length_small), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No dialog means neither attempt reached the request whose failure shows the error
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
