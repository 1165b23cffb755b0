/*
 * How a device is reached: offline, locally, remotely, or needing binding again.
 */
package com.gl;

public enum DevConnectState {
    OFFLINE,
    LOCAL,
    NEED_BIND_AGAIN,
    REMOTE,
}
