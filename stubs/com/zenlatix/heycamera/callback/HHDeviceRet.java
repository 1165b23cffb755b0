// Stand-in for the HeyCamera SDK's callback types (com.zenlatix.heycamera.callback.HHDeviceRet):
// connection status, command results (code 0 reply, 1 failure, 2 timeout) and the two queries.
package com.zenlatix.heycamera.callback;

import com.zenlatix.heycamera.datatype.HHDeviceConfig;

import java.util.Map;

public class HHDeviceRet {
    public interface HHStatusCB {
        int connectStatusCB(String deviceId, int retStatus);
    }

    public interface HHCmdRecvResultCB {
        void completion(String deviceId, int retCode, Map<String, Object> result);
    }

    public interface HHGetSettingCB {
        void completion(String deviceId, HHDeviceConfig.HHDeviceSetting setting);
    }

    public interface HHGetStatusCB {
        void completion(String deviceId, HHDeviceConfig.HHDeviceStatus status);
    }
}
