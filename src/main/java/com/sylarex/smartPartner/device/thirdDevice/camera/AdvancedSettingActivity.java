/*
 * Builds its view in code, then opens an IOTC session to the edited camera with its stored name,
 * uid, account and password. The save button stays disabled until a channel-info callback reports
 * the channel connected, and any other channel state disables it again. Saving sends the
 * set-password request carrying the old and new passwords. It then writes the new password into
 * Global.editCameraDevInfo and pushes that record through roomDeviceSetUpdate before closing.
 * onDestroy removes the listener and disconnects.
 */
package com.sylarex.smartPartner.device.thirdDevice.camera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gl.DeviceInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import app.home.CameraController;
import app.util.ToastUtil;
import iotc.IotcCamera;

/**
 * Advanced settings of the TUTK camera in Global.editCameraDevInfo: changing its viewing
 * password. The camera is connected first; saving tells it over channel 0, then the home's record
 * keeps the new password and the screen closes with RESULT_OK.
 */
public class AdvancedSettingActivity extends AppCompatActivity implements IRegisterIOTCListener {
    /**
     * IO control message type of the set-password request, always sent on channel 0.
     */
    private static final int IOTYPE_SETPASSWORD_REQ = 0x0320;
    private IotcCamera camera;
    private Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once for the connection details; save reads Global.editCameraDevInfo again, so the
        // same record must still be there when the user saves.
        DeviceInfo device = Global.editCameraDevInfo;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText password = new EditText(this);
        password.setHint(R.string.text_input_pwd);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        save = new Button(this);
        save.setText(R.string.text_save);
        // Stays disabled until receiveChannelInfo reports a connected channel, so no request goes
        // out before the camera can take it.
        save.setEnabled(false);
        save.setOnClickListener(v -> save(password.getText().toString()));
        CommonToolbar title = new CommonToolbar(this);
        title.setMainTitle(R.string.ctxEditCamera);
        root.addView(title);
        TextView label = new TextView(this);
        label.setText(R.string.text_new_password);
        root.addView(label);
        root.addView(password);
        root.addView(save);
        setContentView(root);
        camera = new IotcCamera(device.mName, device.mCamUID, device.mCamAcc, device.mCamPwd);
        camera.registerIOTCListener(this);
        CameraController.getInstance(getApplication()).connectAndStartStream(camera);
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no more callbacks reach this activity while the session is torn
        // down.
        camera.unregisterIOTCListener(this);
        camera.disconnect();
        super.onDestroy();
    }

    private void save(String newPassword) {
        // Only emptiness is checked; the text is not trimmed, so a password of spaces is sent as
        // typed.
        if (newPassword.isEmpty()) {
            ToastUtil.showToastRes(this, R.string.text_input_pwd);
            return;
        }
        // The request carries the stored old password next to the new one, so mCamPwd must still
        // hold the old value here; it is overwritten only on the next line.
        camera.sendIOCtrl(0, IOTYPE_SETPASSWORD_REQ,
                AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(Global.editCameraDevInfo.mCamPwd, newPassword));
        // No reply is awaited: the stored record takes the new password, is pushed to the home and
        // the screen closes straight after sending.
        Global.editCameraDevInfo.mCamPwd = newPassword;
        Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, Global.editCameraDevInfo);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        // Posted to the UI thread because the button may only be touched there; any state other
        // than connected disables it again.
        runOnUiThread(() -> save.setEnabled(resultCode == Camera.CONNECTION_STATE_CONNECTED));
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        // Connecting and connected are normal states; every other session state shows the
        // not-online toast, once per callback.
        if (resultCode != Camera.CONNECTION_STATE_CONNECTING && resultCode != Camera.CONNECTION_STATE_CONNECTED) {
            ToastUtil.showToastRes(this, R.string.camera_not_online);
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
