/*
 * Gives access to the EZOpenSDK singleton and sets it up: initSdk records the key, turns off P2P,
 * then initialises the library.
 */
package app.sdk;

import android.app.Application;
import android.util.Log;

import com.videogo.openapi.EZOpenSDK;

public class SdkConfig {

    /**
     * Replaced by the key passed to initSdk.
     */
    public static String appKey = "YOUR_APP_KEY";

    public static EZOpenSDK getSdk() {
        return EZOpenSDK.getInstance();
    }

    /***
     * 初始化sdk
     */
    public static void initSdk(Application application, String appKey) {
        Log.e("CrashApplication", "initSDK");
        SdkConfig.appKey = appKey;
        EZOpenSDK.enableP2P(false);
        EZOpenSDK.initLib(application,SdkConfig.appKey);
    }
}
