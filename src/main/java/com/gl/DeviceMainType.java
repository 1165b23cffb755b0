/*
 * Top-level kinds of device, from cameras and custom remotes to air-con and MT.
 */
package com.gl;

public enum DeviceMainType {
    CAMERA,
    CUSTOM,
    DATABASE,
    SYLAREX,
    SLAVE,
    BGM,
    RF315M,
    DOORBELL,
    GUOGEE,
    AIR_CON,
    MT,
}
