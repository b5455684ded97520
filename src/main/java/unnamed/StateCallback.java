package unnamed;

/**
 * Listener slot of SpeedState; nothing sets one.
 */
public interface StateCallback {
}
