/*
 * Stores the WeChat code in the shared Global.wxId, optionally starts a server login with it
 * through the native user handle, then tells the callback. The login answer arrives separately and
 * never through the callback.
 */
package app.home;

import android.content.Context;

import com.gl.LoginDeviceInfo;
import com.gl.LoginInfo;
import com.sylarex.old.data.Global;

import app.config.AppVersionHelper;
import app.config.DeviceInfoHelper;

/**
 * WeChat sign-in after WeChat has handed back its one-time code (WXEntryActivity, "getWxCodeOk"):
 * the code goes to the app's server, which turns it into the WeChat user's open id. The id is kept
 * in Global.wxId, so that RegisterActivity can bind it to a phone or email when the server answers
 * that no account has it yet.
 */
public class WeChatLoginHelper {

    public interface OpenIdCallback {
        void onRequested(String wxId);
    }

    private static WeChatLoginHelper instance;
    private final Context context;

    private WeChatLoginHelper(Context context) {
        // Only the application context is kept, because the singleton lives as long as the
        // process.
        this.context = context.getApplicationContext();
    }

    public static synchronized WeChatLoginHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatLoginHelper(context);
        }
        return instance;
    }

    /**
     * With login set, signs in with the code; the answer comes as LoginActivity's
     * "onServerUserLogin..." broadcasts.
     */
    public void requestOpenId(String code, boolean login, OpenIdCallback callback) {
        // The stored value is the code exactly as passed in; it is set before the login call so it
        // is already in place whatever the server answers.
        Global.wxId = code;
        if (login) {
            LoginInfo loginInfo = new LoginInfo("wechat", "", "", "", code, Global.companyType, "", false,
                    AppVersionHelper.getVersionName(context), "0");
            LoginDeviceInfo deviceInfo = new LoginDeviceInfo(2, DeviceInfoHelper.getDeviceName(),
                    DeviceInfoHelper.getTenantId(), DeviceInfoHelper.getDeviceData());
            Global.soLib.userHandle.toServerUserLogin(loginInfo, deviceInfo);
        }
        // The callback runs on the caller's thread as soon as toServerUserLogin returns, not when
        // the server answers, and it receives the same code.
        if (callback != null) {
            callback.onRequested(code);
        }
    }
}
