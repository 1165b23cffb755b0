package com.sylarex.smartPartner.device.thirdDevice.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.broadcast.ApiManager;

import com.gl.AccountType;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.HomeInfo;
import com.gl.LoginDeviceInfo;
import com.gl.LoginInfo;
import com.gl.RegisterInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.addGuide.camera.TutkCameraBindActivity;
import com.tutk.IOTC.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** TUTK cameras against the core's stand-in and the TUTK stand-in (no camera reachable). */
@RunWith(RobolectricTestRunner.class)
public class TutkCameraTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        Global.soLib = ApiManager.obtain(RuntimeEnvironment.getApplication());
        Global.soLib.userHandle.toServerPinCodeSend(AccountType.EMAIL, "cam@example.com", Global.companyType,
                Global.languageType, "register");
        idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Sylarex");
        String sms = logs.get(logs.size() - 1).msg;
        Global.soLib.userHandle.toServerUserRegister(new RegisterInfo(AccountType.EMAIL, "cam@example.com", "secret1",
                sms.substring(sms.lastIndexOf(' ') + 1), "", Global.companyType, Global.languageType));
        idle();
        Global.soLib.userHandle.toServerUserLogin(new LoginInfo("normal", "cam@example.com", "secret1", "", "",
                Global.companyType, "", false, "1.0", "0"), new LoginDeviceInfo(2, "brand", "model", "15"));
        idle();
        Global.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Flat", 1, "", ""));
        idle();
        Global.homeInfo = Global.soLib.homeHandle.getHomeList().get(0);
    }

    private DeviceInfo bind(String uid) {
        TutkCameraBindActivity bind = Robolectric.buildActivity(TutkCameraBindActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.uidEdt)).setText(uid);
        ((EditText) bind.findViewById(R.id.nameEdt)).setText("Porch");
        ((EditText) bind.findViewById(R.id.pswEdt)).setText("admin1");
        bind.findViewById(R.id.okBtn).performClick();
        idle();
        assertTrue(bind.isFinishing());
        for (DeviceInfo device : Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)) {
            if (uid.equals(device.mCamUID)) {
                return device;
            }
        }
        return null;
    }

    @Test
    public void bindingAddsTheCameraToTheHome() {
        DeviceInfo camera = bind("ABCD1234EFGH5678IJKL");
        assertEquals(DeviceMainType.CAMERA, camera.mMainType);
        assertEquals("Porch", camera.mName);
        assertEquals("admin1", camera.mCamPwd);
    }

    @Test
    public void liveViewOfAnUnreachableCameraSaysTheConnectionFailed() throws Exception {
        DeviceInfo camera = bind("MNOP1234QRST5678UVWX");
        Global.editCameraDevInfo = camera;
        Camera.init();
        Intent open = new Intent().putExtra("mCamUID", camera.mCamUID).putExtra("mName", camera.mName)
                .putExtra("mCamAcc", camera.mCamAcc).putExtra("mCamPwd", camera.mCamPwd).putExtra("mSubType", 0);
        Robolectric.buildActivity(TutkCameraPlayActivity.class, open).setup();
        String failed = RuntimeEnvironment.getApplication().getString(R.string.text_connect_fial);
        for (int i = 0; i < 100 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }
}
