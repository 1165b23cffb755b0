/*
 * Wraps an inner l2.e_2 pool in ResettingPool, which builds a new object through a Factory when
 * the inner pool returns null and runs a Resetter on each release. simplePool uses an l2.g_2 of
 * the given size, a shared no-op resetter and Poolable items. Each time such an item is taken or
 * released, its state holder is told whether the object counts as released. listPool clears each
 * ArrayList as it is returned, so a reused list starts empty.
 */
package app.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class ObjectPools {

    private static <T extends Poolable> l2.e_2<T> createPool(l2.e_2<T> pool,
                                                             Factory<T> factory) {
        return wrapPool(pool, factory, ObjectPools.<T>emptyResetter());
    }

    private static <T> l2.e_2<T> wrapPool(l2.e_2<T> pool, Factory<T> factory,
                                          Resetter<T> resetter) {
        return new ResettingPool<>(pool, factory, resetter);
    }

    private static <T> Resetter<T> emptyResetter() {
        // The unchecked cast holds for every T because the shared resetter never reads its
        // argument.
        return (Resetter<T>) EMPTY_RESETTER;
    }

    /**
     * ResettingPool calls b on this holder with false when the object is taken and with true when
     * it goes back.
     */
    public interface Poolable {

        g6.c_2 getStateHolder();
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public static <T extends Poolable> l2.e_2<T> simplePool(int size,
                                                             Factory<T> factory) {
        l2.e_2<T> pool = new l2.g_2<>(size);
        return createPool(pool, factory);
    }

    public static <T> l2.e_2<List<T>> defaultListPool() {
        // The default size is 20.
        return listPool(20);
    }

    public static <T> l2.e_2<List<T>> listPool(int size) {
        return wrapPool(new l2.g_2<List<T>>(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        object.clear();
                    }
                });
    }

    private static final Resetter<Object> EMPTY_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                }
            };

    private static final class ResettingPool<T> implements l2.e_2<T> {
        private final l2.e_2<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        ResettingPool(
               l2.e_2<T> pool,
              Factory<T> factory,
              Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T b() {
            T result = pool.b();
            // A null from the inner pool triggers a fresh object from the factory. The log line
            // runs only when verbose logging is on for the FactoryPools tag.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(FACTORY_POOLS_TAG, Log.VERBOSE)) {
                    Log.v(FACTORY_POOLS_TAG, "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getStateHolder().b(false /*isReleased*/);
            }
            return result;
        }

        @Override
        public boolean a(T instance) {
            // The flag and the reset are applied before the object reaches the inner pool, whose
            // boolean result is returned as is.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateHolder().b(true /*isReleased*/);
            }
            resetter.reset(instance);
            return pool.a(instance);
        }
    }

    private static final String FACTORY_POOLS_TAG = "FactoryPools";
}
