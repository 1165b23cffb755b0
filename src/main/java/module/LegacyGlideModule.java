/*
 * Deprecated Glide setup contract: applyOptions adjusts the GlideBuilder, and registerComponents
 * adds components to the Registry.
 */
package module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/**
 * 传统Glide模块类
 */
@Deprecated
public interface LegacyGlideModule {
    void applyOptions(Context context, GlideBuilder builder);

    void registerComponents(Context context, Glide glide, Registry registry);
}
