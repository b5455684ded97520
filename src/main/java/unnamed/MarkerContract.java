package unnamed;

/**
 * Marker interface implemented by FlowCollectorStub; it declares no members.
 */
public interface MarkerContract {
}
