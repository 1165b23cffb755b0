// Stand-in for the JdPlay speaker SDK (com.judian): asks the selected speaker for its details and
// renames it. Only a speaker found on the LAN can answer.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdDeviceManager;
import com.judian.support.jdplay.api.data.JdDeviceInfo;

public class JdDeviceDetailsPresenter {
    private final JdDeviceManager manager;
    private final JdDeviceDetailsContract.View view;

    public JdDeviceDetailsPresenter(Context context, JdDeviceDetailsContract.View view) {
        this.manager = JdDeviceManager.getInstance(context);
        this.view = view;
    }

    private JdDeviceInfo foundSelected() {
        JdDeviceManager.Speaker speaker = manager.selected();
        return speaker == null ? null : manager.queryDeviceByUuid(speaker.uuid);
    }

    public void getJdDeviceInfo() {
        JdDeviceInfo info = foundSelected();
        if (info == null) {
            manager.post(() -> view.onOperationFail(-1, "device not found on the LAN"));
        } else {
            manager.post(() -> view.onGetJdDeviceInfoSuccess(info));
        }
    }

    public void setDeviceName(String name) {
        JdDeviceInfo info = foundSelected();
        if (info == null) {
            manager.post(() -> view.onOperationFail(-1, "device not found on the LAN"));
        } else {
            info.setNickName(name);
            manager.post(view::onSetDeviceNameSuccess);
        }
    }
}
