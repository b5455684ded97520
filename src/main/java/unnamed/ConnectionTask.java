package unnamed;

/**
 * Work on a connection off the main thread; mode 10 closes it.
 */
public final class ConnectionTask implements Runnable {
    public final int mode;
    public final Connection connection;

    public ConnectionTask(int mode, Connection connection) {
        this.mode = mode;
        this.connection = connection;
    }

    @Override
    public final void run() {
        // Any other mode does nothing; closing runs here, off the main thread.
        if (mode == 10) {
            connection.close();
        }
    }
}
