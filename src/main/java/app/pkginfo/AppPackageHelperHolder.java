/*
 * Keeps one lazily created AppPackageHelper behind a static instance and a synchronized getter.
 */
package app.pkginfo;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

public class AppPackageHelperHolder  {
    private AppPackageHelper helper = null;
    private static AppPackageHelperHolder instance = new AppPackageHelperHolder();

    @RecentlyNonNull
    public static AppPackageHelper getHelper(@RecentlyNonNull Context context) {
        return instance.obtainHelper(context);
    }

    @RecentlyNonNull
    public final synchronized AppPackageHelper obtainHelper(@RecentlyNonNull Context context) {
        // Only the first call builds the helper, so later callers' contexts are ignored.
        if (helper == null) {
            // Prefers the application context and falls back to the given context when it is null.
            Context appctxt = context.getApplicationContext() != null
                    ? context.getApplicationContext()
                    : context;
            helper = new AppPackageHelper(appctxt);
        }
        return helper;
    }

}
