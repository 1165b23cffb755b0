// Stand-in for the EZVIZ open SDK's player (com.videogo.openapi.EZPlayer). Without an EZVIZ login
// no stream can be opened: starting reports play failure (message 103 with an ErrorInfo) to the
// handler the code set. With no stream there is nothing to show, decrypt, hear or capture.
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.widget.CustomRect;

public class EZPlayer {
    public static final int MSG_REALPLAY_PLAY_FAIL = 103;

    private final String source;
    private Handler handler;

    EZPlayer(String source) {
        this.source = source;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
    }

    public void setPlayVerifyCode(String verifyCode) {
    }

    public boolean startRealPlay() {
        if (handler != null) {
            handler.obtainMessage(MSG_REALPLAY_PLAY_FAIL,
                    new ErrorInfo(EZOpenSDK.ERROR_NOT_LOGGED_IN, "no stream for " + source)).sendToTarget();
        }
        return false;
    }

    public boolean stopRealPlay() {
        return true;
    }

    public void release() {
        handler = null;
    }

    public boolean openSound() {
        return false;
    }

    public boolean closeSound() {
        return true;
    }

    public boolean startVoiceTalk() {
        return false;
    }

    public boolean stopVoiceTalk() {
        return true;
    }

    /** Writes the current picture to path; -1 as no picture is playing. */
    public int capturePicture(String path) {
        return -1;
    }

    public boolean setDisplayRegion(boolean enable, CustomRect original, CustomRect current) throws BaseException {
        return false;
    }
}
