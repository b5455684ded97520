package unnamed;

/**
 * Holds float values by index; applyFloat writes one of them.
 */
public interface Owner {

    void setFloat(int index, float value);

    /**
     * Same as owner.setFloat; a null owner throws NullPointerException.
     */
    static void applyFloat(Owner owner, int index, float value) {
        owner.setFloat(index, value);
    }
}
