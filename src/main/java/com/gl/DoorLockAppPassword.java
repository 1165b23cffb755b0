/*
 * Door-lock password tied to an app account: id, account and password text.
 */
package com.gl;

import java.io.Serializable;

public final class DoorLockAppPassword implements Serializable {
    public int mPasswordId;
    public String mAccount;
    public String mPassword;

    public DoorLockAppPassword(int passwordId, String account, String password) {
        this.mPasswordId = passwordId;
        this.mAccount = account;
        this.mPassword = password;
    }
}
