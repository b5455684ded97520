package unnamed;

/**
 * Event key: recommender period profit reply (payload: CountingList of RecommendProfitItem).
 */
public interface RecommendProfitEvent extends EventListener {
}
