/*
 * Extends ValueSource without adding any methods of its own.
 */
package unnamed;

public interface MutableSupplier extends ValueSource {
}
