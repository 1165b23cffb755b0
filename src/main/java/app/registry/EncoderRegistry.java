package app.registry;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.Encoder;

/**
 * Registry which caches encoders for various classes.
 */
public class EncoderRegistry {
    private final List<EncoderEntry<?>> entries = new ArrayList<>();

    public synchronized <T> void register(Class<T> dataClass, Encoder<T> encoder) {
        entries.add(new EncoderEntry<T>(dataClass, encoder));
    }

    /**
     * Returns the encoder registered for the given data class, or {@code null} if none is.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> Encoder<T> getEncoder(Class<T> dataClass) {
        // Entries are checked in registration order and the first match wins. A registered
        // supertype also matches its subclasses, so an earlier broad registration hides any later,
        // more specific one.
        for (EncoderEntry<?> entry : entries) {
            if (entry.handles(dataClass)) {
                return (Encoder<T>) entry.encoder;
            }
        }
        return null;
    }

    private static final class EncoderEntry<T> {
        private final Class<T> type;
        final Encoder<T> encoder;

        EncoderEntry(Class<T> type, Encoder<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }

        /**
         * True for the registered type itself and for any subclass of it.
         */
        boolean handles(Class<?> dataClass) {
            return type.isAssignableFrom(dataClass);
        }
    }
}
