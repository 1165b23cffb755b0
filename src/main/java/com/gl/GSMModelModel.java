/*
 * GSM module modes: normal, link drop, closed.
 */
package com.gl;

public enum GSMModelModel {
    NORMAL,
    LINK_DROP,
    CLOSE,
}
