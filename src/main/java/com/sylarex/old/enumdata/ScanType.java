/*
 * Five scan targets: TUTK, EZ_CAMERA, LECHRNG, INVITE and MAC.
 */
package com.sylarex.old.enumdata;

public enum  ScanType {
    TUTK,
    EZ_CAMERA,
    LECHRNG,
    INVITE,
    MAC
}
