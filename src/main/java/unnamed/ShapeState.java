package unnamed;

import java.util.BitSet;

/**
 * Shadow parts of a shape: bits 0 to 3 mark corners and 4 to 7 edges that still lack one.
 */
public final class ShapeState {
    /**
     * Eight bits cover the four corners first and then the four edges, matching the two arrays
     * below.
     */
    public final BitSet shadowFlags = new BitSet(8);
    public final ShapePath[] cornerShadows = new ShapePath[4];
    public final ShapePath[] edgeShadows = new ShapePath[4];
}
