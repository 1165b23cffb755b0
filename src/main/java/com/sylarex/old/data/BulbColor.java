/*
 * Table of fixed mode colours; every entry holds four channel values from 0 to 255. The arrays are
 * final references only, so writing an element changes that colour for every reader. The last five
 * modes hold equal values in separate arrays.
 */
package com.sylarex.old.data;

/** Preset colours of the bulb modes, each as {white, red, green, blue}. */
public class BulbColor {
    public static final int[] SUNLIGHT = {255, 255, 244, 214};
    public static final int[] DINNER = {0, 255, 160, 60};
    public static final int[] READING = {0, 255, 250, 240};
    public static final int[] MOVIE = {0, 60, 60, 200};
    public static final int[] SLEEP = {0, 255, 120, 30};
    public static final int[] THREE_CHANGE = {0, 255, 0, 0};
    public static final int[] THREE_FLASH = {0, 255, 0, 0};
    public static final int[] SEVEN_CHANGE = {0, 255, 0, 0};
    public static final int[] SEVEN_FLASH = {0, 255, 0, 0};
    public static final int[] SEVEN_GRADIENT = {0, 255, 0, 0};
}
