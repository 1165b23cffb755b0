/*
 * Caches resource class lists under a data, resource and transcode class triple. get borrows one
 * pooled lookup key from an atomic slot, refills it and returns it to the slot after the locked
 * read; put always stores a new key, so the pooled key is never inside the map. put keeps a null
 * list as given, so a null from get can mean either "never stored" or "stored as null".
 */
package app.registry;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

public class ResourceClassesCache {
    private final AtomicReference<MultiClassKey> key = new AtomicReference<>();
    private final ArrayMap<MultiClassKey, List<Class<?>>> cache =
            new ArrayMap<>();

    public List<Class<?>> get(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        MultiClassKey key = this.key.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        } else {
            key.set(dataClass, resourceClass, transcodeClass);
        }
        List<Class<?>> result;
        synchronized (cache) {
            result = cache.get(key);
        }
        // Returned only after the read finishes, since the map compares against the key's contents
        // during the lookup.
        this.key.set(key);

        return result;
    }

    public void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass,
                    List<Class<?>> resourceClasses) {
        synchronized (cache) {
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), resourceClasses);
        }
    }
}
