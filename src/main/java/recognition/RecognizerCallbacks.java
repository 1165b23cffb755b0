/*
 * Routes Baidu recognizer events by name. Partial events carry both intermediate and final texts
 * and deliver only the top candidate. Finish events report only errors, volume events pass on two
 * numbers, and the end event signals that speech stopped. Every delivery is posted to the handler,
 * so the listener runs on that handler's thread, not the engine's. Unknown event names are
 * ignored.
 */
package recognition;

import android.os.Handler;

import com.baidu.speech.EventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the Baidu recognizer's events into RecognizerListener calls, run on the given handler's
 * thread.
 */
public class RecognizerCallbacks implements EventListener {

    public interface RecognizerListener {
        void onError(int errorCode, int subCode, String errorMessage, String descMessage, RecogResult recogResult);

        void onPartialResult(String result);

        void onResult(String result);

        void onVolumeChanged(int total, int volume);

        void onSpeechEnd();
    }

    private final Handler handler;
    private final RecognizerListener listener;

    public RecognizerCallbacks(Handler handler, RecognizerListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        switch (name) {
            case "asr.partial": {
                RecogResult result = RecogResult.parseJson(params);
                String[] texts = result.getResultsRecognition();
                // Events without any candidate are dropped before the array is read, so texts[0]
                // is never read from an empty or missing array.
                if (texts == null || texts.length == 0) {
                    break;
                }
                // A final result also arrives as asr.partial, with result_type final_result; any
                // other type posts nothing.
                if (result.isFinalResult()) {
                    handler.post(() -> listener.onResult(texts[0]));
                } else if (result.isPartialResult()) {
                    handler.post(() -> listener.onPartialResult(texts[0]));
                }
                break;
            }
            case "asr.finish": {
                RecogResult result = RecogResult.parseJson(params);
                // A finish without an error posts nothing, because the final text has already come
                // through asr.partial.
                if (result.hasError()) {
                    String message = "asr error " + result.getError() + "/" + result.getSubError();
                    handler.post(() -> listener.onError(result.getError(), result.getSubError(),
                            message, result.getDesc(), result));
                }
                break;
            }
            case "asr.volume":
                try {
                    JSONObject json = new JSONObject(params);
                    // getInt throws if a key is missing or not numeric, which sends the event to
                    // the catch below with nothing posted.
                    int percent = json.getInt("volume-percent");
                    int volume = json.getInt("volume");
                    // The percentage is passed as total and the raw level as volume.
                    handler.post(() -> listener.onVolumeChanged(percent, volume));
                } catch (JSONException e) {
                    // a volume event without numbers carries nothing to show
                }
                break;
            case "asr.end":
                handler.post(listener::onSpeechEnd);
                break;
            default:
                break;
        }
    }
}
