// Stand-in for the TOCO push library's subscription check callback (com.ixretro.listener.
// OnChkListener): the subscribed device ids (keys) with their channels.
package com.ixretro.listener;

import java.util.Map;

public interface OnChkListener {
    void onChkResult(Map<String, String> subscribed, int ret);
}
