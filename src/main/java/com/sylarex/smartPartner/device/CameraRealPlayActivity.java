/*
 * Shows a live video feed for the camera in Global.editCameraDevInfo and drives it with one of
 * three backends chosen by mSubType: 0 uses IotcCamera with CameraController and
 * MonitorViewManager, 1 uses the EZOpenSDK-backed CameraPlayer on a SurfaceView, and 4 uses
 * HHCamera. initView builds the layout, sizes the video area, and either starts playback at once
 * on Wi-Fi or waits behind a tip layout until the user confirms. Pause, resume and destroy stop
 * and restart the stream for the active type. The same mSubType switch routes the joystick, sound,
 * intercom, snapshot and quality controls. Results from worker threads and device callbacks come
 * back through messageDeal or runOnUiThread.
 */
package com.sylarex.smartPartner.device;

import app.camera2.CameraPlayer;
import app.camera2.DeviceSerialStore;
import app.camera2.PasswordDialog;
import app.device.DeviceUtils;
import app.home.CameraController;
import app.home.SnapshotHelper;
import iotc.IotcCamera;
import app.live.LiveSurfaceView;
import monitor.CameraEventListener;
import monitor.MonitorViewManager;
import listener.OnItemClickListener;
import app.network.NetworkUtils;
import app.util.DialogUtil;
import app.util.ToastUtil;
import app.util5.AppHelper;
import app.util5.SylaRexPrefs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Activity that owns the live view and controls for one camera, and that listens to the EZ player
 * surface, the EZ password dialog and the joystick; any mSubType other than 0, 1 or 4 falls
 * through every switch and does nothing.
 */
