// Stand-in for the Baidu speech recognition SDK (com.baidu.speech), which no registry serves.
// Online recognition needs Baidu's cloud, which is not reachable here: a started recognition
// ends with the SDK's network error (error 2, sub-error 2100), as it does offline.
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class EventManagerFactory {
    /**
     * The context and name are ignored, so every call gives this recognizer. Baidu's SDK picks the
     * engine by name, "asr" for recognition and "wp" for wake-up.
     */
    public static EventManager create(Context context, String name) {
        return new AsrManager();
    }

    private static class AsrManager implements EventManager {
        private final List<EventListener> listeners = new ArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean running;

        @Override
        public void registerListener(EventListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        private void emit(String name, String params) {
            handler.post(() -> {
                for (EventListener listener : new ArrayList<>(listeners)) {
                    listener.onEvent(name, params, null, 0, 0);
                }
            });
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            switch (name) {
                case "asr.start":
                    running = true;
                    emit("asr.ready", "{}");
                    emit("asr.finish", "{\"error\":2,\"sub_error\":2100,\"desc\":\"network unreachable\"}");
                    emit("asr.exit", "{}");
                    running = false;
                    break;
                case "asr.stop":
                case "asr.cancel":
                    if (running) {
                        running = false;
                        emit("asr.exit", "{}");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
