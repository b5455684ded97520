package unnamed;

/**
 * Owner that DispatchFunction kind 1 binds each entry to; it declares no members.
 */
public interface ItemSource {
}
