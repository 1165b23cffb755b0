/*
 * Caches load paths under a data, resource and transcode class triple. put stores a shared empty
 * path in place of null, so callers can tell a triple known to have no path (isEmptyLoadPath is
 * true) from one never computed (get returns null). get borrows one reusable lookup key from an
 * atomic slot and hands it back after the lookup, so repeated lookups need not allocate a key each
 * time. The map is guarded by locking on the map itself.
 */
package app.registry;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import transcode.IdentityTranscoder;

import com.bumptech.glide.util.MultiClassKey;

/**
 * A cache class that caches load paths to avoid recomputing them constantly.
 */
public class LoadPathCache {

    private static final LoadPath<?, ?, ?> EMPTY_LOAD_PATH =
            new LoadPath(Object.class, Object.class, Object.class,
                    Collections.singletonList(
                            new DecodePath(Object.class, Object.class, Object.class,
                                    Collections.emptyList(),
                                    new IdentityTranscoder<Object>(), null)),
                    null);

    private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache =
            new ArrayMap<>();
    private final AtomicReference<MultiClassKey> key = new AtomicReference<>();

    private MultiClassKey getKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        // getAndSet empties the slot, so two threads never mutate the same key at once; a caller
        // that finds the slot empty just builds a new key.
        MultiClassKey lookupKey = key.getAndSet(null);
        if (lookupKey == null) {
            lookupKey = new MultiClassKey();
        }
        lookupKey.set(dataClass, resourceClass, transcodeClass);
        return lookupKey;
    }

    @SuppressWarnings("unchecked")
    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(
            Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
        // The key is filled in before the lock is taken, so the lock covers only the map read.
        MultiClassKey key = getKey(dataClass, resourceClass, transcodeClass);

        LoadPath<Data, TResource, Transcode> result;
        synchronized (cache) {
            result = (LoadPath<Data, TResource, Transcode>) cache.get(key);
        }

        // The key goes back to the slot only after the locked read, because the map compares
        // against the key's contents until then.
        this.key.set(key);
        return result;
    }

    public boolean isEmptyLoadPath(LoadPath<?, ?, ?> path) {
        return EMPTY_LOAD_PATH.equals(path);
    }

    public void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass,
                    LoadPath<?, ?, ?> path) {
        synchronized (cache) {
            // Stored keys are always new instances, never the pooled one, since a later set() on a
            // stored key would change an entry already in the map.
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    path != null ? path : EMPTY_LOAD_PATH);
        }
    }
}
