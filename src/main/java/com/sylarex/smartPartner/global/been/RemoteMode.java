/*
 * Holds two strings, kfid and bn; both start null.
 */
package com.sylarex.smartPartner.global.been;

public class RemoteMode {
    public String kfid;
    public String bn;
}
