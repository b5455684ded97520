/*
 * An interface extending ViewSource with one accessor returning an InsetsValue.
 */
package unnamed;

public interface ShapeSource extends ViewSource {

    InsetsValue getSource();
}
