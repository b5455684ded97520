package unnamed;

/**
 * An id or token that PacketBuilder.writeIdentifier sends.
 */
public final class Identifier {
    /**
     * Null until assigned; nothing here checks it.
     */
    public String value;
}
