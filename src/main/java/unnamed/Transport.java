/*
 * Declares no members of its own; it only names an EventListener subtype.
 */
package unnamed;

public interface Transport extends EventListener {
}
