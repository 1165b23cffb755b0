/*
 * Wraps one Baidu EventManager for the asr engine. The constructor registers the callbacks as its
 * event listener. startRecognition sends asr.start with the model id and volume reporting, and
 * stopRecognition ends listening. release cancels any session and then unregisters, after which no
 * events reach the callbacks.
 */
package recognition;

import android.content.Context;

import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Baidu online speech recognition: one session at a time, results reported through the
 * RecognizerCallbacks it was built with.
 */
public class BaiduRecognizer {
    private final EventManager asr;
    private final RecognizerCallbacks callbacks;

    public BaiduRecognizer(Context context, RecognizerCallbacks callbacks) {
        this.callbacks = callbacks;
        asr = EventManagerFactory.create(context, "asr");
        asr.registerListener(callbacks);
    }

    /** pid: Baidu's model id for the language to recognise. */
    public void startRecognition(int pid) {
        JSONObject params = new JSONObject();
        try {
            params.put("pid", pid);
            // Turns on volume events, which RecognizerCallbacks passes on as onVolumeChanged.
            params.put("accept-audio-volume", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The engine works asynchronously; results come back later through the registered
        // listener, not from this call.
        asr.send("asr.start", params.toString(), null, 0, 0);
    }

    public void stopRecognition() {
        asr.send("asr.stop", "{}", null, 0, 0);
    }

    public void release() {
        asr.send("asr.cancel", "{}", null, 0, 0);
        asr.unregisterListener(callbacks);
    }
}
