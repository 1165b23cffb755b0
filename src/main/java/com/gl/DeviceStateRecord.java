/*
 * Device state record with no fields or state.
 */
package com.gl;

import java.io.Serializable;

public final class DeviceStateRecord implements Serializable {

    public DeviceStateRecord() {
    }
}
