/*
 * Keeps a weakly held set of Glide targets and forwards onStart, onStop and onDestroy to each of
 * them. Callers add and remove targets. Each dispatch walks a snapshot copy, so a target may
 * change the set during its callback without breaking the loop.
 */
package app.lifecycle;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class RequestTracker implements LifecycleListener {
    /**
     * Backed by a WeakHashMap, so a target with no other strong reference can drop out of the set.
     * Membership uses the targets' equals and hashCode.
     */
    private final Set<Target<?>> targets =
            Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>());

    @Override
    public void onStart() {
        for (Target<?> target : Util.getSnapshot(targets)) {
            target.onStart();
        }
    }

    public void clearTargets() {
        targets.clear();
    }

    /**
     * Returns a copy, so changes to the list do not reach the tracker.
     */
    public List<Target<?>> getTargets() {
        return Util.getSnapshot(targets);
    }

    public void addTarget(Target<?> target) {
        targets.add(target);
    }

    public void removeTarget(Target<?> target) {
        targets.remove(target);
    }

    @Override
    public void onDestroy() {
        for (Target<?> target : Util.getSnapshot(targets)) {
            target.onDestroy();
        }
    }

    @Override
    public void onStop() {
        for (Target<?> target : Util.getSnapshot(targets)) {
            target.onStop();
        }
    }
}
