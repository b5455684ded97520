package unnamed;

/**
 * Event key: notice list changed (null) or a new notice (payload: NoticeInfo).
 */
public interface NoticeEvent extends EventListener {
}
