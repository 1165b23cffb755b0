/*
 * A Serializable remote-control record; apart from carrier, every field defaults to zero or null.
 */
package com.sylarex.smartPartner.global.been;

import com.gl.CarrierType;

import java.io.Serializable;

public class RCInfo implements Serializable {
    private static final long serialVersionUID = -5843227359103779657L;
    public String uid;
    /**
     * Defaults to the ordinal of CARRIER_38 in CarrierType, cast to byte, so reordering that enum
     * changes this default.
     */
    public byte carrier = (byte) CarrierType.CARRIER_38.ordinal();
    public int extra = 0;
    public int id;
    public String name;
    public int icon;
    public int type;
    public int addr;
    public int humidity;
    public float temperature;
    public int pages;
    public String img;
    public int sequence;
}
