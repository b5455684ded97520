package unnamed;

import java.util.Comparator;

/**
 * Orders byte buffers by length, shortest first.
 */
public final class BufferSizeComparator implements Comparator<byte[]> {
    public final int kind;

    public BufferSizeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(byte[] lhs, byte[] rhs) {
        // Lengths are never negative, so this subtraction cannot overflow.
        return lhs.length - rhs.length;
    }
}
