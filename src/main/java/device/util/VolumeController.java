/*
 * Reads and sets the music-stream volume through one shared AudioManager.
 */
package device.util;

import android.content.Context;
import android.media.AudioManager;

public class VolumeController {
    // 单例
    private static VolumeController instance;
    private final AudioManager audioManager;

    // 私有化方法
    private VolumeController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The first caller's context creates the single instance; contexts passed later are ignored.
     */
    public static synchronized VolumeController getInstance(Context context) {
        if (instance == null) {
            instance = new VolumeController(context);
        }
        return instance;
    }

    /**
     * 获取当前最大音量
     */
    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 获取音量
     */
    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 设置音量
     * @param volume 音量值
     */
    public void setVolume(int volume) {
        // Shows the system volume UI and plays a feedback sound; valid levels run from 0 to
        // getMaxVolume.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
    }

}
