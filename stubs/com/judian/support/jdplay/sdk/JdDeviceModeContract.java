// Stand-in for the JdPlay speaker SDK (com.judian): play mode contract.
package com.judian.support.jdplay.sdk;

import java.util.List;
import java.util.Map;

public interface JdDeviceModeContract {
    interface View {
        void onDeviceModeDatasSuccess(List<Map<String, String>> modes, String currentMode);

        void onOperationFail(int errCode, String errMsg);

        void onSwitchModeSuccess();
    }
}
