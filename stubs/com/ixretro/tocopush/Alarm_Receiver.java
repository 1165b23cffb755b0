// Stand-in for the TOCO push library's keep-alive receiver (com.ixretro.tocopush.Alarm_Receiver):
// each alarm DPS_Service sets starts that service again.
package com.ixretro.tocopush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Alarm_Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, DPS_Service.class));
    }
}
