/*
 * Wraps a single user name in a public field.
 */
package com.gl;

import java.io.Serializable;

public final class CurrentUserInfo implements Serializable {
    public String mUserName;

    public CurrentUserInfo(String userName) {
        this.mUserName = userName;
    }
}
