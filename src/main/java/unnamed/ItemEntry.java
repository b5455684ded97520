package unnamed;

/**
 * Entry that DispatchFunction kind 1 binds to its owner; it declares no members.
 */
public interface ItemEntry {
}
