/*
 * Builds a cache signature Key for each package name from the installed app's version code and
 * memoizes it in a concurrent map. For example, versionCode 42 yields an ObjectKey wrapping the
 * string "42".
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AppVersionSignature {
    private static final ConcurrentMap<String, Key> CACHE = new ConcurrentHashMap();

    private static Key createVersionSignature(Context context) {
        return new ObjectKey(getVersionString(fetchPackageInfo(context)));
    }

    private static PackageInfo fetchPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
            return null;
        }
    }

    public static Key getSignature(Context context) {
        String packageName = context.getPackageName();
        Key signature = CACHE.get(packageName);
        if (signature == null) {
            signature = createVersionSignature(context);
            // putIfAbsent settles a race between threads: if another thread stored a key first,
            // that key is returned and this one is discarded, so all callers share one instance.
            Key existing = CACHE.putIfAbsent(packageName, signature);
            if (existing != null) {
                return existing;
            }
        }
        return signature;
    }

    private static String getVersionString(PackageInfo packageInfo) {
        // When package info cannot be read, a random UUID string is used instead, so the key
        // differs on every process start and never matches entries cached earlier.
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }
}
