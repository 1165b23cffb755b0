// Stand-in for the JdPlay speaker SDK (com.judian): browses the speaker's music cloud (not
// reachable here) and sends songs to the selected speaker's queue.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdDeviceManager;
import com.judian.support.jdplay.api.data.resource.BCategory;
import com.judian.support.jdplay.api.data.resource.EglSong;

import java.util.List;

public class JdMusicResourcePresenter {
    private final Context context;
    private final JdMusicResourceContract.View view;

    public JdMusicResourcePresenter(Context context, JdMusicResourceContract.View view) {
        this.context = context;
        this.view = view;
    }

    /** null asks for the categories, a category for its songs. */
    public void getMusicResource(BCategory category) {
        JdDeviceManager.getInstance(context).post(
                () -> view.onOperationFail(-1, "music service unreachable"));
    }

    public void play(List<EglSong> songs, int index) {
        JdPlayControlPresenter.getInstance(context).playQueue(songs, index);
    }
}
