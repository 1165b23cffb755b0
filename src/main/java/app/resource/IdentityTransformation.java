/*
 * Provides a Glide transformation that returns the resource it is given unchanged, shared as a
 * single instance for every type parameter.
 */
package app.resource;

import android.content.Context;

import com.bumptech.glide.load.Transformation;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.Resource;

public final class IdentityTransformation<T> implements Transformation<T> {
    private static final Transformation<?> INSTANCE = new IdentityTransformation();

    private IdentityTransformation() {
    }

    public static <T> IdentityTransformation<T> getInstance() {
        // One instance serves every T because transform never reads or changes the value.
        return (IdentityTransformation) INSTANCE;
    }

    @Override
    public Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
