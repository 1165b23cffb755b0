/*
 * Plays a live camera stream on one screen and sends user controls to one of three camera
 * backends, chosen by Global.editCameraDevInfo.mSubType: an IotcCamera drawn into landscapeMonitor
 * (0), an EZOpenSDK device drawn through CameraPlayer into yingShiMonitor (1), or an HHCamera
 * drawn into heyMonitor (4). initView wires the views and either starts playback at once on Wi-Fi
 * or shows a stream tip and waits for the user to continue. startRealPlay hides every monitor and
 * shows the one for the sub-type; type 1 looks its device up on a worker thread and reports back
 * through handler codes to messageDeal, and the surface callback then hands the device and holder
 * to the player. The talking and listening flags are shared by the audio buttons so talk and
 * listen never run together on the device. Lifecycle callbacks pause, resume and tear down
 * whichever backend is active.
 */
package com.sylarex.old.securityAlarm;

import app.camera2.CameraPlayer;
import app.camera2.DeviceSerialStore;
import app.camera2.PasswordDialog;
import app.device.DeviceUtils;
import app.home.CameraController;
import app.home.SnapshotHelper;
import iotc.IotcCamera;
import monitor.CameraEventListener;
import monitor.MonitorViewManager;
import app.network.NetworkUtils;
import app.util.DialogUtil;
import app.util.ToastUtil;
import app.util5.AppHelper;
import app.util5.SylaRexPrefs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.old.view.RockerView;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.thirdDevice.camera.MonitorExt;
import com.zenlatix.common.HHLog;
import com.zenlatix.heycamera.HHCamera;
import com.zenlatix.heycamera.callback.HHDeviceRet;
import com.zenlatix.heycamera.service.HHDeviceManage;
import com.jiale.home.R;
import com.jiale.home.R.ViewIds;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.Locale;

/**
 * Acts as the SurfaceHolder.Callback for yingShiMonitor (registered in initView), as the
 * PasswordDialog listener and as the rocker listener; every branch reads the shared
 * Global.editCameraDevInfo, so that must be set before this activity starts.
 */
@SuppressLint("ValidFragment")
public class HomeCameraRealPlayActivity extends BaseActivity implements SurfaceHolder.Callback, PasswordDialog.PasswordInputListener, RockerView.OnShakeListener {

    private ImageButton voiceButton;
    private ImageButton soundButton;
    private RockerView rockerView;
    /**
     * Filled by the worker thread in startRealPlay for type 1 and cleared in stopRealPlay;
     * onResume, surfaceCreated and the voice button read it.
     */
    private EZDeviceInfo ezDeviceInfo;
    /**
     * Set by startRealPlay for type 0 and nulled by stopRealPlay, so a null here means no IOTC
     * session is held by this screen.
     */
    private IotcCamera camera;
    private FrameLayout lechangeMonitor;
    private SurfaceView yingShiMonitor;
    private SurfaceView heyMonitor;
    private MonitorExt landscapeMonitor;

    private SurfaceHolder surfaceHolder;
    /**
     * True while the device microphone path is open; the sound button refuses to toggle for types
     * 0 and 1 while this is set.
     */
    private boolean talking = false;
    /**
     * Keeps the user's listen choice even while talk has paused the audio, so stopping talk can
     * restore it.
     */
    private boolean listening = false;
    /**
     * True only while the non-Wi-Fi tip is shown by initView; close_tip checks it before hiding
     * the layout.
     */
    private boolean showStreamTip = false;
    private CameraController cameraHelper;
    private CameraEventListener iotcListener;

    private CameraPlayer yingShiPlayer;
    private LinearLayout recordLayout;
    private TextView recordTimeText;

    private HHCamera hhCamera;

    private RelativeLayout streamLayout;
    /**
     * Passed unchanged to HHCamera.startLive in both the surface callback and the status callback.
     */
    private int streamType = 1;
    private ProgressBar loadProgress;
    private LinearLayout curtainLayout;

    /**
     * Each PTZ state holds the value returned by the last rocker call and is fed back into the
     * next one, so the helper sees the previous state when a new direction arrives.
     */
    private int ezPtzState;
    private int cameraPtzState;

