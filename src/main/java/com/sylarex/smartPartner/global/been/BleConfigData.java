/*
 * Holds one packet's bytes; the array is stored and returned as given, not copied.
 */
package com.sylarex.smartPartner.global.been;

/**
 * One packet of a configuration sent to a BLE device; a long command is cut into several.
 */
public class BleConfigData {

    private byte[] values;

    public byte[] getValues() {
        return values;
    }

    public void setValues(byte[] values) {
        this.values = values;
    }
}
