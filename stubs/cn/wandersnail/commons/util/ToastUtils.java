// Stand-in for wandersnail commons-android (cn.wandersnail.commons), not served by Maven Central:
// toasts shown with the application context.
package cn.wandersnail.commons.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.widget.Toast;

public class ToastUtils {
    @SuppressLint("PrivateApi")
    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static void showText(CharSequence text) {
        Application app = application();
        if (app != null) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showTextRes(int resId) {
        Application app = application();
        if (app != null) {
            Toast.makeText(app, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
