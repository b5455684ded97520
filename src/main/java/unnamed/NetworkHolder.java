package unnamed;

import com.android.volley.RequestQueue;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Shared Volley queue for LoginActivity's public-IP lookups, built once under lock.
 */
public final class NetworkHolder {
    public static final ReentrantLock lock = new ReentrantLock();
    /**
     * Volatile so that a queue built under the lock is seen by other threads.
     */
    public static volatile RequestQueue requestQueue = null;
}
