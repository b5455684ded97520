package unnamed;

import java.util.LinkedHashMap;

/**
 * The favourite groups of ProductRegistry by key, in insertion order.
 */
public final class KeyList extends LinkedHashMap {
    public KeyList(int initialCapacity) {
        // Keeps insertion order, not access order.
        super(initialCapacity);
    }
}
