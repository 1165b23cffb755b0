/*
 * Picks between the siren's alarm setting and its doorbell setting.
 */
package com.gl;

public enum SirenSetType {
    ALARM,
    DOORBELL,
}
