/*
 * Base class for library Glide setup whose registerComponents does nothing until a subclass
 * overrides it.
 */
package module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * 库Glide模块类
 */
public abstract class LibraryGlideModule {

    public void registerComponents(Context context, Glide glide, Registry registry) {
        // 默认空实现
    }
}
