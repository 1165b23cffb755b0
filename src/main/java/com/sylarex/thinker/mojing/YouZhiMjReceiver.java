/*
 * Handles the GYAPI stop, start and order broadcasts. Start and stop control YouZhiMjService. An
 * order carries a JSON VoiceAnswer whose text is posted as a voice command for the current home.
 * Unlike MyReceiver, the text is not filtered against aliases and no result broadcast is sent; the
 * reply is only logged and parsed.
 */
package com.sylarex.thinker.mojing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.global.been.VoiceControlOrderBean;
import com.sylarex.smartPartner.voice.VoiceControlTask;
import com.guangyuwh.mojisdk.Data.GYAPI;
import com.guangyuwh.mojisdk.Data.VoiceAnswer;
import com.guangyuwh.mojisdk.Util.JsonHelper;
import com.guangyuwh.mojisdk.Util.LogUtil;

import org.json.JSONObject;

import kotlin.Unit;

public class YouZhiMjReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(GYAPI.GYSTOP)) {//接收到停止消息
            context.stopService(new Intent(context, YouZhiMjService.class));
            LogUtil.i("停止发送动态实体");
        } else if (intent.getAction().equals(GYAPI.GYSTART)) {//接收到开始消息
            context.startService(new Intent(context, YouZhiMjService.class));
            LogUtil.i("启动配置服务");
        } else if (intent.getAction().equals(GYAPI.GYORDER)) {//接收到execute消息
            LogUtil.i("接受到命令回复 onReceive: ");
            // The ORDER extra is JSON converted by JsonHelper into a VoiceAnswer. A null answer,
            // or a null or empty text, is ignored.
            VoiceAnswer answer = JsonHelper.transToObject(intent.getStringExtra("ORDER"), VoiceAnswer.class);
            if (answer != null) {
                if (answer.getText() != null && !answer.getText().equals("")) {
                    LogUtil.i("接受到命令 onReceive: " + answer.getText());
                    sendOrder(answer.getText());
                }
            }
        }
    }

    private void sendOrder(String order) {
        // With no home loaded the order is dropped without any reply.
        if (Global.homeInfo == null) {
            return;
        }
        // The callback returns null to satisfy the Unit return type expected by VoiceControlTask.
        new VoiceControlTask(result -> {
            YouZhiMjReceiver.handleVoiceResult(result);
            return null;
        })
                .postVoiceOrder(new VoiceControlOrderBean(order, Global.homeInfo.mHomeId, "CN"));
    }

    private static Unit handleVoiceResult(String result) {
        Log.e("PushHistryFragment", " result:" + result);
        // Only a reply other than "Fail" is parsed as JSON. A parse error or a missing txt key is
        // printed and swallowed.
        if (!result.equals("Fail")) {
            try {
                JSONObject jsonResult = new JSONObject(result);
                Log.e("PushHistryFragment", " result:" + result);
                String resutl = jsonResult.getString("txt");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
