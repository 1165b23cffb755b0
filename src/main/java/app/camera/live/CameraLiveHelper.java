/*
 * Shows one camera's live feed in a floating overlay window and drives playback, listening,
 * talkback, pan/tilt and snapshots for it. playCamera stores the DeviceInfo and builds the overlay
 * from surface_view. startRealPlay then branches on mSubType (0, 1 or 4) and attaches the matching
 * SDK object to its own SurfaceView. The flags monitorShown, talking and audioOn are shared by the
 * start, toggle and stop paths, and stopPlay releases whichever camera object is held.
 * CameraMessageHandler brings the background device lookup for subtype 1, and the delayed hide of
 * the controls, back onto the thread that created the helper.
 */
package app.camera.live;

import app.util.ToastUtil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.DialogUtil;
import app.network.NetworkUtils;
import app.util5.AppHelper;
import app.util5.SylaRexPrefs;
import app.home.CameraController;
import app.home.SnapshotHelper;
import app.camera2.CameraPlayer;
import app.camera2.DeviceSerialStore;
import app.camera2.PasswordDialog;
import app.base.BaseBottomSheetDialogFragment;
import app.live.LiveSurfaceView;
import app.device.DeviceUtils;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.RockerView;
import com.sylarex.smartPartner.MainActivity;
import com.sylarex.smartPartner.device.CameraRealPlayActivity;
import com.sylarex.smartPartner.device.thirdDevice.camera.MonitorExt;
import com.gl.DeviceInfo;
import com.zenlatix.common.HHLog;
import com.zenlatix.heycamera.HHCamera;
import com.zenlatix.heycamera.callback.HHDeviceRet;
import com.zenlatix.heycamera.service.HHDeviceManage;
import com.jiale.home.R;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.yhao.floatwindow.FloatWindow;

import java.util.Locale;
import java.util.Map;

import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.ViewStateListener;

import monitor.CameraEventListener;
import listener.DialogClickListener;
import monitor.MonitorViewManager;

import iotc.IotcCamera;

/**
 * Acts as the listener for its own buttons, the subtype-1 SurfaceView, the rocker and the password
 * dialog. Every callback therefore lands in this one object and reads the same fields, which are
 * set up by playCamera.
 */
public class CameraLiveHelper implements View.OnClickListener, SurfaceHolder.Callback , RockerView.OnShakeListener , PasswordDialog.PasswordInputListener {
    /**
     * Host activity, used for inflation, toasts, permission checks, preferences and starting other
     * activities.
     */
    private final AppCompatActivity activity;
    private View rootView;

    // mSubType：0 为 TUTK，1 为萤石，4 为 HeyCamera
    private DeviceInfo deviceInfo;
    /**
     * Set to true by resetMonitorView and to false by stopPlay. surfaceDestroyed stops subtype-1
     * playback only while this is true.
     */
    private boolean monitorShown = false;
    /**
     * Mirrors the selected state of voiceButton. stopPlay and openFullscreen read it to end an
     * active talk before they release the subtype-4 camera.
     */
    private boolean talking = false;
    /**
     * Mirrors whether listening is on. toggleTalk reads it to pause listening during a talk and
     * resume it afterwards.
     */
    private boolean audioOn = false;
    /**
     * Fed into ysPlayer.onRockerDirection on every rocker event and replaced by the value it
     * returns, so state carries from one event to the next.
     */
    private int rockerAngle;
    /**
     * Carried between calls of SnapshotHelper.updatePtzState for subtype 0, which takes the
     * previous value and returns the next one.
     */
    private int ptzParam;
    /**
     * Built with the no-argument Handler constructor during field initialisation, so it delivers
     * messages on the looper of the thread that constructs the helper.
     */
    private final CameraMessageHandler handler = new CameraMessageHandler();
    /**
     * Set per subtype in startRealPlay. openFullscreen sends its ordinal, so the enum's
     * declaration order decides the number the fullscreen activity receives.
     */
    private CameraType cameraType = CameraType.TUTK_CAMERA;

    // === UI 控件 ===
    private ImageView voiceButton;
    private ImageView soundButton;
    private ImageView fullButton;
    private ImageView closeButton;
    private LinearLayout curtainLayout;
    private ProgressBar loadingBar;
    private TextView recordTimeText;
    private RockerView rockerView;
    /**
     * A null value means the overlay's controls have not been inflated yet. showFloatWindow clears
     * it for every new overlay, so the next resetMonitorView calls initViews against the new
     * rootView.
     */
    private ViewStub monitorStub;

    // === 摄像头相关 ===
    private IotcCamera tutkCamera;
    private CameraController tutkManager;
    private CameraEventListener tutkListener;
    private CameraPlayer ysPlayer;
    private HHCamera heyCamera;
    private EZDeviceInfo ysDeviceInfo;
    private LiveSurfaceView heyRenderer;
    /**
     * Holder of ysMonitor. This object is registered on it as the callback, so surfaceCreated,
     * surfaceChanged and surfaceDestroyed below serve subtype 1.
     */
    private SurfaceHolder ysHolder;

