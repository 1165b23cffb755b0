// Stand-in for the JdPlay speaker SDK's DeviceUpdateManager (com.judian): the speakers' firmware
// updates. It keeps the application context that it is initialised with. Updates come from the
// speaker maker's server, which is not reachable here: a speaker found on the LAN has no newer
// firmware, and without one the callback hears onNoDevice.
package com.judian.support.jdplay.sdk.manager;

import android.content.Context;

import com.judian.support.jdplay.api.JdDeviceManager;

public class DeviceUpdateManager {
    private static DeviceUpdateManager instance;

    private Context context;

    public static synchronized DeviceUpdateManager getInstance() {
        if (instance == null) {
            instance = new DeviceUpdateManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** What a check or an update reports. */
    public interface UpdateCallBack {
        void onHasUpdate(String version);

        void onNoUpdate();

        void onUpdateMsg(String msg);

        void onNoDevice();
    }

    private UpdateCallBack updateCallBack;

    public void setUpdateCallBack(UpdateCallBack callBack) {
        this.updateCallBack = callBack;
    }

    private boolean selectedSpeakerFound() {
        JdDeviceManager manager = JdDeviceManager.getInstance(context);
        JdDeviceManager.Speaker speaker = manager.selected();
        return speaker != null && manager.queryDeviceByUuid(speaker.uuid) != null;
    }

    public void checkUpdate() {
        if (updateCallBack == null) {
            return;
        }
        if (selectedSpeakerFound()) {
            updateCallBack.onNoUpdate();
        } else {
            updateCallBack.onNoDevice();
        }
    }

    public void startUpdate() {
        if (updateCallBack == null) {
            return;
        }
        if (selectedSpeakerFound()) {
            updateCallBack.onUpdateMsg("no update to install");
        } else {
            updateCallBack.onNoDevice();
        }
    }
}
