// Stand-in for the JdPlay speaker SDK (com.judian): LED settings contract.
package com.judian.support.jdplay.sdk;

public interface JdLedCtrlContract {
    interface View {
        void onLedBrigth(int brightness);

        void onLedNigthMode(boolean nightMode);

        void onOperationFail(int errCode, String errMsg);

        void onSetLedBrigthSuccess();

        void onSetLedNigthModeSuccess();
    }
}
