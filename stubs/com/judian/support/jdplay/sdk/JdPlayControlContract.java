// Stand-in for the JdPlay speaker SDK (com.judian): playback contract.
package com.judian.support.jdplay.sdk;

import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.api.data.resource.EglSong;

import java.util.List;

public interface JdPlayControlContract {
    interface View {
        void setPosition(int position);

        void setDuration(int duration);

        void setPlayOrPause(boolean isPlay);

        void setSongName(String name);

        void setAlbumPic(String url);

        void setSeekProgress(int progress);

        void setSingerName(String singer);

        void setPlaylist(List<JdSong> playlist);

        void setVolume(int volume);

        void setPlaylistPosition(int position);

        void setPlayMode(String mode);
    }

    interface JdSearchCallBack {
        void onSuccess(List<EglSong> songs);

        void onFail(String errMsg);
    }
}
