/*
 * Selects the speaker by the current device's mCamUID and takes the control presenter. It wires
 * the views, and only then registers itself with the presenter, so callbacks find the views
 * assigned. Only play state, song name and singer name are shown; the other callbacks are accepted
 * and ignored. The library button opens JdMusicResourceActivity, and the toolbar's right text
 * opens JdPlayPropertyActivity.
 */
package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiale.home.R;
import com.judian.support.jdplay.api.JdDeviceManager;
import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.sdk.JdPlayControlContract;
import com.judian.support.jdplay.sdk.JdPlayControlPresenter;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;

import java.util.List;

/**
 * The music speaker's player: the song playing and its singer, play/pause, the music library and
 * the speaker's settings.
 */
public class JdPlayControlActivity extends BaseActivity implements JdPlayControlContract.View, CommonToolbar.RightListener {

    private TextView songText;
    private TextView singerText;
    private ImageView playImage;
    private JdPlayControlPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jd_play_control_activity);
        // Done first, so the device is chosen before the presenter is taken and used.
        JdDeviceManager.getInstance(getApplication()).selectDevice(Global.deviceInfo.mCamUID);
        presenter = JdPlayControlPresenter.getInstance(this);
        initView();
        // Added after initView so the text and image views it updates are already assigned.
        presenter.addJdPlayControlContractView(this);
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title_bar);
        toolbar.setRightText(getString(R.string.text_setting));
        toolbar.setRightClick(this);
        songText = findViewById(R.id.song_name);
        singerText = findViewById(R.id.singer_name);
        playImage = findViewById(R.id.play_btn);
        // The activity itself is the click listener; onClick tells the two buttons apart by id.
        playImage.setOnClickListener(this);
        findViewById(R.id.music_library_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_btn) {
            // Only asks the presenter to toggle; the button's look changes when setPlayOrPause is
            // called back, not here.
            presenter.togglePlay();
        } else if (v.getId() == R.id.music_library_btn) {
            startActivity(new Intent(this, JdMusicResourceActivity.class));
        }
    }

    @Override
    public void rightClick() {
        startActivity(new Intent(this, JdPlayPropertyActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Removed so the presenter stops calling back into this activity once it is destroyed.
        presenter.removeJdPlayControlContractView(this);
        super.onDestroy();
    }

    @Override
    public void setPosition(int position) {
    }

    @Override
    public void setDuration(int duration) {
    }

    @Override
    public void setPlayOrPause(boolean isPlay) {
        // The selected state stands for playing; the image's own drawable decides how each state
        // looks.
        playImage.setSelected(isPlay);
    }

    @Override
    public void setSongName(String name) {
        songText.setText(name);
    }

    @Override
    public void setAlbumPic(String url) {
    }

    @Override
    public void setSeekProgress(int progress) {
    }

    @Override
    public void setSingerName(String singer) {
        singerText.setText(singer);
    }

    @Override
    public void setPlaylist(List<JdSong> playlist) {
    }

    @Override
    public void setVolume(int volume) {
    }

    @Override
    public void setPlaylistPosition(int position) {
    }

    @Override
    public void setPlayMode(String mode) {
    }
}
