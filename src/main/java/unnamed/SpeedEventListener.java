/*
 * Marker subinterface of EventListener that adds no methods of its own.
 */
package unnamed;

public interface SpeedEventListener extends EventListener {
}
