/*
 * Registers an account through Accounts, then starts RegisterActivity and submits that same
 * account on its first page. The core refuses to send a pin code. A dialog with the
 * already-registered text appears, and the ViewPager stays on item 0 instead of moving on to the
 * code page.
 */
package com.sylarex.smartPartner.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jiale.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.login.RegisterPhoneFragment;

/** Signing up again with an account already registered: no code is sent and the screen says why. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTakenAccountTest {
    @Test
    public void codeForARegisteredAccountIsRefused() {
        Accounts.register("taken@example.com", "secret123");
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("isRegister", true)).setup().get();
        // phonePage stays null if no RegisterPhoneFragment is present, and the first findViewById
        // below would then throw; if several match, the last one wins.
        View phonePage = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RegisterPhoneFragment) phonePage = fragment.getView();
        }

        ((EditText) phonePage.findViewById(R.id.user)).setText("taken@example.com");
        ((CheckBox) phonePage.findViewById(R.id.checkBox)).setChecked(true);
        phonePage.findViewById(R.id.next).performClick();
        // Idling delivers the refusal that raises the dialog checked below.
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.text_user_already_register), message.getText().toString());
        // Item 0 is the account page, so the flow never advanced.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
