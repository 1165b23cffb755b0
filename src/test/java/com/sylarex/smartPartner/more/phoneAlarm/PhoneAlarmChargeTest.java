/*
 * Drives the phone alarm's recharge screen through button taps and through the message its handler
 * receives when a payment answers. open sets Global.soLib before building the screen, which uses
 * it while starting. answer posts a what-1 message carrying an Alipay result map, runs the main
 * looper to deliver it, and returns the screen started in response. A payment app counts as
 * installed only when its package is added to Robolectric's package manager.
 */
package com.sylarex.smartPartner.more.phoneAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import app.broadcast.ApiManager;
import app.devicestate.SignedInHome;

import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Recharging the phone alarm: without the payment app nothing is ordered; with Alipay the order
 * goes to the cloud and on to Alipay, which answers unpaid; only Alipay's "9000" counts as paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAlarmChargeTest {

    private static PhoneAlarmChargeActivity open() {
        Global.soLib = ApiManager.obtain(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(PhoneAlarmChargeActivity.class).setup().get();
    }

    private static Intent answer(PhoneAlarmChargeActivity activity, Map<String, String> payResult) {
        Message msg = activity.handler.obtainMessage(1, payResult);
        activity.handler.sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void payingNeedsThePaymentApp() {
        PhoneAlarmChargeActivity activity = open();
        activity.findViewById(R.id.btn_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no type picked the toast names WeChat, so WeChat is the default; rl_payment_type_2
        // then switches to Alipay.
        assertEquals(activity.getString(R.string.text_wechat_not_installed), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rl_payment_type_2).performClick();
        activity.findViewById(R.id.btn_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.text_alipay_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeByAlipayEndsUnpaid() throws Exception {
        SignedInHome.create("recharge@example.com");
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registering a package under Alipay's name is what the installed check looks for.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        PhoneAlarmActivity alarm = Robolectric.buildActivity(PhoneAlarmActivity.class).setup().get();
        alarm.findViewById(R.id.charge_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneAlarmChargeActivity charge = Robolectric.buildActivity(PhoneAlarmChargeActivity.class,
                shadowOf(alarm).getNextStartedActivity()).setup().get();

        charge.findViewById(R.id.rl_choose_50).performClick();
        charge.findViewById(R.id.rl_payment_type_2).performClick();
        charge.findViewById(R.id.btn_pay).performClick();
        // The order goes to the cloud and back off the main thread, so the test waits until the
        // screen finishes instead of idling once.
        SignedInHome.await(charge::isFinishing);
        Intent result = shadowOf(charge).getNextStartedActivity();
        assertEquals(ChargeExpensesResultAty.class.getName(), result.getComponent().getClassName());
        // Each default is the opposite of the expected value, so a missing extra fails the check:
        // true here, false in the last test, and 0 for the 50 option.
        assertFalse(result.getBooleanExtra("PAY_SUCCESS", true));
        assertEquals(50.0, result.getDoubleExtra("PAY_MONEY", 0), 0.001);
    }

    @Test
    public void onlyAlipaysNineThousandCountsPaid() {
        PhoneAlarmChargeActivity paid = open();
        Map<String, String> ok = new HashMap<>();
        ok.put("resultStatus", "9000");
        assertTrue(answer(paid, ok).getBooleanExtra("PAY_SUCCESS", false));
    }
}
