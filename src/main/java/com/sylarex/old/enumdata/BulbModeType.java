/*
 * Maps each bulb mode to a fixed number passed to the constructor, so the numbers stay put even if
 * the constants are reordered.
 */
package com.sylarex.old.enumdata;

/** Colour bulb modes; getMode() is the mode number that the bulb and ColorBulbState carry. */
public enum BulbModeType {
    SWITCH(0),
    SUNLIGHT(1),
    DINNER(2),
    READING(3),
    MOVIE(4),
    SLEEP(5),
    THREE_CHANGE(6),
    THREE_FLASH(7),
    SEVEN_CHANGE(8),
    SEVEN_FLASH(9),
    SEVEN_GRADIENT(10);

    private final int mode;

    BulbModeType(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the stored number; it matches ordinal() today, but this is the value to carry, not
     * ordinal().
     */
    public int getMode() {
        return mode;
    }
}
