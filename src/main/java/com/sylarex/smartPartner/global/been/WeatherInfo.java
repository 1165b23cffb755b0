/*
 * A plain holder with no constructor; all four fields start null and are set directly.
 */
package com.sylarex.smartPartner.global.been;

/**
 * The weather shown on the home page: state text, its code, temperature and place.
 */
public class WeatherInfo {

    public String weatherState;
    public String code;
    public String temperature;
    public String address;
}
