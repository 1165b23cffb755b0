/*
 * Read-only holder of one payment record: four fields with getters only; the amount stays a
 * String, so callers parse it before any arithmetic.
 */
package com.sylarex.old.data;

/** One recharge or expense record: time in seconds, amount, payment type (1 Alipay) and name. */
public class RechargAndExpensesRecordData {
    /**
     * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date from it.
     */
    private int time;
    private String money;
    private int payType;
    private String name;

    public int getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }

    public int getPayType() {
        return payType;
    }

    public String getName() {
        return name;
    }
}
