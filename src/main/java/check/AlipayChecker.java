/*
 * Two static helpers: a package lookup for the Alipay app, and a WeChat login request.
 */
package check;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Whether the Alipay app is on this phone; the payment needs it. */
public class AlipayChecker {
    static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is
            // turned into false.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Third-party sign-in from the login screen: asks WeChat for a one-time login code, which comes
     * back through WXEntryActivity as the "getWxCodeOk" broadcast.
     */
    public static void startLogin(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        // The userinfo scope asks for profile access. WeChat returns state unchanged with the
        // reply.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        // sendReq opens WeChat. The login code arrives later, not as a return value here.
        api.sendReq(req);
    }
}
