/*
 * Forwards float writes at an index to the static Owner.applyFloat for the stored owner.
 */
package unnamed;

public final class OwnerBridge extends BaseBridge {
    public final Owner owner;

    public OwnerBridge(Owner owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final void setFloatValue(int index, float value) {
        Owner.applyFloat(owner, index, value);
    }
}
