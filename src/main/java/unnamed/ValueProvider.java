/*
 * Kotlin Function type with a single abstract method that returns an untyped value.
 */
package unnamed;

import kotlin.Function;

public interface ValueProvider extends Function {

    public abstract Object getValue();
}