    /**
     * Releases whichever backend startRealPlay opened. For type 0 it stops and disconnects before
     * unregistering the listeners, then drops the camera reference so a later onResume skips
     * playback.
     */
    private void stopRealPlay() {
        recordLayout.setVisibility(View.GONE);
        switch (Global.editCameraDevInfo.mSubType) {
            case 0:
                if (camera != null) {
                    cameraHelper.stopPlaybackAndDisconnect(landscapeMonitor, camera);
                    camera.unregisterIOTCListener(iotcListener);
                    camera.SetCameraListener(null);
                    camera = null;
                }
                if (landscapeMonitor != null) {
                    landscapeMonitor.setBackgroundDrawable(getResources().getDrawable(R.drawable.monitor_black_bg));
                }
                break;

            case 1:
                // yingShiPlayer is obtained in initView, so this branch expects initView to have
                // run.
                yingShiMonitor.setVisibility(View.GONE);
                yingShiPlayer.stopPlay();
                ezDeviceInfo = null;
                break;

            case 4:
                if (hhCamera != null) {
                    hhCamera.stopAllService();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only reached from the type-0 wrong-password dialog, so camera must be non-null here. The
     * password is applied to the live camera first, then stored in Global.editCameraDevInfo and
     * pushed through roomDeviceSetUpdate for the current home so later sessions use it.
     */
    private void updateCameraPassword(String pwd) {
        camera.setPassword(pwd);
        // Disconnecting before connectAndStartStream forces a fresh session that authenticates
        // with the new password.
        camera.disconnect();
        cameraHelper.connectAndStartStream(camera);

        Global.editCameraDevInfo.mCamPwd = pwd;
        Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, Global.editCameraDevInfo);
    }


    /**
     * Setup is deferred to surfaceCreated because HHCamera.setVideoDisplay needs heyMonitor's
     * surface to exist; making the view visible is what triggers that creation.
     */
    private void startHeyCameraPlay() {
        Log.e("HomeCameraRealplayAct", "startCameraRealplay: heyCamera uid = " + Global.editCameraDevInfo.mCamUID);
        heyMonitor.setVisibility(View.VISIBLE);
        heyMonitor.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                hhCamera = HHDeviceManage.getDevice(Global.editCameraDevInfo.mCamUID);
                // With no device for the UID nothing is started, so the curtain and progress bar
                // set by startRealPlay stay on screen.
                if (null == hhCamera) {
                    Log.e("HomeCameraRealplayAct", "startCameraRealplay: heyCamera == null");
                    return;
                } else {
                    Log.e("HomeCameraRealplayAct", "startCameraRealplay: heyCamera != null");
                    hhCamera.setVideoDisplay(heyMonitor);
                    hhCamera.setStatusCallback(statusCallback);

                }
                // An already connected device goes live at once; otherwise connect is called and
                // statusCallback starts the live stream when it reports status 2.
                if (hhCamera.isConnected()) {
                    boolean ok = hhCamera.startLive(streamType);
                    if (ok) {
                        curtainLayout.setVisibility(View.GONE);
                        loadProgress.setVisibility(View.GONE);
                    }
                } else {
                    hhCamera.connect(Global.editCameraDevInfo.mCamUID, Global.editCameraDevInfo.mCamPwd);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

    }

    /**
     * Called by the HHCamera SDK with a status code; it returns 0 in every case.
     */
    private HHDeviceRet.HHStatusCB statusCallback = new HHDeviceRet.HHStatusCB() {
        @Override
        public int connectStatusCB(String uid, int retStatus) {
            Log.e("HomeCameraRealplayAct", "connectStatusCB: retStatus = " + retStatus);
            switch (retStatus) {
                case 3: // connection failed
                    ToastUtil.showToastRes(HomeCameraRealPlayActivity.this, R.string.realplay_play_fail);
                    break;
                case 2: // connected
                    // startLive and the view updates are posted to the UI thread because they
                    // change views from an SDK callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean ok = hhCamera.startLive(streamType);
                            if (ok) {
                                curtainLayout.setVisibility(View.GONE);
                                loadProgress.setVisibility(View.GONE);
                            }
                        }
                    });

                    break;
                case 4: // disconnected
                    HHLog.w("设备已掉线，5秒后重连 " + uid);
                    break;
                default:
                    break;
            }
            return 0;
        }
    };

