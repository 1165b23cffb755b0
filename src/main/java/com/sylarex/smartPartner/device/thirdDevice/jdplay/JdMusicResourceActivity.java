/*
 * Shows a menu of music resource categories and a small now-playing bar. Each category tile opens
 * JdPlayMusicResourseActivity with the category's JdPlayType ordinal and a title. The play button
 * toggles playback through a JdPlayControlPresenter obtained from the application. The activity
 * adds itself as a view of that presenter in initView and removes itself in onDestroy. While
 * registered, the presenter pushes playing state, song name and album art into the bar; this class
 * leaves its other contract callbacks empty.
 */
package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.home.ImageLoaderHelper;

import com.sylarex.old.enumdata.JdPlayType;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;
import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.sdk.JdPlayControlContract;
import com.judian.support.jdplay.sdk.JdPlayControlPresenter;

import java.util.List;

public class JdMusicResourceActivity extends BaseActivity implements JdPlayControlContract.View {
    private LinearLayout childLayout;
    private LinearLayout broadcastLayout;
    private LinearLayout fmLayout;
    private LinearLayout localLayout;
    private LinearLayout musicLayout;
    private LinearLayout miguLayout;
    private LinearLayout audiobookLayout;
    private View playControlBar;
    private ImageView playButton;
    private ImageView songImageView;
    private TextView songNameView;
    private JdPlayControlPresenter presenter;

    @Override
    public void initView() {
        childLayout = (LinearLayout) this.findViewById(R.ViewIds.ll_child);
        broadcastLayout = (LinearLayout) this.findViewById(R.ViewIds.ll_guangbo);
        fmLayout = (LinearLayout) this.findViewById(R.ViewIds.ll_diantai);
        localLayout = (LinearLayout) this.findViewById(R.ViewIds.ll_local);
        musicLayout = (LinearLayout) this.findViewById(R.ViewIds.ll_music);
        miguLayout = (LinearLayout) this.findViewById(R.ViewIds.ll_migu);
        audiobookLayout = (LinearLayout) this.findViewById(R.ViewIds.ll_tingshu);
        songNameView = (TextView) this.findViewById(R.ViewIds.song_name);
        songImageView = (ImageView) this.findViewById(R.ViewIds.song_img);
        playButton = (ImageView) this.findViewById(R.ViewIds.play_btn);
        playControlBar = this.findViewById(R.ViewIds.play_control_bar);
        // The bar, the play button and all seven tiles share this activity's onClick, which
        // dispatches on the view id.
        playControlBar.setOnClickListener(this);
        playButton.setOnClickListener(this);
        childLayout.setOnClickListener(this);
        broadcastLayout.setOnClickListener(this);
        fmLayout.setOnClickListener(this);
        localLayout.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        miguLayout.setOnClickListener(this);
        audiobookLayout.setOnClickListener(this);
        // The presenter comes from getInstance with the application rather than being constructed
        // here. This activity registers as one of its views, so the presenter's updates reach the
        // setters below until onDestroy removes it.
        presenter = JdPlayControlPresenter.getInstance(getApplication());
        presenter.addJdPlayControlContractView(this);
    }

    @Override
    public void onClick(View v) {
        // Each category id maps to one JdPlayType and one string resource used as the next
        // screen's title. Ids without a case do nothing.
        switch (v.getId()) {
            case R.ViewIds.ll_child:
                startResourceList(JdPlayType.CHILD, getString(R.string.jdplay_child));
                break;
            case R.ViewIds.ll_diantai:
                startResourceList(JdPlayType.FM, getString(R.string.jdplay_diantai));
                break;
            case R.ViewIds.ll_guangbo:
                startResourceList(JdPlayType.BROADCAST, getString(R.string.jdplay_guangbo));
                break;
            case R.ViewIds.ll_local:
                startResourceList(JdPlayType.LOCAL, getString(R.string.jdplay_local));
                break;
            case R.ViewIds.ll_migu:
                startResourceList(JdPlayType.MIGU, getString(R.string.jdplay_migu));
                break;
            case R.ViewIds.ll_music:
                startResourceList(JdPlayType.MUSIC, getString(R.string.jdplay_music));
                break;
            case R.ViewIds.ll_tingshu:
                startResourceList(JdPlayType.TISHU, getString(R.string.jdplay_tingshu));
                break;
            case R.ViewIds.play_btn:
                presenter.togglePlay();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_music_resourse_list);
        // initView must come after setContentView, because its findViewById calls need the
        // inflated layout.
        initView();
    }

    private void startResourceList(JdPlayType type, String title) {
        Intent intent = new Intent(this, JdPlayMusicResourseActivity.class);
        // The type is sent as its enum ordinal. That number depends on the declaration order of
        // JdPlayType, so reordering the enum changes the number sent for each category.
        intent.putExtra("Type", type.ordinal());
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        // Removes this activity from the presenter's view list, so later playback updates no
        // longer reach the views of this destroyed screen.
        presenter.removeJdPlayControlContractView(this);
    }


    @Override
    public void setPosition(int position) {

    }

    @Override
    public void setDuration(int duration) {

    }

    @Override
    public void setPlayOrPause(boolean isPlay) {
        // While playing, the button shows the pause icon, so the next tap pauses; when stopped, it
        // shows the play icon.
        if (isPlay) {
            playButton.setImageResource(R.drawable.jdplay_pasue);
        } else {
            playButton.setImageResource(R.drawable.jdplay_play);
        }
    }

    @Override
    public void setSongName(String name) {
        songNameView.setText(name);
    }

    @Override
    public void setAlbumPic(String url) {
        // The literal "airplay" is a marker rather than a URL and gets a bundled logo. Any other
        // value goes to ImageLoaderHelper as an image address.
        if ("airplay".equals(url)) {
            songImageView.setImageResource(R.drawable.jdplay_logo_apple);
        } else {
            ImageLoaderHelper.getInstance().displayImage(url, songImageView);
        }

    }

    @Override
    public void setSeekProgress(int progress) {

    }

    @Override
    public void setSingerName(String singer) {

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
