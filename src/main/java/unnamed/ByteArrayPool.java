package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.SparseArray;

import androidx.appcompat.widget.TintTypedArray;

import java.io.InputStream;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Recycles byte buffers, keeping them sorted by size for best-fit reuse and evicting the least
 * recently returned when over the limit.
 */
public final class ByteArrayPool {
    public static final BufferSizeComparator SIZE_COMPARATOR = new BufferSizeComparator(1);

    public final Cloneable recentlyUsed;
    public final Object sortedBuffers;
    public int currentSize;
    public final int sizeLimit;

    /**
     * Here the fields hold a SparseArray and a Context, so the ArrayList-based pool methods cannot
     * be used on this instance.
     */
    public ByteArrayPool(Context context, TintTypedArray styles) {
        this.recentlyUsed = new SparseArray();
        this.sortedBuffers = context;
        Object object = styles.getWrappedTypeArray();
        this.currentSize = ((TypedArray) object).getResourceId(28, 0);
        this.sizeLimit = ((TypedArray) object).getResourceId(53, 0);
    }

    public ByteArrayPool() {
        this.recentlyUsed = new ArrayList();
        this.sortedBuffers = new ArrayList(64);
        this.currentSize = 0;
        this.sizeLimit = 4096;
    }

    public ByteArrayPool(int currentSize, ArrayList recentlyUsed, int sizeLimit, InputStream source) {
        this.currentSize = currentSize;
        this.recentlyUsed = recentlyUsed;
        this.sizeLimit = sizeLimit;
        this.sortedBuffers = source;
    }

    /**
     * Returns a buffer from the pool if one is available in the requested size, or
     * allocates a new one if a pooled one is not available.
     *
     * @param size the minimum acceptable size for the returned array
     * @return a new or pooled array of at least the specified size
     */
    public synchronized byte[] getBytes(int size) {
        // sortedBuffers is ascending, so the first fit is the smallest adequate buffer.
        for (int i = 0; i < ((ArrayList) sortedBuffers).size(); i++) {
            byte[] buf = (byte[]) ((ArrayList) sortedBuffers).get(i);
            if (buf.length >= size) {
                currentSize -= buf.length;
                ((ArrayList) sortedBuffers).remove(i);
                ((ArrayList) recentlyUsed).remove(buf);
                return buf;
            }
        }
        // A new buffer is not tracked until returnBytes adds it to the pool.
        return new byte[size];
    }

    /**
     * Returns the buffer to the pool.
     *
     * @param buf the buffer to return to the pool.
     */
    public void returnBytes(byte[] buf) {
        synchronized (this) {
            // Buffers larger than the whole limit are never pooled.
            if (buf == null || buf.length > sizeLimit) {
                return;
            }
            ((ArrayList) recentlyUsed).add(buf);
            int pos = Collections.binarySearch((ArrayList) sortedBuffers, buf, SIZE_COMPARATOR);
            if (pos < 0) {
                // Insert at the binary search point to keep ascending order; equal sizes just land
                // beside each other.
                pos = -pos - 1;
            }
            ((ArrayList) sortedBuffers).add(pos, buf);
            currentSize += buf.length;
            trim();
        }
    }

    /**
     * Removes buffers from the pool until it is under its size limit.
     */
    private synchronized void trim() {
        synchronized (this) {
            // The oldest returned buffers are evicted first until total bytes fit sizeLimit.
            while (currentSize > sizeLimit) {
                byte[] buf = (byte[]) ((ArrayList) recentlyUsed).remove(0);
                ((ArrayList) sortedBuffers).remove(buf);
                currentSize -= buf.length;
            }
        }
    }
}
