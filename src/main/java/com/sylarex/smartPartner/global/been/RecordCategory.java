/*
 * One record row holding a device name and a time, both stored as strings.
 */
package com.sylarex.smartPartner.global.been;

public class RecordCategory {
    public String devName;
    public String time;
}
