/*
 * Wraps PackageManager queries for a named package: permission check, package info, application
 * info and display label. Each call gets the package manager from the stored context afresh, so no
 * package data is cached here. A missing package surfaces as NameNotFoundException from the
 * lookups, passed straight to the caller.
 */
package app.pkginfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.RecentlyNonNull;

/**
 * An app package (apk) information helper, could analyze package info
 */
public class AppPackageHelper {

    /**
     * Context used to reach the package manager.
     */
    @RecentlyNonNull
    protected final Context context;

    public int checkPermission(@RecentlyNonNull String permission, @RecentlyNonNull String pkgName) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the permission in
        // that package.
        return context.getPackageManager().checkPermission(permission, pkgName);
    }

    @RecentlyNonNull
    public PackageInfo getPackageInfo( @RecentlyNonNull String pkgName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(pkgName, flags);
    }

    @RecentlyNonNull
    public CharSequence getAppLabel(@RecentlyNonNull String pkgName) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        // The label needs two steps: the application info is fetched with flags 0, then the
        // package manager resolves its label.
        ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
        return pm.getApplicationLabel(info);

    }

    @RecentlyNonNull
    public ApplicationInfo getAppInfo( @RecentlyNonNull String pkgName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(pkgName, flags);
    }

    public AppPackageHelper(@RecentlyNonNull Context context) {
        this.context = context;
    }
}
