/*
 * Marker interface over Kotlin's Function type that adds no methods.
 */
package unnamed;

import kotlin.Function;

public interface ViewStateListener extends Function {

}
