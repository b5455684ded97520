package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Outstanding orders by product key: each value lists that product's OrderItems.
 */
public final class OutstandingMap extends HashMap<String, ArrayList> {
    public OutstandingMap(int capacity) {
        super(capacity);
    }
}
