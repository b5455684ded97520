package unnamed;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Collects the state specs and shapes of a StatefulShapeAppearance; the first shape added (or
 * the one for the empty state spec) is the default shape.
 */
public final class StateListBuilder {
    public int stateCount;
    public ShapeAppearance defaultShape;
    public int[][] stateSpecs;
    public ShapeAppearance[] stateShapes;
    public StatefulCornerSize topLeftCorner;
    public StatefulCornerSize topRightCorner;
    public StatefulCornerSize bottomRightCorner;
    public StatefulCornerSize bottomLeftCorner;

    public StateListBuilder() {
        reset();
    }

    public void reset() {
        this.stateCount = 0;
        // Before any add, the default is an empty ShapeAppearanceModel, yet build still returns
        // null.
        this.defaultShape = new ShapeAppearance(new ShapeAppearanceModel());
        this.stateSpecs = new int[10][];
        this.stateShapes = new ShapeAppearance[10];
        // Corners are cleared as well, so a reset builder keeps no per-corner sizes from earlier
        // use.
        this.topLeftCorner = null;
        this.topRightCorner = null;
        this.bottomRightCorner = null;
        this.bottomLeftCorner = null;
    }

    public void add(int[] stateSpec, ShapeAppearance shape) {
        // The first shape added is the default until a shape with an empty spec, which matches
        // every state, arrives. A later empty spec replaces an earlier one.
        if (this.stateCount == 0 || stateSpec.length == 0) {
            this.defaultShape = shape;
        }
        // When full, the arrays grow by 10 slots, for example from 10 to 20.
        if (this.stateCount >= this.stateSpecs.length) {
            int[][] specs = new int[this.stateCount + 10][];
            ShapeAppearance[] shapes = new ShapeAppearance[this.stateCount + 10];
            System.arraycopy(this.stateSpecs, 0, specs, 0, this.stateCount);
            System.arraycopy(this.stateShapes, 0, shapes, 0, this.stateCount);
            this.stateSpecs = specs;
            this.stateShapes = shapes;
        }
        this.stateSpecs[this.stateCount] = stateSpec;
        this.stateShapes[this.stateCount] = shape;
        this.stateCount++;
    }

    /**
     * Null when no state was added.
     */
    public StatefulShapeAppearance build() {
        return this.stateCount == 0 ? null : new StatefulShapeAppearance(this);
    }
}
