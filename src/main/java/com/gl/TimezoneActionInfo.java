/*
 * Timezone request or answer for one device: home and device ids, get or set, the timezone as a
 * short and a short result.
 */
package com.gl;

import java.io.Serializable;

public final class TimezoneActionInfo implements Serializable {
    public String mHomeId;
    public int mDeviceId;
    public TimezoneAction mAction;
    public short mTimezone;
    public short mResult;

    public TimezoneActionInfo(String homeId, int deviceId, TimezoneAction action, short timezone, short result) {
        this.mHomeId = homeId;
        this.mDeviceId = deviceId;
        this.mAction = action;
        this.mTimezone = timezone;
        this.mResult = result;
    }
}
