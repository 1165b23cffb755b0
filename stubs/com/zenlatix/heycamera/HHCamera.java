// Stand-in for the HeyCamera SDK's camera (com.zenlatix.heycamera.HHCamera), a native camera
// library that can't be had. It drives the SDK's own Java service (HHP2PService, in the app) over
// the TUTK stand-in, so connecting answers through the status callback the code registers (no
// camera is reachable, so it reports offline), commands time out or fail through their callbacks,
// and no video or sound is decoded. Statuses: 1 connecting, then HHP2PService's connectStatus
// (2 connected, 4 dropped, 6 wrong password, 7 offline). The pairing QR code is drawn with ZXing.
package com.zenlatix.heycamera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenlatix.heycamera.callback.HHDeviceRet;
import com.zenlatix.heycamera.datatype.HHCmdModel;
import com.zenlatix.heycamera.service.HHBindService;
import com.zenlatix.heycamera.service.HHP2PService;
import com.zenlatix.heycamera.service.HHQrcodeConfig;
import com.zenlatix.p2p.P2PCallback;

public class HHCamera {
    public static void Initialize() {
        HHP2PService.initialize();
    }

    public static void deInitialize() {
        HHP2PService.deInitialize();
    }

    public static void createQrcode(HHQrcodeConfig config, ImageView view) {
        int size = Math.max(view.getMaxWidth() > 0 && view.getMaxWidth() < 4096 ? view.getMaxWidth() : 512, 64);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(config.getBindInfo(), BarcodeFormat.QR_CODE, size, size);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            view.setImageBitmap(bitmap);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void startListenBindResult(HHBindService.HHBindResultCB cb) {
        HHBindService.startListen(cb);
    }

    public static void stopListenBindResult() {
        HHBindService.stopListen();
    }

    /** The command side: the SDK's service, plus the OSD switch sent through its generic send. */
    public static class Sender extends HHP2PService {
        Sender(P2PCallback callback, String hid, String password) {
            super(callback, hid, password);
        }

        public boolean showOSD(boolean show, HHDeviceRet.HHCmdRecvResultCB cb) {
            return send(new HHCmdModel("osd", show ? 1 : 0), cb);
        }
    }

    private final String hid;
    private volatile HHDeviceRet.HHStatusCB statusCallback;
    public final Sender send;

    public HHCamera(HHDeviceRet.HHStatusCB callback, String hid, String password) {
        this.hid = hid;
        this.statusCallback = callback;
        this.send = new Sender(transport, hid, password);
    }

    private final P2PCallback transport = new P2PCallback() {
        @Override
        public void AudioFrameCallback(FrameInfo frameInfo) {
        }

        @Override
        public void P2PRecvCmdCallback(int avChannel, byte[] data) {
        }

        @Override
        public void P2PRecvDataCallback(int avChannel, byte[] data) {
        }

        @Override
        public void StatusCallBack(int retStatus) {
            report(send.connectStatus);
        }

        @Override
        public void VideoFrameCallback(FrameInfo frameInfo) {
        }

        @Override
        public FrameInfo getAudioRecordData() {
            return null;
        }
    };

    private void report(int status) {
        HHDeviceRet.HHStatusCB cb = statusCallback;
        if (cb != null) {
            cb.connectStatusCB(hid, status);
        }
    }

    public String getHid() {
        return hid;
    }

    public void setStatusCallback(HHDeviceRet.HHStatusCB callback) {
        statusCallback = callback;
    }

    /** No video is decoded, so nothing is drawn on the view. */
    public void setVideoDisplay(SurfaceView view) {
    }

    public boolean isConnected() {
        return send.isConnected();
    }

    public int connect(String hid, String password) {
        send.setHid(hid);
        send.setLoginPassword(password);
        send.getConnectService().setUid(hid);
        report(1);
        return send.getConnectService().connect();
    }

    public void disConnect() {
        send.getConnectService().disConnect();
    }

    public boolean startLive(int quality) {
        return send.startVideoLive(quality, null);
    }

    public void stopLive() {
        send.stopVideoLive(null);
    }

    public boolean startAudio() {
        return send.startAudioLive(null);
    }

    public void stopAudio() {
        send.stopAudioLive(null);
    }

    public boolean startTalk() {
        return send.startAudioSend(null);
    }

    public void stopTalk() {
        send.stopAudioSend(null);
    }

    /** Plays the recording that starts at timeMs; the camera takes the time in seconds. */
    public boolean startPlayback(long timeMs, HHDeviceRet.HHCmdRecvResultCB cb) {
        return send.startPlayback((int) (timeMs / 1000), 0, cb);
    }

    public void stopPlayback(HHDeviceRet.HHCmdRecvResultCB cb) {
        send.stopPlayback(cb);
    }

    public void stopAllService() {
        if (send.isConnected()) {
            stopTalk();
            stopAudio();
            stopLive();
        }
        disConnect();
    }
}
