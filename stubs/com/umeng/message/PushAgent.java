// Stand-in for the Umeng push SDK's PushAgent (com.umeng.message): no push server can be reached
// here, so registering fails and the device has no registration id.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        // Fails at once, on the caller's thread, in this stub; the Umeng SDK answers later, once
        // its push server has replied.
        callback.onFailure("-1", "push service unavailable");
    }

    public String getRegistrationId() {
        return "";
    }
}
