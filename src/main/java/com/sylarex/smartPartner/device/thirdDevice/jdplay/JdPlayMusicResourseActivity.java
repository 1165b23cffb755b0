/*
 * Shows a music resource screen for one play type picked by the "Type" intent extra, with a bottom
 * bar for the current song's name, album image and play or pause state. Playback callbacks come
 * from a shared play control presenter. Content callbacks come from a resource presenter created
 * in onCreate. MIGU and TISHU get their own fragment at once in initView. Every other type waits
 * for the category list, then opens a MusicCategoryFragment for the matching category. playType is
 * set in initView and read by the title and by the category lookup, so initView has to run before
 * the resource request is sent.
 */
package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import app.util.ToastUtil;
import app.home.ImageLoaderHelper;
import app.music.web.MiguFragment;
import app.music.web.MusicCategoryFragment;
import app.music.web.TingShuFragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sylarex.old.enumdata.JdPlayType;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;
import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.api.data.resource.BCategory;
import com.judian.support.jdplay.api.data.resource.SongListType;
import com.judian.support.jdplay.sdk.JdMusicResourceContract;
import com.judian.support.jdplay.sdk.JdMusicResourcePresenter;
import com.judian.support.jdplay.sdk.JdPlayControlContract;
import com.judian.support.jdplay.sdk.JdPlayControlPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements two view contracts: the play control presenter calls the playback-bar setters, and
 * the resource presenter calls setMusicResource or onOperationFail.
 */
public class JdPlayMusicResourseActivity extends BaseActivity implements JdPlayControlContract.View, JdMusicResourceContract.View {

    protected JdMusicResourcePresenter musicResourcePresenter;
    private JdPlayControlPresenter playControlPresenter;
    /**
     * Holds the latest non-empty category list; each delivery replaces the whole contents.
     */
    private final List<Object> musicCategories = new ArrayList<>();
    private TextView songNameView;
    private ImageView songImageView;
    private ImageView playButton;
    private View playControlBar;
    private CommonToolbar toolbar;

    /**
     * Set once in initView and read later by getPlayTypeTitle and findCategoryForType.
     */
    private JdPlayType playType;

