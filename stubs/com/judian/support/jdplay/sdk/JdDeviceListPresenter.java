// Stand-in for the JdPlay speaker SDK (com.judian): reports the speakers found on the LAN.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdDeviceManager;
import com.judian.support.jdplay.api.data.JdDeviceInfo;

import java.util.List;

public class JdDeviceListPresenter {
    public JdDeviceListPresenter(Context context, JdDeviceListContract.View view) {
        JdDeviceManager manager = JdDeviceManager.getInstance(context);
        List<JdDeviceInfo> devices = manager.foundDevices();
        manager.post(() -> view.onJdDeviceInfoChange(devices));
    }
}
