package unnamed;

/**
 * One client of the recommender client-info reply: its fields in the order of the requested
 * columns.
 */
public final class RecentClientItem {
    public String[] fields;

    /**
     * Keeps the given array itself, not a copy, and always returns true.
     */
    public final boolean parse(String[] fields) {
        this.fields = fields;
        return true;
    }
}
