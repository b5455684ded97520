package unnamed;

/**
 * Frame header that PacketBuilder.reset writes first: two marker bytes and the int length slot at
 * offset 2 (finishPacket patches it). The int 0 written after these bytes completes the 10-byte
 * header, so size counts it too.
 */
public final class PacketHeader {
    /**
     * Only 6 bytes: 2 marker bytes and the 4-byte length slot. The int 0 written next brings size
     * to 10.
     */
    public static final byte[] bytes = {0x42, 0x44, 0, 0, 0, 0};
    public static final int size = 10;
}
