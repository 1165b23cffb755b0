/*
 * Looks up one channel of an EZVIZ device by its position in the device's channel list. It returns
 * null for a null device, a null list, or any index below 0 or at or beyond the list's size.
 */
package app.camera2;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

public class CameraInfoHelper {
    /** The device's channel at index, or null when there is no such channel. */
    public static EZCameraInfo getCameraInfo(EZDeviceInfo deviceInfo, int index) {
        if (deviceInfo == null || deviceInfo.getCameraInfoList() == null
                || index < 0 || index >= deviceInfo.getCameraInfoList().size()) {
            return null;
        }
        return deviceInfo.getCameraInfoList().get(index);
    }
}
