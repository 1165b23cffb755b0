package com.sylarex.smartPartner.more.phoneAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import app.broadcast.ApiManager;

import com.alipay.sdk.app.PayTask;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Recharging the phone alarm: without the payment app nothing is ordered, and Alipay's answer
 * decides which result page opens (only "9000" counts as paid).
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
        assertEquals(activity.getString(R.string.text_wechat_not_installed), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rl_payment_type_2).performClick();
        activity.findViewById(R.id.btn_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.text_alipay_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayAnswerDecidesTheResultPage() {
        PhoneAlarmChargeActivity unpaid = open();
        Intent result = answer(unpaid, new PayTask(unpaid).payV2("order", true));
        assertEquals(ChargeExpensesResultAty.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("PAY_SUCCESS", true));
        assertEquals(20.0, result.getDoubleExtra("PAY_MONEY", 0), 0.001);
        assertTrue(unpaid.isFinishing());

        PhoneAlarmChargeActivity paid = open();
        Map<String, String> ok = new HashMap<>();
        ok.put("resultStatus", "9000");
        assertTrue(answer(paid, ok).getBooleanExtra("PAY_SUCCESS", false));
    }
}
