/*
 * An immutable holder for everything BaiduSyntherizer.init needs, read once when the engine
 * starts. The getters hand back the stored references as they were given.
 */
package com.sylarex.smartPartner.voice.speak;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

/**
 * What the Baidu synthesizer is started with: the app's keys, the engine mode, the engine
 * parameters and the listener that hears its events.
 */
public class InitConfig {
    private final String appId;
    private final String appKey;
    private final String secretKey;
    private final TtsMode ttsMode;
    /**
     * Maps engine parameter names to values. init passes each entry to setParam before initTts and
     * iterates the map without a null check, so pass an empty map rather than null. init reads the
     * map only once, so changes made after it are never applied.
     */
    private final Map<String, String> params;
    private final SpeechSynthesizerListener listener;

    public InitConfig(String appId, String appKey, String secretKey, TtsMode ttsMode,
                      Map<String, String> params, SpeechSynthesizerListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.ttsMode = ttsMode;
        this.params = params;
        this.listener = listener;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public TtsMode getTtsMode() {
        return ttsMode;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public SpeechSynthesizerListener getListener() {
        return listener;
    }
}
