/*
 * One shared holder of the AudioManager that reads and sets the music stream's volume. This is the
 * stream media playback uses.
 */
package audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * The phone's media volume, which the doorbell's sound plays at.
 */
public class VoiceOrderSender {
    private static VoiceOrderSender instance;
    private final AudioManager audioManager;

    private VoiceOrderSender(Context context) {
        // The application context is used, so the singleton doesn't keep the first caller's
        // Activity alive.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The method is synchronized so two threads can't each create an instance. Contexts passed
     * after the first call are ignored.
     */
    public static synchronized VoiceOrderSender getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceOrderSender(context);
        }
        return instance;
    }

    public int getMediaVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setMediaVolume(int volume) {
        // Flags 0 means no volume panel or sound is shown. The value is meant to lie between 0 and
        // getMaxVolume.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
