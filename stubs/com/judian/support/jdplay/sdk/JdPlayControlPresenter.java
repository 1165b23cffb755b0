// Stand-in for the JdPlay speaker SDK (com.judian): the play queue sent to the selected speaker,
// shared by every screen. Searching needs the speaker's music cloud, which is not reachable here.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdDeviceManager;
import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.api.data.resource.EglSong;

import java.util.ArrayList;
import java.util.List;

public class JdPlayControlPresenter {
    private static JdPlayControlPresenter instance;

    private final JdDeviceManager manager;
    private final List<JdPlayControlContract.View> views = new ArrayList<>();
    private final List<JdSong> queue = new ArrayList<>();
    private int position;
    private boolean playing;

    private JdPlayControlPresenter(Context context) {
        manager = JdDeviceManager.getInstance(context);
    }

    public static synchronized JdPlayControlPresenter getInstance(Context context) {
        if (instance == null) {
            instance = new JdPlayControlPresenter(context);
        }
        return instance;
    }

    public void addJdPlayControlContractView(JdPlayControlContract.View view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void removeJdPlayControlContractView(JdPlayControlContract.View view) {
        views.remove(view);
    }

    /** Stops reporting to the screens; the queue stays on the speaker. */
    public void destroy() {
        views.clear();
    }

    public String getCurrentDeviceMode() {
        JdDeviceManager.Speaker speaker = manager.selected();
        return speaker == null ? null : speaker.mode;
    }

    public void togglePlay() {
        if (queue.isEmpty()) {
            return;
        }
        playing = !playing;
        boolean now = playing;
        for (JdPlayControlContract.View view : new ArrayList<>(views)) {
            manager.post(() -> view.setPlayOrPause(now));
        }
    }

    public void searchMusic(String keyword, JdPlayControlContract.JdSearchCallBack callBack) {
        manager.post(() -> callBack.onFail("music service unreachable"));
    }

    /** Called by JdMusicResourcePresenter.play: replaces the queue and starts at index. */
    void playQueue(List<EglSong> songs, int index) {
        queue.clear();
        for (EglSong song : songs) {
            if (song == null) {
                continue;
            }
            JdSong jdSong = new JdSong();
            jdSong.song_name = song.Name;
            jdSong.singers = song.singer;
            jdSong.path = song.Path;
            queue.add(jdSong);
        }
        if (queue.isEmpty()) {
            return;
        }
        position = Math.max(0, Math.min(index, queue.size() - 1));
        playing = true;
        List<JdSong> playlist = new ArrayList<>(queue);
        JdSong current = queue.get(position);
        int at = position;
        for (JdPlayControlContract.View view : new ArrayList<>(views)) {
            manager.post(() -> {
                view.setPlaylist(playlist);
                view.setPlaylistPosition(at);
                view.setSongName(current.song_name);
                view.setSingerName(current.singers);
                view.setPlayOrPause(true);
            });
        }
    }
}
