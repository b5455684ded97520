/*
 * Immutable holder pairing an int index with a float value.
 */
package unnamed;

public final class IntFloatPair {

    public final int index;
    public final float value;

    public IntFloatPair(int index, float value) {
        this.index = index;
        this.value = value;
    }
}
