/*
 * Holds a drawable id, a name and the isCtr and isOn flags; the constructor sets all four, but
 * they stay public, so callers can change them later.
 */
package com.sylarex.smartPartner.global.been;

/**
 * fb1中使用  声控开关,
 */

public class FbActionState {
    public int drawable;
    public String name;
    public boolean isCtr;
    public boolean isOn;

    public FbActionState(int drawable, String name, boolean isCtr, boolean isOn) {
        this.drawable = drawable;
        this.name = name;
        this.isCtr = isCtr;
        this.isOn = isOn;
    }

}
