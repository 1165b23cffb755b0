/*
 * Reacts to broadcasts that start or stop MyService, carry a spoken command, or report boot
 * completion. A command is checked against the current home's voice aliases. Only text containing
 * one of them is posted through VoiceControlTask. Every command ends in a com.sylarex.GL_RESULT
 * broadcast carrying CTL_RESULT and the original ORDER text, except when the remote reply cannot
 * be parsed. CTL_RESULT is -1 when the command is rejected here, 0 when the reply signals failure,
 * and 1 on success.
 */
package com.sylarex.thinker.mojing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.MainActivity;
import com.sylarex.smartPartner.global.been.VoiceControlOrderBean;
import com.sylarex.smartPartner.voice.VoiceControlTask;

import app.home.CloudDevQueryTask;
import app.util3.PrefHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import kotlin.Unit;

import device.DeviceInfoProvider;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.sylarex.GL_START")) {
            context.startService(new Intent(context, MyService.class));
            Log.e("MyReceiver", "开始发送动态实体");
            // Set true here and false in the stop branch, so CAN_START tracks the last start or
            // stop broadcast received.
            PrefHelper.saveBoolean(context, "CAN_START", true);
        } else if (intent.getAction().equals("com.sylarex.ORDER")) {
            final String texts = intent.getStringExtra("ORDER");
            Log.e("MyReceiver", "收到指令 ： " + texts);
            handleOrder(context, texts);
            //如果接受到指令，需要告诉sdk指令结果
        } else if (intent.getAction().equals("com.sylarex.GL_STOP")) {
            context.stopService(new Intent(context, MyService.class));
            Log.e("MyReceiver", "停止发送动态实体");
            PrefHelper.saveBoolean(context, "CAN_START", false);
        } else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")
                && DeviceInfoProvider.getDeviceModel().toLowerCase().contains("b15c")) {
            // Opens MainActivity after boot only when the lowercased device model contains b15c.
            // NEW_TASK is needed because a receiver context has no activity task to launch into.
            Intent it = new Intent(context, MainActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        }
    }

    private void handleOrder(Context context, String texts) {
        // Without a loaded home there is no home id to build aliases from, so the command is
        // rejected with -1 at once.
        if (Global.homeInfo == null) {
            sendResultBroadcast(context, -1, texts);
            return;
        }

        Log.e("MyReceiver", "handleOrder:  过滤开始 --------------》" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        boolean isOk = false;
        List<String> voiceAlias = CloudDevQueryTask.buildVoiceAliases(context, Global.homeInfo.mHomeId);
        for (String voice : voiceAlias) {
            Log.e("MyReceiver", "handleOrder: " + voice);
            // This is a substring match, so any alias anywhere in the command counts and stops the
            // scan. An empty alias list leaves isOk false.
            if (TextUtils.indexOf(texts, voice) != -1) {
                isOk = true;
                break;
            }
        }
        if (isOk) {
            // The callback runs when the remote reply arrives. It returns null to satisfy the Unit
            // return type expected by VoiceControlTask.
            new VoiceControlTask(result -> {
                handleVoiceResult(context, texts, result);
                return null;
            })
                    .postVoiceOrder(new VoiceControlOrderBean(texts, Global.homeInfo.mHomeId, "CN"));
        } else {
            sendResultBroadcast(context, -1, texts);
        }
    }

    private void sendResultBroadcast(Context context, int result, String texts) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.sylarex.GL_RESULT");
        broadcastIntent.putExtra("CTL_RESULT", result);
        broadcastIntent.putExtra("ORDER", texts);
        context.sendBroadcast(broadcastIntent);
    }

    private Unit handleVoiceResult(Context context, String texts, String result) {
        // A literal "Fail" reply maps straight to result 0 without parsing.
        if (!result.equals("Fail")) {
            try {
                JSONObject jsonResult = new JSONObject(result);
                Log.e("PushHistryFragment", " result:" + result);
                String resultStr = jsonResult.getString("txt");
                // A txt containing either marker phrase counts as failure (0), and any other txt
                // counts as success (1).
                if (resultStr.contains("抱歉") || resultStr.contains("No corresponding device")) {
                    sendResultBroadcast(context, 0, texts);
                    Log.e("MyReceiver", "getVoiceControlCallback: GLControlContas.FAIL");
                } else {
                    sendResultBroadcast(context, 1, texts);
                    Log.e("MyReceiver", "getVoiceControlCallback: GLControlContas.SUCCESS");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            sendResultBroadcast(context, 0, texts);
            Log.e("MyReceiver", "getVoiceControlCallback: GLControlContas.FAIL");
        }
        return null;
    }
}
