/*
 * Builds the IOTC camera from the intent's nickname, uid, account and password, shows a
 * full-screen monitor view and starts connecting. When a channel-info callback reports connected,
 * it sends the play-start request with the event time and starts playback into the monitor, both
 * on the UI thread. On destroy it removes the listener and sends a stop request if the channel is
 * still connected. The controller then stops playback and disconnects.
 */
package com.sylarex.smartPartner.device.thirdDevice.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.jiale.home.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import app.home.CameraController;
import app.util.ToastUtil;
import iotc.IotcCamera;

/**
 * Plays one recorded event of a TUTK camera (extras from EventListActivity). Once channel 0 is
 * connected it asks the camera to play the recording from the event's time and shows it; any
 * connect failure is shown as a toast. The event's "event_uuid" always goes back as the result.
 */
public class PlaybackActivity extends AppCompatActivity implements IRegisterIOTCListener {
    /**
     * IO control message type for playing a recording; PLAY_START and PLAY_STOP are passed as its
     * command argument.
     */
    private static final int IOTYPE_RECORD_PLAYCONTROL = 0x031A;
    private static final int PLAY_START = 16;
    private static final int PLAY_STOP = 1;

    private IotcCamera camera;
    private MonitorExt monitor;
    /**
     * From the "camera_channel" extra; the play requests and the connected check in onDestroy all
     * use it.
     */
    private int channel;
    private byte[] eventTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        channel = extras.getInt("camera_channel");
        // Passed unchanged in both the start and the stop request.
        eventTime = extras.getByteArray("event_time2");
        camera = new IotcCamera(extras.getString("dev_nickname"), extras.getString("dev_uid"),
                extras.getString("view_acc"), extras.getString("view_pwd"));
        monitor = new MonitorExt(this, null);
        setContentView(monitor, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        camera.registerIOTCListener(this);
        CameraController.getInstance(getApplication()).connectAndStartStream(camera);
    }

    @Override
    public void finish() {
        // Set inside finish, so back presses and every other way of closing return RESULT_OK with
        // the uuid; a missing "event_uuid" extra sends back null.
        setResult(RESULT_OK, new Intent().putExtra("event_uuid", getIntent().getStringExtra("event_uuid")));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        camera.unregisterIOTCListener(this);
        // The stop request goes out only while the channel is up; otherwise only the controller's
        // teardown below runs.
        if (camera.isChannelConnected(channel)) {
            camera.sendIOCtrl(channel, IOTYPE_RECORD_PLAYCONTROL,
                    AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(channel, PLAY_STOP, 0, eventTime));
        }
        CameraController.getInstance(getApplication()).stopPlaybackAndDisconnect(monitor, camera);
        super.onDestroy();
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        if (resultCode == Camera.CONNECTION_STATE_CONNECTED) {
            // Start request first, then the controller renders into monitor; this.camera is
            // written out because the callback's parameter shadows the field.
            runOnUiThread(() -> {
                this.camera.sendIOCtrl(channel, IOTYPE_RECORD_PLAYCONTROL,
                        AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(channel, PLAY_START, 0, eventTime));
                CameraController.getInstance(getApplication()).startPlayback(monitor, this.camera);
            });
        } else {
            // Every channel state other than connected, including passing ones, shows the failure
            // toast.
            ToastUtil.showToastRes(this, R.string.text_connect_fial);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        // Connecting and connected are normal; any other session state shows the same failure
        // toast.
        if (resultCode != Camera.CONNECTION_STATE_CONNECTING && resultCode != Camera.CONNECTION_STATE_CONNECTED) {
            ToastUtil.showToastRes(this, R.string.text_connect_fial);
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount,
                                 int incompleteFrameCount) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
    }
}
