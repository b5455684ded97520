package unnamed;

/**
 * The object FactoryProvider kind 0 creates; it has no state.
 */
public final class DefaultState {
}
