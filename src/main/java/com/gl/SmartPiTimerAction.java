/*
 * Holds one timer action for a SmartPi device: the target sub-device id, the action value, a delay
 * and infrared data, all set once by the constructor into public fields and read back through
 * getters.
 */
package com.gl;

import java.io.Serializable;

/**
 * brief SmartPi 定时器动作
 */
public final class SmartPiTimerAction implements Serializable {
    /**
     * brief 子设备id
     */
    public int mSubId;
    /**
     * brief 定时动作
     */
    public String mValue;
    /**
     * brief 延时
     */
    public int mDelay;
    /**
     * brief 匹配红外频率
     */
    public String mIrData;


    /**
     * brief 构造函数
     */
    public SmartPiTimerAction(int subId, String value, int delay, String irData) {
        // Arguments are stored as given, so null strings stay null and no unit or range is applied
        // to the delay.
        this.mSubId = subId;
        this.mValue = value;
        this.mDelay = delay;
        this.mIrData = irData;
    }

    /**
     * brief GETTER
     */
    public int getSubId() {
        return mSubId;
    }

    /**
     * brief GETTER
     */
    public String getValue() {
        return mValue;
    }

    /**
     * brief GETTER
     */
    public int getDelay() {
        return mDelay;
    }

    /**
     * brief GETTER
     */
    public String getIrData() {
        return mIrData;
    }

    @Override
    public String toString() {
        return "SmartPiTimerAction{" +
                "mSubId=" + mSubId +
                ",mValue=" + mValue +
                ",mDelay=" + mDelay +
                ",mIrData=" + mIrData +
                "}";
    }
}
