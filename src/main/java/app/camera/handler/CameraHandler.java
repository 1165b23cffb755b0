/*
 * Routes player status codes posted to this Handler into UI feedback: hiding or showing the
 * progress bar, showing toasts, broadcasting a wrong-password intent, or starting playback. The
 * mode stored by setup decides how msg.what is read: 0 is the network camera path, 2 reacts only
 * to 1010, and any other value is the videogo live-play path, whose error payload arrives as an
 * ErrorInfo in msg.obj. setup, setListener and setPlayer only store references, so they must run
 * before messages arrive on the paths that use listener, player or progressBar.
 */
package app.camera.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.sylarex.smartPartner.device.thirdDevice.camera.MonitorExt;
import com.jiale.home.R;
import com.videogo.errorlayer.ErrorInfo;

import app.home.CameraController;
import app.util.ToastUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import iotc.IotcCamera;
import app.camera2.CameraPlayer;

/**
 * 媒体播放Handler，用于更新UI
 */
public class CameraHandler extends Handler {

    private IotcCamera callback;
    private MonitorExt monitor;
    /**
     * Chooses which code table handleMessage applies; it is set only through setup.
     */
    private int mode;
    private ProgressBar progressBar;
    private CameraPlayer player;
    private CameraController listener;
    private final Context context;

    public CameraHandler(Context context) {
        // Only the application context is kept, so toasts and broadcasts made later do not hold a
        // reference to the passed-in component.
        this.context = context.getApplicationContext();
    }

    public void setup(IotcCamera callback, MonitorExt monitor, int mode, ProgressBar progressBar) {
        this.callback = callback;
        this.monitor = monitor;
        this.mode = mode;
        this.progressBar = progressBar;
    }

    public void setListener(CameraController listener) {
        this.listener = listener;
    }

    public void setPlayer(CameraPlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {

        // The mode is checked before msg.what because the same code means different things per
        // path; for example, what 102 is ignored in mode 0 but marks play success in the default
        // path.
        switch (mode) {
            case 0: //网络
                switch (msg.what) {
                    case 2: //连接成功
                        if (callback != null) {
                            // Hands the stored monitor and callback to the listener, so
                            // setListener must have been called before a code-2 message arrives
                            // with a non-null callback.
                            listener.startPlayback(monitor, callback);
                        }

                        break;
                    case 4: //未知设备
                        ToastUtil.showToastRes(context, R.string.text_unknow_dev);
                        break;
                    case 5: //密码错误
                        // Code 5 sends WRONG_PASSWORD through LocalBroadcastManager only, unlike
                        // code 103, which also sends it system-wide.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("WRONG_PASSWORD"));
                        break;
                    case 6: //连接超时
                        ToastUtil.showToastRes(context, R.string.text_request_time_out);
                        break;
                    case 8: //连接失败
                        ToastUtil.showToastRes(context, R.string.text_connect_fial);
                        break;
                    case 98: //隐藏连接进度条
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        break;
                }
                break;
            case 2:
                switch (msg.what) {
                    case 1010:
                        // Unlike code 98 in mode 0, this has no null check, so mode 2 relies on
                        // setup having been given a non-null progress bar.
                        progressBar.setVisibility(View.GONE);
                        break;
                }

                break;
            default: //萤石云
                // Every message on this path is logged before dispatch, including codes with no
                // branch.
                Log.e("CameraHandler", "handleMessage: " + msg.what);

                switch (msg.what) {
                    // Code 100 starts playback only once player, surfaceHolder and cameraInfo
                    // are all set.
                    case 100:
                        // 播放所需对象未齐全时直接返回，不再交给父类处理
                        if (player.player == null || player.surfaceHolder == null || player.cameraInfo == null) {
                            return;
                        }
                        player.startRealPlay();
                        break;
                    case 126: //实况监控开始连接
                        Log.e("CameraHandler", "handleMessage: " + " =  MSG_REALPLAY_CONNECTION_START");
                        break;
                    case 127://实况监控连接成功
                        Log.e("CameraHandler", "handleMessage: " + " =  MSG_REALPLAY_CONNECTION_SUCCESS");

                        break;
                    case 125: //实况监控开始播放
                        Log.e("CameraHandler", "handleMessage: " + " =  MSG_REALPLAY_PLAY_START");

                        // Codes 125 and 102 form a pair: the bar is shown when play starts and
                        // hidden again when play succeeds.
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 102: //实况监控播放成功
                        Log.e("CameraHandler", "handleMessage: " + " =  MSG_REALPLAY_PLAY_SUCCESS");

                        progressBar.setVisibility(View.GONE);
                        // markPlayReady runs only on the success code, after the bar is hidden.
                        player.markPlayReady();
                        break;
                    case 103: //实况监控播放失败
                        // stopPlay runs before the error code is read, so it runs even when
                        // msg.obj is null.
                        player.stopPlay();
                        if (msg.obj != null) {
                            Log.e("CameraHandler", "handleMessage:((ErrorInfo) msg.obj).errorCode =  " + ((ErrorInfo) msg.obj).errorCode);
                            // Error codes 400035 and 400036 are both handled as a wrong password;
                            // any other code shows the generic play-failure toast.
                            switch (((ErrorInfo) msg.obj).errorCode) {
                                case 400035:
                                case 400036: //密码错误
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("WRONG_PASSWORD"));
                                    // The same intent is sent both locally and through the
                                    // context, so receivers registered with either mechanism
                                    // receive it.
                                    context.sendBroadcast(new Intent("WRONG_PASSWORD"));
                                    break;
                                default:
                                    ToastUtil.showToastRes(context, R.string.realplay_play_fail);
                                    break;
                            }
                        }

                        break;
                    case 105:
                        // The selected video level is applied before onVideoModeSuccess is called;
                        // a failure (code 106) only shows a toast.
                        player.applyVideoLevel();
                        player.onVideoModeSuccess();
                        break;
                    case 106: //设置清晰度失败
                        ToastUtil.showToastRes(context, R.string.realplay_set_vediomode_fail);
                        break;
                    default:
                        break;
                }
                break;
        }

        // Every message reaches the parent handler except a code-100 message that returns early.
        super.handleMessage(msg);
    }
}
