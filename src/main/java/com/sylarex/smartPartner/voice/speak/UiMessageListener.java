/*
 * Turns synthesizer callbacks into messages on the screen's handler. Start, finish and error
 * events become PRINT messages whose obj is a readable line. Speech progress becomes
 * UI_CHANGE_SYNTHES_TEXT_SELECTION with the progress in arg1. With a null handler, the text events
 * are only logged and progress is dropped.
 */
package com.sylarex.smartPartner.voice.speak;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * Passes the synthesizer's events to the screen's handler: a PRINT message for each event and
 * UI_CHANGE_SYNTHES_TEXT_SELECTION with the progress while speaking.
 */
public class UiMessageListener implements SpeechSynthesizerListener {
    private static final String TAG = "UiMessageListener";
    private final Handler mainHandler;

    public UiMessageListener(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    /**
     * Every text event goes through here. It logs at info level and, when a handler exists, sends
     * the same text as the message's obj.
     */
    private void print(String text) {
        Log.i(TAG, text);
        if (mainHandler != null) {
            Message msg = Message.obtain(mainHandler, MainHandlerConstant.PRINT, text);
            msg.sendToTarget();
        }
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
        print("synthesize start: " + utteranceId);
    }

    /**
     * Synthesized audio chunks and their progress are ignored by this listener.
     */
    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        print("synthesize finish: " + utteranceId);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        print("speech start: " + utteranceId);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
        if (mainHandler != null) {
            // arg1 carries the progress and arg2 is always 0, e.g. progress 12 arrives as arg1 =
            // 12.
            Message.obtain(mainHandler, MainHandlerConstant.UI_CHANGE_SYNTHES_TEXT_SELECTION, progress, 0)
                    .sendToTarget();
        }
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        print("speech finish: " + utteranceId);
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        print("error " + error + " on " + utteranceId);
    }
}
