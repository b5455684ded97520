package unnamed;

/**
 * The shape-mode registry of the main thread.
 */
public final class MainHolder {
    /**
     * Built once when the class is first used, and shared by every caller.
     */
    public static final ProductRegistry instance = new ProductRegistry(1);
}
