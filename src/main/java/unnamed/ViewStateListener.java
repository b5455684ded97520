package unnamed;

/**
 * Adds no members to Supplier.
 */
public interface ViewStateListener extends Supplier {

}
