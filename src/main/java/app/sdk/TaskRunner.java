/*
 * Runs each task on a cached pool, which reuses idle threads and starts new ones when none are
 * free.
 */
package app.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public void execute(final Runnable task) {
        this.executor.submit(task);
    }
}
