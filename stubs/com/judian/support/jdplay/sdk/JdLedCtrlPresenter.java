// Stand-in for the JdPlay speaker SDK (com.judian): the selected speaker's LED brightness and
// night mode, kept in memory.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdDeviceManager;

public class JdLedCtrlPresenter {
    private final JdDeviceManager manager;
    private final JdLedCtrlContract.View view;

    public JdLedCtrlPresenter(Context context, JdLedCtrlContract.View view) {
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

    public void queryLedBrigth() {
        JdDeviceManager.Speaker speaker = speakerOrFail();
        if (speaker != null) {
            int brightness = speaker.ledBrightness;
            manager.post(() -> view.onLedBrigth(brightness));
        }
    }

    public void queryLedMode() {
        JdDeviceManager.Speaker speaker = speakerOrFail();
        if (speaker != null) {
            boolean night = speaker.ledNightMode;
            manager.post(() -> view.onLedNigthMode(night));
        }
    }

    public void setLedBrigth(int brightness) {
        JdDeviceManager.Speaker speaker = speakerOrFail();
        if (speaker != null) {
            speaker.ledBrightness = brightness;
            manager.post(view::onSetLedBrigthSuccess);
        }
    }

    public void openLedNigthMode(boolean open) {
        JdDeviceManager.Speaker speaker = speakerOrFail();
        if (speaker != null) {
            speaker.ledNightMode = open;
            manager.post(view::onSetLedNigthModeSuccess);
        }
    }
}
