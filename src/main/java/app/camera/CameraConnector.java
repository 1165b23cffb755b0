/*
 * Keeps one shared instance that, when first created, reads every device of the current home from
 * Global and registers each camera whose subtype is 4 with HHDeviceManage, as an HHCamera built
 * from its UID and password. All registered cameras share one status callback. The callback maps
 * the SDK's connect status to a message code and posts it to a main-looper Handler, which logs the
 * device id as online, connecting or offline.
 */
package app.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.broadcast.ApiManager;

import com.sylarex.old.data.Global;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.zenlatix.heycamera.HHCamera;
import com.zenlatix.heycamera.callback.HHDeviceRet;
import com.zenlatix.heycamera.service.HHDeviceManage;

import java.util.ArrayList;

public class CameraConnector {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile CameraConnector instance;
    /**
     * Replaced wholesale on each load by the list returned for the current home.
     */
    private ArrayList<DeviceInfo> mDevices = new ArrayList<>();
    // message.what: 1 online, 2 connecting, 3 offline
    private final HHDeviceRet.HHStatusCB mHHStatusCallback = new HHDeviceRet.HHStatusCB() {

        @Override
        public int connectStatusCB(String deviceId, int retStatus) {
            Log.i("ConnectHeyCameraUtil", "StatusCallback: deviceId:" + deviceId + "retStatus:" + retStatus);
            Message message = new Message();
            // Translates the SDK status into the handler's codes: 1 becomes 2 (connecting), 2
            // becomes 1 (online), and any other value becomes 3 (offline); for example, retStatus
            // 2 posts what=1, which is logged as DEVICE_ONLINE.
            switch (retStatus) {
                case 1:
                    message.what = 2;
                    message.obj = deviceId;
                    mHandler.sendMessage(message);
                    break;
                case 2:
                    message.what = 1;
                    message.obj = deviceId;
                    mHandler.sendMessage(message);
                    break;
                default:
                    message.what = 3;
                    message.obj = deviceId;
                    mHandler.sendMessage(message);
                    break;
            }
            return 0;
        }
    };
    /**
     * Bound to the main looper, so logging runs on the UI thread whichever thread calls
     * connectStatusCB. The field is assigned before the constructor body calls init, so it already
     * exists when the first camera is registered.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    Log.i("ConnectHeyCameraUtil", "mHandler: DEVICE_CONNECTING:" + (String) msg.obj);
                    break;
                case 1:
                    Log.i("ConnectHeyCameraUtil", "mHandler: DEVICE_ONLINE:" + (String) msg.obj);
                    break;
                case 3:
                    Log.i("ConnectHeyCameraUtil", "mHandler: DEVICE_OFFLINE:" + (String) msg.obj);
                    break;
            }
        }
    };
    private CameraConnector() {
        init();
    }

    public static CameraConnector getInstance() {
        if (instance == null) {
            // Locks on ApiManager.class, so it contends with any other code that synchronizes on
            // that class.
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new CameraConnector();
                }
            }
        }
        return instance;
    }

    private void loadDevices() {
        mDevices.clear();
        mDevices = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        Log.e("ConnectHeyCameraUtil", "initDevicesView: " + mDevices.size());
        for (DeviceInfo deviceInfo : mDevices) {
            // Only camera-type devices with subtype 4 are registered; all other devices stay in
            // the list without an HHCamera.
            if (deviceInfo.mMainType == DeviceMainType.CAMERA && deviceInfo.mSubType == 4) {
                Log.e("ConnectHeyCameraUtil", "onMyReceive: CameraAddOk  initDevices");
                HHCamera camera = new HHCamera(mHHStatusCallback, deviceInfo.getCamUID(), deviceInfo.getCamPwd());
                HHDeviceManage.addDevice(camera);
            }
        }
    }

    /**
     * Public, so calling it again reruns the full load for the current home.
     */
    public void init() {
        loadDevices();

    }
}
