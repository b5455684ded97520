package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The shared empty list that ArrayUtils returns for empty arrays.
 */
public final class ListConstants {
    /**
     * Immutable: adding to it throws UnsupportedOperationException.
     */
    public static final List EMPTY = Collections.emptyList();

    private ListConstants() {
    }
}
