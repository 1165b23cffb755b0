/*
 * Frames travel between two loopers. The camera hands a preview frame to decodeWorker on the
 * "decode" thread, and decode posts success or failure to this handler on the main looper. Each
 * new frame is requested only after a failed one, so at most one frame is requested at a time. The
 * running flag, read on both threads, stops the loop after quit. The constructor sends the first
 * request, so cameraManager must be ready for requests when this handler is built.
 */
package com.sylarex.smartPartner.device.thirdDevice.mt;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jiale.home.R;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import camera.CameraManager;

/**
 * Decodes camera preview frames on a worker thread until a code is read; the text then goes to
 * the scanner's handleDecode on the main thread. A failed frame asks for the next one.
 */
final class DecodeHandler extends Handler {
    private final MtAirSwitchScanConfig activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeWorker;
    private boolean running = true;

    DecodeHandler(MtAirSwitchScanConfig activity, Collection<BarcodeFormat> formats, String characterSet,
                  CameraManager cameraManager) {
        // Bound to the main looper, so results and the call to handleDecode run on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null or empty collection sets no POSSIBLE_FORMATS hint, so the reader tries every
        // format it supports.
        if (formats != null && !formats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decodeWorker = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The frame's bytes arrive in obj, with its width and height in arg1 and arg2.
                if (msg.what == R.id.decode && running) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        cameraManager.requestPreviewFrame(decodeWorker, R.id.decode);
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    cameraManager.buildLuminanceSource(data, width, height))));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Runs whether or not decoding threw, clearing the reader's state before the next
            // frame is tried.
            reader.reset();
        }
        if (result != null) {
            obtainMessage(R.id.decode_succeeded, result).sendToTarget();
        } else {
            obtainMessage(R.id.decode_failed).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Drops replies that arrive after quit, such as one posted by a decode that was still
        // running when quit was called.
        if (!running) {
            return;
        }
        if (message.what == R.id.decode_succeeded) {
            activity.handleDecode(((Result) message.obj).getText(), null);
        } else if (message.what == R.id.decode_failed) {
            cameraManager.requestPreviewFrame(decodeWorker, R.id.decode);
        }
    }

    void quit() {
        running = false;
        // Decode messages still queued are delivered but skipped by the running check in
        // decodeWorker.
        decodeThread.quitSafely();
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
