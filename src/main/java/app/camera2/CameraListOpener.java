/*
 * Decides on each call by asking the EZVIZ SDK for its access token. With no token only the SDK's
 * login page opens and this code does nothing more; with a token the camera list activity starts
 * from the given context.
 */
package app.camera2;

import android.content.Context;
import android.content.Intent;

import com.sylarex.smartPartner.device.thirdDevice.videogo.ui.cameraList.EZCameraListActivity;
import com.videogo.openapi.EZOpenSDK;

/**
 * Opens the EZVIZ camera list when an EZVIZ account is logged in; otherwise the EZVIZ login page,
 * whose success broadcast (see EzvizBroadcastReceiver) then opens the list.
 */
public class CameraListOpener {
    public static void open(Context context) {
        if (EZOpenSDK.getInstance().getEZAccessToken() == null) {
            EZOpenSDK.getInstance().openLoginPage();
        } else {
            context.startActivity(new Intent(context, EZCameraListActivity.class));
        }
    }
}
