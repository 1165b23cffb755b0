/*
 * Wraps an EZ SDK player for one camera channel: it picks the channel, starts and stops live play
 * on a surface, takes snapshots into the gallery, and sends pan-tilt and voice-talk commands. The
 * device and surface (setDeviceAndSurface) and the handler (setHandler) must be set before
 * selectChannelAndPlay or startRealPlay, which read them without a null check. The integer
 * playState gates restarts: 1 after a start, 2 after a stop, 3 after markVideoModeSet.
 * controlDirection turns joystick moves into one START per direction change and a STOP on release,
 * each sent on its own thread.
 */
package camera;

import app.camera2.CameraInfoHelper;
import app.camera2.DeviceSerialStore;
import app.camera2.LocalCache;
import app.sdk.SdkConfig;
import app.util.ToastUtil;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.old.view.RockerView;
import com.sylarex.smartPartner.device.thirdDevice.videogo.ui.cameraList.CameraListDialog;
import com.jiale.home.R;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZConstants.EZPTZAction;
import com.videogo.openapi.EZConstants.EZPTZCommand;
import com.videogo.openapi.EZConstants.EZVideoLevel;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class CameraPlayer {

    /**
     * Holds the application context rather than an activity, for the network check and toast text
     * in startRealPlay.
     */
    private final Context context;
    private final LocalCache cache;

    public EZPlayer player = null;
    //流Url
    private final String url = null;
    /**
     * 0 at construction; startRealPlay refuses to run while this is 1 or 3, and only stopRealPlay
     * (which sets 2) clears those.
     */
    private int playState = 0;//播放状态
    /**
     * Never reassigned in this class, so applyVideoLevel always applies HD.
     */
    private EZVideoLevel videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private boolean voiceTalking;
    private boolean soundOn;
    public EZDeviceInfo deviceInfo = null;
    public EZCameraInfo cameraInfo = null;
    private EZPTZCommand ptzCommand;

    public CameraPlayer(Application application) {
        cache = LocalCache.getInstance(application);
        context = application.getApplicationContext();
    }

    public void markVideoModeSet() {
        playState = 3;
    }

    /**
     * Restarts play only after markVideoModeSet: state 3 → stopRealPlay sets 2 → after a 500 ms
     * sleep on the calling thread, startRealPlay passes its state check and creates a fresh
     * player.
     */
    public void handleVideoModeSuccess() {
        if (playState == 3) {
            Log.e("YSCameraLiveUtil", "handleSetVideoModeSuccess: ------------->>>>>>>>>>>");
            stopRealPlay();
            SystemClock.sleep(500);
            startRealPlay();
        }
    }

    /**
     * Does nothing when no player exists; otherwise the capture, decode and gallery write run on a
     * new thread, and only the toast is posted back to the UI thread.
     */
    public void captureSnapshot(final Activity activity) {
        if (player == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // The temporary file is named by the current time in milliseconds under the app's
                // external files directory, and is deleted right after it is decoded.
                String tmpFilePath = activity.getExternalFilesDir(null) + "/" + System.currentTimeMillis() + ".jpg";
                int ret = player.capturePicture(tmpFilePath);
                // A non-zero result ends the thread silently, with no toast and no gallery entry.
                if (ret == 0) {
                    final Bitmap bitmap = BitmapFactory.decodeFile(tmpFilePath);
                    File tmpFile = new File(tmpFilePath);
                    if (tmpFile.exists()) {
                        boolean delete = tmpFile.delete();
                        LogUtil.d("EZPlayer", "delete tmpPic: " + delete);
                    }
                    try {
                        cache.record(LocalCache.CAPTURE);
                        //保存到相册
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
                        // The gallery entry is created first, then the decoded bitmap is written
                        // into it at JPEG quality 100.
                        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        if (uri != null) {
                            OutputStream outputStream = activity.getContentResolver().openOutputStream(uri);
                            if (outputStream != null) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                outputStream.flush();
                                outputStream.close();
                            }
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showToast(activity, activity.getString(R.string.tips_snapshot_ok));
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Recycled in finally so the bitmap is freed whether or not the gallery
                        // write threw.
                        bitmap.recycle();
                    }
                }
                super.run();
            }
        }.start();
    }

    /**
     * 云台控制
     */
    public void controlPtz(final EZPTZCommand command, final EZPTZAction action) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkConfig.getSdk().controlPTZ(cameraInfo.getDeviceSerial(), cameraInfo.getCameraNo(), command, action, 1);

                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 选择通道或者播放
     */
    public void selectChannelAndPlay(AppCompatActivity activity) {
        Log.e("YSCameraLiveUtil", "selectChannelAndPlay: ");
        if (deviceInfo.getCameraNum() == 1 && deviceInfo.getCameraInfoList() != null && deviceInfo.getCameraInfoList()
                .size() == 1) {
            Log.e("YSCameraLiveUtil", "selectChannelAndPlay: ");
            //只有一个通道，不弹出选择框
            cameraInfo = CameraInfoHelper.getCameraInfo(deviceInfo, 0);
            if (cameraInfo == null) {
                return;
            }
            Log.e("YSCameraLiveUtil", "selectChannelAndPlay: 11");
            startRealPlay();
        } else {
            Log.e("YSCameraLiveUtil", "selectChannelAndPlay: 22");
            //有多个通道，弹窗选择
            final CameraListDialog cameraListDialog = new CameraListDialog();
            cameraListDialog.setDeviceInfo(deviceInfo);
            cameraListDialog.setOnCameraSelectedListener(new CameraListDialog.OnCameraSelectedListener() {
                @Override
                public void onCameraSelected(EZDeviceInfo deviceInfo, int cameraIndex) {
                    //更新通道
                    cameraInfo = CameraInfoHelper.getCameraInfo(deviceInfo, cameraIndex);
                    if (cameraInfo == null) {
                        return;
                    }
                    startRealPlay();
                }
            });
            cameraListDialog.show(activity.getFragmentManager(), "onPlayClick");
        }
    }

    public void setDeviceAndSurface(EZDeviceInfo deviceInfo, SurfaceHolder surfaceHolder) {
        this.deviceInfo = deviceInfo;
        this.surfaceHolder = surfaceHolder;

    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Enabling always calls openSound; disabling calls closeSound only if this class had opened
     * sound, so a repeated disable is a no-op.
     */
    public void setSoundEnabled(boolean enable) {
        if (player != null) {
            if (enable) {
                soundOn = true;
                player.openSound();
            } else {
                if (soundOn) {
                    soundOn = false;
                    player.closeSound();
                }
            }
        }
    }

    public void applyVideoLevel() {
        // 设置视频清晰度
        cameraInfo.setVideoLevel(videoLevel.getVideoLevel());
    }

    /**
     * Proceeds only with a network connection; it posts message 125 to the handler, marks state 1,
     * then creates a player for the chosen channel.
     */
    public void startRealPlay() {
        Log.e("YSCameraLiveUtil", "startRealPlay: ------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (playState == 1 || playState == 3) {
            Log.e("YSCameraLiveUtil", "startRealPlay: ------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>111");
            return;
        }
        // 判断网络状况
        if (!ConnectionDetector.isNetworkAvailable(context)) {
            ToastUtil.showToastText(context, context.getResources().getString(R.string.realplay_play_fail_becauseof_network));
            return;
        }

        Message msg = Message.obtain();
        msg.what = 125;
        handler.sendMessage(msg);
        playState = 1;
        if (cameraInfo != null) {
            player = SdkConfig.getSdk().createPlayer(cameraInfo.getDeviceSerial(), cameraInfo.getCameraNo());
            if (player == null) {
                return;
            }
            if (deviceInfo == null) {
                return;
            }
            // Encrypted devices need the verify code stored for this serial before play can start.
            if (deviceInfo.getIsEncrypt() == 1) {
                player.setPlayVerifyCode(DeviceSerialStore.getInstance().getVerifyCode(cameraInfo.getDeviceSerial()));
            }

            // The handler receives the SDK's play callbacks, and the surface receives the video.
            player.setHandler(handler);
            player.setSurfaceHold(surfaceHolder);
            player.startRealPlay();
        } else if (url != null) {
            player = SdkConfig.getSdk().createPlayerWithUrl(url);
            if (player == null) {
                return;
            }
            player.setHandler(handler);
            player.setSurfaceHold(surfaceHolder);
            player.startRealPlay();
        }
    }

    public void startVoiceTalk() {
        // Sound is closed before talking starts; stopVoiceTalk does not reopen it.
        if (player != null && cameraInfo != null) {
            voiceTalking = true;
            player.closeSound();
            player.startVoiceTalk();
        }
    }

    /**
     * Sets state 2 even when there is no player, so a later startRealPlay is allowed. The player
     * is released and nulled, which makes snapshot, sound and voice calls no-ops until the next
     * start.
     */
    public void stopRealPlay() {
        playState = 2;
        Log.e("YSCameraLiveUtil", "stopRealPlay: ------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (player != null) {
            player.stopRealPlay();
            player.release();
            player = null;
        }
    }

    public void stopVoiceTalk() {
        // Acts only after a matching startVoiceTalk, so calling it twice stops talk once.
        if (cameraInfo != null && player != null && voiceTalking) {
            voiceTalking = false;
            player.stopVoiceTalk();
        }
    }

    /**
     * Returns the new direction code (1 up, 2 left, 3 down, 4 right, 0 center), which the caller
     * passes back on the next call. A repeated direction returns early, so each direction sends
     * one START. For example, up, up, center sends START Up once, then STOP Up.
     */
    public int controlDirection(RockerView.Direction direction, int lastDirection) {
        switch (direction) {
            case DIRECTION_UP:
                if (lastDirection != 1) {
                    lastDirection = 1;
                    Log.e("ControlCamera", " direction:" + lastDirection);
                    ptzCommand = EZPTZCommand.EZPTZCommandUp;
                    controlPtz(ptzCommand, EZPTZAction.EZPTZActionSTART);
                } else {
                    return lastDirection;
                }
                break;
            case DIRECTION_LEFT:
                if (lastDirection != 2) {
                    lastDirection = 2;
                    Log.e("ControlCamera", " direction:" + lastDirection);
                    ptzCommand = EZPTZCommand.EZPTZCommandLeft;
                    controlPtz(ptzCommand, EZPTZAction.EZPTZActionSTART);
                } else {
                    return lastDirection;
                }
                break;
            case DIRECTION_DOWN:
                if (lastDirection != 3) {
                    lastDirection = 3;
                    Log.e("ControlCamera", " direction:" + lastDirection);
                    ptzCommand = EZPTZCommand.EZPTZCommandDown;
                    controlPtz(ptzCommand, EZPTZAction.EZPTZActionSTART);
                } else {
                    return lastDirection;
                }
                break;
            case DIRECTION_RIGHT:
                if (lastDirection != 4) {
                    lastDirection = 4;
                    Log.e("ControlCamera", " direction:" + lastDirection);
                    ptzCommand = EZPTZCommand.EZPTZCommandRight;
                    controlPtz(ptzCommand, EZPTZAction.EZPTZActionSTART);
                } else {
                    return lastDirection;
                }
                break;
            case DIRECTION_CENTER:
                // ptzCommand keeps the last direction, so each center event sends another STOP for
                // it; before any direction it sends nothing.
                lastDirection = 0;
                Log.e("ControlCamera", " NONE:" + ptzCommand);
                if (ptzCommand != null) {
                    controlPtz(ptzCommand, EZPTZAction.EZPTZActionSTOP);
                }
        }
        return lastDirection;
    }
}
