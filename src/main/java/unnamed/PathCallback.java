package unnamed;

/**
 * Receiver of the shadow parts ProductRegistry.createPath builds.
 */
public final class PathCallback {
    /**
     * One ShapeState per callback, created with it and never replaced.
     */
    public final ShapeState shapeState = new ShapeState();
}
