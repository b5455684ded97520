package unnamed;

/**
 * Event key: sign-up result (payload: Integer code, String message).
 */
public interface RegisterResultEvent extends EventListener {
}
