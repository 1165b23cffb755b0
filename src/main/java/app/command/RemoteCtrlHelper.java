/*
 * Fetches the infrared signal for one remote-controlled appliance and hands it back through
 * RemoteCallback. start() first stores the MAC of the device hosting the remote in
 * Global.CLOUD_IR_2019_CTRL_MAC, then chooses a request by the appliance's sub-type. TV, set-top
 * box and IPTV go through KeyListTask with the key index. Any other type is treated as an air
 * conditioner and goes through KeyEventTask with a string built from its current state. Both paths
 * split a comma-separated hex reply into bytes and a joined hex string.
 */
package app.command;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.quadavan.KeyEventTask;
import app.quadavan.KeyListTask;
import app.util.DialogUtil;
import listener.DialogClickListener;

import com.sylarex.old.data.Global;
import com.sylarex.old.data.LibRemoteType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.RcStateInfo;
import com.jiale.home.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * @ClassName RemoteCtrlHelper
 * @Description 协助处理IR远程家电的操作
 */
public class RemoteCtrlHelper {
    private final Context context;
    private final DeviceInfo deviceInfo;
    private final RcStateInfo stateInfo;
    private final int remoteIndex;
    private final RemoteCallback callback;

    /**
     * Walks every device in the current home for one whose id equals the remote's host id. A main
     * device gives its own MAC, and a relay slave gives the MAC of its own host device. Returns
     * null when nothing matches, and other slave types are passed over.
     */
    private String findHostMac(RcStateInfo rcStateInfo) {
        List<DeviceInfo> deviceInfoList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (DeviceInfo dev : deviceInfoList) {
            switch (dev.mMainType) {
                case SYLAREX: {
                    if (dev.mDeviceId == rcStateInfo.mHostDeviceId) {
                        return Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, dev.mDeviceId).mMac;
                    }
                    break;
                }
                case SLAVE: {
                    // Both relay kinds resolve the MAC the same way, through the slave's host
                    // device.
                    switch (Global.soLib.roomHandle.getSlaveType(dev.mSubType)) {
                        case RELAY: {
                            if (dev.mDeviceId == rcStateInfo.mHostDeviceId) {
                                DeviceInfo hostDev = Global.soLib.slaveHandle.getHostInfo(Global.homeInfo.mHomeId, dev.mDeviceId);
                                return Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, hostDev.mDeviceId).mMac;
                            }
                            break;
                        }
                        case RELAY_BETTER: {
                            if (dev.mDeviceId == rcStateInfo.mHostDeviceId) {
                                DeviceInfo hostDev = Global.soLib.slaveHandle.getHostInfo(Global.homeInfo.mHomeId, dev.mDeviceId);
                                return Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, hostDev.mDeviceId).mMac;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                default:
                    break;
            }
        }
        return null;
    }


    /**
     * The index goes into every request, and the callback receives either the IR data or a
     * failure.
     */
    public RemoteCtrlHelper(Context context, int index, DeviceInfo dev, RcStateInfo state, RemoteCallback callback) {
        this.context = context;
        this.remoteIndex = index;
        this.deviceInfo = dev;
        this.stateInfo = state;
        this.callback = callback;
    }

    private void requestRemoteIrData(int index) {
        // Sub-type, key index and the remote's file id select the key, and the task hands its
        // reply string to onResult.
        KeyListTask keyListTask = new KeyListTask(KeyListTask.Source.CTRL, deviceInfo.mSubType, index, String.valueOf(stateInfo.mFileId), new KeyListTask.ResultCallback() {
            @Override
            public void onResult(String result) {
                // null, "Fail" and "value error" are passed on unchanged as failures, so
                // onIrDataFailed can receive null.
                if (result == null || TextUtils.equals(result, "Fail") || TextUtils.equals(result, "value error")) {
                    callback.onIrDataFailed(result);
                    return;
                }
                // NO_THIS_KEY, in any letter case, shows a confirm dialog and also reports failure
                // with the localised message.
                if (result.equalsIgnoreCase("NO_THIS_KEY")) {
                    DialogUtil.showConfirmDialog(context, R.string.text_none_key_found, new DialogClickListener() {
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                    callback.onIrDataFailed(context.getString(R.string.text_none_key_found));
                } else {
                    // The result is comma-separated hex bytes, for example "1A,FF" gives bytes
                    // {0x1A, (byte)0xFF} and action string "1AFF". A non-hex token is reported
                    // as a failure.
                    String[] hexBytes = result.split(",");
                    byte[] resultBytes = new byte[hexBytes.length];
                    try {
                        for (int i = 0; i < hexBytes.length; i++) {
                            resultBytes[i] = (byte)Integer.parseInt(hexBytes[i], 16);
                        }
                    } catch (NumberFormatException e) {
                        callback.onIrDataFailed(result);
                        return;
                    }
                    String actionIrData = result.replace(",", "");
                    callback.onIrDataReceived(actionIrData, resultBytes);
                }
            }
        });
        keyListTask.execute();
    }

    private void requestAcIrData() {
        int power = stateInfo.mAcState.mPowerState;
        int mode = stateInfo.mAcState.mMode;
        // Temperature is sent as an offset from 16, e.g. 26 degrees gives 10.
        int temp = stateInfo.mAcState.mTemperature - 16;
        int speed = stateInfo.mAcState.mSpeed;
        int direction = stateInfo.mAcState.mDirection;

        // The request string is power-mode-temp-speed-direction-index. For example, power 1, mode
        // 2, 26 degrees, speed 0, direction 1 and index 3 give "1-2-10-0-1-3".
        KeyEventTask task = new KeyEventTask(context, power + "-" + mode + "-" + temp + "-" + speed + "-" + direction + "-" + remoteIndex, String.valueOf(stateInfo.mFileId), new KeyEventTask.ResultCallback() {
            @Override
            public void onResult(String result) {
                if (result == null || TextUtils.equals(result, "Fail") || TextUtils.equals(result, "value error")) {
                    callback.onIrDataFailed(result);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // The reply is a JSON object whose "irdata" field holds the same
                    // comma-separated hex bytes as the key-list reply.
                    String irData = object.getString("irdata");
                    Log.e("LibRcRemoteCtrlHelper", "onCallback: irdata = " + irData);

                    String[] hexBytes = irData.split(",");
                    byte[] resultBytes = new byte[hexBytes.length];
                    for (int i = 0; i < hexBytes.length; i++) {
                        resultBytes[i] = (byte)Integer.parseInt(hexBytes[i], 16);
                    }
                    String actionIrData = irData.replace(",", "");
                    Log.e("LibRcRemoteCtrlHelper", "onCallback: actionIrData = " + actionIrData);
                    callback.onIrDataReceived(actionIrData, resultBytes);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    callback.onIrDataFailed(result);
                }
            }
        });
        task.execute();
    }

    private void dispatchRequest(int index) {
        LibRemoteType libRemoteType = LibRemoteType.IRLIB_AIR_CONDITION;
        // The sub-type is used as an ordinal into DatabaseType, and any type other than TV, STB or
        // IPTV keeps the air-conditioner default.
        switch (DatabaseType.values()[deviceInfo.mSubType]) {
            case TV:
                libRemoteType = LibRemoteType.IRLIB_TV;
                break;
            case STB:
                libRemoteType = LibRemoteType.IRLIB_STB;
                break;
            case IPTV:
                libRemoteType = LibRemoteType.IRLIB_IPTV;
                break;
            default:
                break;
        }

        // The air-conditioner path builds its request from stored state and remoteIndex, so the
        // index argument is used only by the key-list path.
        if (libRemoteType == LibRemoteType.IRLIB_AIR_CONDITION) {
            requestAcIrData();
        } else {
            requestRemoteIrData(index);
        }
    }

    public void start() {
        // The host MAC is stored globally before the request starts, and it is null when no host
        // device matches.
        Global.CLOUD_IR_2019_CTRL_MAC = findHostMac(stateInfo);
        dispatchRequest(remoteIndex);
    }


    /**
     * Success gives the hex string without commas plus the parsed bytes. Failure gives the raw
     * reply, which may be null, or a localised message.
     */
    public interface RemoteCallback {
        void onIrDataReceived(String actionIrData, byte[] resultBytes);

        void onIrDataFailed(String result);
    }
}
