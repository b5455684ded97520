package unnamed;

/**
 * A row of the speed state page: kind 1 an open contract (DecimalRecord), kind 2 an outstanding
 * order (OrderItem).
 */
public abstract class SpeedStateItem {
    /**
     * The state page's action cell settles a row of kind 1 and cancels a row of any other kind.
     */
    public final int kind;

    public SpeedStateItem(int kind) {
        this.kind = kind;
    }

    public abstract int getFlags();

    public abstract String getText();
}
