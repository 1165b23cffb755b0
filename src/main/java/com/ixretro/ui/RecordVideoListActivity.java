/*
 * Lists the video recordings stored under the current device's folder in app external storage, and
 * plays the tapped one in an embedded SurfaceView. A VideoLoadTask queries MediaStore off the main
 * thread once the read-storage permission check passes, fills videoList and refreshes the adapter.
 * Tapping a row sets videoPath and calls startPlayback, which resets the single MediaPlayer and
 * prepares it asynchronously; onPrepared then starts playback. The paused and completed flags
 * decide whether the play button resumes, restarts or pauses, and the surface callbacks pause and
 * resume playback around surface loss. A Handler refreshes progress every 500 ms and hides the
 * controls 5 s after they are shown, while the full-screen button switches between a 220 dp
 * portrait player and a landscape full-screen one.
 */
package com.ixretro.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DialogUtil;
import app.util5.DensityUtil;
import app.util5.FileSizeFormatter;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.jiale.home.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.VideoItem;

import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

public class RecordVideoListActivity extends AppCompatActivity implements
        SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        View.OnClickListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "RecordVideoListActivity";

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayout searchingView;
    private List<VideoItem> videoList = new ArrayList<>();
    private CommonAdapter adapter;
    private SurfaceView surfaceView;
    private ImageView playOrPauseButton;
    private TextView startTimeView;
    private TextView endTimeView;
    private SeekBar progressBar;
    private MediaPlayer mediaPlayer;
    private String videoPath;
    private RelativeLayout rootLayout;
    private LinearLayout controlLayout;
    private ImageView backgroundView;
    private ImageView soundButton;
    /**
     * Set by pausePlayback, or by surfaceDestroyed when it interrupts playback; while true,
     * startPlayback resumes the prepared player instead of reloading the file.
     */
    private boolean paused = false;
    /**
     * Set by onCompletion and cleared in onPrepared. After a video ends naturally, paused stays
     * false, so this flag is what lets the play button replay the video.
     */
    private boolean completed;

    /**
     * Message 1 updates the time label and seek bar, then reposts itself after 500 ms, so it keeps
     * looping until removeMessages(1) in hideControl or onDestroy. Message 2 slides the control
     * bar away.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateTime();
                    handler.sendEmptyMessageDelayed(1, 500);
                    break;
                case 2:
                    hideControl();
                    break;
            }
        }
    };

    /**
     * Builds the folder whose videos are listed: the app-specific external files directory, two
     * fixed subfolders, then the current device's mCamUID. VideoLoadTask uses this as a path
     * prefix, so Global.deviceInfo must be set before the list loads.
     */
    private String getVideoDirPath(){
        return getExternalFilesDir(null) + File.separator +
                "NewThinker" + File.separator + "ToSEE" + File.separator + Global.deviceInfo.mCamUID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video_list);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initView must run before initEvent, because initEvent registers listeners on the views
        // that initView binds.
        initView();
        initSurface();
        initMediaPlayer();
        initEvent();
    }

    /**
     * The player is created once and reused for every video. Each new file goes through reset in
     * startPlayback, and this activity receives every player callback.
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    private void initSurface() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceView.setZOrderOnTop(false);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The surface callbacks attach the display and pause or resume playback as the surface is
        // created and destroyed.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both messages stops the refresh loop from calling the player after it is
        // released below.
        handler.removeMessages(1);
        handler.removeMessages(2);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Sets paused so the next play press resumes from the same position rather than reloading the
     * file.
     */
    private void pausePlayback(){
        paused = true;
        playOrPauseButton.setImageResource(android.R.drawable.ic_media_play);
        mediaPlayer.pause();
    }

    /**
     * Takes one of two paths. If paused, it resumes the prepared player and restarts both timers.
     * Otherwise it stops any current playback, loads videoPath and calls prepareAsync, and the
     * actual start happens in onPrepared. It does nothing until a video has been chosen.
     */
    private void startPlayback(){
        if (videoPath == null){
            return;
        }

        if (paused) {
            paused = false;
            mediaPlayer.start();
            handler.sendEmptyMessageDelayed(1, 500);
            handler.sendEmptyMessageDelayed(2, 5000);
            playOrPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                Log.e(TAG, "play: path = " + videoPath);
                // setDataSource is only legal while the player is idle, so reset is needed before
                // loading a second video.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.setDisplay(surfaceView.getHolder());
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shown when the storage permission was denied before. The confirm button opens this app's
     * system settings page so the permission can be granted there.
     */
    private void showPermissionDialog() {
        DialogUtil.showCommonDialog(this, R.string.text_set_permissiom_tip, new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        }, null, true, R.string.text_go_setting, R.string.text_cancel);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // Reattaches the new surface. Seeking to the current position redraws a frame at the
            // same point, and playback resumes if surfaceDestroyed paused it.
            mediaPlayer.setDisplay(holder);
            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
            if (paused) {
                mediaPlayer.start();
                paused = false;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only a playing video is paused here; a video the user had already paused keeps paused
        // set to true anyway.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion, which shows the play icon and sets completed.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playOrPauseButton.setImageResource(android.R.drawable.ic_media_play);
        // Because paused stays false, this flag is what routes the next play press to
        // startPlayback, which reloads the video from the start.
        completed = true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Clears both flags and hides the placeholder image. The seek bar's maximum is set to the
        // duration in milliseconds, so progress and seekTo share the same units. It then starts
        // the refresh loop and the 5 s auto-hide timer.
        Log.e(TAG, "onPrepared: ");
        mp.start();
        completed = false;
        paused = false;
        backgroundView.setVisibility(View.GONE);
        startTimeView.setText(formatLongToTimeStr(mp.getCurrentPosition()));
        endTimeView.setText(formatLongToTimeStr(mp.getDuration()));
        progressBar.setMax(mp.getDuration());
        progressBar.setProgress(mp.getCurrentPosition());
        handler.sendEmptyMessageDelayed(1, 500);
        handler.sendEmptyMessageDelayed(2, 5000);
        playOrPauseButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    /**
     * Converts milliseconds to mm:ss, dropping the part below one second. For example, 125700 ms
     * gives 125 s, so the minute is 2 and becomes "02:", the second is 5 and becomes "05", and the
     * result is "02:05". A zero is prefixed whenever the minute has other than two digits, so 100
     * minutes reads "0100:00".
     */
    private String formatLongToTimeStr(int millis) {
        String str = "";
        int totalSeconds = millis / 1000;

        int minute = totalSeconds / 60;
        if (String.valueOf(minute).length() == 2) {
            str = minute + ":";
        } else {
            str = "0" + minute + ":";
        }
        int second = totalSeconds % 60;

        str = str + (String.valueOf(second).length() == 2 ? (second + "") : ("0" + second));
        return str;
    }

    /**
     * true sets FLAG_FULLSCREEN and lets the layout extend past the screen decorations; false
     * clears both flags. The full-screen button calls it with true before requesting landscape,
     * and onConfigurationChanged calls it with false in portrait.
     */
    private void fullScreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
    }

    private void hideControl() {
        handler.removeMessages(1);
        // Stops the refresh loop while the labels are hidden. Translating the bar by its own
        // height slides it below the bottom edge of the player.
        controlLayout.animate().setDuration(300).translationY(controlLayout.getHeight());
    }

    private void initEvent() {
        playOrPauseButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Cancels any pending hide so the 5 s timer restarts from this tap, and refreshes the time
     * straight away rather than waiting 500 ms.
     */
    private void showControl() {
        handler.removeMessages(2);
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessageDelayed(2, 5000);
        controlLayout.animate().setDuration(300).translationY(0);
    }

    private void updateTime() {
        // Reads the player on the main thread; this is only valid before onDestroy releases the
        // player.
        startTimeView.setText(formatLongToTimeStr(mediaPlayer.getCurrentPosition()));
        progressBar.setProgress(mediaPlayer.getCurrentPosition());
    }

    /**
     * On API 23 and above, the storage permission is checked at runtime. If granted, loading
     * starts now. If the rationale flag is set, the settings dialog is shown instead of asking
     * again. Otherwise the permission is requested with code 1, which onRequestPermissionsResult
     * handles. Below API 23 the permission is granted at install time, so loading starts directly.
     */
    public void loadVideos(){
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPermissionDialog();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
            } else {
                new VideoLoadTask().execute();
            }
        } else {
            new VideoLoadTask().execute();
        }
    }

    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchingView = (LinearLayout) findViewById(R.id.searching_view);
        playOrPauseButton = (ImageView) findViewById(R.id.playOrPause);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        progressBar = (SeekBar) findViewById(R.id.pb_progress);
        rootLayout = (RelativeLayout) findViewById(R.id.root_rl);
        controlLayout = (LinearLayout) findViewById(R.id.control_ll);
        backgroundView = (ImageView) findViewById(R.id.backgrouneView);
        soundButton = (ImageView) findViewById(R.id.soundBtn);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter keeps a reference to videoList itself, which is why onPostExecute clears and
        // refills that list instead of assigning a new one.
        adapter = new CommonAdapter<VideoItem>(this, R.layout.item_video_layout, videoList) {
            @Override
            public void convert(ViewHolder holder, VideoItem item, int position) {
                holder.setText(R.id.name, item.getName());
                holder.setText(R.id.size, item.getSize());
                holder.setText(R.id.duration, item.getDuration());
                holder.setImageBitmap(R.id.img, item.getThumbnail());
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Starting a new item always reloads, even if the previous video was paused.
                videoPath = videoList.get(position).getPath();
                paused = false;
                startPlayback();
            }
        }));

        // Loading starts here, at the end of view setup, so the adapter and searching view exist
        // when the task's result arrives.
        loadVideos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playOrPause:
                if (mediaPlayer == null || videoPath == null){
                    return;
                }
                // paused leads to a resume. completed (with paused false) leads to a full reload
                // that replays from the start. Any other state pauses.
                if (paused || completed){
                    startPlayback();
                }else {
                    pausePlayback();
                }
                break;
            case R.id.root_rl:
                showControl();
                break;
            case R.id.soundBtn:
                Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
                int ori = mConfiguration.orientation; //获取屏幕方向
                // In portrait it enters full screen first and then requests landscape. The player
                // is resized in onConfigurationChanged.
                if (ori == mConfiguration.ORIENTATION_LANDSCAPE) {
                    //横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    //竖屏
                    fullScreen(true);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In landscape the player fills its parent and the toolbar is hidden. In portrait full
        // screen is turned off, the player returns to 220 dp high and the toolbar is shown again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            rootLayout.setLayoutParams(layoutParams);
            soundButton.setImageResource(R.drawable.icon_small_screen);
            toolbar.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullScreen(false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 220));
            rootLayout.setLayoutParams(layoutParams);
            toolbar.setVisibility(View.VISIBLE);
            soundButton.setImageResource(R.drawable.icon_full_screen);

        }
        super.onConfigurationChanged(newConfig);
    }


    /**
     * doInBackground runs the MediaStore query and thumbnail loading off the UI thread, and
     * onPostExecute swaps the results into the shared list on the UI thread.
     */
    private class VideoLoadTask extends AsyncTask<String, Integer, List<VideoItem>> {
        @Override
        protected List<VideoItem> doInBackground(String... params) {
            Log.e(TAG, "doInBackground: ");
            List<VideoItem> vList = new ArrayList<>();
            String[] projection = new String[]{
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.TITLE,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Images.Media.SIZE,
            };
            // Selects videos whose file path starts with the device folder followed by a
            // separator, with the newest modified file first.
            Cursor videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.DATA + " like ?", new String[]{getVideoDirPath() + File.separator + "%"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // An empty result skips the loop and returns an empty list, which still hides the
            // searching view.
            if (videoCursor.moveToFirst()) {
                do {
                    VideoItem video = new VideoItem();
                    video.setPath(videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                    video.setMimeType(videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                    video.setTitle(videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                    // The duration column is in milliseconds, so the row shows it in the same
                    // mm:ss format as the player labels.
                    video.setDuration(formatLongToTimeStr(videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))));
                    video.setSize(FileSizeFormatter.formatSize(videoCursor.getLong(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))));
                    int id = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    video.setId(id);
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    bitmapOptions.inDither = false;
                    bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    bitmapOptions.outHeight = DensityUtil.dpToPx(RecordVideoListActivity.this, 45);
                    bitmapOptions.outWidth = DensityUtil.dpToPx(RecordVideoListActivity.this, 80);
                    // Fetches a MICRO_KIND thumbnail for each row by its MediaStore id, one at a
                    // time on this background thread.
                    Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND, bitmapOptions);
                    video.setThumbnail(bitmap);
                    vList.add(video);
                } while (videoCursor.moveToNext());

            }
            Log.e(TAG, "doInBackground: vList.size() = " + vList.size());
            return vList;
        }

        @Override
        protected void onPostExecute(List<VideoItem> list) {
            Log.e(TAG, "onPostExecute:  list.size() = " + list.size());
            videoList.clear();
            videoList.addAll(list);
            adapter.notifyDataSetChanged();
            searchingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            super.onPostExecute(list);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        int flag = getResources().getConfiguration().orientation;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back returns the screen to portrait instead of leaving; in portrait it
        // closes the activity. The key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
            int ori = mConfiguration.orientation; //获取屏幕方向
            if (ori == mConfiguration.ORIENTATION_LANDSCAPE) {
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request sent from loadVideos. If the permission is denied, the
        // searching view simply stays visible.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new VideoLoadTask().execute();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek bar's maximum is the duration in milliseconds, so its progress maps straight to
        // a seekTo position. The seek happens only when the user releases the thumb, not while
        // dragging.
        mediaPlayer.seekTo(seekBar.getProgress());
    }
}
