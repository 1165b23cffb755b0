/*
 * Holds three int settings for one channel: power, brightness, colour temperature.
 */
package com.sylarex.thinker.bean;

/**
 * 调光开的每一路数据类型
 */
public class DimmerSystemRoadInfo {

    public int mPower;
    public int mBrightness;
    public int mColorTemperture;
}
