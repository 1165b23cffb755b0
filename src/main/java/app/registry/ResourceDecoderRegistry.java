package app.registry;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Decoders are grouped in named buckets. bucketNames sets the order buckets are searched in, and
 * within a bucket entries keep their append order.
 */
public class ResourceDecoderRegistry {
    private final List<String> bucketNames = new ArrayList<String>();

    private final Map<String, List<DecoderEntry<?, ?>>> decoders = new HashMap<>();

    /**
     * A bucket seen for the first time is added at the end of the order, so new buckets rank
     * lowest until setBucketPriority is called.
     */
    private synchronized List<DecoderEntry<?, ?>> getOrCreateBucket(String bucketId) {
        if (!bucketNames.contains(bucketId)) {
            bucketNames.add(bucketId);
        }
        List<DecoderEntry<?, ?>> entries = decoders.get(bucketId);
        if (entries == null) {
            entries = new ArrayList<DecoderEntry<?, ?>>();
            decoders.put(bucketId, entries);
        }
        return entries;
    }

    public synchronized <T, R> void append(String bucketId, ResourceDecoder<T, R> decoder,
                                           Class<T> dataClass, Class<R> resourceClass) {
        getOrCreateBucket(bucketId)
                .add(new DecoderEntry<T, R>(dataClass, resourceClass, decoder));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T, R> List<ResourceDecoder<T, R>> getDecoders(Class<T> dataClass,
                                                                            Class<R> resourceClass) {
        List<ResourceDecoder<T, R>> result = new ArrayList<ResourceDecoder<T, R>>();
        // Results follow bucket priority, then append order within each bucket.
        for (String bucket : bucketNames) {
            List<DecoderEntry<?, ?>> entries = decoders.get(bucket);
            // A name added through setBucketPriority has no list until something is appended to
            // it.
            if (entries == null) {
                continue;
            }
            for (DecoderEntry<?, ?> entry : entries) {
                if (entry.handles(dataClass, resourceClass)) {
                    result.add((ResourceDecoder<T, R>) entry.decoder);
                }
            }
        }
        return result;
    }

    /**
     * Returns the resource classes that registered decoders can produce from the given data type
     * as the given resource type, ordered by decoder priority.
     *
     * @param dataClass     The data class the resource can be decoded from.
     * @param resourceClass The resource class the data can be decoded into.
     * @param <T>           The type of the data.
     * @param <R>           The type of the resource.
     */
    // Casting guaranteed in list by the handles checks.
    @SuppressWarnings("unchecked")
    public synchronized <T, R> List<Class<R>> getResourceClasses(Class<T> dataClass,
                                                                               Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList<Class<R>>();
        for (String bucket : bucketNames) {
            List<DecoderEntry<?, ?>> entries = decoders.get(bucket);
            if (entries == null) {
                continue;
            }
            for (DecoderEntry<?, ?> entry : entries) {
                if (entry.handles(dataClass, resourceClass)) {
                    // Several decoders can produce the same class; each class is listed once, at
                    // the position of its first match.
                    if (!result.contains(entry.resourceClass)) {
                        result.add((Class<R>) entry.resourceClass);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Atomically reorders the given bucket ids to take priority over any previously registered ids.
     * Any previously registered buckets not passed in will be ordered after the given buckets in the
     * same order they were previously in.
     *
     * @param priorityBuckets The list of buckets in order of priority (Index 0 is highest priority).
     */
    public synchronized void setBucketPriority(List<String> priorityBuckets) {
        // Copied first because bucketNames is cleared below.
        List<String> previousBuckets = new ArrayList<>(bucketNames);

        bucketNames.clear();
        // Names are taken as given, even ones with no bucket yet; getOrCreateBucket will not add
        // them a second time.
        for (String bucket : priorityBuckets) {
            bucketNames.add(bucket);
        }
        for (String previousBucket : previousBuckets) {
            if (!priorityBuckets.contains(previousBucket)) {
                bucketNames.add(previousBucket);
            }
        }
    }

    private static class DecoderEntry<T, R> {
        private final Class<T> dataClass;
        final Class<R> resourceClass;
        final ResourceDecoder<T, R> decoder;

        public DecoderEntry(Class<T> dataClass, Class<R> resourceClass,
                            ResourceDecoder<T, R> decoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.decoder = decoder;
        }

        /**
         * The data side matches subclasses of the registered data class. The resource side is
         * reversed: the entry's resource class must be the requested class or a subtype of it, so
         * a request for Object matches every decoder for that data.
         */
        public boolean handles(Class<?> dataClass, Class<?> resourceClass) {
            return this.dataClass.isAssignableFrom(dataClass)
                    && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }
}
