package unnamed;

/**
 * Event key: the session's connection changed; MainActivity then reloads the user's server
 * setting and reconnects.
 */
public interface ConnectionChangeEvent extends EventListener {
}
