/*
 * Holds one shared live-view session for a networked camera: the player, the chosen device and
 * channel, the drawing surface and the UI handler. Activity code calls setHandler and
 * setDeviceAndSurface first. Then selectChannelAndPlay resolves a channel and startRealPlay builds
 * and starts the player, and markPlayReady moves the state to playing. playState gates touch zoom
 * and drag, and the video-level restart. Around this sit joystick pan/tilt commands, snapshots,
 * voice talk, sound, and launchers for the playback, message and settings screens.
 */
package app.camera2;

import app.sdk.SdkConfig;
import app.util.ToastUtil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.RockerView;
import com.sylarex.smartPartner.device.thirdDevice.videogo.deviceMgt.EZDeviceSettingActivity;
import com.sylarex.smartPartner.device.thirdDevice.videogo.remoteplayback.list.EZPlayBackListActivity;
import com.sylarex.smartPartner.device.thirdDevice.videogo.ui.cameraList.CameraListDialog;
import com.sylarex.smartPartner.device.thirdDevice.videogo.ui.message.EZMessageActivity2;
import com.jiale.home.R;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;
import com.videogo.widget.CustomTouchListener;

import java.io.File;

//播放器帮助类： 处理播放相关的操作
public class CameraPlayer {


    /**
     * The application context and the local cache are taken once here, so the singleton never
     * keeps a reference to an activity.
     */
    private CameraPlayer(Application application) {
        dataCache = LocalCache.getInstance(application);
        appContext = application.getApplicationContext();
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile CameraPlayer instance;

    /**
     * Set by startRealPlay and cleared by stopPlay; every action that needs it checks it for null
     * first.
     */
    public EZPlayer player = null;//播放器的实例
    /**
     * Supplied through setHandler. startRealPlay and setVideoLevel2 post to it without a null
     * check, so it must be set before either runs.
     */
    private Handler handler;//与界面交互和消息传递

    /**
     * Attached to each new player just before playback starts, so it must be set before
     * startRealPlay.
     */
    public SurfaceHolder surfaceHolder;

    /**
     * Used for the network check and the failure toast in startRealPlay.
     */
    private final Context appContext;

    //region 播放处理的业务
    public  void bindTouchListener(final SurfaceView surfaceView) {
        // The listener reports pinch and drag gestures on the surface. Each callback checks
        // playState and the player before acting, so gestures before playback reaches state 3 do
        // nothing.
        touchListener = new CustomTouchListener() {

            @Override
            public void onZoom(final float scale) {
                LogUtil.d("YingShiCameraUtils", "onZoom:" + scale);
                // Zoom is only tracked when the device reports zoom support.
                if (player != null && deviceInfo != null && deviceInfo.isSupportZoom()) {
                    startZoom(scale);
                }
            }

            @Override
            public void onEnd(final int type) {
                LogUtil.d("YingShiCameraUtils", "onEnd:" + type);
                // A finished gesture ends both any drag and any device zoom, so neither is left
                // running after the finger lifts.
                if (player != null) {
                    stopDrag(false);
                }
                if (player != null && deviceInfo != null && deviceInfo.isSupportZoom()) {
                    stopZoom();
                }
            }

            @Override
            public void onDrag(final int direction, final float xRate, final float yRate) {
                LogUtil.d("YingShiCameraUtils", "onDrag:" + direction);
                if (player != null) {
                    dragPtz(direction, xRate, yRate);
                }
            }

            @Override
            public void onSingleClick() {

            }

            @Override
            public void onDoubleClick(final View v, final MotionEvent event) {

            }

            @Override
            public void onZoomChange(final float scale, final CustomRect oRect, final CustomRect curRect) {
                LogUtil.d("YingShiCameraUtils", "onZoomChange:" + scale);
                // Digital zoom on the picture is applied only when device zoom is not available
                // and playback is live.
                if ((player == null || deviceInfo == null || !deviceInfo.isSupportZoom())) {
                    if (playState == 3) {
                        float displayScale = scale;
                        // A scale just above 1 is raised to 1.1, so a slight pinch still shows as
                        // zoomed; for example, 1.05 is shown as 1.1.
                        if (scale > 1.0F && scale < 1.1F) {
                            displayScale = 1.1f;
                        }
                        updateDisplayRegion(displayScale, oRect, curRect);
                    }
                }
            }

            @Override
            public boolean canZoom(final float scale) {
                return playState == 3;
            }

            @Override
            public boolean canDrag(final int direction) {
                // No drag is allowed unless playback is live and both the player and the device
                // are known.
                if (playState != 3 || player == null || deviceInfo == null) {
                    return false;
                }
                // Directions 0 to 3 are allowed when the device supports pan/tilt; any other value
                // is refused.
                switch (direction) {
                    case 0:
                    case 1:
                        return deviceInfo.isSupportPTZ();
                    case 2:
                    case 3:
                        return deviceInfo.isSupportPTZ();
                    default:
                        break;
                }
                return false;
            }
        };
        // 4.0 is the scale limit passed with the surface size. getWidth and getHeight return 0
        // before the view is laid out, so this should run after layout.
        float scale = 4.0F;
        touchListener.setSacaleRect(scale, 0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        surfaceView.setOnTouchListener(touchListener);
    }
    private CustomTouchListener touchListener = null;
    /**
     * Last zoom scale taken by startZoom; 0 means no zoom is in progress.
     */
    private float zoomScale = 0;
    /**
     * Last scale applied to the display region; it starts at 1, meaning the full picture.
     */
    private float displaySize = 1;

    /**
     * A scale of 1 resets the display region to the full picture, but only if the last applied
     * scale was not already 1. Any other scale sets the region from the two rects. displaySize
     * always records the new scale at the end, so the next call can skip a repeated reset.
     */
    private void updateDisplayRegion(final float scale, final CustomRect oRect, final CustomRect curRect) {
        if (scale == 1) {
            if (displaySize == scale) {
                return;
            } else {
                try {
                    if (player != null) {
                        player.setDisplayRegion(false, null, null);
                    }
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (displaySize == scale) {
                try {
                    if (player != null) {
                        player.setDisplayRegion(true, oRect, curRect);
                    }
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (player != null) {
                        player.setDisplayRegion(true, oRect, curRect);
                    }
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
        }
        displaySize = scale;
    }

    private void stopZoom() {
        if (player == null) {
            return;
        }
        // Clears the tracked zoom so the next startZoom starts fresh.
        if (zoomScale != 0) {
            LogUtil.d("YingShiCameraUtils", "stopZoom stop:" + zoomScale);
            zoomScale = 0;
        }
    }

    //云台记录拖动命令
    private EZConstants.EZPTZCommand mPTZCommand;

    public  void dragPtz(final int direction, final float xRate, final float yRate) {
    }

    public  void stopDrag(final boolean atOnce) {
    }

    /**
     * Tracks whether the pinch is zooming in (above 1.01) or out. If the direction flips, the old
     * zoom is dropped and the new scale taken. Trace: from 0, scale 1.5 is stored. Then 0.8 flips
     * the direction, so it is reset and 0.8 is stored. Then 0.9 keeps the same direction and
     * leaves 0.8 in place.
     */
    private void startZoom(final float scale) {
        if (player == null) {
            return;
        }
        boolean hasScale = zoomScale > 1.01;
        boolean nowScale = scale > 1.01;
        if (zoomScale != 0) {
            if (hasScale != nowScale) {
                LogUtil.d("YingShiCameraUtils", "startZoom stop:" + zoomScale);
                zoomScale = 0;
            }
        }
        // A scale of 0 never starts a zoom.
        if (scale != 0) {
            if (zoomScale == 0 || hasScale != nowScale) {
                zoomScale = scale;
                LogUtil.d("YingShiCameraUtils", "startZoom start:" + zoomScale);
            }
        }
    }

    //开启对讲
    public  void enableVoiceTalk() {
        // The field is copied to a local, so the null check and the calls below use the same
        // player object.
        EZPlayer player = this.player;
        if (player == null || this.cameraInfo == null) {
            return;
        }
        isVoieceTalk = true;
        // Sound is closed before talk starts, so playback audio does not play during the two-way
        // voice session.
        player.closeSound();
        player.startVoiceTalk();
    }

    /**
     * True while a voice talk session started here is open; disableVoiceTalk only stops a session
     * it sees as open.
     */
    private boolean isVoieceTalk;
    /**
     * Tracks whether sound was opened through enableSound, so a close is only sent after an open.
     */
    private boolean isSound;

    public  void disableVoiceTalk() {
        if (this.cameraInfo == null || player == null || !this.isVoieceTalk) {
            return;
        }
        isVoieceTalk = false;
        player.stopVoiceTalk();
    }

    public  void stopPlay() {
        // The state is set to stopped before the player is released. The player field is cleared
        // after release, so startRealPlay must create a new one.
        playState = 2;
        Log.e("YingShiCameraUtils", "stopRealPlay: ------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (player != null) {
            player.stopRealPlay();
            player.release();
            player = null;
        }
    }

    //region Ptz相关
    //摇杆控制云台
    public  int onRockerDirection(final RockerView.Direction d, int direction) {
        switch (d) {
            case DIRECTION_UP:
                if (direction == 1) {
                    return direction;
                }
                direction = 1;
                Log.e("ControlCamera", " direction:" + direction);
                mPTZCommand = EZConstants.EZPTZCommand.EZPTZCommandUp;
                this.controlPtz(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTART);
                break;
            case DIRECTION_DOWN:
                if (direction == 3) {
                    return direction;
                }
                direction = 3;
                Log.e("ControlCamera", " direction:" + direction);
                mPTZCommand = EZConstants.EZPTZCommand.EZPTZCommandDown;
                controlPtz(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTART);
                break;
            case DIRECTION_LEFT:
                if (direction == 2) {
                    return direction;
                }
                direction = 2;
                Log.e("ControlCamera", " direction:" + direction);
                mPTZCommand = EZConstants.EZPTZCommand.EZPTZCommandLeft;
                controlPtz(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTART);
                break;
            case DIRECTION_RIGHT:
                if (direction == 4) {
                    return direction;
                }
                direction = 4;
                Log.e("ControlCamera", " direction:" + direction);
                mPTZCommand = EZConstants.EZPTZCommand.EZPTZCommandRight;
                controlPtz(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTART);
                break;
            case DIRECTION_CENTER:
                // Centre sends STOP for the last command. mPTZCommand is not cleared, so centring
                // again sends the same STOP again; nothing is sent if no direction was ever
                // chosen.
                direction = 0;
                Log.e("ControlCamera", " NONE:" + mPTZCommand);
                if (mPTZCommand != null) {
                    controlPtz(mPTZCommand, EZConstants.EZPTZAction.EZPTZActionSTOP);
                }
                break;
        }
        return direction;
    }

    /**
     * Does nothing until a camera is chosen. The SDK call runs on a new thread so the caller does
     * not wait on it, and failures are only printed.
     */
    public  void controlPtz(final EZConstants.EZPTZCommand command, final EZConstants.EZPTZAction action) {
        if (this.cameraInfo == null) {
            return;
        }
       new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkConfig.getSdk().controlPTZ(cameraInfo.getDeviceSerial(), cameraInfo.getCameraNo(),
                            command, action, 1);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    //endregion

    private final LocalCache dataCache;

    //截图
    public  void captureSnapshot(Activity activity) {
        // The file name is built from the app's external files folder, as Snapshot/<device
        // serial>/<current millis>.jpg. The parent folders are made before capture. This needs
        // deviceInfo to be set.
        if (player != null) {
            new Thread() {
                @Override
                public void run() {
                    String filePath = activity.getExternalFilesDir(null) + "/" +
                            "Snapshot/" + deviceInfo.getDeviceSerial() + "/" + System.currentTimeMillis() + ".jpg";
                    File file = new File(filePath);
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                    }
                    int result = player.capturePicture(filePath);
                    // A result of 0 counts as success: the capture is recorded in the local cache
                    // and a toast is shown on the UI thread. Any other result shows nothing.
                    if (result == 0) {
                        dataCache.record(LocalCache.CAPTURE);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showToast(activity, activity.getString(R.string.tips_snapshot_ok));
                            }
                        });
                    }
                    super.run();
                }
            }.start();
        }
    }

    /**
     * The first Application passed in builds the instance; the argument of later calls is ignored.
     */
    public static CameraPlayer getInstance(Application application) {
        if (instance == null) {
            synchronized (CameraPlayer.class) {
                if (instance == null) {
                    instance = new CameraPlayer(application);
                }
            }
        }
        return instance;
    }
    //endregion

    //region 设置插件按钮，弹窗功能项
    public  void openPlayback(final AppCompatActivity activity) {
        // Only a device with exactly one channel opens the playback list, using that channel and
        // today's date. Devices with several channels, or none, leave without action.
        if (deviceInfo.getCameraNum() > 0 && deviceInfo.getCameraInfoList() != null
                && deviceInfo.getCameraInfoList().size() > 0) {
            if (deviceInfo.getCameraNum() == 1 && deviceInfo.getCameraInfoList() != null
                    && deviceInfo.getCameraInfoList().size() == 1) {
                //只有一个通道
                EZCameraInfo cameraInfo = CameraInfoHelper.getCameraInfo(deviceInfo, 0);
                if (cameraInfo == null) {
                    return;
                }
                Intent intent = new Intent(activity, EZPlayBackListActivity.class);
                intent.putExtra("queryDate", DateTimeUtil.getNow());
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                activity.startActivity(intent);
            }
        }
    }

    public  void openMessages(AppCompatActivity activity) {
        Intent intent = new Intent(activity, EZMessageActivity2.class);
        // Reads the device ID from global state, not from this instance's deviceInfo.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", Global.deviceInfo.mCamUID);
        activity.startActivity(intent);
    }

    public  void openDeviceSettings(AppCompatActivity activity) {
        Intent intent = new Intent(activity, EZDeviceSettingActivity.class);
        Bundle bundle = new Bundle();
        // The settings screen gets the device info from global state, wrapped in a Bundle under
        // the "Bundle" key.
        bundle.putParcelable("com.videogo.EXTRA_DEVICE_INFO", Global.currentEZDeviceInfo);
        intent.putExtra("Bundle", bundle);
        activity.startActivity(intent);
    }
    //endregion

    //region state
    // 1 starting, 2 stopped, 3 playing
    private int playState = 0;
    /**
     * Holds the level chosen by the last setVideoLevel2 call; applyVideoLevel copies it into
     * cameraInfo.
     */
    private EZConstants.EZVideoLevel videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
    //endregion
    public  EZDeviceInfo deviceInfo = null;
    public  EZCameraInfo cameraInfo = null;

    /**
     * The sequence is: network check, post message code 125 to the handler, set state 1, then
     * create the player for the chosen channel. If creation fails, or deviceInfo is null, it
     * returns with state still 1. State reaches 3 only through markPlayReady.
     */
    public void startRealPlay() {
        Log.e("YingShiCameraUtils", "startRealPlay: ------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (!ConnectionDetector.isNetworkAvailable(appContext)) {
            Log.e("YingShiCameraUtils", "startRealPlay: 2222");
            //Underlying network fault
            Context context =appContext;
            ToastUtil.showToastText(context, context.getResources().getString(R.string.realplay_play_fail_becauseof_network));
            return;
        }

        //发送开始播放的消息
        Message msg = Message.obtain();
        msg.what = 125;
        handler.sendMessage(msg);

        playState = 1;
        Log.e("YingShiCameraUtils", "startRealPlay: mCameraInfo = " + cameraInfo);
        if (cameraInfo != null) {
            Log.e("YingShiCameraUtils", "startRealPlay:  mCameraInfo != null " + cameraInfo.getCameraName() + " ; mCameraInfo.getDeviceSerial() = " + cameraInfo.getDeviceSerial());
            player = SdkConfig.getSdk().createPlayer(cameraInfo.getDeviceSerial(), cameraInfo.getCameraNo());
            if (player == null) {
                return;
            }
            if (deviceInfo == null) {
                return;
            }
            // An encrypted device needs its stored verify code on the player before playback
            // starts.
            if (deviceInfo.getIsEncrypt() == 1) {
                Log.e("YingShiCameraUtils", "startRealPlay: ");//开启视频加密
                player.setPlayVerifyCode(DeviceSerialStore.getInstance().getVerifyCode(cameraInfo.getDeviceSerial()));
            }
            // The handler and surface must be attached before startRealPlay on the player.
            player.setHandler(handler);
            player.setSurfaceHold(surfaceHolder);
            player.startRealPlay();
        } else if (rtspUrl != null) {
            Log.e("YingShiCameraUtils", "startRealPlay: mRtspUrl != null mRtspUrl = " + rtspUrl);
            player = SdkConfig.getSdk().createPlayerWithUrl(rtspUrl);
            if (player == null) {
                return;
            }
            player.setHandler(handler);
            player.setSurfaceHold(surfaceHolder);
            player.startRealPlay();
        } else {
            Log.e("YingShiCameraUtils", "startRealPlay: else ");
        }
    }

    private final String rtspUrl = null;


    /**
     * Stores the device and the surface that the next startRealPlay uses; it does not start
     * playback.
     */
    public  void setDeviceAndSurface(EZDeviceInfo deviceInfo, SurfaceHolder holder) {
        this.deviceInfo = deviceInfo;
        this.surfaceHolder = holder;
    }

    public  void selectChannelAndPlay(AppCompatActivity activity) {
        Log.e("startRealPlay", "selectChannelAndPlay: ");
        // A device with exactly one channel plays it at once. Otherwise a dialog lets the user
        // pick a channel, and playback starts from its callback.
        if (deviceInfo.getCameraNum() == 1 && deviceInfo.getCameraInfoList() != null
                && deviceInfo.getCameraInfoList().size() == 1) {
            //只有一个通道
            cameraInfo = CameraInfoHelper.getCameraInfo(deviceInfo, 0);
            Log.e("YingShiCameraUtils", " selectChannelAndPlay mDeviceInfo " + " - : mCameraInfo : mCameraInfo.getCameraName() = " + cameraInfo.getCameraName() + "; mCameraInfo.getDeviceSerial() =" + cameraInfo.getDeviceSerial());
            if (cameraInfo == null) {
                return;
            }
            startRealPlay();
        } else {
            CameraListDialog dialog = new CameraListDialog();
            dialog.setDeviceInfo(deviceInfo);

            dialog.setOnCameraSelectedListener(new CameraListDialog.OnCameraSelectedListener() {
                @Override
                public void onCameraSelected(EZDeviceInfo deviceInfo, int emCameraResult) {
                    // The callback's deviceInfo parameter hides the field, so the channel is
                    // looked up on the device the dialog hands back.
                    cameraInfo = CameraInfoHelper.getCameraInfo(deviceInfo, emCameraResult);
                    if (cameraInfo == null) {
                        return;
                    }

                    startRealPlay();
                }
            });
            dialog.show(activity.getFragmentManager(), "onPlayClick");
        }
    }
    //endregion


    public  void setVideoLevel2(EZConstants.EZVideoLevel videoLevel) {
        // Returns early when the camera already reports this level. Otherwise the change runs on a
        // new thread only while a player exists.
        if (this.cameraInfo.getVideoLevel() == videoLevel) {
            return;
        }
        if (this.player != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SdkConfig.getSdk().setVideoLevel(cameraInfo.getDeviceSerial(),
                                cameraInfo.getCameraNo(),
                                videoLevel.getVideoLevel());
                        // On success the level is stored and message code 105 is posted. On
                        // failure the level falls back to VIDEO_LEVEL_FLUNET and code 106 is
                        // posted.
                        CameraPlayer.this.videoLevel = videoLevel;
                        Message msg = Message.obtain();
                        msg.what = 105;
                        handler.sendMessage(msg);
                    } catch (BaseException e) {
                        CameraPlayer.this.videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET;
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = 106;
                        handler.sendMessage(msg);
                    }
                }
            }) {
            }.start();
        }

    }

    /**
     * Needs cameraInfo to be set; it writes the level that the last setVideoLevel2 call stored.
     */
    public void applyVideoLevel() {
        this.cameraInfo.setVideoLevel(videoLevel.getVideoLevel());
    }

    public  void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Restarts the stream only when playback is live: it stops, then sleeps the calling thread for
     * 500 ms, then starts again. The new player gets the same channel, handler and surface.
     */
    public void onVideoModeSuccess() {
        if (playState == 3) {
            Log.e("startRealPlay", "handleSetVideoModeSuccess: ------------->>>>>>>>>>>");
            this.stopPlay();
            SystemClock.sleep(500);
            this.startRealPlay();
        }
    }

    /**
     * Moves the state to playing, which unlocks zoom, drag and the restart in onVideoModeSuccess.
     */
    public void markPlayReady() {
        this.playState = 3;
    }

    /**
     * Returns 0 when no camera is chosen; otherwise it returns the number of quality options the
     * camera lists.
     */
    public int getVideoQualityCount() {
        if (cameraInfo == null) {
            return 0;
        }
        return cameraInfo.getVideoQualityInfos().size();
    }

    /**
     * Nothing happens without a player. Opening always sends openSound, while closing sends
     * closeSound only if sound was opened here.
     */
    public  void enableSound(boolean isSound) {
        if (this.player != null) {
            if (isSound) {
                this.isSound = true;
                player.openSound();
            } else {
                if (this.isSound) {
                    this.isSound = false;
                    player.closeSound();
                }
            }
        }
    }
}
