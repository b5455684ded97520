package unnamed;

/**
 * Event key: main banner settings received with the environment (no payload).
 */
public interface BannerEvent extends EventListener {
}
