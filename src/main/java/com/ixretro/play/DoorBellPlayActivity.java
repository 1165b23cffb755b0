/*
 * Plays a doorbell camera's live video through a TOCOPlayer native handle, with intercom, mute,
 * snapshot, local recording, scene mode, volume, full screen and door-lock unlocking around it.
 * onStart makes the handle once and starts a DoorbellConnectTask. Its GetConfigObserver reports
 * the connection state and the device config, and refreshView then binds the SurfaceView and
 * starts playback. The first I-frame callback resizes the surface to the video's aspect ratio.
 * onStop closes intercom, recording, playback and connection in that order, and onDestroy releases
 * the handle. Recording progress flows through START_RECORD and STOP_RECORD broadcasts to a
 * one-second Timer whose ticks reach the UI through the activity handler.
 */
package com.ixretro.play;

import app.util.ToastUtil;
import app.util.DialogUtil;
import app.home.BatteryStatusUtil;
import app.home.DoorbellConnectTask;
import app.device.dialog.DoorLockPinDialog;
import app.animation.FrameAnimator;
import audio.VoiceOrderSender;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import listener.DialogClickListener;
import listener.OnItemClickListener;
import connection.ConnectionStatus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import android.view.KeyEvent;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SlaveType;
import com.jiale.home.R;
import com.ixretro.playlibrary.TOCOPlayer;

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

