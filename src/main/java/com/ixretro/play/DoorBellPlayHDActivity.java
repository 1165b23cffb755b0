/*
 * Shows live video from one doorbell device through a native player handle, and offers snapshot,
 * local recording, two-way intercom, mute, media volume and scene-mode controls. onCreate builds
 * the views and registers a local broadcast receiver. Each onResume creates a fresh handle and
 * runs DoorbellConnectTask through getConfigs; its observer first reports the connection state
 * into mConStatus, then passes the device's JSON config to refreshView, which binds the surface
 * and starts playback once connected. Recording runs through the START_RECORD and STOP_RECORD
 * local broadcasts: onMyReceive starts or stops a one-second Timer whose ticks reach the UI
 * through handler and messageDeal. onPause closes the connection and onDestroy releases the
 * handle.
 */
package com.ixretro.play;

import app.util.DialogUtil;
import app.util.ToastUtil;
import app.home.DoorbellConnectTask;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.audiofx.AcousticEchoCanceler;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.jiale.home.R;
import com.ixretro.playlibrary.TOCOPlayer;

import connection.ConnectionStatus;

import listener.OnItemClickListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import audio.VoiceOrderSender;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own SurfaceHolder callback, click listener for every control button and
 * touch listener for the video area.
 */
public class DoorBellPlayHDActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "DoorBellPlayHDActivity";

    /**
     * Native player handle returned by TOCOPlayer.newPlayer in onResume and passed to every
     * TOCOPlayer call; it stays 0 until the first resume.
     */
    private long mPlayerHandler;

    private SurfaceView mSurfaceView;

    private SurfaceHolder mHolder;
    private RelativeLayout liveLayout;
    private int screenW;
    private int screenH;
    /**
     * Live window size in pixels: the width is the screen width and the height is 9/16 of it,
     * truncated. For example, a width of 1080 gives 9720 / 16 = 607. Bytes2Bmp also sizes snapshot
     * bitmaps with these values.
     */
    private int liveWindowWidth;
    private int liveWindowHeight;
    private LinearLayout topLayout;
    private LinearLayout controlLayout;
    private ImageView muteImgv;
    private boolean isMute = false;
    /**
     * Auto-stop length in seconds, taken from the "rec_on" config key; 0 means a recording runs
     * until it is stopped by hand.
     */
    private int recordTime = 0;
    private boolean isRecording = false;
    /**
     * Set only when startPlayback returns 0, so refreshView starts playback at most once per
     * connection; onPause clears it.
     */
    private boolean isPlay = false;
    private final List<String> actionTypes = new ArrayList<>();

    private int liveViewHeight;
    private ProgressBar progressBar;
    private Button reconnectBtn;
    private ImageView intercomImgv;
    /**
     * Read in a loop by the microphone thread started in onClick, so clearing it ends that
     * thread's send loop.
     */
    private boolean isIntercome = false;
    private LinearLayout volumeLayout;
    private ProgressBar volumnBar;

    /**
     * Local copy of the media volume, kept between 0 and VoiceOrderSender's maximum by the volume
     * buttons.
     */
    private int mediaVolume = 0;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Written by GetConfigObserver.refreshState and reset by onPause; most buttons refuse to act
     * unless it is CONNECTED.
     */
    private ConnectionStatus mConStatus = ConnectionStatus.DIS_CONNECTED;
    private TextView recordTv;
    /**
     * Path of the latest recording; the STOP_RECORD branch of onMyReceive passes it to the media
     * scanner and shows it in a toast.
     */
    private String recordPath = "";
    private LinearLayout recordlayout;
    /**
     * Elapsed recording seconds, reset by startUpdateTimer and incremented on the Timer thread
     * once per tick.
     */
    private int mRecordSecond = 0;
    private Timer mUpdateTimer = null;
    private TimerTask mUpdateTimerTask = null;
    private ImageView sceneImgv;
    /**
     * Records whether a pending write-permission result should resume a snapshot (true) or a
     * recording (false).
     */
    private boolean isGetSnap = false;
    private boolean isOnLine = false;

    private DoorbellConnectTask getConfigTask;
    private HideControl hideControl;
    private String mDid = "";
    private CommonToolbar toolbar;
    /**
     * Read from the "isPreView" intent extra; when set, initView hides the toolbar's right image
     * and installs no title or settings action.
     */
    private boolean isPreView = false;
    private final int sceneMode = 0;

    public static final int MSG_PLAY_UI_UPDATE = 200;
    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper.
     * The Timer thread sends MSG_PLAY_UI_UPDATE here, so the record label is changed on the UI
     * thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            messageDeal(msg);

        }

    };

    /**
     * Copies raw bytes into an RGB_565 bitmap of the live-window size and returns null for an
     * empty array. RGB_565 uses 2 bytes per pixel, so copyPixelsFromBuffer needs at least width ×
     * height × 2 bytes; for 1080 × 607 that is 1,311,120 bytes.
     */
    private Bitmap Bytes2Bmp(byte[] yuvData) {
        Log.e(TAG, "Bytes2Bmp:  liveWindowWidth = " + liveWindowWidth + " ; liveWindowHeight = " + liveWindowHeight);
        if (0 != yuvData.length) {
            Bitmap bmp = Bitmap.createBitmap(liveWindowWidth, liveWindowHeight, Bitmap.Config.RGB_565);
            ByteBuffer buffer = ByteBuffer.wrap(yuvData);
            // Moves the buffer position to 0 so the pixel copy starts at the first byte.
            buffer.rewind();
            bmp.copyPixelsFromBuffer(buffer);
            return bmp;
        }
        return null;
    }

    /**
     * Cancels any earlier task with destroy(false), then starts a new DoorbellConnectTask on the
     * current handle. Nothing starts when Global.deviceInfo is null, which leaves the progress bar
     * as it was.
     */
    private void getConfigs() {
        if (getConfigTask != null) {
            getConfigTask.destroy(false);
        }
        if (Global.deviceInfo != null) {
            getConfigTask = new DoorbellConnectTask(mPlayerHandler, TAG, new GetConfigObserver());
            // The connection state is passed as the ordinal of the ConnectionStatus enum. Reordering
            // the enum constants would change this value.
            getConfigTask.execute(String.valueOf(mConStatus.ordinal()), mDid, Global.deviceInfo.mCamAcc);
        }
    }

    /**
     * Receives DoorbellConnectTask's callbacks. refreshState keeps mConStatus and isOnLine in
     * step. onResult passes only a non-empty result to refreshView, which starts playback only if
     * refreshState has already reported CONNECTED.
     */
    class GetConfigObserver implements DoorbellConnectTask.ConnectListener {
        @Override
        public void onResult(String result) {
            if (!TextUtils.isEmpty(result)) {
                refreshView(isOnLine, result);
            }
        }

        @Override
        public void refreshState(ConnectionStatus state) {
            mConStatus = state;
            isOnLine = mConStatus == ConnectionStatus.CONNECTED;
        }
    }

    /**
     * Parsed from "intercom_volume"; a value of 0 selects the mute icon in refreshView.
     */
    private int intercomVolume = 0;

    /**
     * When offline, swaps the spinner for the reconnect button. It then reads the config JSON;
     * optInt returns 0 for a missing key, so an absent "rec_on" turns auto-stop off. A JSON parse
     * error is only logged, and the playback step below still runs.
     */
    private void refreshView(boolean isOnline, String jsStr) {
        Log.e(TAG, "refreshView: ");
        if (!isOnline) {
            progressBar.setVisibility(View.GONE);
            reconnectBtn.setVisibility(View.VISIBLE);
        }
        try {
            JSONObject jsonObject = new JSONObject(jsStr);
            intercomVolume = jsonObject.optInt("intercom_volume");
            recordTime = jsonObject.optInt("rec_on");
            if (intercomVolume == 0) {
                muteImgv.setImageResource(R.drawable.totc_mute_selector);
            } else {
                muteImgv.setImageResource(R.drawable.totc_mute_off_selector);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isOnline && mConStatus == ConnectionStatus.CONNECTED && !isPlay) {
            // The surface must be bound before startPlayback so decoded frames have a target;
            // surfaceChanged binds it again whenever the surface changes while connected.
            TOCOPlayer.bindSurface(mPlayerHandler, mHolder.getSurface());
            int ret = TOCOPlayer.startPlayback(mPlayerHandler);
            // On a non-zero result isPlay stays false and the spinner stays visible, so a later
            // refreshView tries playback again.
            if (ret == 0) {
                isPlay = true;
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent inside this app reach
     * onMyReceive; onDestroy unregisters the same receiver.
     */
    private void setBroadcastRegister(IntentFilter filter) {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onMyReceive(intent);
            }
        };
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * setupView must run after initView, because it uses mSurfaceView, and after screenW is read
     * in onCreate.
     */
    private void setupView() {
        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);
        liveWindowWidth = screenW;
        liveWindowHeight = (liveWindowWidth * 9) / 16;
    }

    /**
     * Rebuilds the six scene labels on every call; the clear keeps repeated dialogs from holding
     * duplicates. The chosen position is sent one-based, so picking the third entry (position 2)
     * sends "3" as the scene value, with a toast reporting the native result.
     */
    private void showActionDialog() {
        actionTypes.clear();
        actionTypes.add(getResources().getString(R.string.totc_scene_off));
        actionTypes.add(getResources().getString(R.string.totc_backlight_compensation));
        actionTypes.add(getResources().getString(R.string.totc_infrared_night_vision));
        actionTypes.add(getResources().getString(R.string.totc_strong_light_suppression));
        actionTypes.add(getResources().getString(R.string.totc_rapid_movement));
        actionTypes.add(getResources().getString(R.string.totc_digital_wide_dynamic));
        DialogUtil.showItemDialog(this, actionTypes, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                OnItemClickListener.super.onItemClick(v, position);
                int ret = TOCOPlayer.updateConfig(mPlayerHandler, String.valueOf(position + 1), TOCOPlayer.DeviceParam.DeviceType_scene.ordinal());
                if (ret == 0) {
                    ToastUtil.showToastRes(DoorBellPlayHDActivity.this, R.string.text_operate_success);
                } else {
                    ToastUtil.showToastRes(DoorBellPlayHDActivity.this, R.string.text_operate_fail);
                }
            }
        });
    }

    /**
     * Hides the top and control bars 3000 ms after the last start or reset. Both methods remove
     * any pending runnable before posting, so at most one hide is pending at a time. The runnable
     * only sends a message, and HideHandler then hides the layouts.
     */
    public class HideControl {
        public static final int DELAY_TIME_MILLINS = 3000;
        public static final int MSG_HIDE_VOLUMR_BAR = 1;

        /**
         * Created when onCreate builds HideControl on the main thread, so the visibility changes
         * run on the UI thread.
         */
        private final HideHandler mHideHandler = new HideHandler();

        private final Runnable hideRunable = new Runnable() {
            @Override
            public void run() {
                mHideHandler.obtainMessage(MSG_HIDE_VOLUMR_BAR).sendToTarget();
            }
        };

        public void startHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
            mHideHandler.postDelayed(hideRunable, DELAY_TIME_MILLINS);
        }

        public void resetHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
            mHideHandler.postDelayed(hideRunable, DELAY_TIME_MILLINS);
        }

        public void endHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
        }

        public class HideHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_HIDE_VOLUMR_BAR:
                        topLayout.setVisibility(View.GONE);
                        controlLayout.setVisibility(View.GONE);
                        break;
                }
            }
        }

    }

    public void playAbnormalCallback() {

    }

    public void recPlayOverCallback() {

    }

    /**
     * Posts through handler so the spinner is hidden on the main looper, whichever thread invokes
     * this callback.
     */
    public void gotIFrameCallback() {
        Log.e(TAG, "gotIFrameCallback: ");
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns without doing anything if there is no surface, a recording is already running, or
     * external storage is not mounted. Files go in a per-device folder under the app's external
     * files directory. The name is a 14-digit timestamp followed by a random 0 to 99, so a draw of
     * 7 ends the name in "7.mp4".
     */
    private void startRecordVideo() {
        if (null == mHolder.getSurface() || isRecording) {
            return;
        }
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        File dir = new File(getExternalFilesDir(null) + File.separator + "NewThinker" + File.separator + "ToSEE" + File.separator + mDid);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        Date date = new Date();
        String filename = formatter.format(date) + new Random().nextInt(100) + ".mp4";
        recordPath = dir + File.separator + filename;
        Log.e(TAG, "startRecordVideo: recordPath = " + recordPath);
        File dest = new File(recordPath);
        if (dest.exists()) {
            dest.delete();
        }
        // The flag and START_RECORD go out before the native start, so the timer and label start
        // at once. If the native start fails, STOP_RECORD stops the timer and hides the label
        // again.
        isRecording = true;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("START_RECORD"));
        int ret = TOCOPlayer.startLocalRecording(mPlayerHandler, recordPath);
        if (ret != 0) {
            ToastUtil.showToastRes(this, R.string.video_monitor_video_record_failed);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("STOP_RECORD"));
        }
    }

    /**
     * Takes a native snapshot, turns it into a bitmap, inserts a new MediaStore image row and
     * writes a quality-100 JPEG to it. Null snapshot data or a null bitmap shows the failure
     * toast. An IOException is only logged, and the bitmap is recycled in every path once it
     * exists.
     */
    private void startSnap() {
        byte[] data = TOCOPlayer.takeSnapshot(mPlayerHandler);
        Log.e(TAG, "startSnap: ");
        if (null != data) {
            Bitmap bitmap = Bytes2Bmp(data);
            if (null != bitmap) {
                try {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
                    Uri uri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
                    OutputStream outStream;
                    if (null != uri) {
                        outStream = getContentResolver().openOutputStream(uri);
                        if (null != outStream) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                    outStream);
                            outStream.flush();
                            outStream.close();
                        }
                    }
                    // Posted with runOnUiThread so the toast shows on the UI thread, whichever
                    // thread runs this.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToastRes(DoorBellPlayHDActivity.this, R.string.video_monitor_image_capture_success);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    bitmap.recycle();
                }
            } else {
                ToastUtil.showToastRes(this, R.string.video_monitor_image_capture_failed);
            }
        } else {
            ToastUtil.showToastRes(this, R.string.video_monitor_image_capture_failed);
        }

    }

    /**
     * Stops any earlier timer first so only one runs, then ticks every 1000 ms starting at once.
     * The auto-stop check runs before the increment: with recordTime 10, the ticks see 0 to 9, and
     * the 11th tick, about 10 s in, sees 10, stops recording and broadcasts STOP_RECORD, which
     * cancels this timer.
     */
    private void startUpdateTimer() {
        stopUpdateTimer();
        mRecordSecond = 0;
        mUpdateTimer = new Timer();
        mUpdateTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (recordTime != 0 && mRecordSecond == recordTime) {
                    TOCOPlayer.stopLocalRecording(mPlayerHandler);
                    LocalBroadcastManager.getInstance(DoorBellPlayHDActivity.this).sendBroadcast(new Intent("STOP_RECORD"));
                    isRecording = false;
                }
                mRecordSecond++;

                if (null != handler) {
                    handler.sendEmptyMessage(MSG_PLAY_UI_UPDATE);
                }
            }
        };

        mUpdateTimer.schedule(mUpdateTimerTask, 0, 1000);
    }

    /**
     * Stores the choice in isGetSnap so onRequestPermissionsResult can resume the same action,
     * then runs it directly.
     */
    public void applyWritePermission(boolean isSnap) {
        isGetSnap = isSnap;
        if (isGetSnap) {
            startSnap();
        } else {
            startRecordVideo();
        }
    }

    /**
     * Removing pending MSG_PLAY_UI_UPDATE messages keeps the label from changing after a stop; the
     * null checks make this a no-op when no timer exists.
     */
    private void stopUpdateTimer() {
        handler.removeMessages(MSG_PLAY_UI_UPDATE);
        if (null != mUpdateTimer) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
        if (null != mUpdateTimerTask) {
            mUpdateTimerTask.cancel();
            mUpdateTimerTask = null;
        }
    }

    /**
     * Formats the seconds as hh:mm:ss; for example, 3725 s gives 1 h, 125 % 60 = 5 s and 125 / 60
     * = 2 min, so "01:02:05". The first tick increments before sending, so it shows "00:00:01".
     */
    private void updateRecordTime() {
        int hour = mRecordSecond / 3600;
        int minute = (mRecordSecond % 3600) / 60;
        int second = (mRecordSecond % 3600) % 60;
        String strTemp = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
        recordTv.setText(strTemp);
    }

    /**
     * Runs on the main looper through handler; only MSG_PLAY_UI_UPDATE has an action.
     */
    public void messageDeal(Message msg) {
        switch (msg.what) {
            case MSG_PLAY_UI_UPDATE:
                updateRecordTime();
                break;
            default:
                break;
        }
    }

    /**
     * Request code 10 matches the settings screen started from the toolbar in initView. On result
     * code 12 the full config is read into a 2049-byte buffer; trim removes the trailing zero
     * bytes because it strips every char up to U+0020.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == 12) {
            byte[] bs = new byte[2049];
            TOCOPlayer.readAllConfigs(mPlayerHandler, bs);
            String jsonStr = new String(bs).trim();
            refreshView(isOnLine, jsonStr);
        }
    }

    /**
     * Looks up the views and wires one shared click handler. It seeds the volume bar's maximum and
     * position from VoiceOrderSender, so mediaVolume starts at the system value.
     */
    public void initView() {
        toolbar = findViewById(R.id.title);
        toolbar.setMainTitleColor(Color.WHITE);
        toolbar.getBackIconView().setColorFilter(Color.WHITE);
        if (isPreView) {
            toolbar.setRightImgVisible(false);
        } else {
            if (Global.deviceInfo != null) {
                toolbar.setMainTitle(Global.deviceInfo.mName);
            }
            toolbar.setRightClick(() -> startActivityForResult(new Intent(DoorBellPlayHDActivity.this, DoorBellPropertyActivity.class), 10));
        }
        mSurfaceView = findViewById(R.id.surfaceView);
        progressBar = findViewById(R.id.load_bar);
        sceneImgv = findViewById(R.id.iv_scene);
        muteImgv = findViewById(R.id.iv_mute);
        liveLayout = findViewById(R.id.liveLayout);
        topLayout = findViewById(R.id.topLayout);
        controlLayout = findViewById(R.id.controlLayout);
        recordlayout = findViewById(R.id.realplay_record_ly);
        recordTv = findViewById(R.id.realplay_record_tv);
        intercomImgv = findViewById(R.id.iv_intercom);
        reconnectBtn = findViewById(R.id.reconnect_btn);
        volumeLayout = findViewById(R.id.volumn_view);
        volumnBar = findViewById(R.id.volumn_bar);
        findViewById(R.id.iv_intercom).setOnClickListener(this);
        findViewById(R.id.iv_shot).setOnClickListener(this);
        findViewById(R.id.iv_record).setOnClickListener(this);
        findViewById(R.id.iv_scene).setOnClickListener(this);
        findViewById(R.id.iv_mute).setOnClickListener(this);
        findViewById(R.id.iv_vol_up).setOnClickListener(this);
        findViewById(R.id.iv_vol_down).setOnClickListener(this);
        reconnectBtn.setOnClickListener(this);
        liveLayout.setOnTouchListener(this);
        mediaVolume = VoiceOrderSender.getInstance(this).getMediaVolume();
        volumnBar.setMax(VoiceOrderSender.getInstance(this).getMaxVolume());
        volumnBar.setProgress(mediaVolume);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_play_hd);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mDid = getIntent().getStringExtra("did");
        // Keeps only the part before the first colon, so "ABC:1" becomes "ABC"; this trimmed id
        // names the recording folder and goes to the connect task.
        if (mDid.contains(":")) {
            mDid = mDid.substring(0, mDid.indexOf(":"));
        }
        isPreView = getIntent().getBooleanExtra("isPreView", false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("START_RECORD");
        intentFilter.addAction("STOP_RECORD");
        intentFilter.addAction("deviceInfoChange");
        // The receiver is registered before any recording can start, so START_RECORD and
        // STOP_RECORD are never missed.
        setBroadcastRegister(intentFilter);
        DisplayMetrics dm = new DisplayMetrics();
        // The screen metrics must be read before setupView, which derives the 16:9 live-window
        // size from screenW.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
        initView();
        setupView();
        hideControl = new HideControl();
        hideControl.startHideTimer();
    }


    @Override
    protected void onDestroy() {
        // Unregisters the receiver, stops the timer, then ends any running recording and intercom
        // before releasing the player. Clearing isIntercome also ends the microphone thread's
        // loop.
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        stopUpdateTimer();
        if (isRecording) {
            TOCOPlayer.stopLocalRecording(mPlayerHandler);
            isRecording = false;
        }
        if (isIntercome) {
            isIntercome = false;
            TOCOPlayer.stopIntercom(mPlayerHandler);
        }
        releasePlayer();
    }

    /**
     * Takes one of two paths: a running config task is destroyed with true and dropped, otherwise
     * the native player is released directly.
     */
    private void releasePlayer() {
        if (getConfigTask != null && getConfigTask.isRunning()) {
            getConfigTask.destroy(true);
            getConfigTask = null;
        } else {
            TOCOPlayer.releasePlayer(mPlayerHandler);
        }
    }

    @Override
    public void onClick(View v) {
        // Intercom, snapshot, record, scene and mute require CONNECTED and otherwise show the
        // offline toast; the volume and reconnect buttons do not check the state.
        switch (v.getId()) {
            case R.id.iv_intercom:
                if (mConStatus != ConnectionStatus.CONNECTED) {
                    ToastUtil.showToastRes(this, R.string.text_dev_offline);
                    return;
                }
                if (!isIntercome) {
                    TOCOPlayer.startIntercom(mPlayerHandler);
                    isIntercome = true;
                    intercomImgv.setSelected(true);
                    // Streams microphone audio to the device while the intercom is on
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            AudioRecord inst = null;
                            try {
                                // Starts from the minimum buffer for 8000 Hz 16-bit input and
                                // raises it to the next of 640, 1280 or 1920 bytes; sizes of 1920
                                // or more stay as they are. For example, 1024 becomes 1280, and
                                // 640 bytes hold 320 samples, or 40 ms.
                                int miniBufferSize = AudioRecord.getMinBufferSize(8000,//8000,11025,22050,44100
                                        AudioFormat.CHANNEL_IN_DEFAULT,
                                        AudioFormat.ENCODING_PCM_16BIT);
                                if (miniBufferSize < 640) {
                                    miniBufferSize = 640;
                                } else if (miniBufferSize < 1280) {
                                    miniBufferSize = 1280;
                                } else if (miniBufferSize < 1920) {
                                    miniBufferSize = 1920;
                                }

                                // Uses the VOICE_COMMUNICATION source when the device reports an
                                // acoustic echo canceller, otherwise the CAMCORDER source.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    if (AcousticEchoCanceler.isAvailable()) {
                                        inst = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                                                8000, AudioFormat.CHANNEL_IN_DEFAULT,
                                                AudioFormat.ENCODING_PCM_16BIT, miniBufferSize);
                                    } else {
                                        inst = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER,
                                                8000, AudioFormat.CHANNEL_IN_DEFAULT,
                                                AudioFormat.ENCODING_PCM_16BIT, miniBufferSize);
                                    }
                                }
                                byte[] buffer = new byte[miniBufferSize];
                                inst.startRecording();
                                // Each read is forwarded with its returned byte count, so only the
                                // bytes filled by that read are sent. The loop runs until a second
                                // click or onDestroy clears isIntercome.
                                while (isIntercome) {
                                    int bufferReadResult = 0;
                                    bufferReadResult = inst.read(buffer, 0,
                                            buffer.length);

                                    TOCOPlayer.sendIntercomData(mPlayerHandler, buffer, bufferReadResult);
                                }
                            } catch (Exception e) {
                            } finally {
                                // Any exception from stop or release, including when no recorder
                                // was created, is ignored so the thread can end.
                                try {
                                    inst.stop();
                                    inst.release();
                                } catch (Exception e2) {
                                }
                            }
                        }
                    }.start();
                } else {
                    TOCOPlayer.stopIntercom(mPlayerHandler);
                    isIntercome = false;
                    intercomImgv.setSelected(false);
                }

                break;
            case R.id.iv_shot:
                if (mConStatus != ConnectionStatus.CONNECTED) {
                    ToastUtil.showToastRes(this, R.string.text_dev_offline);
                    return;
                }
                applyWritePermission(true);
                break;
            case R.id.iv_record:
                if (mConStatus != ConnectionStatus.CONNECTED) {
                    ToastUtil.showToastRes(this, R.string.text_dev_offline);
                    return;
                }
                // Toggles recording: a start goes through applyWritePermission, while a stop ends
                // the native recording and broadcasts STOP_RECORD so the timer and label stop too.
                if (!isRecording) {
                    applyWritePermission(false);
                } else {
                    TOCOPlayer.stopLocalRecording(mPlayerHandler);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("STOP_RECORD"));
                    isRecording = false;
                }
                break;
            case R.id.iv_scene:
                if (mConStatus != ConnectionStatus.CONNECTED) {
                    ToastUtil.showToastRes(this, R.string.text_dev_offline);
                    return;
                }
                showActionDialog();
                break;
            case R.id.iv_mute:
                if (mConStatus != ConnectionStatus.CONNECTED) {
                    ToastUtil.showToastRes(this, R.string.text_dev_offline);
                    return;
                }
                // The flag and icon change only when setMute returns 0, so a failed call leaves
                // the previous mute state shown.
                if (isMute) {
                    int ret = TOCOPlayer.setMute(mPlayerHandler, 0);
                    if (ret == 0) {
                        isMute = false;
                        muteImgv.setImageResource(R.drawable.totc_mute_off_selector);
                    }
                } else {
                    int ret = TOCOPlayer.setMute(mPlayerHandler, 1);
                    if (ret == 0) {
                        isMute = true;
                        muteImgv.setImageResource(R.drawable.totc_mute_on_selector);
                    }
                }
                break;
            case R.id.iv_vol_up:
                // Each volume press restarts the hide timer so the bars stay up. The bounds check
                // against the maximum keeps mediaVolume within the bar's range.
                hideControl.startHideTimer();
                if (mediaVolume == VoiceOrderSender.getInstance(this).getMaxVolume()) {
                    ToastUtil.showToastRes(DoorBellPlayHDActivity.this, R.string.totc_vol_max);
                } else {
                    mediaVolume++;
                    VoiceOrderSender.getInstance(DoorBellPlayHDActivity.this).setMediaVolume(mediaVolume);
                    volumnBar.setProgress(mediaVolume);
                }
                break;

            case R.id.iv_vol_down:
                hideControl.startHideTimer();
                // Zero is the lower bound, so a press at 0 only shows a toast.
                if (mediaVolume == 0) {
                    ToastUtil.showToastRes(DoorBellPlayHDActivity.this, R.string.totc_vol_minimute);
                } else {
                    mediaVolume--;
                    VoiceOrderSender.getInstance(DoorBellPlayHDActivity.this).setMediaVolume(mediaVolume);
                    volumnBar.setProgress(mediaVolume);
                }
                break;
            case R.id.reconnect_btn:
                // Shows the spinner again and reruns the connect task on the current handle.
                progressBar.setVisibility(View.VISIBLE);
                reconnectBtn.setVisibility(View.GONE);
                getConfigs();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN shows the bars and restarts the hide timer. Returning false leaves the
        // touch unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            topLayout.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            hideControl.startHideTimer();
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 with a granted first result resumes the action stored in isGetSnap; any
        // other outcome shows the permission tip.
        if ((1 == requestCode) && grantResults.length > 0 && (PackageManager.PERMISSION_GRANTED == grantResults[0])) {
            if (isGetSnap) {
                startSnap();
            } else {
                startRecordVideo();
            }
        } else {
            ToastUtil.showToastRes(DoorBellPlayHDActivity.this, R.string.text_set_permissiom_tip);
        }
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume: ");
        super.onResume();
        // A new native player is created on every resume, and onPause closes its connection. The
        // previous handle is released first.
        if (mPlayerHandler != 0) {
            releasePlayer();
        }
        mPlayerHandler = TOCOPlayer.newPlayer(this);
        // Shows the spinner, starts a fresh connect task on the new handle and shows the bars
        // again with a new hide timer.
        progressBar.setVisibility(View.VISIBLE);
        reconnectBtn.setVisibility(View.GONE);
        getConfigs();
        topLayout.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.VISIBLE);
        hideControl.startHideTimer();
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause: ");
        super.onPause();
        // Playback is stopped only if it started, and then the connection is closed. A connection
        // still in progress is aborted instead. Clearing isPlay lets the next refreshView start
        // playback again.
        if (mConStatus == ConnectionStatus.CONNECTED) {
            if (isPlay)
                TOCOPlayer.stopPlayback(mPlayerHandler);
            TOCOPlayer.closeConnection(mPlayerHandler);
            mConStatus = ConnectionStatus.DIS_CONNECTED;
        } else if (mConStatus == ConnectionStatus.CONNECTING) {
            TOCOPlayer.abortConnect(mPlayerHandler);
            mConStatus = ConnectionStatus.DIS_CONNECTED;
        }
        isPlay = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG, "surfaceCreated: ");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e(TAG, "surfaceChanged: ");
        // Binds the new surface again only while connected; before that, refreshView binds it when
        // playback starts.
        if (mConStatus == ConnectionStatus.CONNECTED) {
            TOCOPlayer.bindSurface(mPlayerHandler, mHolder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed: ");
    }

    public void onMyReceive(Intent intent) {
        // START_RECORD starts the timer and shows the record label. STOP_RECORD stops the timer,
        // has the media scanner index recordPath, shows the path in a toast and hides the label.
        // deviceInfoChange closes the screen when "isDevDel" is true, otherwise it refreshes the
        // title from Global.deviceInfo.
        switch (intent.getAction()) {
            case "START_RECORD":
                startUpdateTimer();
                recordTv.setText("00:00");
                recordlayout.setVisibility(View.VISIBLE);
                break;
            case "STOP_RECORD":
                stopUpdateTimer();
                MediaScannerConnection.scanFile(this, new String[]{recordPath}, null, null);
                ToastUtil.showToastText(this, String.format(getString(R.string.text_record_success), recordPath));
                recordlayout.setVisibility(View.GONE);
                break;
            case "deviceInfoChange":
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                } else {
                    toolbar.setMainTitle(Global.deviceInfo.mName);
                }
        }
    }
}
