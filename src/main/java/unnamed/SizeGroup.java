package unnamed;

import java.util.ArrayList;

/**
 * A product group of the code table: its id, its parent's id and its products.
 */
public final class SizeGroup {
    public int groupId;
    /**
     * Holds another group's groupId.
     */
    public int parentId;
    /**
     * Starts empty; products are added after construction.
     */
    public final ArrayList<BasePacket> items = new ArrayList<>();
}
