package unnamed;

/**
 * A toast to show on the main thread; show picks the long duration.
 */
public final class ToastRequest {
    public String text;
    /**
     * When false, the toast uses the short duration.
     */
    public boolean show;
}
