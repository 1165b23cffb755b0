/*
 * Shows one camera full-screen and picks a playback path from Global.editCameraDevInfo.mSubType.
 * Subtype 0 finds an IotcCamera session by UID and plays it into landscapeMonitor through
 * CameraController and CameraHandler. Subtype 1 plays the global EZDeviceInfo into the
 * yingShiMonitor SurfaceView through CameraPlayer. onCreate wires the views and starts playback;
 * clicks, joystick moves, lifecycle callbacks and finish all branch on the same subtype and share
 * the playing, fromAlbum, speakerOn and micOn flags. ControlsVisibilityController shows the
 * overlay on touch and hides it after CONTROLS_VISIBLE_TIME, and a screen-off broadcast closes the
 * page.
 */
package com.sylarex.smartPartner.device.thirdDevice.camera;

import app.util.ToastUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.handler.CameraHandler;
import app.home.CameraController;
import app.home.SnapshotHelper;
import app.util5.AppHelper;
import app.device.DeviceUtils;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.RockerView;
import com.jiale.home.R;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceInfo;

import monitor.MonitorViewManager;
import iotc.IotcCamera;
import app.camera2.CameraPlayer;

public class CameraLiveViewActivity extends AppCompatActivity
        implements SurfaceHolder.Callback,
        View.OnClickListener,
        IRegisterIOTCListener,
        RockerView.OnShakeListener {

    private static final String TAG = "CameraLiveViewActivity";
    /**
     * Milliseconds the overlay stays visible after the last touch, button press or joystick move:
     * 5 * 1000 = 5000.
     */
    private static final int CONTROLS_VISIBLE_TIME = 5 * 1000;

    /**
     * Video view for subtype 0; onResume attaches the session to it and onPause detaches it.
     */
    private MonitorExt landscapeMonitor;
    /**
     * Stays null until the joystick is first needed, so it doubles as the "already inflated" flag
     * that makes initJoystick run only once.
     */
    private ViewStub joystickViewStub;
    private RockerView rockerView;

    private CameraHandler handler;
    private CameraController lechangeController;
    private CameraPlayer ezvizController;
    private IotcCamera iotcSession;

    /**
     * Kept as the user's choice even while the mic has paused listening, so turning the mic off or
     * resuming can restart listening.
     */
    private boolean speakerOn = false;
    private boolean micOn = false;
    private EZDeviceInfo ezDeviceInfo;
    /**
     * Each PTZ state is passed into the next direction call and replaced by its result, so
     * consecutive joystick moves build on the previous command.
     */
    private int ezvizPtzState;
    private int iotcPtzState;

    private ImageView closeButton, exitFullScreenButton, volumeButton, micButton, albumButton, shotButton;
    private LinearLayout controlContainer;
    private ProgressBar loadBar;
    private SurfaceView yingShiMonitor;
    private SurfaceHolder surfaceHolder;
    private ScreenStateReceiver screenReceiver;
    private ControlsVisibilityController controlsVisibility;

    /**
     * Set only once a playback path has started; onResume and onPause do nothing to playback while
     * it is false.
     */
    private boolean playing = false;
    /**
     * Set when the album is opened; onPause tears playback down only when it is true, and onResume
     * clears it again.
     */
    private boolean fromAlbum = false;

    /**
     * After inflate the stub is replaced by its layout, so the joystick must be looked up by its
     * own id. Moves are reported to direction and onFinish on this activity, in eight-direction
     * mode.
     */
    private void initJoystick() {
        joystickViewStub = findViewById(R.id.joystick_view);
        joystickViewStub.inflate();
        rockerView = findViewById(R.id.rockerView);
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, this);
    }

    /**
     * A subtype other than 0 or 1 starts nothing, and playing stays false.
     */
    private void startPlayByType() {
        switch (Global.editCameraDevInfo.mSubType) {
            case 0:
                startIotcPlay();
                break;
            case 1:
                startEzvizPlay();
                break;
        }
    }

    /**
     * If the session is already connected, the progress bar is hidden and playback starts at once;
     * otherwise CameraController connects first and then streams. If no session matches the UID,
     * only a toast is shown and playing stays false.
     */
    private void startIotcPlay() {
        landscapeMonitor.setVisibility(View.VISIBLE);
        iotcSession = DeviceUtils.findCameraByUid(Global.editCameraDevInfo.mCamUID);
        if (iotcSession != null) {
            handler.setup(iotcSession, landscapeMonitor, 0, this.loadBar);
            handler.setListener(lechangeController);
            lechangeController.setHandler(handler);
            // Registering makes frame statistics arrive in receiveFrameInfo, and onDestroy
            // unregisters it.
            iotcSession.registerIOTCListener(this);
            if (iotcSession.isSessionConnected()) {
                loadBar.setVisibility(View.GONE);
                lechangeController.startPlayback(landscapeMonitor, iotcSession);
            } else {
                lechangeController.connectAndStartStream(iotcSession);
            }
            playing = true;
        } else {
            ToastUtil.showToastRes(this, R.string.realplay_play_fail);
        }
    }

    /**
     * Stops with a toast when there is no device info or its status is not 1. Otherwise the setup
     * runs 500 ms later on the handler and reads surfaceHolder at that moment, so any holder set
     * or cleared by the surface callbacks in between is the one handed to the player.
     */
    private void startEzvizPlay() {
        ezDeviceInfo = Global.currentEZDeviceInfo;
        if (this.ezDeviceInfo == null) {
            ToastUtil.showToastRes(this, R.string.remoteplayback_fail);
            return;
        }
        if (ezDeviceInfo.getStatus() != 1) {
            ToastUtil.showToastRes(this, R.string.camera_not_online);
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ezvizController.setDeviceAndSurface(ezDeviceInfo, surfaceHolder);
                handler.setup(null, null, 1, loadBar);
                handler.setPlayer(ezvizController);
                ezvizController.setHandler(handler);
                ezvizController.selectChannelAndPlay(CameraLiveViewActivity.this);
                yingShiMonitor.setVisibility(View.VISIBLE);
                // playing becomes true only when the delayed task runs, not when it is posted.
                playing = true;
            }
        }, 500);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps the holder current for the delayed Ezviz setup.
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed: ------------------------>");
        // Cleared so later playback setup does not hold a destroyed surface.
        surfaceHolder = null;
    }

    @Override
    public void onBegin() {

    }

    /**
     * Also registers this activity for the Ezviz surface callbacks and for every control button.
     */
    private void initView() {
        landscapeMonitor = findViewById(R.id.landscape_monitor);
        yingShiMonitor = findViewById(R.id.ying_shi_moniter);
        FrameLayout lechengVideoSurfaceContainer = findViewById(R.id.lechange_moniter);
        loadBar = findViewById(R.id.load_bar);
        controlContainer = findViewById(R.id.control_container);
        closeButton = findViewById(R.id.close_btn);
        exitFullScreenButton = findViewById(R.id.exit_full_screen_btn);
        volumeButton = findViewById(R.id.volumn_btn);
        micButton = findViewById(R.id.mic_btn);
        albumButton = findViewById(R.id.albumn_btn);
        shotButton = findViewById(R.id.shot_btn);
        surfaceHolder = yingShiMonitor.getHolder();
        surfaceHolder.addCallback(this);
        closeButton.setOnClickListener(this);
        exitFullScreenButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        shotButton.setOnClickListener(this);
        // Returning false lets the monitor keep handling the touch after the overlay is shown.
        landscapeMonitor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                controlsVisibility.showControls();
                return false;
            }
        });
    }

    /**
     * Each move restarts the hide timer, so the overlay stays up while the joystick is in use.
     * Subtype 0 turns the direction into a code with AppHelper and sends it through SnapshotHelper
     * on the session; subtype 1 lets CameraPlayer handle the direction.
     */
    @Override
    public void direction(RockerView.Direction direction) {
        Log.e(TAG, "direction:  = " + direction.name());
        controlsVisibility.scheduleHide();
        switch (Global.editCameraDevInfo.mSubType) {
            case 0:
                if (landscapeMonitor != null) {
                    iotcPtzState = SnapshotHelper.updatePtzState(AppHelper.directionToCode(direction), iotcPtzState, this.iotcSession);
                }
                break;
            case 1:
                ezvizPtzState = ezvizController.onRockerDirection(direction, ezvizPtzState);
                break;
        }
    }

    /**
     * Releasing the joystick sends DIRECTION_CENTER through the same path as direction, so the
     * camera receives a stop after moving.
     */
    @Override
    public void onFinish() {
        switch (Global.editCameraDevInfo.mSubType) {
            case 0:
                if (landscapeMonitor != null) {
                    iotcPtzState = SnapshotHelper.updatePtzState(AppHelper.directionToCode(RockerView.Direction.DIRECTION_CENTER), iotcPtzState, this.iotcSession);
                }
                break;
            case 1:
                ezvizPtzState = ezvizController.onRockerDirection(RockerView.Direction.DIRECTION_CENTER, ezvizPtzState);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                // Result code 2 tells the caller that the close button was used; finish then stops
                // playback.
                setResult(2);
                finish();
                break;
            case R.id.exit_full_screen_btn:
                // finish also stops Ezviz playback, so here it is stopped before finish and again
                // inside it.
                if (Global.editCameraDevInfo.mSubType == 1) {
                    yingShiMonitor.setVisibility(View.GONE);
                    ezvizController.stopPlay();
                }
                finish();
                break;
            case R.id.volumn_btn:
                switch (Global.editCameraDevInfo.mSubType) {
                    case 0:
                        // The speaker cannot be toggled while the mic is on, because talking has
                        // stopped listening on the channel.
                        if (micOn) {
                            ToastUtil.showToastRes(CameraLiveViewActivity.this, R.string.video_monitor_load_talk_sound_error);
                        } else {
                            // Nothing happens unless channel 0 of the session is connected.
                            if (this.iotcSession != null) {
                                if (this.iotcSession.isChannelConnected(0)) {
                                    if (speakerOn) {
                                        volumeButton.setImageResource(R.drawable.camera_speaker_off_normal);
                                        this.iotcSession.stopListening(0);
                                        speakerOn = false;
                                    } else {
                                        volumeButton.setImageResource(R.drawable.camera_speaker_on_normal);
                                        // Speaking is stopped before listening starts, so channel
                                        // 0 is never both speaking and listening.
                                        this.iotcSession.stopSpeaking(0);
                                        this.iotcSession.startListening(0, true);
                                        speakerOn = true;
                                    }
                                }
                            }
                        }
                        break;
                    case 1:
                        if (micOn) {
                            ToastUtil.showToastRes(CameraLiveViewActivity.this, R.string.video_monitor_load_talk_sound_error);
                        } else {
                            if (speakerOn) {
                                volumeButton.setImageResource(R.drawable.camera_speaker_off_normal);
                                this.ezvizController.enableSound(false);
                                speakerOn = false;
                            } else {
                                volumeButton.setImageResource(R.drawable.camera_speaker_on_normal);
                                this.ezvizController.enableSound(true);
                                speakerOn = true;
                            }
                        }
                        break;
                }
                controlsVisibility.scheduleHide();
                break;
            case R.id.mic_btn:
                switch (Global.editCameraDevInfo.mSubType) {
                    case 0:
                        if (this.iotcSession != null) {
                            if (this.iotcSession.isChannelConnected(0)) {
                                // Mic off: stop speaking, then resume listening only if the
                                // speaker was on. Mic on: stop listening first, then start
                                // speaking.
                                if (micOn) {
                                    micButton.setImageResource(R.drawable.camera_mic_off_normal);
                                    this.iotcSession.stopSpeaking(0);
                                    micOn = false;
                                    if (speakerOn) {
                                        this.iotcSession.startListening(0, true);
                                    }
                                } else {
                                    micButton.setImageResource(R.drawable.camera_mic_off_select);
                                    this.iotcSession.stopListening(0);
                                    this.iotcSession.startSpeaking(0);
                                    micOn = true;
                                }
                            }
                        }
                        break;
                    case 1:
                        // The Ezviz mic toggles only when device info exists and its talk
                        // capability is not EZTalkbackNoSupport; otherwise the click only restarts
                        // the hide timer.
                        if (ezDeviceInfo != null && ezDeviceInfo.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
                            if (micOn) {
                                micButton.setImageResource(R.drawable.camera_mic_off_normal);
                                this.ezvizController.disableVoiceTalk();
                                micOn = false;
                                if (speakerOn) {
                                    this.ezvizController.enableSound(true);
                                }
                            } else {
                                micButton.setImageResource(R.drawable.camera_mic_off_select);
                                this.ezvizController.enableVoiceTalk();
                                micOn = true;
                            }
                        }
                        break;
                }
                controlsVisibility.scheduleHide();
                break;
            case R.id.albumn_btn:
                // Marks the pause that follows as a trip to the album, so onPause stops the stream
                // and onResume restarts it.
                fromAlbum = true;
                switch (Global.editCameraDevInfo.mSubType) {
                    case 0:
                    case 1:
                    case 2:
                        // Subtypes 0, 1 and 2 all open the same gallery, keyed by
                        // Global.deviceInfo.mCamUID.
                        CameraController.openSnapshotGallery(Global.deviceInfo.mCamUID, this);
                        break;
                }
                controlsVisibility.scheduleHide();
                break;
            case R.id.shot_btn:
                switch (Global.editCameraDevInfo.mSubType) {
                    case 0:
                        // A subtype 0 snapshot needs a session; without one the click does
                        // nothing.
                        if (iotcSession != null) {
                            lechangeController.takeSnapshot(this.iotcSession, this);
                        }
                        break;
                    case 1:
                        ezvizController.captureSnapshot(this);
                        break;
                }
                controlsVisibility.scheduleHide();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the handler and both controllers must exist before initView and
        // startPlayByType use them. The screen receiver is registered here and unregistered in
        // onDestroy.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera_liveview_layout);
        handler = new CameraHandler(this);
        controlsVisibility = new ControlsVisibilityController();
        lechangeController = CameraController.getInstance(getApplication());
        ezvizController = CameraPlayer.getInstance(getApplication());
        screenReceiver = new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
        initView();
        startPlayByType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared MonitorViewManager, unregisters the screen receiver and detaches
        // this listener from the session, if there is one.
        MonitorViewManager.getInstance(getApplication()).release();
        unregisterReceiver(screenReceiver);
        if (iotcSession != null) {
            iotcSession.unregisterIOTCListener(this);
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf,
                                              int length, int pFrmVersion, byte[] buf_extra, boolean iskey, int codecId) {
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
        // A report is dropped only when bit rate, frame rate and frame count are all zero or
        // below. For example, bitRate 0, frameRate 0 and frameCount 3 still passes.
        if (bitRate <= 0 && frameRate <= 0 && frameCount <= 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        Message msg = this.handler.obtainMessage();
        // Forwards channel statistics to CameraHandler as message 99 with the channel in the
        // bundle.
        msg.what = 99;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {

    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }

    /**
     * Every exit path goes through here, so playback is stopped however the page closes.
     */
    @Override
    public void finish() {
        super.finish();
        Log.e(TAG, "finish: ------------------------>");
        // For subtype 0 this stops talking, listening and display on channel 0; for subtype 1 it
        // hides the surface and stops CameraPlayer.
        if (Global.editCameraDevInfo.mSubType == 0 && iotcSession != null) {
            iotcSession.stopSpeaking(0);
            iotcSession.stopListening(0);
            iotcSession.stopShow(0);
        }
        if (Global.editCameraDevInfo.mSubType == 1) {
            yingShiMonitor.setVisibility(View.GONE);
            ezvizController.stopPlay();
        }
        // No enter animation, and quit_fullscreen as the exit animation.
        overridePendingTransition(0, R.anim.quit_fullscreen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores whatever the pause stopped: subtype 0 reattaches the monitor, restarts display
        // and restores audio from speakerOn and micOn.
        if (playing) {
            fromAlbum = false;
            switch (Global.editCameraDevInfo.mSubType) {
                case 0:
                    if (landscapeMonitor != null && iotcSession != null) {
                        landscapeMonitor.attachCamera(this.iotcSession, 0);
                    }

                    if (iotcSession != null) {
                        this.iotcSession.startShow(0, true, true, true);
                        if (speakerOn) {
                            this.iotcSession.startListening(0, true);
                        }
                        if (micOn) {
                            this.iotcSession.startSpeaking(0);
                        }
                    }
                    break;
                case 1:
                    // Null device info does nothing. Status 1 restarts real play and shows the
                    // surface. Any other status stops playback and shows a toast.
                    if (ezDeviceInfo == null || ezDeviceInfo.getStatus() == 1) {
                        if (ezDeviceInfo != null) {
                            ezvizController.startRealPlay();
                            yingShiMonitor.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ezvizController.stopPlay();
                        ToastUtil.showToastText(this, getString(R.string.realplay_fail_device_not_exist));
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a pause caused by opening the album stops playback; any other pause leaves the
        // stream and overlay as they are.
        if (!fromAlbum) {
            return;
        }
        if (playing) {
            // Hides the overlay and cancels the pending hide, so no hide message arrives while the
            // album is open.
            controlContainer.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            controlsVisibility.cancelHide();
            switch (Global.editCameraDevInfo.mSubType) {
                case 0:
                    if (landscapeMonitor != null) {
                        landscapeMonitor.deattachCamera();
                    }
                    if (this.iotcSession != null) {
                        this.iotcSession.stopShow(0);
                    }
                    break;
                case 1:
                    ezvizController.stopPlay();
                    break;
            }
        }
    }

    /**
     * Screen-off calls finish, which stops playback for either subtype; screen-on only logs.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    Log.e(TAG, "onMyReceive: 锁屏");
                    finish();
                    break;

                case Intent.ACTION_SCREEN_ON:
                    Log.e(TAG, "onMyReceive: 亮屏");
                    break;
            }
        }
    }

    /**
     * Each public method first removes any pending hideRunnable, so at most one hide is waiting at
     * a time. The runnable sends message 1 to HideHandler rather than hiding directly. It refers
     * to hideHandler, which is declared after it, but reads it only when it runs.
     */
    public class ControlsVisibilityController {

        private final Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideHandler.obtainMessage(1).sendToTarget();
            }
        };
        private final ControlsVisibilityController.HideHandler hideHandler = new ControlsVisibilityController.HideHandler();

        public void cancelHide() {
            hideHandler.removeCallbacks(hideRunnable);
        }

        public void scheduleHide() {
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, CONTROLS_VISIBLE_TIME);
        }

        public void showControls() {
            hideHandler.removeCallbacks(hideRunnable);
            controlContainer.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            // The joystick is inflated on first show, so rockerView is never null here.
            if (joystickViewStub == null) {
                initJoystick();
            }
            rockerView.setVisibility(View.VISIBLE);
            hideHandler.postDelayed(hideRunnable, CONTROLS_VISIBLE_TIME);
        }

        /**
         * Uses the no-argument Handler constructor, so it binds to the looper of the thread that
         * creates it; onCreate creates it on the main thread, so it runs there.
         */
        public class HideHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    controlContainer.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    // The joystick is inflated even when a hide arrives before any show, so
                    // rockerView can be hidden safely.
                    if (joystickViewStub == null) {
                        initJoystick();
                    }
                    rockerView.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that no child view consumes also show the overlay and restart its timer.
        controlsVisibility.showControls();
        return super.onTouchEvent(ev);
    }
}
