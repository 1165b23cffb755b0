package transcode;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the set of registered {@link transcode.ResourceTranscoder}s.
 */
public class TranscoderRegistry {
    private final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();// 具体的转换器

    /**
     * Get a {@link ResourceTranscoder} that can convert a resource of the first given
     * class into a resource of the second given class. 获取支持对应的转换器
     *
     * @param decodedClass     The class to convert from (the class of the decoded resource).
     * @param transcodedClass  The class to convert to (the class of the resource that will be
     *                         returned from the transcoder).
     */
    public synchronized <Z, R> ResourceTranscoder<Z, R> get(Class<Z> decodedClass, Class<R> transcodedClass) {
        // Identity is checked before registered entries, so no registration is used when R is a
        // supertype of Z.
        if (transcodedClass.isAssignableFrom(decodedClass)) {
            // 恒等转换器
            @SuppressWarnings("unchecked")
            ResourceTranscoder<Z, R> result = (ResourceTranscoder<Z, R>) IdentityTranscoder.get();
            return result;
        }
        // Entries are searched in registration order and the first match wins, so register more
        // specific transcoders first.
        for (TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.handles(decodedClass, transcodedClass)) {
                @SuppressWarnings("unchecked")
                ResourceTranscoder<Z, R> result = (ResourceTranscoder<Z, R>) entry.transcoder;// 类型强转
                return result;
            }
        }

        // Reached only when neither identity nor any entry matched; this lookup never returns
        // null.
        throw new IllegalArgumentException("No transcoder registered to transcode from "
                + decodedClass + " to " + transcodedClass);
    }

    /**
     * Returns the {@link Class}s that {@link #get(Class, Class)}
     * can adapt {@code decodeClass} to.
     *
     * <p>Classes {@code R} are returned as indicated by {@link #get(Class, Class)}.
     */
    /**
     * 转换后的类型
     *
     * @param decodeClass 解码后的类型
     */
    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(
            Class<Z> decodeClass, Class<R> resourceClass) {
        List<Class<R>> transcodeClasses = new ArrayList<Class<R>>();
        // Mirrors get(): an identity match yields exactly one class.
        if (resourceClass.isAssignableFrom(decodeClass)) {
            transcodeClasses.add(resourceClass);
            return transcodeClasses;
        }
        // One copy of resourceClass is added per matching entry, so the list can repeat it; it is
        // empty when nothing matches.
        for (TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.handles(decodeClass, resourceClass)) {
                transcodeClasses.add(resourceClass);
            }
        }

        return transcodeClasses;
    }

    /**
     * Register a new {@link ResourceTranscoder} for the given classes.
     *
     * @param decodedClass    The class to convert from (the class that will be decoded).
     * @param transcodedClass The class to convert to (the class that will be returned by
     *                        the transcoder).
     * @param transcoder      The transcoder that will convert the resource.
     */
    public synchronized <Z, R> void register(Class<Z> decodedClass, Class<R> transcodedClass, ResourceTranscoder<Z, R> transcoder) {
        // Duplicates are not checked; a later registration for the same pair is shadowed by the
        // earlier one in get().
        transcoders.add(new TranscoderEntry<Z, R>(decodedClass, transcodedClass, transcoder));
    }

    private static final class TranscoderEntry<Z, R> {
        private final Class<Z> fromClass;
        private final Class<R> toClass;
        final ResourceTranscoder<Z, R> transcoder;

        TranscoderEntry(Class<Z> fromClass, Class<R> toClass, ResourceTranscoder<Z, R> transcoder) {
            this.fromClass = fromClass;
            this.toClass = toClass;
            this.transcoder = transcoder;
        }

        /**
         * Returns true if this {@link transcode.TranscoderRegistry.TranscoderEntry}
         * can handle converting the given resource class into
         * the given transcode class.
         *
         * @param fromClass A resource class.
         * @param toClass   A resource class (to which the given resource class can be
         *                  converted).
         */
        public boolean handles(Class<?> fromClass, Class<?> toClass) {
            // Input may be a subclass and output a superclass: an entry for Drawable to byte[]
            // also handles BitmapDrawable to Object.
            return this.fromClass.isAssignableFrom(fromClass) && toClass.isAssignableFrom(this.toClass);
        }
    }
}
