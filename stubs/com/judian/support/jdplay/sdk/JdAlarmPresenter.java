// Stand-in for the JdPlay speaker SDK (com.judian): reads and writes the selected speaker's alarms.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdDeviceManager;
import com.judian.support.jdplay.entity.AlarmEntity;

import java.util.ArrayList;
import java.util.List;

public class JdAlarmPresenter implements JdAlarmContract.Presenter {
    private final JdDeviceManager manager;
    private final JdAlarmContract.View view;

    public JdAlarmPresenter(Context context, JdAlarmContract.View view) {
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

    private int indexOf(List<AlarmEntity> alarms, String id) {
        for (int i = 0; i < alarms.size(); i++) {
            if (alarms.get(i).getId() != null && alarms.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void loadAlarms() {
        JdDeviceManager.Speaker speaker = speakerOrFail();
        if (speaker != null) {
            List<AlarmEntity> copy = new ArrayList<>(speaker.alarms);
            manager.post(() -> view.onLoadAlarmsSuccess(copy));
        }
    }

    @Override
    public void setAlarm(AlarmEntity alarm) {
        JdDeviceManager.Speaker speaker = speakerOrFail();
        if (speaker != null) {
            speaker.alarms.add(alarm);
            manager.post(() -> view.onSetAlarmSuccess(alarm));
        }
    }

    @Override
    public void updateAlarm(AlarmEntity alarm) {
        JdDeviceManager.Speaker speaker = speakerOrFail();
        if (speaker == null) {
            return;
        }
        int index = indexOf(speaker.alarms, alarm.getId());
        if (index < 0) {
            manager.post(() -> view.onOperationFail(-2, "no such alarm"));
            return;
        }
        speaker.alarms.set(index, alarm);
        manager.post(() -> view.onUpdateAlarmSuccess(alarm));
    }

    @Override
    public void deleteAlarm(String alarmId) {
        JdDeviceManager.Speaker speaker = speakerOrFail();
        if (speaker == null) {
            return;
        }
        int index = indexOf(speaker.alarms, alarmId);
        if (index < 0) {
            manager.post(() -> view.onOperationFail(-2, "no such alarm"));
            return;
        }
        speaker.alarms.remove(index);
        manager.post(() -> view.onDeleteAlarmSuccess(alarmId));
    }
}
