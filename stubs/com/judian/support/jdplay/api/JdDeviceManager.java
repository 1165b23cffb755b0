// Stand-in for the JdPlay speaker SDK (com.judian): the speakers found on the LAN, those waiting
// there (sylarex.WaitingDevices), and the one selected; what the app writes to a speaker (alarms,
// settings) is kept in memory per speaker uuid.
package com.judian.support.jdplay.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.judian.support.jdplay.api.data.JdDeviceInfo;
import com.judian.support.jdplay.entity.AlarmEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JdDeviceManager {
    private static JdDeviceManager instance;

    private final Map<String, JdDeviceInfo> foundDevices = new LinkedHashMap<>();
    private final Map<String, Speaker> speakers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String selectedUuid;

    private JdDeviceManager() {
        for (Map<String, String> speaker : sylarex.WaitingDevices.onLan("BGM")) {
            foundDevices.put(speaker.get("uid"), new JdDeviceInfo(speaker.get("uid"), speaker.get("name"), 1,
                    new JdDeviceInfo.SoftwareInfo("Linux", "1.0", "1.0")));
        }
    }

    public static synchronized JdDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new JdDeviceManager();
        }
        return instance;
    }

    public void selectDevice(String uuid) {
        selectedUuid = uuid;
    }

    public JdDeviceInfo queryDeviceByUuid(String uuid) {
        return foundDevices.get(uuid);
    }

    public List<JdDeviceInfo> foundDevices() {
        return new ArrayList<>(foundDevices.values());
    }

    /** The selected speaker's state, or null when none is selected. */
    public Speaker selected() {
        if (selectedUuid == null) {
            return null;
        }
        Speaker speaker = speakers.get(selectedUuid);
        if (speaker == null) {
            speaker = new Speaker(selectedUuid);
            speakers.put(selectedUuid, speaker);
        }
        return speaker;
    }

    /** SDK answers arrive later, on the main thread, as from the network. */
    public void post(Runnable answer) {
        mainHandler.post(answer);
    }

    /** What the app has written to one speaker. */
    public static class Speaker {
        public final String uuid;
        public final List<AlarmEntity> alarms = new ArrayList<>();
        public String nickName;
        public int ledBrightness = 50;
        public boolean ledNightMode;
        public String mode = "switchmode_wifi";
        public String bluetoothName = "";
        public String bluetoothPwd = "";

        Speaker(String uuid) {
            this.uuid = uuid;
        }
    }
}