    // === Surface ===
    private MonitorExt landscapeMonitor;
    private SurfaceView heyMonitor;
    private SurfaceView ysMonitor;
    // 消息类型
    private final int MSG_HIDE_ONLINE = 200;
    private final int MSG_HIDE_CONTROL = 1;
    private final int MSG_GET_EZ_DEVICE_INO_FAIL = 1012;
    private final int MSG_GET_EZ_DEVICE_INO_SUCCESS = 1011;
    /**
     * Stores only the activity; no view exists until playCamera builds the overlay and
     * startRealPlay inflates its controls.
     */
    public CameraLiveHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a fresh overlay each call. For subtype 1 it returns before inflating anything when
     * checkYsLogin fails. From API 23 without overlay permission, it opens the system settings
     * page and returns before the window is built. The window is as wide as the real screen and
     * 9/16 as tall. For example, a 1080-pixel width gives 1080 * 9 / 16 = 607 after integer
     * division.
     */
    private void showFloatWindow() {
        if (deviceInfo.mSubType == 1 && !checkYsLogin()) {
            return;
        }
        rootView = LayoutInflater.from(activity).inflate(R.layout.surface_view, null);
        monitorStub = null;
        // Settings.canDrawOverlays exists only from API 23, so older devices skip the permission
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   //6.0 才用动态权限
            if (!Settings.canDrawOverlays(activity)) {
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
                return;
            }
        }
        // Every callback only logs except onDismiss. Dismissing the overlay therefore always stops
        // playback.
        final ViewStateListener floatWindowListener = new ViewStateListener() {
            @Override
            public void onBackToDesktop() {
                Log.d("CameraLiveHelper", "onBackToDesktop");
            }

            @Override
            public void onHide() {
                Log.d("CameraLiveHelper", "onHide");
            }

            @Override
            public void onShow() {
                Log.d("CameraLiveHelper", "onShow");
            }

            @Override
            public void onMoveAnimEnd() {
                Log.d("CameraLiveHelper", "onMoveAnimEnd");
            }

            @Override
            public void onMoveAnimStart() {
                Log.d("CameraLiveHelper", "onMoveAnimStart");
            }

            @Override
            public void onPositionUpdate(int x, int y) {
                Log.d("CameraLiveHelper", "onPositionUpdate: x=" + x + " y=" + y);
            }

            @Override
            public void onDismiss() {
                Log.d("CameraLiveHelper", "onDismiss");
                // Releases the camera and hides the monitor views. This relies on initViews having
                // run, because stopPlay dereferences curtainLayout and monitorStub.
                stopPlay();
            }
        };

        // Logs the FloatWindow permission outcome only. The flow does not branch on it; playCamera
        // makes its own canDrawOverlays check.
        final PermissionListener floatWindowResultListener = new PermissionListener() {
            @Override
            public void onFail() {
                Log.d("CameraLiveHelper", "onFail");
            }

            @Override
            public void onSuccess() {
                Log.d("CameraLiveHelper", "onSuccess");
            }
        };

