/*
 * Glide transition that never animates: transition returns false so the resource is set without
 * animation, and one shared factory returns one shared instance for any data source or first-load
 * flag.
 */
package app.transition;

import com.bumptech.glide.request.transition.Transition;

/**
 * An Transition that performs no transition.
 */
public class NoTransition<R> implements Transition<R> {
    /**
     * Holds no state, so one instance is cast to any resource type.
     */
    static final NoTransition<?> NO_TRANSITION = new NoTransition<>();
    private static final TransitionFactory<?> factory = new NoTransitionFactory<>();

    @SuppressWarnings("unchecked")
    public static <R> TransitionFactory<R> getFactory() {
        return (TransitionFactory<R>) factory;
    }

    @Override
    public boolean transition(R current, ViewAdapter adapter) {
        return false;
    }

    public static class NoTransitionFactory<R> implements TransitionFactory<R> {

        @Override
        public Transition<R> build(com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {

            // Both arguments are ignored.
            return (Transition<R>) NO_TRANSITION;
        }
    }
}
