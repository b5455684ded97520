package unnamed;

/**
 * The thread WorkerThreadFactory creates for each task: a plain thread running it.
 */
public final class WorkerThread extends Thread {

    public WorkerThread(Runnable task) {
        super(task);
    }
}
