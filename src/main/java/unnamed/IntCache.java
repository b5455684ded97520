package unnamed;

/**
 * Reserved size of ProductRegistry's cache.
 */
public final class IntCache {
    /**
     * Only stored; nothing here enforces the size.
     */
    public final int size;

    public IntCache(int size) {
        this.size = size;
    }
}
