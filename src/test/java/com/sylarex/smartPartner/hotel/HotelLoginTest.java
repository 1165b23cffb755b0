/*
 * Drives the hotel login screen through Robolectric. setUp registers an email account and stores a
 * push token. signIn then builds the activity, fills both fields, clicks login and drains the main
 * looper so queued callbacks run before any assertion. A valid sign-in must start
 * HotelMainActivity and save the account under the hotelAccount preference. Malformed input must
 * be refused with a toast and start nothing.
 */
package com.sylarex.smartPartner.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.util5.SylaRexPrefs;

import com.jiale.home.R;
import com.sylarex.old.view.ClearEditText;
import com.sylarex.smartPartner.login.Accounts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Signing in to the hotel system: a good account opens the hotel main screen and is remembered. */
@RunWith(RobolectricTestRunner.class)
public class HotelLoginTest {

    @Before
    public void setUp() {
        // Registration goes through Accounts, so the credentials already exist on the core before
        // any sign-in.
        Accounts.register("front.desk@example.com", "secret1");
        // A push token is present, so the login goes ahead without the no-token question.
        SylaRexPrefs.putString2(RuntimeEnvironment.getApplication(), "devToken", "token-1");
    }

    private HotelLoginActivity signIn(String account, String password) {
        HotelLoginActivity activity = Robolectric.buildActivity(HotelLoginActivity.class).setup().get();
        ((ClearEditText) activity.findViewById(R.id.et_username)).setText(account);
        ((ClearEditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        // Idling the main looper lets the posted login result reach the activity; without it no
        // started activity would be recorded yet.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void goodAccountOpensHotelMainAndIsRemembered() {
        HotelLoginActivity activity = signIn("front.desk@example.com", "secret1");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotelMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("front.desk@example.com",
                SylaRexPrefs.getString(RuntimeEnvironment.getApplication(), "hotelAccount", ""));
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequest() {
        HotelLoginActivity activity = signIn("not an account", "secret1");
        // Input that is neither a phone number nor an email address is refused with this toast.
        assertEquals(activity.getString(R.string.text_no_phonemail_desc), ShadowToast.getTextOfLatestToast());

        // A three-character password trips the length check instead; the following check that
        // nothing was started covers only this second activity.
        activity = signIn("front.desk@example.com", "123");
        assertEquals(activity.getString(R.string.text_input_psw_length_small), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
