package unnamed;

/**
 * Event key: daily profit reply (payload: EachDayProfitList).
 */
public interface EachDayProfitEvent extends EventListener {
}
