package unnamed;

/**
 * Declares a marker type that extends RowTypeBase and adds no members of its own.
 */
public interface TradeRowType extends RowTypeBase {
}
