// Stand-in for the HeyCamera SDK's bind listener (com.zenlatix.heycamera.service.HHBindService):
// holds the callback that a camera which has read the pairing QR code would answer through. No
// camera is on hand here, so it is never called and the caller's own timeout decides.
package com.zenlatix.heycamera.service;

public class HHBindService {
    public interface HHBindResultCB {
        void onBindResult(int result, String hid, String password);
    }

    private static HHBindResultCB listener;

    public static synchronized void startListen(HHBindResultCB cb) {
        listener = cb;
    }

    public static synchronized void stopListen() {
        listener = null;
    }
}
