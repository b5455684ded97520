package unnamed;

public final class PacketSendException extends Exception {
    public final int messageCode;

    public PacketSendException(String message, int messageCode) {
        super(message);
        this.messageCode = messageCode;
    }
}
