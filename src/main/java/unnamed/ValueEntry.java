package unnamed;

/**
 * A product of the spot-price section of the code table.
 */
public final class ValueEntry extends BasePacket {
    public ValueEntry(int kind) {
        // Adds nothing of its own; kind goes unchanged to BasePacket.
        super(kind);
    }
}
