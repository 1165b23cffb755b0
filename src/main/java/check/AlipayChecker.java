package check;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the Alipay app is on this phone; the payment needs it. */
public class AlipayChecker {
    static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
