/*
 * Callback that receives an event's class together with a source object and a data object.
 */
package unnamed;

public interface EventListener {
    void onEvent(Class<?> eventType, Object source, Object data);
}