    /**
     * Every monitor is hidden and the progress bar and curtain are shown first; each branch then
     * shows its own monitor and clears the overlays once playback is started.
     */
    private void startRealPlay() {
        Global.isPlayInRoomFragment = false;
        landscapeMonitor.setVisibility(View.GONE);
        yingShiMonitor.setVisibility(View.GONE);
        lechangeMonitor.setVisibility(View.GONE);
        heyMonitor.setVisibility(View.GONE);
        loadProgress.setVisibility(View.VISIBLE);
        curtainLayout.setVisibility(View.VISIBLE);

        switch (Global.editCameraDevInfo.mSubType) {
            case 0:
                landscapeMonitor.setVisibility(View.VISIBLE);
                camera = DeviceUtils.findCameraByUid(Global.editCameraDevInfo.mCamUID);
                Log.e("HomeCameraRealplayAct", "findCamera:   mCamera.uid = " + (camera != null ? camera.uid : null));
                if (camera != null) {
                    // The shared MonitorViewManager is set up with the camera, the monitor view,
                    // mode 0 and the progress bar, then given to both the new listener and the
                    // controller so camera events and playback use the same manager.
                    MonitorViewManager monitorManager = MonitorViewManager.getInstance(getApplication());
                    monitorManager.setup(camera, landscapeMonitor, 0, loadProgress);
                    monitorManager.setActive(true);
                    iotcListener = new CameraEventListener(monitorManager);
                    cameraHelper.setHandler(monitorManager);
                    camera.registerIOTCListener(iotcListener);
                    camera.SetCameraListener(iotcListener);
                    // A session that is already up goes straight to playback; otherwise the
                    // controller connects and starts the stream, and only the curtain is hidden,
                    // leaving the progress bar visible.
                    if (camera.isSessionConnected()) {
                        loadProgress.setVisibility(View.GONE);
                        curtainLayout.setVisibility(View.GONE);
                        cameraHelper.startPlayback(landscapeMonitor, camera);
                    } else {
                        cameraHelper.connectAndStartStream(camera);
                        curtainLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showToastRes(this, R.string.realplay_play_fail);
                }
                break;

            case 1:
                if (EZOpenSDK.getInstance().getEZAccessToken() == null) {
                    ToastUtil.showToastRes(this, R.string.text_yinshi_check_login);
                    return;
                }
                // The token counts as expired once the time since saveTime reaches effectDuration:
                // saved at 1,000,000 ms with a duration of 7,200,000 ms, a check at 8,200,000 ms
                // gives 7,200,000 >= 7,200,000 and shows the timeout toast. With both prefs
                // missing the defaults give 0 >= 0, which also counts as expired.
                long effectDuration = SylaRexPrefs.getLong(HomeCameraRealPlayActivity.this, "YS_TOKEN_EFFECT_DURATION", 0L);
                long saveTime = SylaRexPrefs.getLong(HomeCameraRealPlayActivity.this, "YS_TOKEN_SAVE_TIME", 0L);
                if (System.currentTimeMillis() - saveTime >= effectDuration) {
                    ToastUtil.showToastRes(this, R.string.text_yinshi_login_timeout);
                    return;
                }
                // The device lookup runs off the main thread and reports only through handler
                // codes 1011 and 1012, which messageDeal handles.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ezDeviceInfo = DeviceUtils.findEzDeviceBySerial(Global.editCameraDevInfo.mCamUID);
                        if (ezDeviceInfo == null) {
                            handler.sendEmptyMessage(1012);
                        } else {
                            handler.sendEmptyMessage(1011);
                        }
                    }
                }).start();
                break;
            case 4:
                startHeyCameraPlay();
                break;

