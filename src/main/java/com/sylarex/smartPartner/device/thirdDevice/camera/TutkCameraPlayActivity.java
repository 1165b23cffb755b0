/*
 * Plays a live camera stream in one of two ways, chosen by the integer subType read from the
 * launching intent. Value 0 drives an IotcCamera through MonitorViewManager and CameraController
 * onto a MonitorExt view. Value 1 drives the EZ player onto a SurfaceView: a background thread
 * looks up device info, PlaybackHandler makes the surface visible, and surfaceCreated then plays
 * using that info. The sound and intercom buttons share the soundOn and talkOn flags, so talking
 * and listening are kept apart. onPause stops the stream and, for subType 0, onResume starts it
 * again.
 */
package com.sylarex.smartPartner.device.thirdDevice.camera;

import app.camera2.CameraPlayer;
import app.device.DeviceUtils;
import app.home.CameraController;
import app.util.ToastUtil;
import app.util5.SylaRexPrefs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.RockerView;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;

import monitor.CameraEventListener;
import monitor.MonitorViewManager;
import iotc.IotcCamera;

/**
 * 视频播放界面
 */

public class TutkCameraPlayActivity extends BaseActivity implements RockerView.OnShakeListener, SurfaceHolder.Callback {

    private RockerView rockerView;
    private ImageButton voiceButton;
    private ImageButton soundButton;
    private ImageView settingButton;

    private MonitorExt monitor;
    private ProgressBar loadBar;
    private SurfaceView surfaceView;

    /**
     * Listening state shared by both buttons: ending a talk turns listening back on when this is
     * still true.
     */
    private boolean soundOn = false;
    /**
     * While true, the sound button refuses to toggle and shows a toast instead.
     */
    private boolean talkOn = false;

    private CameraController viewManager;
    private IotcCamera camera = null;

    private String camUid;
    private String camName;
    private String camAccount;
    private String camPassword;
    /**
     * 0 selects the IotcCamera path and 1 the EZ path. Any other value sets up no player, and the
     * pause, resume and button handlers then do nothing.
     */
    private int subType;