        // getScreenSize is called twice, but both calls read the same width, so the height stays
        // width * 9 / 16.
        FloatWindow.with(activity.getApplicationContext())
                .setView(rootView)
                .setWidth(getScreenSize()[0])
                .setHeight(getScreenSize()[0] * 9 / 16)
                .setX(0, 0f)
                .setY(1, 1F)
                .setMoveType(2, 0, 0)
                .setMoveStyle(500L, new BounceInterpolator())
                .setFilter(true, MainActivity.class, BaseBottomSheetDialogFragment.class)
                .setViewStateListener(floatWindowListener)
                .setPermissionListener(floatWindowResultListener)
                .setDesktopShow(true)
                .build();
    }

    /**
     * Binds fields to the views inside the current rootView and wires the listeners. It needs
     * rootView from showFloatWindow and the window already built, because it calls
     * FloatWindow.get().
     */
    private void initViews() {

        monitorStub = rootView.findViewById(R.id.monitor_view);
        // A ViewStub can be inflated only once. After that, setVisibility on the stub is forwarded
        // to the inflated view, which is how resetMonitorView and stopPlay show and hide the
        // monitor.
        monitorStub.inflate();

        RelativeLayout videoLayout = rootView.findViewById(R.id.videoLayout);
        loadingBar = rootView.findViewById(R.id.load_bar);
        landscapeMonitor = rootView.findViewById(R.id.landscape_monitor);
        heyMonitor = rootView.findViewById(R.id.hey_moniter);
        ysMonitor = rootView.findViewById(R.id.ying_shi_moniter);
        FrameLayout lechangeLayout = rootView.findViewById(R.id.lechange_moniter);
        fullButton = rootView.findViewById(R.id.camera_full);
        recordTimeText = rootView.findViewById(R.id.realplay_record_tv);
        closeButton = rootView.findViewById(R.id.close_cam);
        curtainLayout = rootView.findViewById(R.id.video_curtain);
        LinearLayout recordTimeLayout = rootView.findViewById(R.id.realplay_record_ly);

        landscapeMonitor.setFixXY(true);
        landscapeMonitor.setMaxZoom(3.0F);

        ysHolder = ysMonitor.getHolder();
        // Registers this helper for surface events of ysMonitor. CameraMessageHandler registers it
        // again after a successful device lookup.
        ysHolder.addCallback(this);

        // 全屏
        fullButton.setOnClickListener(this);
        // 关闭摄像头
        closeButton.setOnClickListener(this);

        rockerView = rootView.findViewById(R.id.rockerView);
        voiceButton = rootView.findViewById(R.id.voiceButton);
        soundButton = rootView.findViewById(R.id.soundButton);
        voiceButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        // Subtype 4 uses the four-direction mode rotated by 45 degrees. direction() sends commands
        // for that subtype only on up, down, left and right.
        RockerView.DirectionMode dirMode = deviceInfo.mSubType == 4 ? RockerView.DirectionMode.DIRECTION_4_ROTATE_45 : RockerView.DirectionMode.DIRECTION_8;
        rockerView.setOnShakeListener(dirMode, this);
        rootView.findViewById(R.id.showPhotos_head).setOnClickListener(this);
        rootView.findViewById(R.id.takePhotos_head).setOnClickListener(this);

        // 浮窗回调时临时显示控制按钮
        FloatWindow.get().setTouchCallback(() -> {
            showControlsTemporarily();
        });

        // Subtype 4 has no snapshot support here. takePhoto has no case for it, and showControls
        // never re-shows takePhotos_head for it.
        if (deviceInfo.mSubType == 4) {
            rootView.findViewById(R.id.showPhotos_head).setVisibility(View.GONE);
            rootView.findViewById(R.id.takePhotos_head).setVisibility(View.GONE);
        }

    }

    // 调整UI到重连初始状态
    private void resetMonitorView() {
        Log.e("CameraLiveHelper", "reSetMonitorViewState monitorView == null " + (monitorStub == null));
        monitorShown = true;
        if (monitorStub != null) {
            loadingBar.setVisibility(View.VISIBLE);
            monitorStub.setVisibility(View.VISIBLE);
            curtainLayout.setVisibility(View.VISIBLE);
        } else {
            initViews();
        }
    }

    /**
     * Clears the talk and listen flags and the buttons' selected state. The soundButton image set
     * by toggleAudio through setImageResource is left unchanged.
     */
    private void resetControlView() {
        Log.e("CameraLiveHelper", "resetControlView: ");
        talking = false;
        audioOn = false;
        voiceButton.setSelected(false);
        soundButton.setSelected(false);
    }

    /**
     * Public entry point, also reached from the overlay's onDismiss and from the close button. For
     * subtype 0, playback is stopped before the listener is unregistered. For subtype 4, talk and
     * audio are stopped only when their flags are set, then live view and the connection are
     * closed and the callbacks are detached before the reference is dropped. The talking and
     * audioOn flags are left as they are; resetControlView clears them on the next start.
     */
    public void stopPlay() {

        curtainLayout.setVisibility(View.GONE);
        monitorShown = false;

        switch (deviceInfo.mSubType) {
            case 0:
                if (tutkCamera != null) {
                    tutkManager.stopPlayback(landscapeMonitor, tutkCamera);
                    tutkCamera.unregisterIOTCListener(tutkListener);
                    tutkCamera.SetCameraListener(null);
                    tutkCamera = null;
                }
                if (landscapeMonitor != null) {
                    // Puts the black placeholder background back so the last frame does not stay
                    // on screen.
                    landscapeMonitor.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.monitor_black_bg));
                }
                break;

            case 1:
                ysMonitor.setVisibility(View.GONE); // 隐藏显示
                if (ysPlayer != null) {
                    ysPlayer.stopPlay();
                }
                // Dropping the looked-up device makes the next subtype-1 start run the lookup
                // again.
                ysDeviceInfo = null;
                break;

            case 4:
                if (heyCamera != null) {
                    if (talking) heyCamera.stopTalk();
                    if (audioOn) heyCamera.stopAudio();
                    heyCamera.stopLive();
                    heyCamera.disConnect();
                    heyCamera.setStatusCallback(null);
                    heyCamera.setVideoDisplay(null);
                    heyCamera = null;
                }
                heyMonitor.setVisibility(View.GONE);
                break;
        }
        // Hides the inflated monitor view through the stub; see initViews.
        monitorStub.setVisibility(View.GONE);
    }

    /**
     * Counts as logged in only when a token exists and the time since it was saved is below the
     * saved duration. For example, with a duration of 7,200,000 ms saved at T, a check at T +
     * 7,200,000 gives a difference equal to the duration, so >= marks it expired. If neither
     * preference was ever written, both default to 0 and 0 >= 0, so any token counts as expired.
     */
    private boolean checkYsLogin() {
        boolean islogin = true;
        EZAccessToken token = EZOpenSDK.getInstance().getEZAccessToken();
        if (token == null) {
            ToastUtil.showToastRes(activity, R.string.text_yinshi_check_login);
            islogin = false;
        } else {
            long ts = SylaRexPrefs.getLong(activity, "YS_TOKEN_EFFECT_DURATION", 0L);
            long last = SylaRexPrefs.getLong(activity, "YS_TOKEN_SAVE_TIME", 0L);
            long current = System.currentTimeMillis();
            if ((current - last) >= ts) {
                ToastUtil.showToastRes(activity, R.string.text_yinshi_login_timeout);
                islogin = false;
            }
        }
        // On failure the monitor is hidden, but only if the controls were already inflated.
        if (!islogin && monitorStub != null)
            monitorStub.setVisibility(View.GONE);
        return islogin;
    }

    /**
     * Public entry point. The overlay is built first, so that startRealPlay can later inflate
     * controls into it. On Wi-Fi, play starts at once after the subtype-1 login check. Otherwise
     * the user must confirm streaming in a dialog, and the cancel button gets a plain
     * DialogClickListener, so nothing starts. On that path, startRealPlay still repeats the
     * subtype-1 login check.
     */
    public void playCamera(DeviceInfo _deivceInfo) {
        this.deviceInfo = _deivceInfo;
        showFloatWindow();
        // Playback goes on only if the overlay may be drawn. showFloatWindow has already sent the
        // user to the settings screen and returned otherwise. Below API 23 this check is
        // not made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            Log.e("CameraLiveHelper", "playCamera: ");
            boolean isWifi = NetworkUtils.isWifiConnected(activity);
            if (isWifi) {
                if (deviceInfo.mSubType == 1) {
                    if (!checkYsLogin()) return;
                }
                startRealPlay();
            } else {
                DialogUtil.showConfirmDialog(activity, R.string.text_stream_tip, new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        startRealPlay();
                    }
                }, new DialogClickListener(), true, R.string.text_confirm, R.string.text_cancel);
            }
        }
    }

    /**
     * Sets the global in-room flag, then starts the stream for the current subtype. Each case
     * calls resetMonitorView before it uses view fields, because on the first start that call is
     * what binds them.
     */
    private void startRealPlay() {
        Log.e("CameraLiveHelper", "startCameraRealPlay: ");
        Global.isPlayInRoomFragment = true;
        switch (deviceInfo.mSubType) {
            case 4:
                resetMonitorView();
                resetControlView();
                cameraType = CameraType.HEY_CAMERA;
                heyMonitor.setVisibility(View.VISIBLE);
                // The subtype-4 camera is fetched only once the surface exists, because
                // setVideoDisplay binds it to heyMonitor. A new callback is added on every start,
                // and its surfaceDestroyed does nothing.
                heyMonitor.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        heyCamera = HHDeviceManage.getDevice(deviceInfo.mCamUID);
                        if (heyCamera == null) {
                            Log.e("CameraLiveHelper", "startCameraRealPlay: hCamera == null");
                        } else {
                            Log.e("CameraLiveHelper", "startCameraRealPlay: hCamera != null");
                            heyCamera.setVideoDisplay(heyMonitor);
                            heyRenderer = new LiveSurfaceView(activity, heyMonitor.getHolder());
                            heyCamera.setStatusCallback(statusCallback);
                            // If the camera is already connected, live view starts at once.
                            // Otherwise connect is called, and statusCallback starts live view
                            // when status 2 arrives.
                            if (heyCamera.isConnected()) {
                                Log.e("CameraLiveHelper", "onResume: heyCamera.isConnected()");
                                loadingBar.setVisibility(View.GONE);
                                heyCamera.startLive(1);
                            } else {
                                heyCamera.connect(deviceInfo.mCamUID, deviceInfo.mCamPwd);
                            }
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {


                    }
                });
                break;

            case 0:
                resetMonitorView();
                resetControlView();
                cameraType = CameraType.TUTK_CAMERA;
                landscapeMonitor.setVisibility(View.VISIBLE);
                // A new camera object is created on every start from the stored name, UID, account
                // and password. stopPlay drops the previous one.
                tutkCamera = new IotcCamera(deviceInfo.mName, deviceInfo.mCamUID, deviceInfo.mCamAcc, deviceInfo.mCamPwd);

                if (tutkManager == null) {
                    tutkManager = CameraController.getInstance(activity.getApplication());
                }

                // The MonitorViewManager singleton is reconfigured for this camera and view. It is
                // shared with the subtype-1 path, which calls setup again with null camera and
                // view.
                MonitorViewManager monitorViewManager = MonitorViewManager.getInstance(activity.getApplication());
                monitorViewManager.setup(tutkCamera, landscapeMonitor, 0, loadingBar);
                monitorViewManager.setActive(true);

                // The same listener is registered both as the IOTC listener and as the camera
                // listener. stopPlay removes both.
                tutkListener = new CameraEventListener(monitorViewManager);
                tutkManager.setHandler(monitorViewManager);
                tutkCamera.registerIOTCListener(tutkListener);
                tutkCamera.SetCameraListener(tutkListener);

                // An existing session goes straight to playback and hides the loader. Otherwise
                // connectAndStartStream is left to bring the stream up.
                if (tutkCamera.isSessionConnected()) {
                    loadingBar.setVisibility(View.GONE);
                    curtainLayout.setVisibility(View.GONE);
                    tutkManager.startPlayback(landscapeMonitor, tutkCamera);
                } else {
                    tutkManager.connectAndStartStream(tutkCamera);
                    curtainLayout.setVisibility(View.GONE);
                }
                break;

            case 1:
                // 萤石未登录或登录过期时不播放
                if (!checkYsLogin()) return;
                resetMonitorView();
                resetControlView();
                ysPlayer = CameraPlayer.getInstance(activity.getApplication());
                // The lookup runs on a worker thread, and its outcome reaches CameraMessageHandler
                // as a message. Showing ysMonitor, and so surfaceCreated, only happens on the
                // success message.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ysDeviceInfo = DeviceUtils.findEzDeviceBySerial(deviceInfo.mCamUID);
                        if (ysDeviceInfo == null) {
                            handler.sendEmptyMessage(MSG_GET_EZ_DEVICE_INO_FAIL);
                        } else {
                            handler.sendEmptyMessage(MSG_GET_EZ_DEVICE_INO_SUCCESS);
                        }
                    }
                }).start();

                cameraType = CameraType.YS_CAMERA;
                break;

        }
    }

    /**
     * Rocker input while held. Subtype 4 sends one setPtz code per direction and ignores diagonals
     * through the empty default. Subtype 0 converts the direction to a code and stores the state
     * returned by updatePtzState. Subtype 1 delegates to ysPlayer, which must already exist.
     */
    @Override
    public void direction(RockerView.Direction direction) {
        switch (deviceInfo.mSubType) {
            case 4:
                if (heyCamera == null) break;
                switch (direction) {
                    case DIRECTION_UP:
                        //执行上时的命令
                        heyCamera.send.setPtz(3, ptzResultCallback);
                        break;
                    case DIRECTION_DOWN:
                        //执行下的命令
                        heyCamera.send.setPtz(4, ptzResultCallback);
                        break;
                    case DIRECTION_LEFT:
                        //执行左的命令
                        heyCamera.send.setPtz(1, ptzResultCallback);
                        break;
                    case DIRECTION_RIGHT:
                        //执行右时的命令
                        heyCamera.send.setPtz(2, ptzResultCallback);
                        break;
                    default:
                }
                break;

            case 0:
                if (landscapeMonitor != null) {
                    ptzParam = SnapshotHelper.updatePtzState(AppHelper.directionToCode(direction), ptzParam, tutkCamera);
                }
                break;

            case 1:
                rockerAngle = ysPlayer.onRockerDirection(direction, rockerAngle);
                break;
        }
    }

    /**
     * Rocker release. Subtypes 0 and 1 send the CENTER direction through the same paths as
     * direction(); subtype 4 sends nothing on release.
     */
    @Override
    public void onFinish() {
        switch (deviceInfo.mSubType) {
            case 0:
                if (landscapeMonitor != null) {
                    ptzParam = SnapshotHelper.updatePtzState(AppHelper.directionToCode(RockerView.Direction.DIRECTION_CENTER), ptzParam, tutkCamera);
                }
                break;

            case 1:
                rockerAngle = ysPlayer.onRockerDirection(RockerView.Direction.DIRECTION_CENTER, rockerAngle);
                break;
        }
    }

    /**
     * Runs when ysMonitor's surface is created and reads ysDeviceInfo from the lookup. Only status
     * 1 binds the player to the surface and starts play; any other status shows the
     * camera-not-online toast. The shared MonitorViewManager is reset for subtype 1 before it
     * becomes the player's handler.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("CameraLiveHelper", "surfaceCreated: ");
        EZDeviceInfo deviceInfo = ysDeviceInfo;
        if (deviceInfo.getStatus() == 1) {
            ysPlayer.setDeviceAndSurface(deviceInfo, ysHolder);
            MonitorViewManager monitorViewManager = MonitorViewManager.getInstance(activity.getApplication());
            monitorViewManager.setup(null, null, 1, loadingBar);
            ysPlayer.setHandler(monitorViewManager);
            ysPlayer.selectChannelAndPlay(activity);
            ysPlayer.bindTouchListener(ysMonitor);
            curtainLayout.setVisibility(View.GONE);
        } else {
            ToastUtil.showToastRes(activity, R.string.camera_not_online);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("CameraLiveHelper", "surfaceChanged: ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("CameraLiveHelper", "surfaceDestroyed: ");
        // Checking monitorShown keeps a surface teardown after stopPlay from stopping the player a
        // second time.
        if (monitorShown && cameraType == CameraType.YS_CAMERA) {
            ysPlayer.stopPlay();
        }
    }

    /**
     * Called by PasswordDialog. It stores the password under the device serial and restarts play
     * only when a player object already exists.
     */
    @Override
    public void onPasswordInput(String password) {
        DeviceSerialStore.getInstance().put(ysPlayer.cameraInfo.getDeviceSerial(), password);
        if (ysPlayer.player != null) {
            ysPlayer.startRealPlay();
        }
    }

    /**
     * Subtype 0 asks for the password in an input dialog and reconnects with it through
     * updatePassword. Subtype 1 reads the old password from preferences, clears the stored entry
     * for the serial, and opens PasswordDialog, whose answer comes back in onPasswordInput.
     * Subtype 4 has no case.
     */
    public void changePassword() {
        switch (deviceInfo.mSubType) {
            case 0:
                DialogUtil.showInputDialog(activity, R.string.text_wrong_pass, "", 100, password -> updatePassword(password));
                break;
            case 1:
                String oldPassword = SylaRexPrefs.getString(activity, ysPlayer.cameraInfo.getDeviceSerial(), "");
                DeviceSerialStore.getInstance().put(ysPlayer.cameraInfo.getDeviceSerial(), null);
                PasswordDialog.create(activity, oldPassword, ysPlayer.cameraInfo.getDeviceSerial(), this).show();
                break;
        }
    }

    // 修改密码
    private void updatePassword(String password) {
        tutkCamera.setPassword(password); //在走一遍连摄像头的流程
        tutkCamera.disconnect();
        tutkManager.connectAndStartStream(tutkCamera);
        deviceInfo.mCamPwd = password;
        Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, deviceInfo);
    }

    // 切换音频
    private void toggleAudio() {
        switch (deviceInfo.mSubType) {
            case 1:
                if (talking) {
                    ToastUtil.showToastRes(activity, R.string.video_monitor_load_talk_sound_error);
                    break;
                }
                if (audioOn) {
                    soundButton.setImageResource(R.drawable.totc_mute_selector);
                    ysPlayer.enableSound(false);
                    audioOn = false;
                } else {
                    soundButton.setImageResource(R.drawable.totc_mute_off_selector);
                    ysPlayer.enableSound(true);
                    audioOn = true;
                }
                break;

            case 0:
                if (talking) {
                    ToastUtil.showToastRes(activity, R.string.video_monitor_load_talk_sound_error);
                    break;
                }
                // Listening is only switched while channel 0 is connected; otherwise the tap does
                // nothing. Turning it on stops speaking on channel 0 first.
                if (tutkCamera != null && tutkCamera.isChannelConnected(0)) {
                    if (audioOn) {
                        soundButton.setImageResource(R.drawable.totc_mute_selector);
                        tutkCamera.stopListening(0);
                        audioOn = false;
                    } else {
                        soundButton.setImageResource(R.drawable.totc_mute_off_selector);
                        tutkCamera.stopSpeaking(0);
                        tutkCamera.startListening(0, true);
                        audioOn = true;
                    }
                }
                break;
            case 4:
                if (heyCamera != null) {
                    if (audioOn) {
                        soundButton.setImageResource(R.drawable.totc_mute_selector);
                        audioOn = false;
                        heyCamera.stopAudio();
                    } else {
                        if (talking) heyCamera.stopTalk();
                        soundButton.setImageResource(R.drawable.totc_mute_off_selector);
                        audioOn = true;
                        heyCamera.startAudio();
                    }
                }
                break;
        }
    }

    // 切换说话
    private void toggleTalk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                return;
            }
        }

        switch (deviceInfo.mSubType) {

            case 1:
                EZDeviceInfo info = ysDeviceInfo;
                // Toggles only when the looked-up device exists and reports any talkback
                // capability other than EZTalkbackNoSupport.
                if (info != null && info.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
                    if (talking) {
                        voiceButton.setSelected(false);
                        ysPlayer.disableVoiceTalk();
                        talking = false;
                        if (audioOn) {
                            ysPlayer.enableSound(true);
                        }
                    } else {
                        voiceButton.setSelected(true);
                        ysPlayer.enableVoiceTalk();
                        talking = true;
                    }
                }
                break;

            case 0:
                if (tutkCamera != null && tutkCamera.isChannelConnected(0)) {
                    if (talking) {
                        voiceButton.setSelected(false);
                        tutkCamera.stopSpeaking(0);
                        talking = false;
                        if (audioOn) {
                            tutkCamera.startListening(0, true);
                        }
                    } else {
                        voiceButton.setSelected(true);
                        if (audioOn) {
                            tutkCamera.stopListening(0);
                        }
                        tutkCamera.startSpeaking(0);
                        talking = true;
                    }
                }
                break;
            case 4:
                if (heyCamera != null) {
                    if (talking) {
                        voiceButton.setSelected(false);
                        talking = false;
                        heyCamera.stopTalk();
                        if (audioOn) heyCamera.startAudio();
                    } else {
                        if (audioOn) heyCamera.stopAudio();
                        voiceButton.setSelected(true);
                        talking = true;
                        heyCamera.startTalk();
                    }
                }
                break;
        }
    }


    /**
     * Nothing is sent when the rocker is first pressed; commands come from direction() and
     * onFinish().
     */
    @Override
    public void onBegin() {

    }

    /**
     * For subtype 0, SnapshotHelper.takeSnapshot is called first, then CameraController's
     * takeSnapshot, and the second call only when a camera exists. Subtype 1 asks the player to
     * capture. Subtype 4 has no case.
     */
    private void takePhoto() {
        switch (deviceInfo.mSubType) {
            case 0:
                SnapshotHelper.takeSnapshot(tutkCamera, activity);
                if (tutkCamera != null) {
                    CameraController.getInstance(activity.getApplication()).takeSnapshot(tutkCamera, activity);
                }
                break;
            case 1:
                ysPlayer.captureSnapshot(activity);
                break;
        }
    }

    /**
     * For subtype 0, the camera is detached from the view before the snapshot gallery for this UID
     * opens.
     */
    private void openPhotos() {
        String uid = deviceInfo.mCamUID;
        if (deviceInfo.mSubType == 0 && landscapeMonitor != null) {
            landscapeMonitor.deattachCamera();
        }
        CameraController.openSnapshotGallery(uid, activity);
    }

    /**
     * Releases a held subtype-4 camera the same way stopPlay does, leaving other subtypes playing.
     * It then opens the fullscreen activity with request code 1. VIDEO_TYPE is the CameraType
     * ordinal: TUTK_CAMERA 0, YS_CAMERA 1, LC_CAMERA 2 and HEY_CAMERA 3. So subtype 4 is sent as
     * 3.
     */
    private void openFullscreen() {
        if (cameraType == CameraType.HEY_CAMERA) {
            if (heyCamera != null) {
                if (talking) heyCamera.stopTalk();
                if (audioOn) heyCamera.stopAudio();
                heyCamera.stopLive();
                heyCamera.disConnect();
                heyCamera.setStatusCallback(null);
                heyCamera.setVideoDisplay(null);
                heyCamera = null;
            }
        }
        Intent intent = new Intent(activity, CameraRealPlayActivity.class);
        intent.putExtra("VIDEO_TYPE", cameraType.ordinal());
        activity.startActivityForResult(intent, 1);
    }

    /**
     * getRealMetrics includes the system bars, so index 0 is the full physical width and index 1
     * the full height in pixels.
     */
    private int[] getScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        // 获取屏幕真实尺寸
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }


    /**
     * Talk, sound and both photo buttons push the hide timer back 3 seconds. The close button
     * stops play and destroys the overlay, and fullscreen changes neither the timer nor the
     * overlay.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera_full:
                openFullscreen();
                break;
            case R.id.voiceButton:
                toggleTalk();
                scheduleHideControls();
                break;
            case R.id.soundButton:
                toggleAudio();
                scheduleHideControls();
                break;
            case R.id.close_cam:
                stopPlay();
                FloatWindow.destroy();
                break;
            case R.id.takePhotos_head:
                takePhoto();
                scheduleHideControls();
                break;
            case R.id.showPhotos_head:
                openPhotos();
                scheduleHideControls();
                break;
            default:
                break;
        }
    }

    /**
     * showPhotos_head is never hidden or re-shown here. It is only removed once for subtype 4 in
     * initViews.
     */
    private void showControls() {
        rockerView.setVisibility(View.VISIBLE);
        voiceButton.setVisibility(View.VISIBLE);
        soundButton.setVisibility(View.VISIBLE);
        fullButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        if (deviceInfo.mSubType != 4)
            rootView.findViewById(R.id.takePhotos_head).setVisibility(View.VISIBLE);
    }

    /**
     * Removing the pending task first means repeated touches keep the controls up until 3 seconds
     * after the last touch.
     */
    private void showControlsTemporarily() {
        handler.removeCallbacks(hideControlsTask);
        showControls();
        handler.postDelayed(hideControlsTask, 3000);
    }

    private void hideControls() {
        rockerView.setVisibility(View.GONE);
        voiceButton.setVisibility(View.GONE);
        soundButton.setVisibility(View.GONE);
        fullButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        rootView.findViewById(R.id.takePhotos_head).setVisibility(View.GONE);
    }

    /**
     * Restarts the 3-second countdown without showing the controls again.
     */
    private void scheduleHideControls() {
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 3000);
    }

    /**
     * Does not hide the controls itself; it sends MSG_HIDE_CONTROL, which hides them when the
     * handler processes the message.
     */
    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            handler.obtainMessage(MSG_HIDE_CONTROL).sendToTarget();
        }
    };

    /**
     * Non-static inner handler, so it can read the helper's fields directly; the lint annotation
     * silences the warning about that.
     */
    @SuppressLint("HandlerLeak")
    class CameraMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Runs after the worker-thread lookup. It shows ysMonitor and registers this
                // helper on its holder, so surfaceCreated starts play once the surface exists. It
                // also publishes the found device in Global.
                case MSG_GET_EZ_DEVICE_INO_SUCCESS:
                    Log.e("CameraLiveHelper", "handleMessage: MSG_GET_EZ_DEVICE_INO_SUCCESS");
                    cameraType = CameraType.YS_CAMERA;
                    ysMonitor.setVisibility(View.VISIBLE);
                    ysHolder = ysMonitor.getHolder();
                    ysHolder.addCallback(CameraLiveHelper.this);
                    Global.currentEZDeviceInfo = ysDeviceInfo;
                    break;

                case MSG_GET_EZ_DEVICE_INO_FAIL:
                    ToastUtil.showToastRes(activity, R.string.remoteplayback_fail);
                    break;
                case MSG_HIDE_ONLINE:
                    resetTimeText();
                    break;
                case MSG_HIDE_CONTROL:
                    hideControls();
                    break;
            }
        }
    }

    // 录制时间文字清零
    private void resetTimeText() {
        String minute, second;
        Locale locale = Locale.ENGLISH;
        String time;
        minute = String.format(locale, "%02d", 0);
        second = String.format(locale, "%02d", 0);
        time = minute + ":" + second;
        recordTimeText.setText(time);
    }

    /**
     * Logs the outcome of each subtype-4 setPtz call, going by its log texts. Status 0 means the
     * command came back, and its "result" entry is 0 for success or an error code otherwise.
     * Status 2 is a timeout and status 1 a failure. A non-Integer "result" would make the cast
     * throw.
     */
    private final HHDeviceRet.HHCmdRecvResultCB ptzResultCallback = new HHDeviceRet.HHCmdRecvResultCB() {
        @Override
        public void completion(String deviceID, int retCmdStatus, Map<String, Object> detailResult) {
            if (retCmdStatus == 0) {
                Object resultstatus = detailResult.get("result");
                if(resultstatus!= null) {
                    int resutlnum = (Integer) resultstatus;
                    if (resutlnum == 0) {
                        HHLog.i(" 设置云台成功");
                    } else {
                        HHLog.i(" 设置云台失败，错误码" + resutlnum);
                    }
                }

            } else if (retCmdStatus == 2) {
                HHLog.i(" 设置云台超时");
            } else if (retCmdStatus == 1) {
                HHLog.i(" 设置云台失败");
            }

        }
    };




    /**
     * Status callback set on the subtype-4 camera in startRealPlay. It returns 0 whatever the
     * status, and statuses other than 2 and 6 are only logged.
     */
    private HHDeviceRet.HHStatusCB statusCallback = new HHDeviceRet.HHStatusCB() {

        @Override
        public int connectStatusCB(String deviceID, int retStatus) {
            Log.e("CameraLiveHelper", "connectStatusCB: retStatus = " + retStatus);
            switch (retStatus) {
                // 连接成功后开始直播
                case 2:
                    // Starting live view and hiding the loader are posted to the UI thread,
                    // because loadingBar is a view.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean startResult = heyCamera.startLive(1);
                            // The loader stays visible if startLive reports failure.
                            if (startResult) loadingBar.setVisibility(View.GONE);
                        }
                    });
                    break;
                // 密码错误
                case 6:
                    ToastUtil.showToastRes(activity, R.string.text_wrong_password);
                    break;
            }
            return 0;
        }

    };

    /**
     * The declaration order matters because openFullscreen sends the ordinal. LC_CAMERA is never
     * assigned in this class.
     */
    private enum CameraType {
        TUTK_CAMERA,
        YS_CAMERA,
        LC_CAMERA,
        HEY_CAMERA
    }
}