    @Override
    public void initView() {
        songNameView = (TextView) findViewById(R.id.song_name);
        songImageView = (ImageView) findViewById(R.id.song_img);
        playButton = (ImageView) findViewById(R.id.play_btn);
        playControlBar = findViewById(R.id.play_control_bar);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        playControlBar.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // Shared instance from getInstance; this view is registered here and unregistered in
        // onDestroy, so the bar keeps getting callbacks while the activity lives.
        playControlPresenter = JdPlayControlPresenter.getInstance(getApplication());
        playControlPresenter.addJdPlayControlContractView(this);
        // Used as an index into the enum's constants: a missing extra gives 0, the first constant,
        // and a value outside the range throws ArrayIndexOutOfBoundsException.
        playType = JdPlayType.values()[getIntent().getIntExtra("Type", 0)];
        // Must come after playType is assigned, because the title switch reads it.
        toolbar.setMainTitle(getPlayTypeTitle(this));

        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                onBackPressed();
            }
        });

        Log.e("JdPlayMusicResourseActi", "JdPlayType =  " + playType.name());
        // MIGU and TISHU hide the toolbar and add their fragment right away; neither type is
        // matched in findCategoryForType, so no category fragment is added for them later.
        if (playType == JdPlayType.MIGU) {
            toolbar.setVisibility(View.GONE);
            MiguFragment miguFragment = new MiguFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.jdplay_left_in,  R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_rigth_out);
            fragmentManager.beginTransaction().add(R.id.fragment_container, miguFragment).commit();
        } else if (playType == JdPlayType.TISHU) {
            toolbar.setVisibility(View.GONE);
            TingShuFragment tingShuFragment = new TingShuFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.jdplay_left_in,  R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_rigth_out);
            fragmentManager.beginTransaction().add(R.id.fragment_container, tingShuFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the play button toggles playback; every other click, the bar included, is handled
        // only by the superclass.
        if (v.getId() == R.id.play_btn) {
            playControlPresenter.togglePlay();
        }
    }

    /**
     * Falls back to the unknown text for any type the switch does not list.
     */
    private String getPlayTypeTitle(Context context) {
        String typetitle = context.getString(R.string.text_unknown);
        switch (playType) {
            case LOCAL:
                typetitle = context.getString(R.string.jdplay_local);
                break;
            case BROADCAST:
                typetitle = context.getString(R.string.jdplay_guangbo);
                break;
            case CHILD:
                typetitle = context.getString(R.string.jdplay_child);
                break;
            case FM:
                typetitle = context.getString(R.string.jdplay_diantai);
                break;
            case MUSIC:
                typetitle = context.getString(R.string.jdplay_music);
                break;
            case TISHU:
                typetitle = context.getString(R.string.jdplay_tingshu);
                break;
            case MIGU:
                typetitle = context.getString(R.string.jdplay_migu);
                break;
            default:
                break;
        }
        return typetitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_music_resourse);
        // Runs before the resource request so that playType is set by the time setMusicResource
        // arrives.
        initView();

        musicResourcePresenter = new JdMusicResourcePresenter(getApplicationContext(), this);
        // The result comes back asynchronously through setMusicResource on success or
        // onOperationFail on error.
        musicResourcePresenter.getMusicResource(null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared presenter is destroyed first and this view is removed after.
        playControlPresenter.destroy();
        playControlPresenter.removeJdPlayControlContractView(this);
    }

    @Override
    public void onOperationFail(int errCode, String errMsg) {
        Log.e("JdPlayMusicResourseActi", "onOperationFail: erroCode = " + errCode + " ; " + "errMsg = " + errMsg);
        ToastUtil.showToastRes(this, R.string.text_load_data_failed);
    }

    @Override
    public void setAlbumPic(String url) {
        if ("airplay".equals(url)) { // airplay模式，图片端赋特定的值就行了
            songImageView.setImageResource(R.drawable.jdplay_logo_apple);
        } else {
            // Every url other than the airplay marker goes to the shared image loader.
            ImageLoaderHelper.getInstance().displayImage(url, songImageView);
        }
    }

    @Override
    public void setMusicResource(List<?> list, boolean isLoadedAll, boolean isFirstPage) {
        Log.e("JdPlayMusicResourseActi", "setMusicResource: ");
        // A null or empty list only shows the empty-data toast and leaves the previous categories
        // in place.
        if (list != null && list.size() != 0) {
            musicCategories.clear();
            musicCategories.addAll(list);
            BCategory playCategory = findCategoryForType(musicCategories);
            // If no category matches the play type, no fragment is added and no message is shown.
            if (playCategory != null) { //有数据
                Fragment musicfragment = new MusicCategoryFragment();
                Bundle bundle = new Bundle();
                // Hands the matched category to the fragment as a parcelable argument under the
                // key "BCategory".
                bundle.putParcelable("BCategory", playCategory);
                musicfragment.setArguments(bundle);
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.jdplay_left_in,  R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_rigth_out);
                // Uses add, not replace, so each matching delivery puts one more fragment into the
                // container.
                fragmentManager.beginTransaction().add(R.id.fragment_container, musicfragment).commit();
            }
        } else {
            ToastUtil.showToastRes(this, R.string.data_empty);
        }
    }

    /**
     * Returns the first category whose song list type fits playType, else null. For example, with
     * playType FM and a list whose types are Local then RadioXiMaLaYaOrdemand, it returns the
     * second entry. Each element is cast to BCategory, so any other element type throws
     * ClassCastException. MUSIC matches on the literal 3072.
     */
    private BCategory findCategoryForType(List<Object> categories) {
        for (Object category : categories) {
            BCategory bCategory = (BCategory) category;
            Log.e("JdPlayMusicResourseActi", "category.getSongListType(): " + bCategory.getSongListType());
            if (playType == JdPlayType.LOCAL && bCategory.getSongListType() == SongListType.Local.getId()
                    || playType == JdPlayType.CHILD && bCategory.getSongListType() == SongListType.GongChengShiBaba.getId()
                    || playType == JdPlayType.BROADCAST && bCategory.getSongListType() == SongListType.RadioXiMaLaYaLive.getId()
                    || playType == JdPlayType.FM && bCategory.getSongListType() == SongListType.RadioXiMaLaYaOrdemand.getId()
                    || (playType == JdPlayType.MUSIC && bCategory.getSongListType() == 3072)
            ) {
                return bCategory;
            }
        }
        return null;
    }

    @Override
    public void setPlayOrPause(boolean isPlay) {
        // While playing, the button shows the pause icon, so a tap pauses; otherwise it shows the
        // play icon.
        playButton.setImageResource(isPlay ? R.drawable.jdplay_pasue : R.drawable.jdplay_play);
    }

    @Override
    public void setSongName(String name) {
        songNameView.setText(name);
    }

    /**
     * This screen ignores the remaining control callbacks; only the song name, album image and
     * play state are shown.
     */
    @Override
    public void setDuration(int duration) {

    }

    @Override
    public void setSeekProgress(int progress) {

    }

    @Override
    public void setVolume(int volume) {

    }

    @Override
    public void setPlaylist(List<JdSong> list) {

    }

    @Override
    public void setSingerName(String singer) {

    }

    @Override
    public void setPosition(int position) {

    }

    @Override
    public void setPlaylistPosition(int position) {

    }

    @Override
    public void setPlayMode(String mode) {

    }
}
