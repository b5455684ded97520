package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Each task runs on a WorkerThread rather than a plain platform thread.
 */
public final class WorkerThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable task) {
        return new WorkerThread(task);
    }
}