            default:
                break;
        }
    }

    /**
     * The entered password is stored against the device serial, and play restarts only if the
     * player object already exists.
     */
    @Override
    public void onPasswordInput(String psw) {
        DeviceSerialStore.getInstance().put(yingShiPlayer.cameraInfo.getDeviceSerial(), psw);
        if (yingShiPlayer.player != null) {
            yingShiPlayer.startRealPlay();
        }
    }

    @Override
    public void messageDeal(Message msg) {
        switch (msg.what) {
            // Making yingShiMonitor visible creates its surface, which calls surfaceCreated below
            // and starts type-1 playback.
            case 1011:
                yingShiMonitor.setVisibility(View.VISIBLE);
                Global.currentEZDeviceInfo = ezDeviceInfo;
                break;

            case 1012:
                ToastUtil.showToastRes(this, R.string.remoteplayback_fail);
                break;

            // Code 200 only refreshes the record-time label.
            case 200:
                updateRecordTime();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_control_play_view);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WRONG_PASSWORD");
        // The filter carries only WRONG_PASSWORD, which onMyReceive routes to
        // showWrongPasswordDialog.
        registerReceiver(intentFilter);

        initView();
    }

    private void updateRecordTime() {
        // Both fields are fixed at zero, so the label reads 00:00; Locale.ENGLISH keeps the digits
        // ASCII on any device locale.
        String time = String.format(Locale.ENGLISH, "%02d:%02d", 0, 0);
        recordTimeText.setText(time);
    }


    /**
     * Type 0 asks for a new password in an input dialog and applies it through
     * updateCameraPassword. Type 1 reads the saved password for the serial as the dialog's
     * starting value and clears the stored entry, then shows PasswordDialog with this activity as
     * listener, so the result comes back through onPasswordInput.
     */
    public void showWrongPasswordDialog() {

        switch (Global.editCameraDevInfo.mSubType) {
            case 0:
                DialogUtil.showInputDialog(this, R.string.text_wrong_pass, "", 100, newPwd -> {
                    updateCameraPassword(newPwd);
                });
                break;

            case 1:
                String psw = SylaRexPrefs.getString(HomeCameraRealPlayActivity.this, yingShiPlayer.cameraInfo.getDeviceSerial(), "");
                DeviceSerialStore.getInstance().put(yingShiPlayer.cameraInfo.getDeviceSerial(), null);
                PasswordDialog dialog = PasswordDialog.create(HomeCameraRealPlayActivity.this, psw, yingShiPlayer.cameraInfo.getDeviceSerial(), HomeCameraRealPlayActivity.this);
                dialog.show();
                break;

            default:
                break;
        }

    }


    @Override
    public void onBegin() {

    }

    /**
     * With CALL_BACK_MODE_STATE_CHANGE set in initView this runs when the rocker direction
     * changes; type 0 converts the direction with AppHelper.directionToCode, and each branch
     * stores the state returned for the next call.
     */
    @Override
    public void direction(RockerView.Direction direction) {
        Log.e("HomeCameraRealplayAct","direction:  = "+direction.name());
        switch (Global.editCameraDevInfo.mSubType) {
            case 0:
                if (landscapeMonitor != null) {
                    cameraPtzState = SnapshotHelper.updatePtzState(AppHelper.directionToCode(direction), cameraPtzState, camera);
                }
                break;

            case 1:
                ezPtzState = yingShiPlayer.onRockerDirection(direction, ezPtzState);
                break;


            default:
                break;
        }

    }

    /**
     * Releasing the rocker sends DIRECTION_CENTER through the same path as direction, updating the
     * stored PTZ state as any other move would.
     */
    @Override
    public void onFinish() {
        switch (Global.editCameraDevInfo.mSubType) {
            case 0:
                if (landscapeMonitor != null) {
                    cameraPtzState = SnapshotHelper.updatePtzState(AppHelper.directionToCode(RockerView.Direction.DIRECTION_CENTER), cameraPtzState, camera);
                }
                break;

            case 1:
                ezPtzState = yingShiPlayer.onRockerDirection(RockerView.Direction.DIRECTION_CENTER, ezPtzState);
                break;

            default:
                break;
        }
    }


    /**
     * Views must be found and cameraHelper and yingShiPlayer obtained before startRealPlay runs,
     * since it uses all of them.
     */
    @Override
    public void initView() {

        CommonToolbar commonToolbar = findViewById(ViewIds.title);
        streamLayout = findViewById(ViewIds.realplay_stream_layout);
        TextView streamButton = findViewById(ViewIds.realplay_stream_btn);
        Button closeTip = findViewById(ViewIds.close_tip);
        streamButton.setOnClickListener(this);
        closeTip.setOnClickListener(this);

        findViewById(ViewIds.close_cam).setVisibility(View.GONE);
        findViewById(ViewIds.camera_full).setVisibility(View.GONE);
        findViewById(ViewIds.camera_ctr).setVisibility(View.GONE);

        loadProgress = findViewById(ViewIds.load_bar);

        landscapeMonitor = findViewById(ViewIds.landscape_monitor);
        yingShiMonitor = (SurfaceView) findViewById(ViewIds.ying_shi_moniter);
        heyMonitor = (SurfaceView) findViewById(ViewIds.hey_moniter);
        lechangeMonitor = findViewById(ViewIds.lechange_moniter);
        recordLayout = findViewById(ViewIds.realplay_record_ly);
        recordTimeText = findViewById(ViewIds.realplay_record_tv);

        curtainLayout = findViewById(ViewIds.curtain);

        // The landscape monitor is set to fill its bounds and allows zoom up to 3x.
        landscapeMonitor.setFixXY(true);
        landscapeMonitor.setMaxZoom(3.0F);
        // Registers this activity's surface callbacks for yingShiMonitor, which start type-1
        // playback once its surface exists.
        surfaceHolder = yingShiMonitor.getHolder();
        surfaceHolder.addCallback(this);
        rockerView = findViewById(ViewIds.rockerView);
        voiceButton = (ImageButton) findViewById(ViewIds.voiceButton);
        soundButton = (ImageButton) findViewById(ViewIds.soundButton);
        voiceButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        // DIRECTION_8 makes the rocker report eight directions to direction.
        rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, this);
        findViewById(ViewIds.showPhotos_head).setOnClickListener(this);
        findViewById(ViewIds.takePhotos_head).setOnClickListener(this);

        cameraHelper = CameraController.getInstance(getApplication());
        yingShiPlayer = CameraPlayer.getInstance(getApplication());

        // On Wi-Fi play starts at once; on any other network the stream tip is shown and play
        // waits for realplay_stream_btn.
        if (NetworkUtils.isWifiConnected(this)) {
            streamLayout.setVisibility(View.GONE);
            startRealPlay();
        } else {
            showStreamTip = true;
            streamLayout.setVisibility(View.VISIBLE);
        }

        Intent intent = getIntent();
        // LIVE_VIEW defaults to false; only when set does the toolbar take the device name as its
        // title.
        boolean isLiveViewing = intent.getBooleanExtra("LIVE_VIEW", false);

        if (isLiveViewing) {
            commonToolbar.setMainTitle(Global.editCameraDevInfo.mName);
        }

        // Type 4 hides both photo buttons, matching onClick, whose snapshot branch has no type-4
        // case.
        if (Global.editCameraDevInfo.mSubType == 4) {
            findViewById(ViewIds.showPhotos_head).setVisibility(View.GONE);
            findViewById(ViewIds.takePhotos_head).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case ViewIds.showPhotos_head: {
                String uid = Global.editCameraDevInfo.mCamUID;
                // For type 0 the camera is detached from the monitor before the snapshot gallery
                // opens.
                if (Global.editCameraDevInfo.mSubType == 0) {
                    if (landscapeMonitor != null) {
                        landscapeMonitor.deattachCamera();
                    }
                }
                CameraController.openSnapshotGallery(uid, this);
            }
            break;

            case ViewIds.takePhotos_head: {
                switch (Global.editCameraDevInfo.mSubType) {
                    case 0: {
                        // SnapshotHelper is always called with the camera, and the shared
                        // controller is called as well when the camera is non-null.
                        SnapshotHelper.takeSnapshot(camera, this);
                        if (camera != null) {
                            CameraController.getInstance(getApplication()).takeSnapshot(camera, this);
                        }
                        break;
                    }

                    case 1: {
                        yingShiPlayer.captureSnapshot(this);
                        break;
                    }

                    default:
                        break;
                }
            }
            break;

            case ViewIds.voiceButton: {
                // On API 23 and above, without RECORD_AUDIO the tap only requests it and returns,
                // so the user must tap again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                                1);
                        return;
                    }
                }

                // Each branch follows the same pattern: stopping talk restores listening if the
                // flag is set, and starting talk pauses listening first, so talk and listen never
                // run together while listening keeps the user's choice.
                switch (Global.editCameraDevInfo.mSubType) {
                    case 0:
                        if (camera != null && camera.isChannelConnected(0)) {
                            if (talking) {
                                voiceButton.setBackgroundResource(R.drawable.home_camera_mic_selector);
                                camera.stopSpeaking(0);
                                talking = false;
                                if (listening) {
                                    camera.startListening(0, true);
                                }
                            } else {
                                voiceButton.setBackgroundResource(R.drawable.home_camera_sel_intercom);
                                if (listening) {
                                    camera.stopListening(0);
                                }
                                camera.startSpeaking(0);
                                talking = true;
                            }
                        }
                        break;

                    case 1:
                        // Talk is toggled only when the device reports some talkback capability.
                        if (ezDeviceInfo != null && ezDeviceInfo.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
                            if (talking) {
                                voiceButton.setBackgroundResource(R.drawable.home_camera_mic_selector);
                                yingShiPlayer.disableVoiceTalk();
                                talking = false;
                                if (listening) {
                                    yingShiPlayer.enableSound(true);
                                }
                            } else {
                                voiceButton.setBackgroundResource(R.drawable.home_camera_sel_intercom);
                                yingShiPlayer.enableVoiceTalk();
                                if (listening) {
                                    yingShiPlayer.enableSound(false);
                                }
                                talking = true;
                            }
                        }
                        break;

                    case 4:
                        if (hhCamera != null) {
                            if (talking) {
                                voiceButton.setBackgroundResource(R.drawable.home_camera_mic_selector);
                                hhCamera.stopTalk();
                                talking = false;
                                if (listening) {
                                    hhCamera.startAudio();
                                }
                            } else {
                                if (listening) {
                                    hhCamera.stopAudio();
                                }
                                voiceButton.setBackgroundResource(R.drawable.home_camera_sel_intercom);
                                hhCamera.startTalk();
                                talking = true;
                            }
                        }
                        break;
                }
            }
            break;
            case ViewIds.soundButton: {
                switch (Global.editCameraDevInfo.mSubType) {
                    case 0:
                        // Types 0 and 1 refuse to change listening while talk is on and show a
                        // toast instead.
                        if (talking) {
                            ToastUtil.showToastRes(this, R.string.video_monitor_load_talk_sound_error);
                            return;
                        }
                        if (camera != null && camera.isChannelConnected(0)) {
                            if (listening) {
                                soundButton.setBackgroundResource(R.drawable.home_camera_voice_selector);
                                camera.stopListening(0);
                                listening = false;
                            } else {
                                soundButton.setBackgroundResource(R.drawable.home_camera_voice);
                                // Speaking is stopped before listening starts, so the channel is
                                // never in both modes.
                                camera.stopSpeaking(0);
                                camera.startListening(0, true);
                                listening = true;
                            }
                        }
                        break;

                    case 1:
                        if (talking) {
                            ToastUtil.showToastRes(this, R.string.video_monitor_load_talk_sound_error);
                            return;
                        }
                        if (listening) {
                            soundButton.setBackgroundResource(R.drawable.home_camera_voice_selector);
                            yingShiPlayer.enableSound(false);
                            listening = false;
                        } else {
                            soundButton.setBackgroundResource(R.drawable.home_camera_voice);
                            yingShiPlayer.enableSound(true);
                            listening = true;
                        }
                        break;

                    // Type 4 has no talking check here, so listening can be toggled during talk.
                    case 4:
                        if (hhCamera != null) {
                            if (listening) {
                                soundButton.setBackgroundResource(R.drawable.home_camera_voice_selector);
                                hhCamera.stopAudio();
                                listening = false;
                            } else {
                                soundButton.setBackgroundResource(R.drawable.home_camera_voice);
                                hhCamera.startAudio();
                                listening = true;
                            }
                        }
                        break;
                }
            }
            break;
            // The user accepts playing on the current non-Wi-Fi network, so the tip closes and
            // play starts.
            case ViewIds.realplay_stream_btn: {
                streamLayout.setVisibility(View.GONE);
                showStreamTip = false;
                startRealPlay();
            }
            break;

            // Hides the tip without starting play; showStreamTip guards against acting when no tip
            // is up.
            case ViewIds.close_tip: {
                if (showStreamTip) {
                    streamLayout.setVisibility(View.GONE);
                    showStreamTip = false;
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Only WRONG_PASSWORD is handled; every other action is ignored.
     */
    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();

        switch (action) {
            case "WRONG_PASSWORD":
                showWrongPasswordDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Playback is stopped and the shared monitor manager released, then pending handler messages
     * are dropped so a late 1011 or 1012 from the lookup thread is not handled after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRealPlay();
        MonitorViewManager.getInstance(getApplication()).release();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Type 0 only stops playback and keeps its session and listener, and type 1 stops the player;
     * type 4 keeps running here and is stopped only by stopRealPlay.
     */
    @Override
    public void onPause() {
        super.onPause();
        switch (Global.editCameraDevInfo.mSubType) {
            case 0:
                cameraHelper.stopPlayback(landscapeMonitor, camera);
                break;

            case 1:
                yingShiPlayer.stopPlay();
                break;

            default:
                break;
        }
    }

    /**
     * The progress bar is shown again and the manager reactivated. Type 0 re-registers its
     * listener and restarts playback when a camera is held. Type 1 stops with a toast when the
     * device status is not 1, and restarts only once a device has been found.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadProgress.setVisibility(View.VISIBLE);
        MonitorViewManager.getInstance(getApplication()).setActive(true);

        switch (Global.editCameraDevInfo.mSubType) {
            case 0:
                if (camera != null) {
                    camera.registerIOTCListener(iotcListener);
                    cameraHelper.startPlayback(landscapeMonitor, camera);
                }
                break;

            case 1:
                if (ezDeviceInfo != null && ezDeviceInfo.getStatus() != 1) {
                    yingShiPlayer.stopPlay();
                    ToastUtil.showToastText(this, getString(R.string.realplay_fail_device_not_exist));
                } else {
                    if (ezDeviceInfo != null) {
                        yingShiPlayer.startRealPlay();
                        yingShiMonitor.setVisibility(View.VISIBLE);
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("HomeCameraRealplayAct", "surfaceChanged: ");
    }

    /**
     * Reached when yingShiMonitor becomes visible after code 1011, so ezDeviceInfo has been set by
     * then. A status other than 1 shows a toast and leaves the curtain up; otherwise the manager
     * is set up in mode 1 with no camera or view, and the player gets the device, holder and
     * handler before choosing a channel and playing.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("HomeCameraRealplayAct", "surfaceCreated: ");
        if (ezDeviceInfo.getStatus() != 1) {
            ToastUtil.showToastRes(this, R.string.camera_not_online);
            return;
        }
        yingShiPlayer.setDeviceAndSurface(ezDeviceInfo, surfaceHolder);
        MonitorViewManager monitorManager = MonitorViewManager.getInstance(getApplication());
        monitorManager.setup(null, null, 1, loadProgress);
        yingShiPlayer.setHandler(monitorManager);
        yingShiPlayer.selectChannelAndPlay(this);
        yingShiPlayer.bindTouchListener(yingShiMonitor);
        curtainLayout.setVisibility(View.GONE);

    }

    /**
     * Only logs; type-1 playback is stopped in onPause and stopRealPlay, not when the surface goes
     * away.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("HomeCameraRealplayAct", "surfaceDestroyed: ");
    }
}