    /**
     * Built when the activity is constructed, so it runs its messages on the activity's thread;
     * the device lookup thread posts 1011 or 1012 to it.
     */
    private final PlaybackHandler handler = new PlaybackHandler();
    private CameraPlayer ezController;
    private CameraEventListener renderListener;
    private EZDeviceInfo deviceInfo;
    private SurfaceHolder surfaceHolder;
    /**
     * Set by onPause on the subType 0 path so that onResume can tell a restart from the first
     * resume.
     */
    private boolean playbackStopped;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.camera_control_play_view);
        initView();
    }

    @Override
    public void initView() {
        rockerView = (RockerView) findViewById(R.id.rockerView);
        voiceButton = (ImageButton) findViewById(R.id.voiceButton);
        soundButton = (ImageButton) findViewById(R.id.soundButton);
        settingButton = (ImageView) findViewById(R.id.setting);

        loadBar = (ProgressBar) findViewById(R.id.load_bar);
        monitor = (MonitorExt) findViewById(R.id.landscape_monitor);
        surfaceView = (SurfaceView) findViewById(R.id.ying_shi_moniter);

        loadBar.setVisibility(View.VISIBLE);

        voiceButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        findViewById(R.id.showPhotos_head).setOnClickListener(this);
        findViewById(R.id.takePhotos_head).setOnClickListener(this);

        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, this);
        // The intent must carry these extras. getInt yields 0 when mSubType is absent, which
        // selects the IotcCamera path.
        Bundle bundle = getIntent().getExtras();
        camUid = bundle.getString("mCamUID");
        camName = bundle.getString("mName");
        camAccount = bundle.getString("mCamAcc");
        camPassword = bundle.getString("mCamPwd");
        subType = bundle.getInt("mSubType");

        // Runs only after every camera field above is filled, because both branches read them.
        initPlayer();

    }


    private void initPlayer() {
        switch (subType) {
            case 0:
                // Reuses a known camera with this uid when one exists; otherwise a new one is
                // built from the name, uid, account and password extras.
                camera = DeviceUtils.findCameraByUid(camUid);
                if (camera == null) {
                    camera = new IotcCamera(camName, camUid, camAccount, camPassword);
                }

                monitor.setVisibility(View.VISIBLE);
                monitor.setFixXY(true);
                monitor.enableDither(camera.mEnableDither);

                viewManager = CameraController.getInstance(getApplication());
                MonitorViewManager monitorViewManager = MonitorViewManager.getInstance(getApplication());
                monitorViewManager.setup(camera, monitor, 0, loadBar);
                monitorViewManager.setAutoReconnect(true);
                // One listener is registered in both roles on the camera, so camera events reach
                // the shared MonitorViewManager, which is also given to CameraController.
                renderListener = new CameraEventListener(monitorViewManager);
                viewManager.setHandler(monitorViewManager);
                camera.registerIOTCListener(renderListener);
                camera.SetCameraListener(renderListener);

                startStream();
                break;
            case 1:
                // The surface callback is attached before the login checks, so surfaceCreated is
                // wired even on the branches that return early.
                surfaceHolder = surfaceView.getHolder();
                surfaceHolder.addCallback(this);
                EZAccessToken token = EZOpenSDK.getInstance().getEZAccessToken();
                if (token == null) {
                    ToastUtil.showToastRes(this, R.string.text_yinshi_check_login);
                    return;
                }
                // Both values default to 0, so when nothing was stored the elapsed time is always
                // >= 0 and the timeout toast shows. Example: saved at 1000, duration 7200000, now
                // 5000 gives an elapsed 4000, which is below the duration, so the player is
                // created.
                long effectTime = SylaRexPrefs.getLong(this, "YS_TOKEN_EFFECT_DURATION", 0L);
                long lastLoginTime = SylaRexPrefs.getLong(this, "YS_TOKEN_SAVE_TIME", 0L);
                if (System.currentTimeMillis() - lastLoginTime >= effectTime) {
                    ToastUtil.showToastRes(this, R.string.text_yinshi_login_timeout);
                    return;
                }

                ezController = CameraPlayer.getInstance(getApplication());


                // The lookup runs off the UI thread. Its result goes back through handler so the
                // surface is shown on the activity's thread. The key is the serial in
                // Global.editCameraDevInfo, not camUid.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        deviceInfo = DeviceUtils.findEzDeviceBySerial(Global.editCameraDevInfo.mCamUID);

                        if (deviceInfo == null) {
                            handler.sendEmptyMessage(1012);
                        } else {
                            handler.sendEmptyMessage(1011);
                        }
                    }
                }).start();
                break;
            default:
                break;
        }


    }

    @Override
    public void onClick(View v) {
        // Click handling for the gallery, snapshot, sound and intercom buttons.
        switch (v.getId()) {
            case R.id.showPhotos_head:
                if (monitor != null) {
                    // The monitor is detached from the camera before the snapshot gallery opens.
                    monitor.deattachCamera();
                }

                CameraController.openSnapshotGallery(camUid, this);
                break;
            case R.id.takePhotos_head:
                // The snapshot path follows Global.editCameraDevInfo.mSubType, not the subType
                // field read from the intent.
                switch (Global.editCameraDevInfo.mSubType) {
                    case 0:
                        if (camera != null) {
                            CameraController viewManager = CameraController.getInstance(getApplication());
                            viewManager.takeSnapshot(camera, this);
                        }
                        break;

                    case 1:
                        if (ezController != null) {
                            ezController.captureSnapshot(this);
                        }
                        break;
                }

                break;
            case R.id.soundButton:
                switch (subType) {
                    case 0:
                        if (talkOn) {
                            ToastUtil.showToastRes(this, R.string.video_monitor_load_talk_sound_error);
                            return;
                        }
                        // Nothing happens unless channel 0 is connected, and the tap is then
                        // ignored without a message.
                        if (camera != null && camera.isChannelConnected(0)) {
                            if (soundOn) {
                                soundButton.setBackgroundResource(R.drawable.home_camera_voice_selector);
                                camera.stopListening(0);
                                soundOn = false;
                            } else {
                                soundButton.setBackgroundResource(R.drawable.home_camera_voice);
                                // Any speaking on channel 0 is ended before listening starts.
                                camera.stopSpeaking(0);
                                camera.startListening(0, true);
                                soundOn = true;
                            }
                        }
                        break;
                    case 1:
                        // ezController is null when the token or timeout check in initPlayer
                        // returned early.
                        if (ezController == null) {
                            break;
                        }
                        if (talkOn) {
                            ToastUtil.showToastRes(this, R.string.video_monitor_load_talk_sound_error);
                            return;
                        }
                        if (soundOn) {
                            soundButton.setBackgroundResource(R.drawable.home_camera_voice_selector);
                            ezController.enableSound(false);
                            soundOn = false;
                        } else {
                            soundButton.setBackgroundResource(R.drawable.home_camera_voice);
                            ezController.enableSound(true);
                            soundOn = true;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.voiceButton:
                // From API 23, RECORD_AUDIO needs a runtime grant. Without it this tap only
                // requests the permission and returns, so a later tap is needed to start the
                // intercom.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        return;
                    }
                }
                switch (subType) {
                    case 0:
                        if (camera != null && camera.isChannelConnected(0)) {
                            // Talking and listening exclude each other. Example: with sound on,
                            // starting a talk stops listening but leaves soundOn true. Ending the
                            // talk then calls startListening again.
                            if (talkOn) {
                                voiceButton.setBackgroundResource(R.drawable.home_camera_mic_selector);
                                camera.stopSpeaking(0);
                                talkOn = false;
                                if (soundOn) {
                                    camera.startListening(0, true);
                                }
                            } else {
                                voiceButton.setBackgroundResource(R.drawable.home_camera_sel_intercom);
                                camera.stopListening(0);
                                camera.startSpeaking(0);
                                talkOn = true;
                            }
                        }
                        break;
                    case 1:
                        // The EZ intercom acts only once the lookup has set deviceInfo and the
                        // device reports some talkback support.
                        if (deviceInfo != null && deviceInfo.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
                            if (talkOn) {
                                voiceButton.setBackgroundResource(R.drawable.home_camera_mic_selector);
                                ezController.disableVoiceTalk();
                                talkOn = false;
                                if (soundOn) {
                                    ezController.enableSound(true);
                                }
                            } else {
                                voiceButton.setBackgroundResource(R.drawable.home_camera_sel_intercom);
                                ezController.enableVoiceTalk();
                                talkOn = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        switch (subType) {
            case 0:
                // Stopping here frees the stream while the screen is not visible. onResume
                // starts it again.
                viewManager.stopPlayback(monitor, camera);
                // Marks the stream as stopped so onResume restarts it.
                playbackStopped = true;
                break;
            case 1:
                // the player is not created when the EZ login check failed
                if (ezController != null) {
                    ezController.stopPlay();
                }
                break;
            default:
                break;
        }

    }

    /**
     * The rocker reports state changes in eight directions, but these callbacks take no action.
     */
    @Override
    public void direction(RockerView.Direction direction) {

    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("TutkCameraPlayActivity", " onResume");
        // Only a resume after onPause stopped the stream starts it again, as initPlayer does; the
        // first resume finds it started there.
        if (subType == 0 && playbackStopped) {
            playbackStopped = false;
            startStream();
        }
    }

    private void startStream() {
        // With a live session the load bar is hidden and playback attaches to the monitor.
        // Otherwise the camera connects first, and the load bar stays visible.
        if (camera.isSessionConnected()) {
            loadBar.setVisibility(View.GONE);
            viewManager.startPlayback(monitor, camera);
        } else {
            viewManager.connectAndStartStream(camera);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A status other than 1 shows a toast and leaves the player unconfigured, so no playback
        // starts.
        if (deviceInfo.getStatus() != 1) {
            ToastUtil.showToastRes(this, R.string.camera_not_online);
            return;
        }
        ezController.setDeviceAndSurface(deviceInfo, surfaceHolder);
        MonitorViewManager monitorViewManager = MonitorViewManager.getInstance(getApplication());
        // The EZ path sets up the shared MonitorViewManager with no camera or view, only the load
        // bar. It then passes it to the player as its handler before play begins.
        monitorViewManager.setup(null, null, 1, loadBar);
        ezController.setHandler(monitorViewManager);
        ezController.selectChannelAndPlay(this);
        ezController.bindTouchListener(surfaceView);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the EZ player is tied to the surface; the subType 0 stream is stopped in onPause.
        if (subType == 1) {
            ezController.stopPlay();
        }
    }

    /**
     * Reacts to the two codes posted by the lookup thread in initPlayer and ignores any other
     * code.
     */
    class PlaybackHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1011:
                    // Making the view visible lets its surface be created, which leads to
                    // surfaceCreated and playback.
                    surfaceView.setVisibility(View.VISIBLE);
                    break;
                case 1012:
                    // No device matched the serial, so only a failure toast shows and the surface
                    // stays hidden.
                    ToastUtil.showToastRes(TutkCameraPlayActivity.this, R.string.remoteplayback_fail);
                    break;
            }
        }
    }


}