public class DoorBellPlayActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = "DoorBellPlayActivity";
    private CommonToolbar toolbar;
    //在线状态
    private TextView onlineStatusTv;
    //直播界面
    private RelativeLayout liveLayout;
    //播放视图
    private SurfaceView mSurfaceView;
    //加载进度
    private ProgressBar progressBar;
    //在线 true 离线 false
    private boolean isOnLine = false;
    //播放 true 未播放 false
    private boolean isPlay = false;
    //对讲 true 未对讲 false
    private boolean isInterCome = false;
    //录像 true 未录像 false
    private boolean isRecording = false;
    //设备是否静音-已静音true -没静音false
    private boolean isMute = false;
    //设备是否来自于视频预览页面 true:是; false:不是从视频预览界面进入视频播放
    private boolean isPreView = false;
    //手机当前音量
    private int mediaVolume = 0;
    //电池图标
    private ImageView batterImgV, batterChargingImgV;
    /**
     * Frame animation on the charging icon; initView starts it and onDestroy stops it.
     */
    private FrameAnimator.FrameAnimation chargingAnimation;
    //顶部菜单
    private LinearLayout topLayout;
    //底部菜单（竖屏）
    private LinearLayout controlLayout;
    //全屏模式下的返回按钮
    private ImageView fullScreenBack;
    //录像时间显示
    private LinearLayout recordLayout;
    private TextView recordTv;
    //对讲
    private ImageView intercomImgV;
    //静音
    private ImageView muteImgV;
    //点击重新加载播放
    private Button reconnectBtn;
    //音量图
    private LinearLayout volumeLayout;
    private ProgressBar volumeBar;
    //录像时长
    private int recordTime = 0;
    //屏幕的宽度
    private int screenW;
    //视频窗口的宽度
    private int liveWindowWidth;
    //视频窗口的高度
    private int liveWindowHeight;
    //从设备获取到的视频高度
    private int videoHeight;
    //从设备获取到的视频宽度
    private int videoWidth;
    //surfaceView的核心
    private SurfaceHolder mHolder = null;
    //场景模式的可用list
    private final List<String> actionTypes = new ArrayList<>();
    //连接状态
    private ConnectionStatus mConStatus = ConnectionStatus.DIS_CONNECTED;
    /**
     * Absolute path of the current or last recording; the STOP_RECORD handling scans and shows
     * this path, so it must be set before that broadcast goes out.
     */
    private String recordPath = "";
    /**
     * Seconds counted by the update timer since recording began; each startUpdateTimer resets it
     * to 0, and it is compared with recordTime for the automatic stop.
     */
    private int mRecordSecond = 0;
    /**
     * Message code that the timer thread posts and messageDeal handles to refresh the recording
     * time label.
     */
    public static final int MSG_PLAY_UI_UPDATE = 200;
    private Timer mUpdateTimer = null;
    private TimerTask mUpdateTimerTask = null;
    //是否获取截图（权限回调需要）
    private boolean isGetSnap = false;
    //播放句柄
    private long mPlayerHandler;
    /**
     * Device id from the "did" extra, cut at the first ':' in onCreate; it goes to the connect
     * task and names the recording folder.
     */
    private String mDid = "";
    /**
     * Holds the doorbell's Global.deviceInfo while it is swapped for a V2 door lock;
     * onActivityResult puts it back on request code 1001.
     */
    private DeviceInfo tempDeviceInfo;

    /**
     * Made in onCreate; the volume buttons use it to hide the volume bar 2 s after the last press.
     */
    private HideControl hideControl;
    /**
     * Rebuilt on each unlock press in the same order as the name list shown in the dialog, so a
     * dialog position indexes both lists.
     */
    private final List<DeviceInfo> doorLockList = new ArrayList<DeviceInfo>();


    /**
     * 将数据流转换成Bitmap图像
     */
    private Bitmap Bytes2Bmp(byte[] frame) {
        Log.e(TAG, "Bytes2Bmp: paramArrayOfByte.length = " + frame.length + "   ; paramArrayOfByte" + frame);
        Bitmap bitmap = null;
        int length = frame.length;
        // An empty frame gives null, which startSnap reports as a failed capture.
        if (length != 0) {
            Log.e(TAG, "Bytes2Bmp: videoWidth = " + videoWidth + "  ; videoHeight = " + videoHeight);
            // RGB_565 uses 2 bytes per pixel, so copyPixelsFromBuffer needs at least
            // videoWidth*videoHeight*2 bytes: a 640x360 video needs 460800. Both sizes are set by
            // chageVideoHeight, which runs after the first I-frame arrives.
            bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
            ByteBuffer buffer = ByteBuffer.wrap(frame, 0, frame.length);
            // Puts the buffer position at 0 so the copy starts from the first byte of the frame.
            buffer.rewind();
            bitmap.copyPixelsFromBuffer(buffer);
        }
        return bitmap;
    }

    /**
     * 根据视频原始宽高比计算适配手机的宽高比
     */
    private void chageVideoHeight() {
        // The sizes are read from the player on every call, so a new resolution is picked up the
        // next time an I-frame callback arrives; Bytes2Bmp also reads these fields.
        videoHeight = TOCOPlayer.queryVideoHeight(mPlayerHandler);
        videoWidth = TOCOPlayer.queryVideoWidth(mPlayerHandler);
        RelativeLayout.LayoutParams surfaceParams;
        // The width always fills the screen; only the height follows the video.
        liveWindowWidth = screenW;
        // When the player reports a zero size the height falls back to 16:9, so screenW 1080 gives
        // 607. Otherwise a 1920x1080 video at 1080 wide gives 1080*1080/1920 = 607, and the long
        // cast keeps that product from overflowing int.
        if (videoHeight == 0 || videoWidth == 0) {
            //视频高度为0时，把高度默认为16:9
            liveWindowHeight = screenW * 9 / 16;
        } else {
            // The height keeps the video's aspect ratio at the full screen width.
            liveWindowHeight = (int) ((long) liveWindowWidth * videoHeight / videoWidth);
        }
        // Landscape fills the parent, but the computed width and height are still kept so the
        // portrait branch of onConfigurationChanged can restore them.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            surfaceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            surfaceParams = new RelativeLayout.LayoutParams(liveWindowWidth, liveWindowHeight);
        }
        //设置surfaceView的居中模式
        surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Centers the surface inside liveLayout, leaving black bars when the video is narrower
        // than the window.
        mSurfaceView.setLayoutParams(surfaceParams);
    }

    /**
     * 设置全屏-非全屏
     *
     * @param enable 真-全屏模式 假-非全屏模式
     */
    private void fullScreen(boolean enable) {
        // True adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS and false clears both. The
        // full-screen click passes true before requesting landscape, and the portrait branch of
        // onConfigurationChanged passes false.
        if (enable) {
            //全屏模式下：需要隐藏状态栏
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            //取消状态栏黑色阴影
            getWindow().setAttributes(lp);
            getWindow().addFlags
                    (WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            //非全屏下，显示状态栏
            WindowManager.LayoutParams attr = getWindow()
                    .getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager
                    .LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private DoorbellConnectTask getConfigTask;

    private void getConfigs() {
        // Any earlier task is destroyed with false before a new one is made; onDestroy passes true
        // instead when a task is still running.
        if (getConfigTask != null) {
            getConfigTask.destroy(false);
        }
        // Without Global.deviceInfo no task starts, so the progress bar that startPlay showed
        // stays visible.
        if (Global.deviceInfo != null) {
            getConfigTask = new DoorbellConnectTask(mPlayerHandler, TAG, new GetConfigObserver());
            // Sends the ordinal of the current status, the device id and the camera account. The
            // task reports back through refreshState for the connection state and onResult for the
            // config text.
            getConfigTask.execute(String.valueOf(mConStatus.ordinal()), mDid, Global.deviceInfo.mCamAcc);
        }
    }

    private void gotoOpenHomeDoorLock() {
        List<String> doorLockNameList = new ArrayList<>();
        //获取全屋所有门锁设备
        List<DeviceInfo> infoList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        doorLockList.clear();
        // Only slave devices whose slave type is DOOR_LOCK or DOOR_LOCK_V2 are kept, and their
        // names are added in the same order for the dialog.
        for (DeviceInfo info : infoList) {
            if (info.mMainType == DeviceMainType.SLAVE) {
                SlaveType type = Global.soLib.roomHandle.getSlaveType(info.mSubType);
                if (type == SlaveType.DOOR_LOCK || type == SlaveType.DOOR_LOCK_V2) {
                    doorLockList.add(info);
                    doorLockNameList.add(info.mName);
                }
            }
        }
        // With no lock in the home, a confirm dialog is shown whose button only dismisses it.
        if (doorLockList.size() == 0) {
            DialogUtil.showConfirmDialog(this, R.string.text_none_doorlock, new DialogClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                }
            }, null, false, R.string.text_confirm, R.string.text_cancel);
        } else {
            DialogUtil.showListDialog(this, doorLockNameList, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    OnItemClickListener.super.onItemClick(view, position);
                    DeviceInfo info = doorLockList.get(position);
                    // A DOOR_LOCK is opened at once with an empty third argument; a V2 lock goes
                    // through the PIN dialog instead.
                    if (Global.soLib.roomHandle.getSlaveType(info.mSubType) == SlaveType.DOOR_LOCK) {
                        Global.soLib.slaveControl.thinkerCtrlDoorLockReq(Global.homeInfo.mHomeId, doorLockList.get(position).mDeviceId, "");
                    } else {
                        // Global.deviceInfo is swapped so the PIN dialog works on the chosen lock;
                        // the doorbell's entry is kept in tempDeviceInfo until onActivityResult
                        // sees request code 1001.
                        tempDeviceInfo = Global.deviceInfo;
                        Global.deviceInfo = info;
                        new DoorLockPinDialog((byte) 1).showDialog(DoorBellPlayActivity.this);
                    }
                }
            });
        }
    }

    /**
     * 获取配置文件成功后在页面显示设备的参数
     *
     * @param result 获取的配置文件
     */
    private void refreshView(boolean isOnline, String result) {
        //显示设备在线状态
        onlineStatusTv.setText(isOnline ? R.string.text_online : R.string.text_offline);
        // Offline hides the spinner and shows the reconnect button, whose click runs getConfigs
        // again.
        onlineStatusTv.setBackgroundResource(isOnline ? R.drawable.button_round_curnor_green_bg : R.drawable.button_round_curnor_red_bg);
        if (!isOnline) {
            //离线时加载进度隐藏，重新加载按钮显示出来
            progressBar.setVisibility(View.GONE);
            reconnectBtn.setVisibility(View.VISIBLE);
        }

        try {
            // optInt gives 0 for a missing key, so a config without "intercom_volume" shows the
            // mute icon and one without "rec_on" leaves recordTime at 0, which turns off the
            // automatic recording stop. Only the icon changes here; isMute keeps its value for the
            // next mute click. Bad JSON is only printed, and the playback check below still runs.
            JSONObject jasonObject = new JSONObject(result);
            //对讲音量
            int intercege_volume = jasonObject.optInt("intercom_volume");
            //录像时长-按秒记录
            recordTime = jasonObject.optInt("rec_on");
            //标记设备当前是否静音
            if (intercege_volume == 0) {
                muteImgV.setImageResource(R.drawable.totc_mute_selector);
            } else {
                muteImgV.setImageResource(R.drawable.totc_mute_off_selector);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // isPlay guards this block, so later config results (for example after returning from
        // settings) do not restart a running stream.
        if (isOnline && mConStatus == ConnectionStatus.CONNECTED && !isPlay) {
            //当设备在线状态，且已连接成功但未播放时，开始播放
            TOCOPlayer.bindSurface(mPlayerHandler, mHolder.getSurface());
            // The surface is bound before playback starts so the first frames have somewhere to
            // draw; a nonzero result leaves the spinner shown and isPlay false.
            int flag = TOCOPlayer.startPlayback(mPlayerHandler);
            if (flag == 0) {
                //播放成功，修改标志位，隐藏加载进度条
                isPlay = true;
                progressBar.setVisibility(View.GONE);

            }
        }
    }

    /**
     * 设置视频窗口大小
     */
    private void setupView() {
        //设置SurfaceHolder,并添加回调
        mHolder = mSurfaceView.getHolder();
        // Registers this activity for surfaceChanged, which rebinds the player whenever the
        // surface changes while connected.
        mHolder.addCallback(this);
        //设置sur8faceView的高度
        int liveWindowHeight = screenW * 9 / 16;
        //设置视频窗口布局
        RelativeLayout.LayoutParams liveLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, liveWindowHeight);
        // The local height shadows the field: liveLayout starts at 16:9 below the top bar, while
        // the field liveWindowHeight is set only by chageVideoHeight.
        liveLayoutParams.addRule(RelativeLayout.BELOW, R.id.topLayout);
        liveLayout.setLayoutParams(liveLayoutParams);
    }

    /**
     * 展示场景列表dialog
     */
    private void showActionDialog() {
        // The list is rebuilt on each open, so the six entries always match the order used below.
        actionTypes.clear();
        actionTypes.add(getResources().getString(R.string.totc_scene_off));
        actionTypes.add(getResources().getString(R.string.totc_backlight_compensation));
        actionTypes.add(getResources().getString(R.string.totc_infrared_night_vision));
        actionTypes.add(getResources().getString(R.string.totc_strong_light_suppression));
        actionTypes.add(getResources().getString(R.string.totc_rapid_movement));
        actionTypes.add(getResources().getString(R.string.totc_digital_wide_dynamic));
        DialogUtil.showListDialog(DoorBellPlayActivity.this, actionTypes, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                OnItemClickListener.super.onItemClick(v, position);
                // The scene value sent is the list position plus one, so the first entry sends "1"
                // and the sixth sends "6"; a result of 0 counts as success.
                int flag = TOCOPlayer.updateConfig(mPlayerHandler, String.valueOf(position + 1), TOCOPlayer.DeviceParam.DeviceType_scene.ordinal());
                if (flag == 0) {
                    ToastUtil.showToastRes(DoorBellPlayActivity.this, R.string.text_operate_success);
                } else {
                    ToastUtil.showToastRes(DoorBellPlayActivity.this, R.string.text_operate_fail);

                }
            }
        });
    }

    /**
     * 提示用户是否需要开启麦克风权限
     */
    private void showRecordAudioPermissionTipDialog() {
        DialogUtil.showConfirmDialog(this, R.string.text_need_record_audio_permissiom_tip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Request code 3 is the one onRequestPermissionsResult answers by starting the
                    // intercom.
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO
                    }, 3);
                }
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * 开启对讲功能
     */
    private void startIntercome() {
        // The device intercom is opened before the capture thread starts, and isInterCome set to
        // true is what keeps that thread's loop running.
        TOCOPlayer.startIntercom(mPlayerHandler);
        isInterCome = true;
        intercomImgV.setSelected(true);
        // Audio capture blocks on read, so it runs on its own thread; it stops once onClick or
        // stopPlay sets isInterCome to false.
        new Thread() {
            @Override
            public void run() {
                super.run();
                AudioRecord mic = null;
                try {
                    // 自动获取最佳的录音缓冲区大小
                    int audioSize = AudioRecord.getMinBufferSize(8000,
                            AudioFormat.CHANNEL_IN_DEFAULT,
                            AudioFormat.ENCODING_PCM_16BIT);
                    // Rounds the minimum buffer up to 640, 1280 or 1920 bytes, e.g. a minimum of
                    // 1024 becomes 1280; a value of 1920 or more is kept. For mono 16-bit at 8000
                    // Hz, 640 bytes is 320 samples, or 40 ms.
                    if (audioSize < 640) {
                        audioSize = 640;
                    } else if (audioSize < 1280) {
                        audioSize = 1280;
                    } else if (audioSize < 1920) {
                        audioSize = 1920;
                    }
                    // The echo-cancelling VOICE_COMMUNICATION source is used when the platform
                    // reports an echo canceler; otherwise the CAMCORDER source is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // 回声消除仅在API16及以上可用
                        boolean b = AcousticEchoCanceler.isAvailable();
                        if (b) {
                            // 回声消除
                            mic = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                                    8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, audioSize);
                        } else {
                            // 普通
                            mic = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER,
                                    8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, audioSize);
                        }
                    }
                    final int bufferSize = audioSize;
                    byte[] rawData = new byte[bufferSize];
                    // Any exception from creating, starting or reading the recorder ends the
                    // thread silently, and finally still stops and releases the mic.
                    mic.startRecording();
                    while (isInterCome) {
                        int num = mic.read(rawData, 0, bufferSize);
                        // num is the byte count read, passed on so only the filled part of rawData
                        // is sent.
                        TOCOPlayer.sendIntercomData(mPlayerHandler, rawData, num);
                    }
                } catch (Exception e) {
                } finally {
                    // stop and release are wrapped so a recorder that never started does not throw
                    // out of the thread.
                    if (mic != null) {
                        try {
                            mic.stop();
                            mic.release();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 初始化播放线程并执行播放
     */
    private void startPlay() {
        // The player handle is made on the first onStart and reused; onStop only disconnects, and
        // the handle is released in onDestroy.
        if (mPlayerHandler == 0) {
            mPlayerHandler = TOCOPlayer.newPlayer(this);
        }
        // Shows the spinner and hides reconnect until refreshView either starts playback or
        // reports offline.
        progressBar.setVisibility(View.VISIBLE);
        reconnectBtn.setVisibility(View.GONE);
        // Each onStart opens a fresh connection task, since onStop closes the connection.
        getConfigs();
        // When the activity restarts in landscape, the same controls are hidden as in the
        // landscape branch of onConfigurationChanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏时应该显示返回按钮
            controlLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            fullScreenBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开启设备录像功能
     */
    private void startRecordVideo() {
        // Skips when there is no surface or a recording is already running, so a second press
        // cannot open a second file.
        if (mHolder.getSurface() == null || isRecording) {
            return;
        }
        // Without mounted external storage the method returns with no message to the user.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        // Files go under the app's external files folder in NewThinker/ToSEE/<device id>; mkdirs
        // creates any missing parents.
        final File outputDir = new File(getExternalFilesDir(null) + File.separator + "NewThinker" + File.separator + "ToSEE" + File.separator + mDid);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        String dataStr = format.format(new Date());
        // The name is a 14-digit yyyyMMddHHmmss stamp plus a random 0–99 and ".mp4", which lowers
        // the chance of a clash within one second; a file that still clashes is deleted below.
        String datastr = dataStr + new Random().nextInt(100) + ".mp4";
        recordPath = outputDir + File.separator + datastr;
        Log.e(TAG, "startRecordVideo: recordPath = " + recordPath);
        File file = new File(recordPath);
        if (file.exists()) {
            file.delete();
        }
        // isRecording is set before the broadcast, whose START_RECORD case in onMyReceive starts
        // the one-second timer and shows the time label.
        isRecording = true;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("START_RECORD"));
        int p = TOCOPlayer.startLocalRecording(mPlayerHandler, recordPath);
        // On a nonzero result a failure toast is shown and STOP_RECORD is sent, which stops the
        // timer and hides the label.
        if (p != 0) {
            ToastUtil.showToastRes(this, R.string.video_monitor_video_record_failed);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("STOP_RECORD"));
        }
    }

    /**
     * 开启设备截图功能
     */
    private void startSnap() {
        // The snapshot bytes are turned into a Bitmap using the video size from the last I-frame.
        byte[] saveBuffer = TOCOPlayer.takeSnapshot(mPlayerHandler);
        if (saveBuffer != null) {
            Bitmap bitMap = Bytes2Bmp(saveBuffer);
            if (bitMap != null) {
                try {
                    ContentValues values = new ContentValues();
                    // Inserting a row with only a MIME type lets MediaStore choose the file name
                    // and place; the JPEG bytes are then streamed into that row.
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        OutputStream outputStream = getContentResolver().openOutputStream(uri);
                        if (outputStream != null) {
                            // Quality 100 is the highest JPEG quality that compress accepts.
                            bitMap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();
                        }
                    }
                    // The success toast is posted to the UI thread, while the failure toasts below
                    // are shown directly.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToastRes(DoorBellPlayActivity.this, R.string.video_monitor_image_capture_success);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The bitmap is recycled in finally, so its pixel memory is freed on success
                    // and on IOException alike.
                    bitMap.recycle();
                }
            } else {
                ToastUtil.showToastRes(this, R.string.video_monitor_image_capture_failed);
            }
        } else {
            ToastUtil.showToastRes(this, R.string.video_monitor_image_capture_failed);
        }
    }

    /**
     * 更新定时器
     */
    private void startUpdateTimer() {
        // Cancels any running timer first so two timers never count into the same mRecordSecond.
        stopUpdateTimer();
        mRecordSecond = 0;
        mUpdateTimer = new Timer();
        mUpdateTimerTask = new TimerTask() {
            @Override
            public void run() {
                // With recordTime 30, ticks come at 0, 1, … s, and the tick that finds
                // mRecordSecond at 30 stops recording about 30 s after start; a recordTime of 0
                // never stops it automatically.
                if (recordTime != 0 && mRecordSecond == recordTime) {
                    //达到告警录像时长，停止录像
                    TOCOPlayer.stopLocalRecording(mPlayerHandler);
                    LocalBroadcastManager.getInstance(DoorBellPlayActivity.this).sendBroadcast(new Intent("STOP_RECORD"));
                    isRecording = false;
                }
                // The counter is raised before the UI message, so the first label update shows
                // 00:00:01.
                mRecordSecond += 1;
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_PLAY_UI_UPDATE);
                }
            }
        };
        // The first tick runs at once and the rest follow every 1000 ms on the Timer's own thread,
        // which is why the UI is reached through handler.
        mUpdateTimer.schedule(mUpdateTimerTask, 0, 1000);
    }

    /**
     * 停止定时器
     */
    private void stopUpdateTimer() {
        // Pending update messages are dropped so the label is not refreshed after the recording
        // has stopped.
        handler.removeMessages(MSG_PLAY_UI_UPDATE);
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
        if (mUpdateTimerTask != null) {
            mUpdateTimerTask.cancel();
            mUpdateTimerTask = null;
        }
    }

    /**
     * 更新录像时长显示
     */
    private void updateRecordTime() {

        // 3725 seconds splits into 1 hour, 2 minutes and 5 seconds and shows as 01:02:05.
        int hour = mRecordSecond / 3600;
        int miniute = (mRecordSecond % 3600) / 60;
        int second = mRecordSecond % 60;

        String timeFormat = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, miniute, second);
        recordTv.setText(timeFormat);
    }

    /**
     * 在android M+以上的版本动态申请麦克风权限
     */
    public void applyRecordAudioPermission() {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        // On API 23 and above the intercom starts only once RECORD_AUDIO is granted. When the
        // system says to explain, a tip dialog asks first; otherwise the request goes straight out
        // with code 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, perms[0]) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    showRecordAudioPermissionTipDialog();
                } else {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                }
            } else {
                startIntercome();
            }
        } else {
            startIntercome();
        }
    }

    /**
     * 截图或录像
     *
     * @param getSnap 是否是抓图操作
     */
    public void applyWritePermission(boolean getSnap) {
        // The choice is stored so that a grant for request code 1 in onRequestPermissionsResult
        // repeats the same action.
        isGetSnap = getSnap;
        if (getSnap) {
            startSnap();
        } else {
            startRecordVideo();
        }
    }

    /**
     * TOCOPlayer 回调 停止播放回调
     */
    public void recPlayOverCallback() {
    }

    /**
     * TOCOPlayer 回调 收到I帧后隐藏加载进度并调整视频窗口
     */
    public void gotIFrameCallback() {
        Log.e(TAG, "gotIFrameCallback: ");
        // Callbacks that arrive after finish are ignored, so views being torn down are not
        // changed.
        if (isFinishing()) {
            return;
        }
        // The work is posted through handler so the view changes run on that handler's thread
        // rather than the player's calling thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                chageVideoHeight();
            }
        });
    }

    /**
     * TOCOPlayer 回调 播放异常
     */
    public void playAbnormalCallback() {
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        toolbar.setMainTitleColor(Color.WHITE);
        toolbar.getBackIconView().setColorFilter(Color.WHITE);
        // In preview mode the settings icon is hidden and the title is left unset.
        if (isPreView) {
            toolbar.setRightImgVisible(false);
        } else {
            if (Global.deviceInfo != null) {
                toolbar.setMainTitle(Global.deviceInfo.mName);
            }
            // Request code 10 matches onActivityResult, which reloads the config when settings
            // return result code 12.
            toolbar.setRightClick(() -> {
                Intent intent = new Intent(DoorBellPlayActivity.this, DoorBellPropertyActivity.class);
                startActivityForResult(intent, 10);
            });
        }
        onlineStatusTv = findViewById(R.id.online_state);
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        progressBar = (ProgressBar) findViewById(R.id.load_bar);
        ImageView sceneImgV = findViewById(R.id.iv_scene);
        muteImgV = findViewById(R.id.iv_mute);
        batterImgV = (ImageView) findViewById(R.id.battery_state);
        batterChargingImgV = (ImageView) findViewById(R.id.battery_charging_state);
        liveLayout = (RelativeLayout) findViewById(R.id.liveLayout);
        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        fullScreenBack = (ImageView) findViewById(R.id.fullScreenBack);
        controlLayout = (LinearLayout) findViewById(R.id.controlLayout);
        recordLayout = findViewById(R.id.realplay_record_ly);
        recordTv = findViewById(R.id.realplay_record_tv);
        intercomImgV = findViewById(R.id.iv_intercom);
        ImageView unlockImgV = findViewById(R.id.iv_unlock);
        reconnectBtn = findViewById(R.id.reconnect_btn);
        volumeLayout = findViewById(R.id.volumn_view);
        volumeBar = findViewById(R.id.volumn_bar);
        // All these views share this activity as click listener, and onClick picks the action by
        // view id, where each icon and its label map to the same case.
        intercomImgV.setOnClickListener(this);
        sceneImgV.setOnClickListener(this);
        muteImgV.setOnClickListener(this);
        unlockImgV.setOnClickListener(this);
        findViewById(R.id.iv_shot).setOnClickListener(this);
        findViewById(R.id.iv_record).setOnClickListener(this);
        findViewById(R.id.iv_vol_up).setOnClickListener(this);
        findViewById(R.id.iv_vol_down).setOnClickListener(this);
        findViewById(R.id.iv_full_screen).setOnClickListener(this);
        findViewById(R.id.tv_intercom).setOnClickListener(this);
        findViewById(R.id.tv_shot).setOnClickListener(this);
        findViewById(R.id.tv_record).setOnClickListener(this);
        findViewById(R.id.tv_scene).setOnClickListener(this);
        findViewById(R.id.tv_mute).setOnClickListener(this);
        findViewById(R.id.tv_vol_up).setOnClickListener(this);
        findViewById(R.id.tv_vol_down).setOnClickListener(this);
        findViewById(R.id.tv_full_screen).setOnClickListener(this);
        findViewById(R.id.tv_unlock).setOnClickListener(this);
        fullScreenBack.setOnClickListener(this);
        reconnectBtn.setOnClickListener(this);
        //初始化音量调节器
        mediaVolume = VoiceOrderSender.getInstance(this).getMediaVolume();
        volumeBar.setMax(VoiceOrderSender.getInstance(this).getMaxVolume());
        volumeBar.setProgress(mediaVolume);
        // 创建充电电池动画效果
        FrameAnimator chargingAnimator = FrameAnimator.getInstance(R.array.charging_anim, 5);
        chargingAnimation = chargingAnimator.createAnimator(batterChargingImgV);
        chargingAnimation.start();
    }

    @Override
    public void messageDeal(Message msg) {
        // Only the timer's update message is handled here; other codes are ignored.
        switch (msg.what) {
            case MSG_PLAY_UI_UPDATE:
                updateRecordTime();
                break;
        }
    }

    // 从设置界面返回时重新读取配置；从门锁界面返回时恢复之前的设备信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 2049-byte buffer receives the config. String.trim drops the trailing NUL and space
        // bytes, so a shorter config parses as clean JSON in refreshView.
        if (requestCode == 10 && resultCode == 12) {
            byte[] getdata = new byte[2049];
            TOCOPlayer.readAllConfigs(mPlayerHandler, getdata);
            // 把byte[]数组转换成string类型
            String jasonStr = new String(getdata);
            refreshView(isOnLine, jasonStr.trim());
        } else if (requestCode == 1001) {
            Global.deviceInfo = tempDeviceInfo;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // In landscape this returns to portrait; in portrait it closes the activity, matching
            // the back key.
            case R.id.fullScreenBack:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    finish();
                }
                break;
            case R.id.tv_intercom:
            case R.id.iv_intercom:
                // Every device action below checks for a connected stream first and shows an
                // offline toast otherwise.
                if (mConStatus != ConnectionStatus.CONNECTED) {
                    ToastUtil.showToastRes(DoorBellPlayActivity.this, R.string.text_dev_offline);
                    break;
                } else {
                    if (!isInterCome) {
                        applyRecordAudioPermission();
                    } else {
                        TOCOPlayer.stopIntercom(mPlayerHandler);
                        isInterCome = false;
                        intercomImgV.setSelected(false);
                    }
                }
                break;
            case R.id.tv_mute:
            case R.id.iv_mute:
                if (mConStatus != ConnectionStatus.CONNECTED) {
                    ToastUtil.showToastRes(DoorBellPlayActivity.this, R.string.text_dev_offline);
                    break;
                } else {
                    // isMute and the icon change only when setMute returns 0, so a failed call
                    // leaves both as they were.
                    if (isMute) {
                        //静音模式, 恢复音效
                        int ret = TOCOPlayer.setMute(mPlayerHandler, 0);
                        if (ret == 0) {
                            isMute = false;
                            muteImgV.setImageResource(R.drawable.totc_mute_off_selector);
                        }
                    } else {
                        //非静音模式
                        int ret = TOCOPlayer.setMute(mPlayerHandler, 1);
                        if (ret == 0) {
                            isMute = true;
                            muteImgV.setImageResource(R.drawable.totc_mute_on_selector);
                        }
                    }
                }
                break;
            case R.id.tv_record:
            case R.id.iv_record:
                if (mConStatus != ConnectionStatus.CONNECTED) {
                    ToastUtil.showToastRes(DoorBellPlayActivity.this, R.string.text_dev_offline);
                    break;
                } else {
                    // Stopping sends STOP_RECORD, which stops the timer, scans the file into the
                    // media store and shows its path.
                    if (!isRecording) {
                        applyWritePermission(false);
                    } else {
                        TOCOPlayer.stopLocalRecording(mPlayerHandler);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("STOP_RECORD"));
                        isRecording = false;
                    }
                }
                break;
            case R.id.tv_scene:
            case R.id.iv_scene:
                if (mConStatus != ConnectionStatus.CONNECTED) {
                    ToastUtil.showToastRes(DoorBellPlayActivity.this, R.string.text_dev_offline);
                    break;
                } else {
                    showActionDialog();
                }
                break;
            case R.id.tv_shot:
            case R.id.iv_shot:
                if (mConStatus != ConnectionStatus.CONNECTED) {
                    ToastUtil.showToastRes(DoorBellPlayActivity.this, R.string.text_dev_offline);
                    break;
                } else {
                    applyWritePermission(true);
                }
                break;
            case R.id.tv_unlock:
            case R.id.iv_unlock:
                gotoOpenHomeDoorLock();
                break;
            case R.id.reconnect_btn:
                // Retries by starting a new config task, which also reports the new connection
                // state.
                progressBar.setVisibility(View.VISIBLE);
                reconnectBtn.setVisibility(View.GONE);
                getConfigs();
                break;
            case R.id.iv_full_screen:
            case R.id.tv_full_screen:
                // Enters full screen before asking for landscape; onConfigurationChanged then lays
                // out the views for landscape.
                fullScreen(true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.tv_vol_down:
            case R.id.iv_vol_down:
                volumeLayout.setVisibility(View.VISIBLE);
                hideControl.startHideTimer();
                // The volume steps by one and stops at 0 and at the maximum; each press restarts
                // the 2 s hide timer.
                if (mediaVolume == 0) {
                    ToastUtil.showToastRes(this, R.string.totc_vol_minimute);
                    break;
                } else {
                    mediaVolume--;
                    VoiceOrderSender.getInstance(this).setMediaVolume(mediaVolume);
                    volumeBar.setProgress(mediaVolume);
                }
                break;
            case R.id.tv_vol_up:
            case R.id.iv_vol_up:
                volumeLayout.setVisibility(View.VISIBLE);
                hideControl.startHideTimer();
                // The maximum is read again on each press instead of being stored.
                if (mediaVolume == VoiceOrderSender.getInstance(this).getMaxVolume()) {
                    ToastUtil.showToastRes(this, R.string.totc_vol_max);
                    break;
                } else {
                    mediaVolume++;
                    VoiceOrderSender.getInstance(this).setMediaVolume(mediaVolume);
                    volumeBar.setProgress(mediaVolume);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape makes liveLayout and the surface fill the screen and swaps the control bars
        // for the back button.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e(TAG, "onConfigurationChanged: 横屏");
            //改变布局
            RelativeLayout.LayoutParams relayLayoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            liveLayout.setLayoutParams(relayLayoutparams);
            liveLayout.setBackgroundColor(Color.WHITE);
            RelativeLayout.LayoutParams relayParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            relayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mSurfaceView.setLayoutParams(relayParams);
            controlLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            fullScreenBack.setVisibility(View.VISIBLE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait leaves full screen and restores the sizes chageVideoHeight stored, keeping
            // liveLayout below the top bar.
            Log.e(TAG, "onConfigurationChanged: 竖屏");
            fullScreen(false);
            //判断是portrait还是landscape，并改变布局
            RelativeLayout.LayoutParams liveLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, liveWindowHeight);
            liveLayoutParams.addRule(RelativeLayout.BELOW, R.id.topLayout);
            liveLayout.setLayoutParams(liveLayoutParams);
            liveLayout.setBackgroundColor(Color.BLACK);
            // Uses the stored video width and height so the picture keeps its aspect ratio in
            // portrait.
            RelativeLayout.LayoutParams relayParams = new RelativeLayout.LayoutParams(
                    liveWindowWidth, liveWindowHeight);
            relayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mSurfaceView.setLayoutParams(relayParams);
            controlLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            fullScreenBack.setVisibility(View.GONE);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_play);
        // Keeps the screen on while the stream is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        mDid = intent.getStringExtra("did");
        Log.e(TAG, "onCreate: mDid = " + mDid);
        // Only the part before the first ':' is kept, so "ABC:1" becomes "ABC".
        if (mDid.contains(":")) {
            mDid = mDid.substring(0, mDid.indexOf(":"));
        }
        Log.e(TAG, "onCreate1: mDid = " + mDid);
        isPreView = intent.getBooleanExtra("isPreView", false);
        // These three actions are the ones onMyReceive handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("START_RECORD");
        filter.addAction("STOP_RECORD");
        filter.addAction("deviceInfoChange");
        registerReceiver(filter);
        //获取屏幕的宽和高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The screen width is read once here and used by setupView and chageVideoHeight as the
        // video window width.
        screenW = displayMetrics.widthPixels;
        hideControl = new HideControl();
        // initView must run before setupView, which uses the SurfaceView and liveLayout it finds.
        initView();
        setupView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The charging animation is stopped here.
        chargingAnimation.stop();
        // A running config task is destroyed with true; otherwise the player handle is released
        // directly.
        if (getConfigTask != null && getConfigTask.isRunning()) {
            getConfigTask.destroy(true);
        } else {
            TOCOPlayer.releasePlayer(mPlayerHandler);
        }
    }

    /**
     * 按下返回时需要处理的逻辑-主要是全屏与竖屏的转换
     *
     * @param keyCode 按键事件
     * @param event   键盘事件
     * @return 返回改变成功与否的布尔值
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: landscape turns to portrait and portrait finishes the activity.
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

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "START_RECORD":
                // recordTv is set to "00:00" and the timer's first tick replaces it in hh:mm:ss
                // form.
                startUpdateTimer();
                recordTv.setText("00:00");
                recordLayout.setVisibility(View.VISIBLE);
                break;
            case "STOP_RECORD":
                stopUpdateTimer();
                // Scanning makes the new recording visible in the media store; recordPath must
                // still point at the file just written.
                MediaScannerConnection.scanFile(this, new String[]{recordPath}, null, null);
                ToastUtil.showToastText(this, String.format(getString(R.string.text_record_success), recordPath));
                recordLayout.setVisibility(View.GONE);
                break;
            case "deviceInfoChange":
                // A deleted device closes this screen; otherwise the title follows the updated
                // Global.deviceInfo.
                boolean isDevDel = intent.getBooleanExtra("isDevDel", false);
                if (isDevDel) {
                    finish();
                } else {
                    toolbar.setMainTitle(Global.deviceInfo.mName);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause: ");
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 repeats the snapshot or recording chosen in applyWritePermission, and code 3
        // starts the intercom.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (isGetSnap) {
                startSnap();
            } else {
                startRecordVideo();
            }
        } else if (requestCode == 3 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startIntercome();
        } else {
            // A denied permission or any other request code shows the permission tip toast.
            ToastUtil.showToastRes(DoorBellPlayActivity.this, R.string.text_set_permissiom_tip);
        }
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume: ");
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.e(TAG, "onStart: ");
        super.onStart();
        // Each return to the foreground reconnects; onStop disconnects, so the two are paired.
        startPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground stops intercom, recording and the connection, but keeps the
        // player handle for the next onStart.
        stopPlay();
    }

    /**
     * The order matters: intercom and recording stop while playback is still running, then
     * playback stops and only then does the connection close.
     */
    public void stopPlay() {
        // A connection still being made is aborted instead of closed; in both cases the state goes
        // back to DIS_CONNECTED.
        if (mConStatus == ConnectionStatus.CONNECTED) {
            if (isPlay) {
                //停止播放
                //停止语音对讲（如果正在执行对讲）
                if (isInterCome) {
                    // Setting isInterCome to false also ends the capture loop in startIntercome.
                    TOCOPlayer.stopIntercom(mPlayerHandler);
                    isInterCome = false;
                    intercomImgV.setSelected(false);
                }
                if (isRecording) {
                    TOCOPlayer.stopLocalRecording(mPlayerHandler);
                    LocalBroadcastManager.getInstance(DoorBellPlayActivity.this).sendBroadcast(new Intent("STOP_RECORD"));
                    isRecording = false;
                    reconnectBtn.setSelected(false);
                }
                TOCOPlayer.stopPlayback(mPlayerHandler);
            }
            TOCOPlayer.closeConnection(mPlayerHandler);
            mConStatus = ConnectionStatus.DIS_CONNECTED;
        } else if (mConStatus == ConnectionStatus.CONNECTING) {
            TOCOPlayer.abortConnect(mPlayerHandler);
            mConStatus = ConnectionStatus.DIS_CONNECTED;
        }
        // Removes the battery polling runnable from handler so it stops after disconnect.
        handler.removeCallbacks(getBatterRunnable);
        isPlay = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e(TAG, "surfaceChanged:+++++++++++++++++++++++++++++++++++ ");
        // Rebinding when connected keeps the player drawing to the holder's current surface after
        // a size or format change.
        if (mConStatus == ConnectionStatus.CONNECTED) {
            TOCOPlayer.bindSurface(mPlayerHandler, mHolder.getSurface());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG, "surfaceCreated: ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed: ");
    }

    /**
     * Hides the volume bar after 2000 ms with no further volume press.
     */
    public class HideControl {
        public static final int DELAY_TIME_MILLINS = 2000;
        public static final int MSG_HIDE_VOLUMR_BAR = 1;

        /**
         * The runnable only sends MSG_HIDE_VOLUMR_BAR, so the view change happens in
         * HideHandler.handleMessage.
         */
        private final Runnable hideRunable = new Runnable() {
            @Override
            public void run() {
                HideControl.HideHandler mHandler = HideControl.this.mHideHandler;
                Message msg = mHandler.obtainMessage(HideControl.MSG_HIDE_VOLUMR_BAR);
                msg.sendToTarget();
            }
        };

        /**
         * A Handler made with no arguments binds to the Looper of the thread that creates it;
         * HideControl is made in onCreate on the main thread.
         */
        private final HideHandler mHideHandler = new HideHandler();

        public class HideHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_HIDE_VOLUMR_BAR) {
                    volumeLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Removing the pending runnable before posting again means each press pushes the hide back
         * by another 2 s.
         */
        public void startHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
            mHideHandler.postDelayed(hideRunable, DELAY_TIME_MILLINS);
        }

        /**
         * Does exactly what startHideTimer does.
         */
        public void resetHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
            mHideHandler.postDelayed(hideRunable, DELAY_TIME_MILLINS);
        }

        /**
         * Cancels the pending hide, leaving the bar visible.
         */
        public void endHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
        }
    }

    /**
     * Receives the connect task's results: refreshState runs first with the status, then onResult
     * with the config text.
     */
    class GetConfigObserver implements DoorbellConnectTask.ConnectListener {

        @Override
        public void onResult(String result) {
            // An empty result leaves the view as it is, while battery polling below still depends
            // only on the online state.
            if (!TextUtils.isEmpty(result)) {
                refreshView(isOnLine, result);
            }
            // When online, battery polling starts with the live player handle and the current
            // isPlay value.
            if (isOnLine) {
                // The runnable is created once and reused, so stopPlay removes the same object
                // from handler; it passes itself to pollBatteryIcon.
                if (getBatterRunnable == null) {
                    getBatterRunnable = new Runnable() {
                        @Override
                        public void run() {
                            BatteryStatusUtil.pollBatteryIcon(mPlayerHandler, handler, this, batterImgV, batterChargingImgV, isPlay);
                        }
                    };
                }
                BatteryStatusUtil.pollBatteryIcon(mPlayerHandler, handler, getBatterRunnable, batterImgV, batterChargingImgV, isPlay);
            }
        }

        @Override
        public void refreshState(ConnectionStatus state) {
            // isOnLine is true only for CONNECTED, so CONNECTING counts as offline in refreshView.
            mConStatus = state;
            isOnLine = (mConStatus == ConnectionStatus.CONNECTED);
        }
    }

    /**
     * Made on the first online config result and removed from handler in stopPlay.
     */
    private Runnable getBatterRunnable;

}
