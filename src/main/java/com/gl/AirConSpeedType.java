/*
 * Fan speeds of an air-con; the constant order is LOW, HIGH, MEDIUM.
 */
package com.gl;

public enum AirConSpeedType {
    LOW,
    HIGH,
    MEDIUM,
}
