package unnamed;

/**
 * Event key: orderable quantities of a product (payload: OrderVolume).
 */
public interface OrderVolumeEvent extends EventListener {
}
