/*
 * A quick-access entry points to either a device or a macro.
 */
package com.gl;

public enum HomeQuickType {
    DEVICE,
    MACRO,
}
