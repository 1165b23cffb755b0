package app.transition;

import com.bumptech.glide.request.transition.Transition;

/**
 * A factory that construct a new transition for the given data source.
 *
 * @param <R> The type of the target resource.
 */
public interface TransitionFactory<R> {
    /**
     * Called per load with the data source and whether this is the first resource shown.
     */
    Transition<R> build(com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource);
}
