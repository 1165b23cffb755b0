/*
 * Temporary door-lock password as id, name and the password text.
 */
package com.gl;

import java.io.Serializable;

public final class DoorLockTempPassword implements Serializable {
    public int mPasswordId;
    public String mName;
    public String mPassword;

    public DoorLockTempPassword(int passwordId, String name, String password) {
        this.mPasswordId = passwordId;
        this.mName = name;
        this.mPassword = password;
    }
}
