/*
 * Empty holder with no fields, passed to UserHandleObserver.userAccessorySetResp.
 */
package com.gl;

import java.io.Serializable;

public final class UserAccessoryInfo implements Serializable {

    public UserAccessoryInfo() {
    }
}
