// Stand-in for the Baidu TTS SDK (com.baidu.tts), which no registry serves. The online engine
// needs Baidu's cloud, which is not reachable here: an accepted text is answered through the
// listener with a network error, as the SDK does when it cannot reach its server.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";

    /** Error codes returned by the calls below. */
    public static final int ERROR_NOT_INIT = -1;
    public static final int ERROR_EMPTY_TEXT = -2;
    public static final int ERROR_NETWORK = -3;

    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;
    private boolean initialised;
    private int utterance;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    /**
     * The context is dropped here, while Baidu's SDK keeps it and needs it set before initTts.
     */
    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    /**
     * Values are only stored, and no call here reads them, so speaker, volume, speed and pitch
     * change nothing. Baidu's SDK applies them to the synthesised voice.
     */
    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int initTts(TtsMode mode) {
        if (appId == null || apiKey == null || secretKey == null) {
            return ERROR_NOT_INIT;
        }
        initialised = true;
        return 0;
    }

    public int speak(String text) {
        if (!initialised) {
            return ERROR_NOT_INIT;
        }
        if (text == null || text.isEmpty()) {
            return ERROR_EMPTY_TEXT;
        }
        String utteranceId = String.valueOf(utterance++);
        SpeechSynthesizerListener target = listener;
        if (target != null) {
            handler.post(() -> {
                target.onSynthesizeStart(utteranceId);
                target.onError(utteranceId, new SpeechError(ERROR_NETWORK, "TTS server unreachable"));
            });
        }
        return 0;
    }

    public int stop() {
        return initialised ? 0 : ERROR_NOT_INIT;
    }

    public int release() {
        initialised = false;
        listener = null;
        instance = null;
        return 0;
    }
}
