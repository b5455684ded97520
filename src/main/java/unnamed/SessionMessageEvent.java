package unnamed;

/**
 * Event key: server message (payload: MsgItem).
 */
public interface SessionMessageEvent extends EventListener {
}
