// Stand-in for the JdPlay speaker SDK (com.judian): the selected speaker's Bluetooth name and
// password, kept in memory.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdDeviceManager;

public class JdBluetoothPresenter {
    private final JdDeviceManager manager;
    private final JdBlueToothContract.View view;

    public JdBluetoothPresenter(Context context, JdBlueToothContract.View view) {
        this.manager = JdDeviceManager.getInstance(context);
        this.view = view;
    }

    private JdDeviceManager.Speaker speakerOrFail() {
        JdDeviceManager.Speaker speaker = manager.selected();
        if (speaker == null) {
            manager.post(() -> view.onOperationFail(-1, "no device selected"));
        }
        return speaker;
    }

    public void getBluetoothName() {
        JdDeviceManager.Speaker speaker = speakerOrFail();
        if (speaker != null) {
            String name = speaker.bluetoothName;
            manager.post(() -> view.onGetBluetoothNameSuccess(name));
        }
    }

    public void getBluetoothPWd() {
        JdDeviceManager.Speaker speaker = speakerOrFail();
        if (speaker != null) {
            String pwd = speaker.bluetoothPwd;
            manager.post(() -> view.onGetBluetoothPwdSuccess(pwd));
        }
    }

    public void setBluetoothName(String name) {
        JdDeviceManager.Speaker speaker = speakerOrFail();
        if (speaker != null) {
            speaker.bluetoothName = name;
            manager.post(view::onSetNameSuccess);
        }
    }

    public void setBuetoothPwd(String pwd) {
        JdDeviceManager.Speaker speaker = speakerOrFail();
        if (speaker != null) {
            speaker.bluetoothPwd = pwd;
            manager.post(view::onSetPwdSuccess);
        }
    }
}
