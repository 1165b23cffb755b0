/*
 * Finds a resource encoder for a resource class by first match in registration order. register
 * appends an entry, and getEncoder scans from the start and returns the first entry whose
 * registered type is the requested class or a supertype of it, so an earlier broad registration
 * hides later, narrower ones. null means no entry matched. Both methods lock on the instance.
 */
package app.registry;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.ResourceEncoder;

/**
 * The class responsible for keeping track of resource encoders that match a given resource type.
 */
public class ResourceEncoderRegistry {
    private final List<ResourceEncoderEntry<?>> encoders = new ArrayList<>();

    public synchronized <Z> void register(Class<Z> resourceClass, ResourceEncoder<Z> encoder) {
        encoders.add(new ResourceEncoderEntry<Z>(resourceClass, encoder));
    }

    @SuppressWarnings("unchecked")
    public synchronized <Z> ResourceEncoder<Z> getEncoder(Class<Z> resourceClass) {
        for (int i = 0, size = encoders.size(); i < size; i++) {
            ResourceEncoderEntry<?> entry = encoders.get(i);
            // For example, an encoder registered for Object matches a request for String, and a
            // request for Object does not match an entry registered for String.
            if (entry.handles(resourceClass)) {
                return (ResourceEncoder<Z>) entry.encoder;
            }
        }
        return null;
    }

    private static final class ResourceEncoderEntry<T> {
        private final Class<T> type;
        final ResourceEncoder<T> encoder;

        ResourceEncoderEntry(Class<T> type, ResourceEncoder<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }

        boolean handles(Class<?> dataClass) {
            return type.isAssignableFrom(dataClass);
        }
    }
}
