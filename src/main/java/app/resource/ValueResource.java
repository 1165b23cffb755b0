/*
 * Wraps a single non-null value as a Glide resource with a fixed size and no cleanup.
 */
package app.resource;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class ValueResource<T> implements Resource<T> {
    protected final T value;

    public ValueResource(T resourceValue) {
        // Rejects a null value at construction.
        this.value = Preconditions.checkNotNull(resourceValue);
    }

    @Override
    public Class<T> getResourceClass() {
        return (Class<T>) this.value.getClass();
    }

    @Override
    public final T get() {
        return this.value;
    }

    @Override
    public final int getSize() {
        // Reports a size of one whatever the value holds.
        return 1;
    }

    @Override
    public void recycle() {
    }
}
