package app.lifecycle;

import app.target.LifecycleTarget;
import app.util.CollectionUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Targets are held through a WeakHashMap-backed set, so a target that nothing else references can
 * drop out without being removed. Duplicates are ignored.
 */
public final class RequestTracker implements LifecycleListener {
    private final Set<LifecycleTarget<?>> targets =
            Collections.newSetFromMap(new WeakHashMap<LifecycleTarget<?>, Boolean>());

    @Override
    public void onStart() {
        // Iterating a snapshot lets a target add or remove targets from inside its callback
        // without breaking the loop.
        for (LifecycleTarget<?> target : CollectionUtils.getSnapshot(targets)) {
            target.onStart();
        }
    }

    public void clearTargets() {
        targets.clear();
    }

    public List<LifecycleTarget<?>> getTargets() {
        return CollectionUtils.getSnapshot(targets);
    }

    public void addTarget(LifecycleTarget<?> target) {
        targets.add(target);
    }

    public void removeTarget(LifecycleTarget<?> target) {
        targets.remove(target);
    }

    @Override
    public void onDestroy() {
        for (LifecycleTarget<?> target : CollectionUtils.getSnapshot(targets)) {
            target.onDestroy();
        }
    }

    @Override
    public void onStop() {
        for (LifecycleTarget<?> target : CollectionUtils.getSnapshot(targets)) {
            target.onStop();
        }
    }
}
