package unnamed;

import android.util.StateSet;

import com.google.android.material.shape.CornerSize;

/**
 * A corner size that depends on view state: the size of the first state spec matching the state
 * set, else baseCorner.
 */
public final class StatefulCornerSize {
    public int stateCount;
    public CornerSize baseCorner;
    public int[][] stateSpecs = new int[10][];
    public CornerSize[] cornerSizes = new CornerSize[10];

    public StatefulCornerSize(CornerSize baseCorner) {
        this.baseCorner = baseCorner;
    }

    public void add(int[] stateSpec, CornerSize cornerSize) {
        // This follows the same default rule as StateListBuilder.add: the first size added, or the
        // last one with an empty spec.
        if (this.stateCount == 0 || stateSpec.length == 0) {
            this.baseCorner = cornerSize;
        }
        if (this.stateCount >= this.stateSpecs.length) {
            int[][] specs = new int[this.stateCount + 10][];
            CornerSize[] sizes = new CornerSize[this.stateCount + 10];
            System.arraycopy(this.stateSpecs, 0, specs, 0, this.stateCount);
            System.arraycopy(this.cornerSizes, 0, sizes, 0, this.stateCount);
            this.stateSpecs = specs;
            this.cornerSizes = sizes;
        }
        this.stateSpecs[this.stateCount] = stateSpec;
        this.cornerSizes[this.stateCount] = cornerSize;
        this.stateCount++;
    }

    public CornerSize getCornerSizeForState(int[] stateSet) {
        // Specs are tried in the order they were added, so an empty spec added early hides every
        // spec after it.
        for (int i = 0; i < this.stateCount; i++) {
            if (StateSet.stateSetMatches(this.stateSpecs[i], stateSet)) {
                return this.cornerSizes[i];
            }
        }
        // Reached only when no spec matches, including when nothing was added.
        return this.baseCorner;
    }
}
