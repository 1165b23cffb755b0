/*
 * Wraps the SDK's SpeechSynthesizer. init copies an InitConfig's listener, keys and parameters
 * into it and then starts the engine. After that, speak, stop and release pass straight through
 * and return the SDK's codes. The public constructor starts the engine at once. The protected one
 * leaves init to a subclass, which must run it before any other call, because synthesizer stays
 * null until then.
 */
package com.sylarex.smartPartner.voice.speak;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.tts.client.SpeechSynthesizer;

import java.util.Map;

/**
 * Speaks text through Baidu's synthesizer, started with an InitConfig. The calls return the SDK's
 * result code, 0 for success.
 */
public class BaiduSyntherizer {
    private static final String TAG = "BaiduSyntherizer";
    protected final Context context;
    protected final Handler mainHandler;
    protected SpeechSynthesizer synthesizer;

    public BaiduSyntherizer(Context context, InitConfig config, Handler mainHandler) {
        this(context, mainHandler);
        init(config);
    }

    protected BaiduSyntherizer(Context context, Handler mainHandler) {
        this.context = context;
        this.mainHandler = mainHandler;
    }

    /**
     * When initTts gives a non-zero code, this returns false and sends nothing to mainHandler.
     * synthesizer is still assigned, so later calls go to the engine and return its codes.
     */
    protected boolean init(InitConfig config) {
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context);
        synthesizer.setSpeechSynthesizerListener(config.getListener());
        synthesizer.setAppId(config.getAppId());
        synthesizer.setApiKey(config.getAppKey(), config.getSecretKey());
        for (Map.Entry<String, String> e : config.getParams().entrySet()) {
            synthesizer.setParam(e.getKey(), e.getValue());
        }
        int result = synthesizer.initTts(config.getTtsMode());
        if (result != 0) {
            Log.e(TAG, "initTts error code: " + result);
            return false;
        }
        if (mainHandler != null) {
            Message.obtain(mainHandler, MainHandlerConstant.INIT_SUCCESS).sendToTarget();
        }
        return true;
    }

    public int speak(String text) {
        return synthesizer.speak(text);
    }

    public int stop() {
        return synthesizer.stop();
    }

    public void release() {
        synthesizer.stop();
        synthesizer.release();
    }
}
