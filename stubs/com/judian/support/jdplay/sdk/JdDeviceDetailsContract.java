// Stand-in for the JdPlay speaker SDK (com.judian): speaker details contract.
package com.judian.support.jdplay.sdk;

import com.judian.support.jdplay.api.data.JdDeviceInfo;

public interface JdDeviceDetailsContract {
    interface View {
        void onGetJdDeviceInfoSuccess(JdDeviceInfo info);

        void onOperationFail(int errCode, String errMsg);

        void onSetDeviceNameSuccess();
    }
}
