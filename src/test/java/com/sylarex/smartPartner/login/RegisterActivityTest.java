/*
 * Walks the register screen's three pager pages, account, code and password, by filling each
 * page's fields and pressing its next button. Each page is found by the type of its fragment. The
 * flow needs the shared API object in Global.soLib before the activity is built, and the code
 * typed on the second page comes from the last code sent to the account. The tests check that
 * finishing the flow returns the account name, and that after recreation the back button on the
 * password page leads to the first page.
 */
package com.sylarex.smartPartner.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.broadcast.ApiManager;
import app.login.ConfirmPwdFragment;
import app.login.RegisterPhoneFragment;
import app.login.VerifyCodeFragment;

/**
 * Registering on the three register pages: account, the code sent to it, the password.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Returns the view of the first attached fragment of the given type, and throws an
     * AssertionError naming the page if there is none, so a missing page fails the test with a
     * clear message rather than a null.
     */
    private static View page(RegisterActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void registeredAccountGoesBackToLogin() {
        // The register pages call through Global.soLib, so it is set before the activity exists.
        Global.soLib = ApiManager.obtain(RuntimeEnvironment.getApplication());
        // The isRegister extra opens the screen for a new account.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("isRegister", true)).setup().get();

        View phonePage = page(activity, RegisterPhoneFragment.class);
        ((EditText) phonePage.findViewById(R.id.user)).setText("new@example.com");
        ((CheckBox) phonePage.findViewById(R.id.checkBox)).setChecked(true);
        phonePage.findViewById(R.id.next).performClick();
        // Idling lets the request finish and the pager move on before the next page is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The code page is filled with the last code sent to that account, so the check passes
        // only if the code was really requested.
        View codePage = page(activity, VerifyCodeFragment.class);
        ((EditText) codePage.findViewById(R.id.code)).setText(Accounts.lastPinCode("new@example.com"));
        codePage.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View passwordPage = page(activity, ConfirmPwdFragment.class);
        ((EditText) passwordPage.findViewById(R.id.psw)).setText("secret123");
        ((EditText) passwordPage.findViewById(R.id.psw_again)).setText("secret123");
        passwordPage.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A full register finishes the activity with result code 2 and the account name in the
        // userName extra.
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("new@example.com", shadowOf(activity).getResultIntent().getStringExtra("userName"));
    }

    @Test
    public void recreatedPasswordPageGoesBackToTheAccount() {
        Global.soLib = ApiManager.obtain(RuntimeEnvironment.getApplication());
        // The pager jumps straight to index 2, the password page, and the activity is then
        // recreated.
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("isRegister", true)).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        // Recreation gives a new activity instance, so later lookups must use the one returned
        // here.
        RegisterActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) page(activity, ConfirmPwdFragment.class).findViewById(R.id.title)).getChildAt(0).performClick();

        // The first child of the password page's title is its back button; after recreation it
        // returns to the account page at index 0 rather than to the code page.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
