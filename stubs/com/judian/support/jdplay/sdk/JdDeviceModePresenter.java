// Stand-in for the JdPlay speaker SDK (com.judian): lists the speaker's play modes and switches
// the selected speaker between them.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdDeviceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JdDeviceModePresenter {
    /** key: the mode as the speaker names it; value: what the app shows. */
    static final String[][] MODES = {
            {"switchmode_wifi", "Wi-Fi"},
            {"switchmode_bt", "Bluetooth"},
            {"switchmode_linein", "Line in"},
    };

    private final JdDeviceManager manager;
    private final JdDeviceModeContract.View view;

    public JdDeviceModePresenter(Context context, JdDeviceModeContract.View view) {
        this.manager = JdDeviceManager.getInstance(context);
        this.view = view;
    }

    public void getDeviceModeDatas() {
        JdDeviceManager.Speaker speaker = manager.selected();
        if (speaker == null) {
            manager.post(() -> view.onOperationFail(-1, "no device selected"));
            return;
        }
        List<Map<String, String>> modes = new ArrayList<>();
        for (String[] mode : MODES) {
            Map<String, String> row = new HashMap<>();
            row.put("key", mode[0]);
            row.put("value", mode[1]);
            modes.add(row);
        }
        String current = speaker.mode;
        manager.post(() -> view.onDeviceModeDatasSuccess(modes, current));
    }

    public void switchMode(String key) {
        JdDeviceManager.Speaker speaker = manager.selected();
        if (speaker == null) {
            manager.post(() -> view.onOperationFail(-1, "no device selected"));
            return;
        }
        for (String[] mode : MODES) {
            if (mode[0].equals(key)) {
                speaker.mode = key;
                manager.post(view::onSwitchModeSuccess);
                return;
            }
        }
        manager.post(() -> view.onOperationFail(-2, "unknown mode " + key));
    }
}
