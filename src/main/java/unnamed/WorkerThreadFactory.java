package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Each task runs on a new plain thread of its own.
 */
public final class WorkerThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable task) {
        return new Thread(task);
    }
}
