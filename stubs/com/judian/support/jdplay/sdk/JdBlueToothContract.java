// Stand-in for the JdPlay speaker SDK (com.judian): Bluetooth settings contract.
package com.judian.support.jdplay.sdk;

public interface JdBlueToothContract {
    interface View {
        void onGetBluetoothNameSuccess(String name);

        void onGetBluetoothPwdSuccess(String pwd);

        void onOperationFail(int errCode, String errMsg);

        void onSetNameSuccess();

        void onSetPwdSuccess();
    }
}
