/*
 * Plays back recorded clips from a remote device inside a SurfaceView and lists the available
 * clips grouped by folder. At start a background task connects to the device with the native
 * player handle and reads the folder list and then each folder's clips as JSON. It then swaps the
 * groups into the list the adapter shows. Tapping a clip starts playback, and the first decoded
 * key frame (gotIFrameCallback) starts a one-second tick on mHandler that drives the elapsed time
 * and the progress bar. mHandler also auto-hides the control bar. Orientation toggling resizes the
 * video area, and Back first leaves landscape before finishing.
 */
package com.ixretro.play;

import app.util.ToastUtil;
import app.util5.DensityUtil;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.jiale.home.R;
import com.timehop.stickyheadersrecyclerview.widget.StickyHeaderLayout;
import com.ixretro.playlibrary.TOCOPlayer;

import java.util.ArrayList;
import java.util.List;

import playback.VideoGroupAdapter;
import model.VideoGroup;
import model.VideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayBackActivity extends AppCompatActivity implements View.OnClickListener, SurfaceHolder.Callback {
    private static final String TAG = "PlayBackActivity";

    /**
     * Holder of the video SurfaceView; surfaceChanged hands its Surface to the player each time
     * the surface changes.
     */
    private SurfaceHolder mHolder = null;
    /**
     * Value of the "did" intent extra, passed to connectDevice by the background task; null if the
     * extra is absent.
     */
    private String did = "";

    private LinearLayout searchingLayout;
    private VideoGroupAdapter adapter;
    private StickyHeaderLayout stickyLayout;

    /**
     * Backing list shared with the adapter; only onPostExecute refills it, on the main thread,
     * while the background task builds a separate list.
     */
    private final List<VideoGroup> videoGroups = new ArrayList<>();

    private ImageView playOrPauseIv;
    private TextView startTime;
    private TextView endTime;
    private SeekBar mProgressBar;
    private ImageView backgroundView;
    private ImageView fullScreen;
    private RelativeLayout rootViewRl;
    private LinearLayout controlLl;
    private CommonToolbar toolbar;
    /**
     * Native player handle from newPlayer, passed to every TOCOPlayer call including those on the
     * background thread.
     */
    private long mPlayerHandler;

    private boolean isPlaying = false;
    private boolean isShowControl = false;
    /**
     * Clip length in seconds, parsed from the chosen item; it is both the progress bar maximum and
     * the tick count at which updateTime stops.
     */
    private int duraction = 0;
    /**
     * Seconds counted by UPDATE_TIME ticks since the last key frame; it is not read back from the
     * player.
     */
    private int countUpTime = 0;
    /**
     * Remembered with selectedVideoTime so the play button can restart the last chosen clip; both
     * stay empty until a clip is tapped.
     */
    private String selectedVideoDate = "";
    private String selectedVideoTime = "";

    public static final int UPDATE_TIME = 1;
    public static final int HIDE_CONTROL = 2;

    /**
     * Created while the activity is constructed on the main thread, so ticks, auto-hide and the
     * runnable posted by gotIFrameCallback all touch views on that thread.
     */
    private final Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TIME:
                    updateTime();
                    break;
                case HIDE_CONTROL:
                    hideControl();
                    break;
            }
        }
    };

    /**
     * The player handle is created before the task starts because doInBackground passes it to
     * connectDevice; initView must run before initEvent, which attaches listeners to the views it
     * finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
        setContentView(R.layout.activity_playback_video_list);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        did = getIntent().getStringExtra("did");
        initView();
        initEvent();
        mPlayerHandler = TOCOPlayer.newPlayer(this);

        GetVideoTask task = new GetVideoTask();
        task.execute();
    }

    private void initEvent() {
        playOrPauseIv.setOnClickListener(this);
        rootViewRl.setOnClickListener(this);
        fullScreen.setOnClickListener(this);
    }


    public void initView() {
        toolbar = findViewById(R.id.title);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        searchingLayout = findViewById(R.id.searching_view);
        playOrPauseIv = findViewById(R.id.playOrPause);
        startTime = findViewById(R.id.tv_start_time);
        endTime = findViewById(R.id.tv_end_time);
        mProgressBar = findViewById(R.id.pb_progress);
        rootViewRl = findViewById(R.id.root_rl);

        controlLl = findViewById(R.id.control_ll);

        backgroundView = findViewById(R.id.backgrouneView);
        fullScreen = findViewById(R.id.soundBtn);
        stickyLayout = findViewById(R.id.sticky_layout);

        SurfaceView playSurfaceView = findViewById(R.id.surfaceView);
        mHolder = playSurfaceView.getHolder();
        mHolder.addCallback(this);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new VideoGroupAdapter(this, videoGroups);
        // A tap stops any current playback, remembers the clip's folder and time for later
        // resumes, and starts the new clip; the tick itself only begins once gotIFrameCallback
        // reports a key frame.
        adapter.setChildClickListener((parentAdapter, childItem, groupPosition, childPosition) -> {

            if (isPlaying) {
                TOCOPlayer.stopPlayAndRecording(mPlayerHandler);
            }

            // 获取当前选中的视频 时间
            duraction = Integer.valueOf(videoGroups.get(groupPosition).items.get(childPosition).duration);
            selectedVideoDate = videoGroups.get(groupPosition).folder;
            selectedVideoTime = videoGroups.get(groupPosition).items.get(childPosition).time;
            Log.e(TAG, "onChildClick: duraction = " + duraction);
            int videoRet = TOCOPlayer.startPlayAndRecording(mPlayerHandler, videoGroups.get(groupPosition).folder, videoGroups.get(groupPosition).items.get(childPosition).time);
            if (videoRet == 0) {
                isPlaying = true;
                // Drops any tick still pending from the previous clip, so counting restarts only
                // from gotIFrameCallback.
                mHandler.removeMessages(UPDATE_TIME);
                showControl();
            } else {
                Log.e(TAG, "onChildClick: 播放失败 videoRet = " + videoRet);
                // A return code of 3 is only logged; every other nonzero code also shows the error
                // toast.
                if (videoRet != 3) {
                    ToastUtil.showToastRes(PlayBackActivity.this, R.string.video_monitor_record_play_error);
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Rebinds on every size or format change; surfaceCreated and surfaceDestroyed do nothing,
        // so binding happens only here.
        TOCOPlayer.bindSurface(mPlayerHandler, mHolder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    public void recPlayOverCallback() {

    }

    /**
     * The UI work is posted to mHandler so it runs on the main thread whatever thread calls this;
     * it resets the counter to zero, schedules the first tick after one second and the control bar
     * to hide after five.
     */
    public void gotIFrameCallback() {
        Log.e(TAG, "gotIFrameCallback: ");
        isPlaying = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                backgroundView.setVisibility(View.GONE);
                // For example, duraction 90 gives 90000 ms, shown as "01:30".
                endTime.setText(formatLongToTimeStr(duraction * 1000));
                startTime.setText("00:00");
                mProgressBar.setMax(duraction);
                countUpTime = 0;
                playOrPauseIv.setImageResource(android.R.drawable.ic_media_pause);

                // 发送更新时间 的消息
                mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                mHandler.sendEmptyMessageDelayed(HIDE_CONTROL, 5000);
            }
        });

    }

    public void playAbnormalCallback() {

    }

    /**
     * Each tick adds one second and reschedules itself until the count equals duraction. For
     * example, with duraction 3 the ticks show 00:01, 00:02 and 00:03, and the third one stops the
     * loop and restores the play icon.
     */
    private void updateTime() {
        countUpTime++;
        startTime.setText(formatLongToTimeStr(countUpTime * 1000));

        mProgressBar.setProgress(countUpTime);
        if (countUpTime == duraction) {
            mHandler.removeMessages(UPDATE_TIME);
            // 恢复为播放按钮
            playOrPauseIv.setImageResource(android.R.drawable.ic_media_play);
            isPlaying = false;
        } else {
            mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.playOrPause) {

            // Pausing stops the player entirely, so resuming below restarts the remembered clip
            // through startPlayAndRecording, and gotIFrameCallback then resets the counter to
            // 00:00.
            if (isPlaying) {
                // 暂停播放
                int ret = TOCOPlayer.stopPlayAndRecording(mPlayerHandler);
                if (ret == 0) {
                    isPlaying = false;
                    mHandler.removeMessages(UPDATE_TIME);
                    playOrPauseIv.setImageResource(android.R.drawable.ic_media_play);
                }
            } else {
                // 继续播放
                if (!TextUtils.isEmpty(selectedVideoDate) && !TextUtils.isEmpty(selectedVideoTime)) {
                    int videoRet = TOCOPlayer.startPlayAndRecording(mPlayerHandler, selectedVideoDate, selectedVideoTime);
                    if (videoRet == 0) {
                        mHandler.removeMessages(UPDATE_TIME);
                        showControl();
                        isPlaying = true;
                    } else {
                        if (videoRet != 3) {
                            ToastUtil.showToastRes(PlayBackActivity.this, R.string.video_monitor_record_play_error);
                        }
                    }
                }
            }

        } else if (id == R.id.root_rl) {
            // Tapping the video area shows the controls and restarts their five-second hide timer.
            showControl();
        } else if (id == R.id.soundBtn) {
            // Fullscreen window flags are set before landscape is requested; going back to
            // portrait clears them in onConfigurationChanged.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                fullScreen(true);
                //设置为横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the orientation from the current resources rather than newConfig. In landscape the
        // video area fills the parent, and in portrait it returns to a fixed 220 dp height with
        // the toolbar shown.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            rootViewRl.setLayoutParams(params);
            fullScreen.setImageResource(R.drawable.icon_small_screen);
            toolbar.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullScreen(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 220));
            rootViewRl.setLayoutParams(params);
            toolbar.setVisibility(View.VISIBLE);
            fullScreen.setImageResource(R.drawable.icon_full_screen);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets or clears FLAG_FULLSCREEN through the window attributes, paired with
     * FLAG_LAYOUT_NO_LIMITS, so enable and disable undo each other.
     */
    private void fullScreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed so no tick or hide animation touches views after the
        // activity is gone.
        mHandler.removeMessages(UPDATE_TIME);
        mHandler.removeMessages(HIDE_CONTROL);
        TOCOPlayer.stopPlayAndRecording(mPlayerHandler);
    }

    /**
     * 将长时间格式时间转换为字符串
     */
    private String formatLongToTimeStr(int totalDuration) {
        // 转化成秒
        int totalSecond = totalDuration / 1000;
        String time;
        // Any minute or second value whose decimal form is not exactly two digits gets a leading
        // zero. For example, 125000 ms becomes 125 s, minute 2 gives "02:", second 5 gives "05",
        // and the result is "02:05".
        int minute = totalSecond / 60;
        if (String.valueOf(minute).length() == 2) {
            time = minute + ":";
        } else {
            time =  "0"+minute+":";
        }

        int second = totalSecond % 60;
        if (String.valueOf(second).length() == 2) {
            time += second + "";
        } else {
            time +=  "0"+second;
        }
        return time;
    }

    /**
     * Runs the blocking device calls off the main thread. It connects, reads the date list into a
     * 60 KB buffer, and makes one group per "folder" entry. It then reads each folder's clips,
     * filling file, type and last. If a connect or read call fails, the groups built so far are
     * returned, possibly none.
     */
    @SuppressLint("StaticFieldLeak")
    class GetVideoTask extends AsyncTask<String, Integer, List<VideoGroup>> {
        @Override
        protected List<VideoGroup> doInBackground(String... strings) {
            List<VideoGroup> videoGroups = new ArrayList<>();
            int ret = TOCOPlayer.connectDevice(mPlayerHandler, did, null, Global.deviceInfo.getCamAcc(), "1.0.0", null, null);
            if (ret == 0) {
                byte[] bytes = new byte[60 * 1024];
                ret = TOCOPlayer.readRecDates(mPlayerHandler, bytes);

                if (ret == 0) {
                    // String.trim removes trailing characters at or below U+0020, which includes
                    // the zero bytes left unused at the end of the buffer, before the text is
                    // parsed.
                    String json = new String(bytes).trim();
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            String folder = object.getString("folder");
                            VideoGroup videoGroup = new VideoGroup();
                            videoGroup.setFolder(folder);
                            videoGroups.add(videoGroup);
                        }

                        for (int i = 0; i < videoGroups.size(); i++) {
                            final byte[] videoBytes = new byte[60 * 1024];
                            final String folder = videoGroups.get(i).folder;
                            int readDaysRet = TOCOPlayer.readRecDays(mPlayerHandler, folder, videoBytes);
                            // A folder whose read fails keeps its group in the list but gets no
                            // setItems call.
                            if (readDaysRet == 0) {
                                String videoStr = new String(videoBytes).trim();
                                JSONArray videoJsonArray = new JSONArray(videoStr);
                                int videoLength = videoJsonArray.length();
                                List<VideoItem> videoItems = new ArrayList<>();
                                for (int j = 0; j < videoLength; j++) {
                                    JSONObject videoJsonObj = videoJsonArray.getJSONObject(j);

                                    VideoItem videoItem = new VideoItem();
                                    videoItem.setFile(videoJsonObj.getString("file"));
                                    videoItem.setType(videoJsonObj.getString("type"));
                                    videoItem.setLast(videoJsonObj.getString("last"));

                                    videoItems.add(videoItem);

                                }
                                videoGroups.get(i).setItems(videoItems);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error ends the whole loop, but groups already collected are
                        // still returned and shown.
                        e.printStackTrace();
                    }
                }
            }

            return videoGroups;
        }

        @Override
        protected void onPostExecute(List<VideoGroup> videoGroups) {
            super.onPostExecute(videoGroups);
            searchingLayout.setVisibility(View.GONE);
            stickyLayout.setVisibility(View.VISIBLE);

            PlayBackActivity.this.videoGroups.clear();
            PlayBackActivity.this.videoGroups.addAll(videoGroups);
            adapter.refreshData();
        }
    }

    private void hideControl() {
        isShowControl = false;
        // Slides the bar down by its own height, so it ends just outside its resting position.
        controlLl.animate().setDuration(300).translationY(controlLl.getHeight());
    }

    /**
     * Removing the pending hide first means repeated calls extend the visible time instead of
     * stacking several hides.
     */
    private void showControl() {
        isShowControl = true;
        mHandler.removeMessages(HIDE_CONTROL);
        mHandler.sendEmptyMessageDelayed(HIDE_CONTROL, 5000);
        controlLl.animate().setDuration(300).translationY(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back returns to portrait instead of leaving; in portrait it finishes the
        // activity, and the key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
