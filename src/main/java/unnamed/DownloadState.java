package unnamed;

/**
 * State of the login's version step: the update downloaded, if any, and the login status
 * (1 failed, 3 logging in).
 */
public final class DownloadState {
    /**
     * Volatile so a download or status set on one thread is seen on others without locking.
     */
    public volatile DownloadInfo download = null;
    public volatile int status = 0;

    public void setStatus(int status) {
        this.status = status;
    }
}
