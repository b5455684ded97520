/*
 * Pooled holder of a count and two ItemHolderInfo references. obtain reuses a pooled instance or
 * creates one, and the pool holds at most MAX_POOL_SIZE (20) instances.
 */
package unnamed;

import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclableHolder {

    static final int MAX_POOL_SIZE = 20;

    public static final Pools.SimplePool<RecyclableHolder> pool = new Pools.SimplePool<RecyclableHolder>(MAX_POOL_SIZE);

    public final static RecyclableHolder obtain() {
        // acquire returns null when the pool is empty.
        RecyclableHolder recycler = pool.acquire();
        if (recycler == null) recycler = new RecyclableHolder();
        return recycler;
    }

    public int count;

    public RecyclerView.ItemAnimator.ItemHolderInfo head;
    public RecyclerView.ItemAnimator.ItemHolderInfo tail;
}
