package unnamed;

/**
 * Marker interface extended by TradeRowType; it declares no members.
 */
public interface RowTypeBase {
}
