package unnamed;

/**
 * The value ShapeSource.getSource hands out; it declares no members.
 */
public interface InsetsValue {
}
