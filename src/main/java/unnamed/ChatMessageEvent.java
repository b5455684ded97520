package unnamed;

/**
 * Event key: chat message from a manager (payload: ChatMessageItem).
 */
public interface ChatMessageEvent extends EventListener {
}