@SuppressLint("ValidFragment")
public class CameraRealPlayActivity extends BaseActivity implements CommonToolbar.RightListener,
        SurfaceHolder.Callback, PasswordDialog.PasswordInputListener, RockerView.OnShakeListener {

    /**
     * Container of the video views; its height is switched between videoHeight in portrait and
     * MATCH_PARENT in landscape.
     */
    private RelativeLayout monitorLayout;
    private View controlLayout;
    private ImageView fullScreenBtn;
    private ImageView exitFullScreenBtn;
    /**
     * Tip shown instead of starting playback when the phone is not on Wi-Fi; playback starts only
     * after its confirm button is tapped.
     */
    private RelativeLayout streamLayout;//流量提醒
    private ImageView settingBtn;
    private CommonToolbar toolbar;

    /**
     * True while the intercom is on; sound and talk are kept apart, so the sound button refuses to
     * toggle for types 0 and 1 while this is set.
     */
    private boolean isTalking = false;
    /**
     * The user's sound choice; it stays true while talking even though listening is paused, so
     * that stopping the talk can resume audio.
     */
    private boolean isSoundOn = false;
    /**
     * Lets onResume skip restarting the type 4 stream on the first resume after creation, because
     * initView has already started it.
     */
    private boolean isFirstResume = true;
    /**
     * Portrait height of the video area, 9/16 of the short screen side.
     */
    private int videoHeight;
    private boolean showStreamTip = false;

    private ImageButton voiceButton;
    private ImageButton soundButton;//声音播放

    private MonitorExt landscapeMonitor;//网络摄像机
    private ProgressBar loadBar;
    private CameraEventListener cameraListener;
    private IotcCamera ipcCamera;
    private CameraController photoManager;
    /**
     * Last PTZ state for type 0, fed back into SnapshotHelper.updatePtzState with each new
     * direction.
     */
    private int ptzState;

    private HHCamera heyCamera;
    private SurfaceView heyMonitor;
    private LiveSurfaceView videoRenderer;

    private SurfaceView ezvizMonitor;

    private EZDeviceInfo ezDeviceInfo;
    private SurfaceHolder mRealPlaySh;
    private CameraPlayer ezPlayer;
    /**
     * Last PTZ state for type 1, returned and fed back by CameraPlayer.onRockerDirection.
     */
    private int ezPtzState;

    private int screenShortSide;
    /**
     * Stream type passed to HHCamera.startLive: 1 is the HD choice and 2 the balanced one in the
     * quality dialog.
     */
    private int setStreamType = 1;
    private LinearLayout recordLayout;

    private TextView recordTimeText;

    /**
     * Cover shown over the video while loading and hidden once a stream has been started.
     */
    private LinearLayout curtain;

    /**
     * Tears down the stream for the active type; it is called from onDestroy after
     * super.onDestroy.
     */
    private void stopPlayback() {
        recordLayout.setVisibility(View.GONE);
        switch (Global.editCameraDevInfo.mSubType) {
            case 0: {
                if (ipcCamera != null) {
                    // Stop and disconnect before unregistering the listener, so the listener still
                    // receives events from the shutdown itself.
                    photoManager.stopPlaybackAndDisconnect(landscapeMonitor, ipcCamera);
                    ipcCamera.unregisterIOTCListener(cameraListener);
                    ipcCamera.SetCameraListener(null);
                    // Dropping the reference makes the later null checks in onResume, onClick and
                    // direction skip type 0 work.
                    ipcCamera = null;
                }
                if (landscapeMonitor != null) {
                    landscapeMonitor.setBackgroundDrawable(getResources().getDrawable(R.drawable.monitor_black_bg));
                }
                break;
            }
            case 1: {
                ezvizMonitor.setVisibility(View.GONE);
                ezPlayer.stopPlay();
                // Clearing the info makes onResume treat the device as not yet found.
                ezDeviceInfo = null;
                break;
            }
            case 4:{
                if (heyCamera != null) {
                    heyCamera.stopAllService();
                }
                break;
            }
        }
    }

    /**
     * Hides the navigation and status bars for full-screen landscape viewing.
     */
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Runs on the worker thread started in startRealplay; instead of touching views it posts 1011
     * when the serial is found and 1012 when it is not, and messageDeal then acts on the result.
     */
    private void checkEzvizDevice() {
        ezDeviceInfo = DeviceUtils.findEzDeviceBySerial(Global.editCameraDevInfo.mCamUID);
        if (ezDeviceInfo == null) {
            handler.sendEmptyMessage(1012);
        } else {
            handler.sendEmptyMessage(1011);
        }
    }

    /**
     * Used by the wrong-password dialog for type 0. It disconnects and reconnects so the new
     * password is used for the session, then stores it in the shared device info and saves the
     * room device.
     */
    private void changeCameraPassword(String password) {
        ipcCamera.setPassword(password);
        ipcCamera.disconnect();
        photoManager.connectAndStartStream(ipcCamera);
        Global.editCameraDevInfo.mCamPwd = password;
        Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, Global.editCameraDevInfo);
    }

    /**
     * Connection status listener for the HHCamera; it is installed before connect is called, so
     * the connect attempt reports through it.
     */
    private HHDeviceRet.HHStatusCB statusCallback = new HHDeviceRet.HHStatusCB() {
        @Override
        public int connectStatusCB(String deviceId, int retStatus) {
            Log.e("HomeCameraRealplayAct", "connectStatusCB: retStatus = " + retStatus);
            switch (retStatus) {
                case 2: {
                    // Status 2 is the one on which the code starts the live stream; the view
                    // changes are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The curtain and load bar are hidden only when startLive reports
                            // success; on failure both stay visible.
                            boolean result = heyCamera.startLive(setStreamType);
                            if (result) {
                                curtain.setVisibility(View.GONE);
                                loadBar.setVisibility(View.GONE);
                            }
                        }
                    });
                    break;
                }
                // Status 3 only shows a failure toast, status 4 is only logged, and any other
                // status is ignored.
                case 3: {
                    ToastUtil.showToastRes(CameraRealPlayActivity.this, R.string.realplay_play_fail);
                    break;
                }
                case 4: {
                    HHLog.w("设备已掉线，5秒后重连 " + deviceId);
                    break;
                }
            }
            return 0;
        }
    };

    /**
     * Defers all type 4 setup until the SurfaceView has a surface, because the device needs a
     * display to render into. Each call adds one more callback to the holder.
     */
    private void startHeyCameraRealplay() {
        Log.e("HomeCameraRealplayAct", "startCameraRealplay: heyCamera uid = " + Global.editCameraDevInfo.mCamUID);
        heyMonitor.setVisibility(View.VISIBLE);
        heyMonitor.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // The device is looked up by UID in HHDeviceManage and not created here; a null
                // result only logs, leaving the curtain and load bar showing.
                heyCamera = HHDeviceManage.getDevice(Global.editCameraDevInfo.mCamUID);
                if (heyCamera == null) {
                    Log.e("HomeCameraRealplayAct", "startCameraRealplay: heyCamera == null");
                } else {
                    Log.e("HomeCameraRealplayAct", "startCameraRealplay: heyCamera != null");
                    heyCamera.setVideoDisplay(heyMonitor);
                    // The renderer is created on the same holder that was handed to the device as
                    // its display.
                    videoRenderer = new LiveSurfaceView(CameraRealPlayActivity.this, heyMonitor.getHolder());
                    heyCamera.setStatusCallback(statusCallback);
                    // An already connected device goes live at once; otherwise connect is called,
                    // and statusCallback starts the stream when status 2 arrives.
                    if (heyCamera.isConnected()) {
                        boolean result = heyCamera.startLive(setStreamType);
                        if (result) {
                            curtain.setVisibility(View.GONE);
                            loadBar.setVisibility(View.GONE);
                        }
                    }else {
                        heyCamera.connect(Global.editCameraDevInfo.mCamUID, Global.editCameraDevInfo.mCamPwd);
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            }
        });
    }

    /**
     * Starts playback for the active type with the load bar and curtain shown; each branch hides
     * them when it has started a stream, or leaves them up for a later callback.
     */
    private void startRealplay() {
        Global.isPlayInRoomFragment = false;
        loadBar.setVisibility(View.VISIBLE);
        curtain.setVisibility(View.VISIBLE);
        switch (Global.editCameraDevInfo.mSubType) {
            case 0: {
                landscapeMonitor.setVisibility(View.VISIBLE);
                ipcCamera = new IotcCamera(Global.editCameraDevInfo.mName, Global.editCameraDevInfo.mCamUID, Global.editCameraDevInfo.mCamAcc, Global.editCameraDevInfo.mCamPwd);
                Log.e("HomeCameraRealplayAct", "findCamera:   mCamera.uid = " + ipcCamera.uid);
                if (ipcCamera != null) {
                    MonitorViewManager monitorViewManager = MonitorViewManager.getInstance(getApplication());
                    // Channel 0 and the load bar are bound to the monitor, and the same manager
                    // becomes the handler for CameraController and the camera event listener.
                    monitorViewManager.setup(ipcCamera, landscapeMonitor, 0, loadBar);
                    monitorViewManager.setActive(true);
                    cameraListener = new CameraEventListener(monitorViewManager);
                    photoManager.setHandler(monitorViewManager);
                    ipcCamera.registerIOTCListener(cameraListener);
                    ipcCamera.SetCameraListener(cameraListener);
                    // An existing session plays at once; otherwise connectAndStartStream is called
                    // and only the curtain is hidden, so the load bar stays until the manager
                    // reacts.
                    if (ipcCamera.isSessionConnected()) {
                        loadBar.setVisibility(View.GONE);
                        curtain.setVisibility(View.GONE);
                        photoManager.startPlayback(landscapeMonitor, ipcCamera);
                    } else {
                        photoManager.connectAndStartStream(ipcCamera);
                        curtain.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showToastRes(CameraRealPlayActivity.this, R.string.realplay_play_fail);
                }
                break;
            }
            case 1: {
                // With no access token the method returns before any device lookup, so nothing
                // plays until the user logs in.
                if (EZOpenSDK.getInstance().getEZAccessToken() == null) {
                    ToastUtil.showToastRes(CameraRealPlayActivity.this, R.string.text_yinshi_check_login);
                    return;
                }
                // The token counts as expired once the time since it was saved reaches its
                // lifetime: saved at T with a lifetime of 7,200,000 ms, a check at T + 7,200,000
                // gives duration 7,200,000 >= 7,200,000 and shows the timeout toast. With neither
                // value stored, both default to 0 and any current time counts as expired.
                long effectTime = SylaRexPrefs.getLong(CameraRealPlayActivity.this, "YS_TOKEN_EFFECT_DURATION", 0L);
                long saveTime = SylaRexPrefs.getLong(CameraRealPlayActivity.this, "YS_TOKEN_SAVE_TIME", 0L);
                long duration = System.currentTimeMillis() - saveTime;
                if(duration>=effectTime) {
                    ToastUtil.showToastRes(CameraRealPlayActivity.this, R.string.text_yinshi_login_timeout);
                    return;
                }
                // The device lookup runs off the calling thread, and its result comes back through
                // the handler as message 1011 or 1012.
                new Thread(() -> {
                    checkEzvizDevice();
                }).start();
                break;
            }
            case 4:{
                startHeyCameraRealplay();
                break;
            }
        }
    }

    /**
     * Enter sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS and hides the system bars; leaving
     * clears both flags and shows the bars again, so each call undoes the other.
     */
    private void fullScreen(boolean enter) {

        if (enter) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attributes);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            hideSystemUi();
        } else {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attributes);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            showSystemUi();
        }
    }

    /**
     * Formats 0 and 0 with two digits each, so the text shown is always "00:00".
     */
    private void updateRecordTime() {
        @SuppressLint("DefaultLocale")
        String recordTime = String.format(Locale.ENGLISH, "%02d:%02d", 0, 0);
        recordTimeText.setText(recordTime);
    }

    /**
     * Joystick callback, invoked on each change of state because initView sets
     * CALL_BACK_MODE_STATE_CHANGE; each type maps the direction to its own PTZ command.
     */
    @Override
    public void direction(RockerView.Direction direction) {
        Log.e("HomeCameraRealplayAct", "direction:  = " + direction.name());
        switch (Global.editCameraDevInfo.mSubType) {
            case 0: {
                if (landscapeMonitor != null) {
                    // The direction is turned into a code, and updatePtzState receives both the
                    // new and the previous state and returns the state to keep.
                    int ptzState = AppHelper.directionToCode(direction);
                    this.ptzState = SnapshotHelper.updatePtzState(ptzState, this.ptzState, ipcCamera);
                }
                break;
            }
            case 1: {
                ezPtzState = ezPlayer.onRockerDirection(direction, ezPtzState);
                break;
            }
            case 4: {
                // Type 4 handles only the four axis directions, which matches the four-direction
                // mode set for it in initView; any other value sends nothing.
                if (heyCamera == null) break;
                switch (direction){
                    case DIRECTION_UP: {//上
                        // Up, down, left and right send PTZ codes 3, 4, 1 and 2, and each reply
                        // arrives in ptzResultCallback.
                        heyCamera.send.setPtz(3, ptzResultCallback);
                        break;
                    }
                    case DIRECTION_DOWN: {
                        heyCamera.send.setPtz(4, ptzResultCallback);
                        break;
                    }
                    case DIRECTION_LEFT: {
                        heyCamera.send.setPtz(1, ptzResultCallback);
                        break;
                    }
                    case DIRECTION_RIGHT: {
                        heyCamera.send.setPtz(2, ptzResultCallback);
                        break;
                    }
                }

                break;
            }
        }
    }
    /**
     * Only logs the PTZ reply: retCode 2 and 1 are logged as timeout and failure, and retCode 0 is
     * logged as success only when the "result" entry is 0.
     */
    private HHDeviceRet.HHCmdRecvResultCB ptzResultCallback = new HHDeviceRet.HHCmdRecvResultCB() {
        @Override
        public void completion(String uuid, int retCode, Map<String, Object> resultDict) {
            if (retCode == 2) {
                HHLog.i(" 设置云台超时");
            } else if (retCode == 1) {
                HHLog.i(" 设置云台失败");
            } else if (retCode == 0) {
                // If the "result" entry is missing nothing is logged; when present it is unboxed
                // as an int.
                Object result = resultDict.get("result");
                if (result != null) {
                    int value = (int) result;
                    if (value == 0) {
                        HHLog.i(" 设置云台成功");
                    } else {
                        HHLog.i(" 设置云台失败，错误码" + value);
                    }
                }
            }
        }
    };

    /**
     * Joystick release: types 0 and 1 send the center direction through the same path as
     * direction, and type 4 sends nothing.
     */
    @Override
    public void onFinish() {
        switch (Global.editCameraDevInfo.mSubType) {
            case 0: {
                if (landscapeMonitor != null) {
                    int ptzStateEnd = AppHelper.directionToCode(RockerView.Direction.DIRECTION_CENTER);
                    ptzState = SnapshotHelper.updatePtzState(ptzStateEnd, this.ptzState, ipcCamera);
                }
                break;
            }
            case 1: {
                ezPtzState = ezPlayer.onRockerDirection(RockerView.Direction.DIRECTION_CENTER, ezPtzState);
                break;
            }
        }
    }

    @Override
    public void onBegin() {

    }

    /**
     * Binds views and listeners, sizes the video area for the current orientation and starts or
     * defers playback. onCreate calls it after setContentView, and Global.editCameraDevInfo must
     * be set by then.
     */
    @Override
    public void initView() {

        toolbar = (CommonToolbar) findViewById(R.id.title);
        monitorLayout = (RelativeLayout) findViewById(R.id.rl_room_bg_monitor);
        fullScreenBtn = (ImageView) findViewById(R.id.camera_full);
        streamLayout = (RelativeLayout) findViewById(R.id.realplay_stream_layout);
        TextView btnReset = (TextView) findViewById(R.id.realplay_stream_btn);
        Button btnCancel = (Button) findViewById(R.id.close_tip);
        controlLayout = findViewById(R.id.controlLayout);
        exitFullScreenBtn = (ImageView) findViewById(R.id.exit_full_screen_btn);
        settingBtn = (ImageView) findViewById(R.id.setting);

        // The activity itself is the click listener, so every button is routed through onClick by
        // view id.
        toolbar.setRightClick(this);
        btnReset.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        fullScreenBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        exitFullScreenBtn.setOnClickListener(this);
        // The quality setting button is hidden here and shown again only for type 4 at the end of
        // this method.
        settingBtn.setVisibility(View.GONE);
        loadBar = (ProgressBar) findViewById(R.id.load_bar);
        landscapeMonitor = (MonitorExt) findViewById(R.id.landscape_monitor);

        heyMonitor = (SurfaceView) findViewById(R.id.hey_moniter);
        ezvizMonitor = (SurfaceView) findViewById(R.id.ying_shi_moniter);
        FrameLayout lcMonitor = (FrameLayout) findViewById(R.id.lechange_moniter);
        recordLayout = (LinearLayout) findViewById(R.id.realplay_record_ly);
        recordTimeText = (TextView) findViewById(R.id.realplay_record_tv);
        curtain = (LinearLayout) findViewById(R.id.curtain);

        // Only this line guards against missing device info; the code after it reads mSubType
        // directly.
        toolbar.setMainTitle(Global.editCameraDevInfo == null ? "" : Global.editCameraDevInfo.mName);

        // Enables the monitor's fixXY mode and allows zoom up to 3x, matching the values set here.
        landscapeMonitor.setFixXY(true);
        landscapeMonitor.setMaxZoom(3.0F);
        // surfaceCreated and the other SurfaceHolder callbacks of this activity belong to the EZ
        // view's holder registered here.
        mRealPlaySh = ezvizMonitor.getHolder();
        mRealPlaySh.addCallback(this);     //添加回调函数
        RockerView rockerView = (RockerView) findViewById(R.id.rockerView);
        voiceButton = (ImageButton) findViewById(R.id.voiceButton);
        soundButton = (ImageButton) findViewById(R.id.soundButton);
        voiceButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        // Type 4 uses four directions rotated by 45 degrees, while the other types use eight
        // directions.
        rockerView.setOnShakeListener(
                Global.editCameraDevInfo.mSubType == 4 ?RockerView.DirectionMode.DIRECTION_4_ROTATE_45:RockerView.DirectionMode.DIRECTION_8, this);
        View snapshotList = findViewById(R.id.showPhotos_head);
        snapshotList.setOnClickListener(this);
        View takeSnapshot = findViewById(R.id.takePhotos_head);
        takeSnapshot.setOnClickListener(this);

        screenShortSide = Math.min(Global.REAL_SCREEN_WIDTH, Global.REAL_SCREEN_HEIGHT);
        // Integer math keeps 16:9: a short side of 1080 gives 1080 * 9 / 16 = 9720 / 16 = 607,
        // with the .5 dropped.
        videoHeight = screenShortSide * 9 / 16;
        Log.e("HomeCameraRealplayAct", "initView: videoHeight = " + videoHeight);
        // Starting in landscape goes straight to full screen with the controls, toolbar and
        // full-screen button hidden, as onConfigurationChanged does after a later rotation.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen(true);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            monitorLayout.setLayoutParams(layoutParams);
            controlLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            fullScreenBtn.setVisibility(View.GONE);
            exitFullScreenBtn.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            videoHeight);
            monitorLayout.setLayoutParams(layoutParams);
        }
        // Both players must exist before startRealplay, which uses photoManager for type 0 and the
        // stop and PTZ paths that use ezPlayer.
        photoManager = CameraController.getInstance(getApplication());
        ezPlayer = CameraPlayer.getInstance(getApplication());
        // On Wi-Fi playback starts at once; otherwise the tip is shown and startRealplay waits for
        // the tip's confirm button in onClick.
        if (NetworkUtils.isWifiConnected(this)) {
            streamLayout.setVisibility(View.GONE);
            startRealplay();
        } else {
            showStreamTip = true;
            streamLayout.setVisibility(View.VISIBLE);
        }
        // For type 4 the full-screen button loses its click listener and only shows the HD icon
        // while setStreamType is 1; snapshot controls are hidden and the quality setting button is
        // shown.
        if(Global.editCameraDevInfo.mSubType==4){
            fullScreenBtn.setOnClickListener(null);
            if (setStreamType == 1) {
                fullScreenBtn.setImageResource(R.drawable.heycamera_hd);
                fullScreenBtn.setVisibility(View.VISIBLE);
            } else {
                fullScreenBtn.setVisibility(View.GONE);
            }
            findViewById(R.id.showPhotos).setVisibility(View.GONE);
            findViewById(R.id.takePhotos).setVisibility(View.GONE);
            settingBtn.setVisibility(View.VISIBLE);
        }
    }

    private void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Handles messages posted through the handler; 1011 and 1012 come from checkEzvizDevice.
     */
    @Override
    public void messageDeal(Message msg) {
        switch (msg.what) {
            case 200:
                updateRecordTime();
                break;
            // Making the EZ view visible lets its surface be created, and surfaceCreated then
            // reads the ezDeviceInfo set by the lookup.
            case 1011: {
                ezvizMonitor.setVisibility(View.VISIBLE);
                // The found device is also published in Global.currentEZDeviceInfo for use outside
                // this activity.
                Global.currentEZDeviceInfo = ezDeviceInfo;
                break;
            }
            case 1012: {
                ToastUtil.showToastRes(CameraRealPlayActivity.this, R.string.remoteplayback_fail);
                break;
            }
        }
    }

    /**
     * Dispatches every click by view id; device actions then branch on mSubType as elsewhere.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_full: {
                Log.i("HomeCameraRealplayAct", "onClick: 点击了全屏");
                if (Global.editCameraDevInfo.mSubType == 4) {
                    ToastUtil.showToastRes(CameraRealPlayActivity.this, R.string.text_unsupport);
                } else {
                    fullScreen(true);
                    // Requesting landscape triggers onConfigurationChanged, which swaps the layout
                    // into full-screen form.
                    this.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            }
            case R.id.close_tip: {
                if (showStreamTip) {
                    streamLayout.setVisibility(View.GONE);
                    showStreamTip = false;
                }
                break;
            }
            // Confirms the non-Wi-Fi tip and starts the stream that initView held back.
            case R.id.realplay_stream_btn: {
                streamLayout.setVisibility(View.GONE);
                showStreamTip = false;
                startRealplay();
                break;
            }
            // Only the orientation is requested here; onConfigurationChanged calls
            // fullScreen(false) and restores the portrait layout.
            case R.id.exit_full_screen_btn: {
                this.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            }
            case R.id.soundButton: {
                switch (Global.editCameraDevInfo.mSubType) {
                    case 0: {
                        // While talking, sound cannot be toggled for types 0 and 1; type 4 does
                        // not check this.
                        if (isTalking) {
                            ToastUtil.showToastRes(CameraRealPlayActivity.this, R.string.video_monitor_load_talk_sound_error);
                            return;
                        }
                        if (ipcCamera != null && ipcCamera.isChannelConnected(0)) {
                            if (isSoundOn) {
                                soundButton.setBackgroundResource(R.drawable.home_camera_voice_selector);
                                ipcCamera.stopListening(0);
                                isSoundOn = false;
                            } else {
                                soundButton.setBackgroundResource(R.drawable.home_camera_voice);
                                // Speaking is stopped on channel 0 before listening starts.
                                ipcCamera.stopSpeaking(0);
                                ipcCamera.startListening(0, true);
                                isSoundOn = true;
                            }
                        }
                        break;
                    }
                    case 1: {
                        if (isTalking) {
                            ToastUtil.showToastRes(CameraRealPlayActivity.this, R.string.video_monitor_load_talk_sound_error);
                            return;
                        }
                        if (isSoundOn) {
                            soundButton.setBackgroundResource(R.drawable.home_camera_voice_selector);
                            ezPlayer.enableSound(false);
                            isSoundOn = false;
                        } else {
                            soundButton.setBackgroundResource(R.drawable.home_camera_voice);
                            ezPlayer.enableSound(true);
                            isSoundOn = true;
                        }
                        break;
                    }
                    case 4:{
                        if (heyCamera != null) {
                            if (isSoundOn) {
                                soundButton.setBackgroundResource(R.drawable.home_camera_voice_selector);
                                heyCamera.stopAudio();
                                isSoundOn = false;
                            } else {
                                soundButton.setBackgroundResource(R.drawable.home_camera_voice);
                                heyCamera.startAudio();
                                isSoundOn = true;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case R.id.voiceButton: {
                // Without the microphone permission on Android 6 and later, the method requests it
                // and returns without toggling talk on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        return;
                    }
                }
                switch (Global.editCameraDevInfo.mSubType) {
                    case 0: {
                        if (ipcCamera != null && ipcCamera.isChannelConnected(0)) {
                            // Talking and listening on channel 0 are exclusive: listening pauses
                            // while speaking and resumes afterwards only if the user had sound on.
                            if (isTalking) {
                                voiceButton.setBackgroundResource(R.drawable.home_camera_mic_selector);
                                ipcCamera.stopSpeaking(0);
                                isTalking = false;
                                if (isSoundOn) {
                                    ipcCamera.startListening(0, true);
                                }
                            } else {
                                voiceButton.setBackgroundResource(R.drawable.home_camera_sel_intercom);
                                if (isSoundOn) {
                                    ipcCamera.stopListening(0);
                                }
                                ipcCamera.startSpeaking(0);
                                isTalking = true;
                            }
                        }
                        break;
                    }
                    case 1: {
                        // Returns with no change when the device is unknown or reports no talkback
                        // support.
                        if (ezDeviceInfo == null
                                || ezDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
                            return;
                        }
                        if (isTalking) {
                            voiceButton.setBackgroundResource(R.drawable.home_camera_mic_selector);
                            ezPlayer.disableVoiceTalk();
                            isTalking = false;
                            if (isSoundOn) {
                                ezPlayer.enableSound(true);
                            }
                        } else {
                            voiceButton.setBackgroundResource(R.drawable.home_camera_sel_intercom);
                            ezPlayer.enableVoiceTalk();
                            if (isSoundOn) {
                                ezPlayer.enableSound(false);
                            }
                            isTalking = true;
                        }
                        break;
                    }
                    case 4:{

                        if (heyCamera != null) {
                            if (isTalking) {
                                voiceButton.setBackgroundResource(R.drawable.home_camera_mic_selector);
                                heyCamera.stopTalk();
                                isTalking = false;
                                if (isSoundOn) {
                                    heyCamera.startAudio();
                                }
                            } else {
                                // Type 4 follows the same rule, stopping audio during talk and
                                // restarting it after talk only if isSoundOn is set.
                                if (isSoundOn) {
                                    heyCamera.stopAudio();
                                }
                                voiceButton.setBackgroundResource(R.drawable.home_camera_sel_intercom);
                                heyCamera.startTalk();
                                isTalking = true;
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }

                break;
            }
            // Quality picker for type 4: the list has two entries, HD at index 0 and balanced at
            // index 1.
            case R.id.setting: {
                List<String> dataList = new ArrayList<>();
                dataList.add(getResources().getString(R.string.quality_hd));
                dataList.add(getResources().getString(R.string.quality_balanced));
                // The current choice is highlighted: stream type 1 selects index 0 and any other
                // value selects index 1.
                int selectedIndex = setStreamType == 1 ? 0 :1;
                DialogUtil.showListDialog(CameraRealPlayActivity.this, dataList, selectedIndex, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        switch (position) {
                            case 0: {
                                // A choice is applied only to a connected device and only when it
                                // differs, in which case live restarts with the new type and the
                                // HD icon is updated.
                                if (heyCamera != null && heyCamera.isConnected()) {
                                    if (setStreamType != 1) {
                                        setStreamType = 1;
                                        heyCamera.startLive(setStreamType);
                                        fullScreenBtn.setImageResource(R.drawable.heycamera_hd);
                                        fullScreenBtn.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            }
                            case 1: {
                                if (heyCamera != null && heyCamera.isConnected()) {
                                    if (setStreamType != 2) {
                                        setStreamType = 2;
                                        heyCamera.startLive(setStreamType);
                                        fullScreenBtn.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            }
                        }

                    }
                });
                break;
            }
            // For type 0 the camera is detached from the monitor before the snapshot gallery for
            // this UID opens.
            case R.id.showPhotos_head: {
                String cameraId = Global.editCameraDevInfo.mCamUID;
                if (Global.editCameraDevInfo.mSubType == 0) {
                    if (landscapeMonitor != null) {
                        landscapeMonitor.deattachCamera();
                    }
                }
                CameraController.openSnapshotGallery(cameraId, this);
                break;
            }
            case R.id.takePhotos_head: {
                switch (Global.editCameraDevInfo.mSubType) {
                    case 0: {
                        // Type 0 passes the camera to both SnapshotHelper and CameraController;
                        // the second call is made only when the camera exists. Type 1 captures
                        // through the player, and type 4 has no snapshot here.
                        SnapshotHelper.takeSnapshot(ipcCamera, this);
                        if (ipcCamera != null) {
                            CameraController.getInstance(getApplication()).takeSnapshot(ipcCamera, CameraRealPlayActivity.this);
                        }
                        break;
                    }
                    case 1: {
                        ezPlayer.captureSnapshot(CameraRealPlayActivity.this);
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Applies the landscape or portrait layout after a rotation. Only the portrait branch changes
     * window flags, through fullScreen(false); landscape relies on the earlier fullScreen(true)
     * from the click or from initView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("HomeCameraRealplayAct", "onConfigurationChanged: ");
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("HomeCameraRealplayAct", "onConfigurationChanged: 横屏");
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            monitorLayout.setLayoutParams(layoutParams);
            controlLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            fullScreenBtn.setVisibility(View.GONE);
            exitFullScreenBtn.setVisibility(View.VISIBLE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("HomeCameraRealplayAct", "onConfigurationChanged: 竖屏");
            fullScreen(false);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, videoHeight);
            monitorLayout.setLayoutParams(layoutParams);
            controlLayout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            fullScreenBtn.setVisibility(View.VISIBLE);
            exitFullScreenBtn.setVisibility(View.GONE);
        }
        // The super call comes after the layout changes.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets the layout and registers for the wrong-password broadcast before initView starts
     * playback, so a failed login right after starting can still reach onMyReceive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("HomeCameraRealplayAct", "CameraRealPlayActivity");
        setContentView(R.layout.activity_camera_live_layout);
        // Every type except 4 follows the sensor, so rotating the phone switches between portrait
        // and full-screen landscape.
        if (Global.editCameraDevInfo != null && Global.editCameraDevInfo.mSubType != 4)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        IntentFilter filter = new IntentFilter();
        filter.addAction("WRONG_PASSWORD");
        registerReceiver(filter);
        initView();
    }

    /**
     * Stops the stream, releases the shared MonitorViewManager and drops queued handler messages,
     * so a late 1011 or 1012 is not handled after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
        MonitorViewManager.getInstance(getApplication()).release();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Back in landscape returns to portrait instead of closing, and back in portrait finishes the
     * activity; the key is consumed in every orientation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Broadcast hook for the filter registered in onCreate; only WRONG_PASSWORD is handled.
     */
    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "WRONG_PASSWORD": {
                showWrongPasswordDialog();
                break;
            }
        }
    }

    /**
     * Asks for a new password for types 0 and 1 only. Type 0 uses a text input dialog with a limit
     * of 100 and reconnects through changeCameraPassword.
     */
    public void showWrongPasswordDialog() {
        switch (Global.editCameraDevInfo.mSubType) {
            case 0: {
                DialogUtil.showInputDialog(CameraRealPlayActivity.this, R.string.text_wrong_pass, "", 100,
                        input -> changeCameraPassword(input));
                break;
            }
            case 1: {
                // Type 1 prefills the dialog with the password saved under the device serial and
                // clears the serial's entry in DeviceSerialStore; onPasswordInput stores the new
                // one.
                String password = SylaRexPrefs.getString(CameraRealPlayActivity.this, ezPlayer.cameraInfo.getDeviceSerial() , "");
                DeviceSerialStore.getInstance().put(ezPlayer.cameraInfo.getDeviceSerial() , null);
                PasswordDialog dialog = PasswordDialog.create(this, password, ezPlayer.cameraInfo.getDeviceSerial(),
                        CameraRealPlayActivity.this);
                dialog.show();
                break;
            }
        }
    }

    /**
     * Stops the stream while the activity is not visible; onResume restarts it. For type 4 audio
     * and talk are stopped before live, but isSoundOn and isTalking keep their values.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("HomeCameraRealplayAct", "onPause: ");
        switch (Global.editCameraDevInfo.mSubType) {
            case 0: {
                photoManager.stopPlayback(landscapeMonitor, ipcCamera);
                break;
            }
            case 1: {
                ezPlayer.stopPlay();
                break;
            }
            case 4:{
                if (heyCamera != null) {
                    if(isSoundOn) heyCamera.stopAudio();
                    if (isTalking) heyCamera.stopTalk();
                    heyCamera.stopLive();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Toolbar right button opens the device edit menu with the type 0 camera, which is null for
     * the other types.
     */
    @Override
    public void rightClick() {
        DeviceUtils.showCameraEditMenu(this, ipcCamera);
    }

    /**
     * Shows the load bar and reactivates the monitor manager, then restarts playback for the
     * active type.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("HomeCameraRealplayAct", "onResume: ");
        loadBar.setVisibility(View.VISIBLE);
        MonitorViewManager.getInstance(getApplication()).setActive(true);
        switch (Global.editCameraDevInfo.mSubType) {
            case 0: {
                if (ipcCamera != null) {
                    ipcCamera.registerIOTCListener(cameraListener);
                    photoManager.startPlayback(landscapeMonitor, ipcCamera);
                }
                break;
            }
            case 1: {
                // A device that has not been found yet is left alone; status 1 restarts play, and
                // any other status stops play and shows the device-not-found toast.
                if ((ezDeviceInfo == null || ezDeviceInfo.getStatus() == 1)) {
                    if (ezDeviceInfo != null) {
                        ezPlayer.startRealPlay();
                        ezvizMonitor.setVisibility(View.VISIBLE);
                    }
                } else {
                    ezPlayer.stopPlay();
                    ToastUtil.showToastText(CameraRealPlayActivity.this,
                            getString(R.string.realplay_fail_device_not_exist));
                }
                break;
            }
            case 4: {
                // A device that is still null here also clears isFirstResume, so the next resume
                // will restart the stream.
                if (heyCamera == null) {
                    isFirstResume = false;
                    Log.e("HomeCameraRealplayAct", "startCameraRealplay: heyCamera == null");
                } else if (isFirstResume) {
                    isFirstResume = false;
                } else {
                    Log.e("HomeCameraRealplayAct", "startCameraRealplay: heyCamera != null");
                    startHeyCameraRealplay();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs when the EZ view's surface exists; it reads ezDeviceInfo and expects messageDeal to
     * have shown the view only after the device was found.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("HomeCameraRealplayAct", "surfaceCreated: ");
        // Status 1 is the only value on which playback goes ahead; any other status shows the
        // offline toast and leaves the curtain up.
        if (ezDeviceInfo.getStatus() != 1) {
            ToastUtil.showToastRes(this, R.string.camera_not_online);
            return;
        }
        ezPlayer.setDeviceAndSurface(ezDeviceInfo, mRealPlaySh);
        MonitorViewManager monitorViewManager = MonitorViewManager.getInstance(getApplication());
        // The manager is reset with no camera or monitor and mode 1, then set as the player's
        // handler before play starts.
        monitorViewManager.setup(null, null, 1, loadBar);
        ezPlayer.setHandler(monitorViewManager);
        ezPlayer.selectChannelAndPlay(this);
        //绑定手势
        ezPlayer.bindTouchListener(ezvizMonitor);
        // Touch gestures are bound to the view before the curtain is removed.
        curtain.setVisibility(View.GONE);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("HomeCameraRealplayAct", "surfaceChanged: ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("HomeCameraRealplayAct", "surfaceDestroyed: ");
    }

    /**
     * Called by the password dialog for type 1: the password is saved under the device serial, and
     * play restarts only if the player already has a player object.
     */
    @Override
    public void onPasswordInput(String password) {
        DeviceSerialStore.getInstance().put(ezPlayer.cameraInfo.getDeviceSerial(), password);
        if (ezPlayer.player != null) {
            ezPlayer.startRealPlay();
        }

    }
}
