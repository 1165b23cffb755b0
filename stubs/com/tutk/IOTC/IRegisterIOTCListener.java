// Stand-in for the TUTK camera library's listener (com.tutk.IOTC.IRegisterIOTCListener): what a
// Camera reports to the objects registered with it.
package com.tutk.IOTC;

import android.graphics.Bitmap;

public interface IRegisterIOTCListener {
    void receiveFrameData(Camera camera, int avChannel, Bitmap bmp);

    /** Undecoded frames for a MediaCodec decoder; the library reports them in two forms. */
    default void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmVersion,
                                               byte[] bufExtra, boolean isKey, int codecId) {
    }

    default void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frameWidth,
                                               int frameHeight, byte[] bufExtra, boolean isKey, int codecId) {
    }

    void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
                          int frameCount, int incompleteFrameCount);

    void receiveSessionInfo(Camera camera, int resultCode);

    void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

    void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);
}
