package unnamed;

/**
 * Base of OwnerBridge: keeps the owner that float values are written to; each bridge decides how
 * setFloatValue reaches it.
 */
public abstract class BaseBridge {
    public final Owner target;

    public BaseBridge(Owner owner) {
        // Fixed for the bridge's life; every write goes to this owner.
        this.target = owner;
    }

    public abstract void setFloatValue(int index, float value);
}
