/*
 * Works as a growable list of bits rather than a fixed set. insertBit and removeBit shift every
 * later bit by one position and carry the boundary bit between a link and the next. getBit, setBit
 * and clearBit address a single position. Every operation recurses with index minus 64 until it
 * reaches the link holding the bit, and getBit, setBit, insertBit and removeBit create missing
 * links on the way.
 */
package unnamed;

// Bit set stored as a chain of 64-bit words; bits past 63 live in the next link.
public final class BitSetChain {
    public BitSetChain next;
    public long bits = 0L;


    /**
     * Reading past the last link appends empty links, so even a read can grow the chain; a fresh
     * link holds 0, so the result is then false.
     */
    public final boolean getBit(int index) {
        if (index >= 64) {
            ensureNext();
            return this.next.getBit(index - 64);
        }
        return (bits & (1L << (index % 64))) != 0;
    }

    public final void ensureNext() {
        if (this.next == null) {
            this.next = new BitSetChain();
        }
    }

    /**
     * Bits at index and above move up one place within this link, and the old bit 63 is pushed
     * into position 0 of the next link. Example: bits 0b1011 with insertBit(1, false) gives
     * 0b10101.
     */
    public final void insertBit(int index, boolean value) {
        if (index >= 64) {
            ensureNext();
            this.next.insertBit(index - 64, value);
            return;
        }
        long current = bits;
        boolean lastBitSet = (Long.MIN_VALUE & current) != 0;
        long lowerMask = (1L << index) - 1;
        this.bits = ((current & (~lowerMask)) << 1) | (current & lowerMask);
        if (value) {
            setBit(index);
        } else {
            clearBit(index);
        }
        // Recursing even when the carried bit is 0 keeps an existing next link shifted in step; a
        // new link is created only when a set bit would otherwise be lost.
        if (lastBitSet || this.next != null) {
            ensureNext();
            this.next.insertBit(0, lastBitSet);
        }
    }

    /**
     * Shifts the higher bits down and returns whether the removed bit was set. Example: bits
     * 0b10101 with removeBit(1) gives 0b1011 and false.
     */
    public final boolean removeBit(int index) {
        if (index < 64) {
            long mask = 1L << index;
            long current = this.bits;
            boolean wasSet = (current & mask) != 0;
            long cleared = current & (~mask);
            this.bits = cleared;
            long before = cleared & (mask - 1);
            long after = (~(mask - 1)) & cleared;
            // Bits below index stay put and the upper part is rotated right by one. Its bit 0 is
            // always cleared at this point, so bit 63 comes out 0 until the next link's bit 0 is
            // pulled in below.
            this.bits = before | Long.rotateRight(after, 1);
            BitSetChain nextChain = this.next;
            if (nextChain != null) {
                if (nextChain.getBit(0)) {
                    setBit(63);
                }
                this.next.removeBit(0);
            }
            return wasSet;
        }
        ensureNext();
        return this.next.removeBit(index - 64);
    }

    public final void clearAll() {
        this.bits = 0L;
        BitSetChain nextChain = this.next;
        if (nextChain != null) {
            nextChain.clearAll();
        }
    }

    @Override
    public final String toString() {
        if (this.next == null) {
            return Long.toBinaryString(this.bits);
        }
        // Higher links come first, joined by "xx", and each word drops its leading zeros, so link
        // widths vary.
        return this.next.toString() + "xx" + Long.toBinaryString(this.bits);
    }

    public final void setBit(int index) {
        if (index >= 64) {
            ensureNext();
            this.next.setBit(index - 64);
        } else {
            this.bits |= 1L << (index % 64);
        }
    }

    /**
     * Unlike setBit, clearing past the end adds no links, since a missing link already reads as 0.
     */
    public final void clearBit(int index) {
        if (index >= 64) {
            BitSetChain nextChain = this.next;
            if (nextChain == null) {
                return;
            }
            nextChain.clearBit(index - 64);
            return;
        }
        this.bits &= ~(1L << (index % 64));
    }

    /**
     * Counts set bits at positions below index across the chain. For example, index 70 adds all of
     * this link's bits to the next link's count below position 6.
     */
    public final int countBitsBefore(int index) {
        BitSetChain nextChain = this.next;
        if (nextChain == null) {
            if (index >= 64) {
                return Long.bitCount(this.bits);
            }
            return Long.bitCount(this.bits & ((1L << index) - 1));
        } else if (index < 64) {
            return Long.bitCount(this.bits & ((1L << index) - 1));
        } else {
            return nextChain.countBitsBefore(index - 64) + Long.bitCount(this.bits);
        }
    }
}
