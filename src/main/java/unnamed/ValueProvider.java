package unnamed;

/**
 * A Supplier whose value is read through getValue; implementations decide what it returns.
 */
public interface ValueProvider extends Supplier {

    public abstract Object getValue();
}
