package unnamed;

/**
 * A shadow part of a shape built by ProductRegistry.createPath.
 */
public abstract class ShapePath {
}
