package unnamed;

/**
 * Names and wire values of the protocol's small enumerations. Wire values are value - 1 (the
 * value 0 is never valid), as ProtocolCodes' lookups read them back.
 */
public final class Strings {
    /**
     * This is plain concatenation. For example, format("G", 3) gives "G3", and a null prefix gives
     * "null3".
     */
    public static String format(String prefix, int value) {
        return prefix + value;
    }

    /** Same as format. */
    public static String concat(String prefix, int value) {
        return format(prefix, value);
    }

    /** Stream kind of a message: wire 0..7 gives 1..8 (1 trader, 2 notify, 4 toss, 8 current). */
    public static int kindOf(int code) throws CodeLookupException {
        return ProtocolCodes.lookupCode8(code);
    }

    /** Same as kindOf. */
    public static int toMessageKind(int code) throws CodeLookupException {
        return kindOf(code);
    }

    /**
     * Names stream types 1 to 8. Any other value gives the text "null", not a null reference.
     */
    public static String getStreamTypeName(int streamType) {
        switch (streamType) {
            case 1: return "BDN_STREAM_TRADER_REQUEST";
            case 2: return "BDN_STREAM_TRADER_NOTIFY";
            case 3: return "BDN_STREAM_ORDER";
            case 4: return "BDN_STREAM_TOSS";
            case 5: return "BDN_STREAM_MANAGER_REQUEST";
            case 6: return "BDN_STREAM_MANAGER_NOTIFY";
            case 7: return "BDN_STREAM_CURRENT_REQUEST";
            case 8: return "BDN_STREAM_CURRENT";
            default: return "null";
        }
    }

    public static int encodeFlag(int flag) {
        return ProtocolCodes.requireDecrement(flag);
    }

    /** Side 1 none, 2 buy, 3 sell. */
    public static int encodeSide(int side) {
        return ProtocolCodes.requireDecrement(side);
    }

    public static String sideLabel(int side) {
        switch (side) {
            // Side 1 (none) and any unknown value give an empty label.
            case 2: return "매수";
            case 3: return "매도";
            default: return "";
        }
    }

    /** Side read from the wire (0..2 gives 1..3). */
    public static int mapLength(int code) throws CodeLookupException {
        return ProtocolCodes.lookupCode3(code);
    }

    /** Type of a toss (order result) notification: wire 0..7 gives 1..8; 5 is a contract. */
    public static int toTossType(int code) throws CodeLookupException {
        return ProtocolCodes.lookupCode8(code);
    }

    /** Side of the order a toss reports (0..2 gives 1..3). */
    public static int toHolder(int code) throws CodeLookupException {
        return ProtocolCodes.lookupCode3(code);
    }

    /** Index of product group n (1..6) in ProductRegistry's tables; groupIndex(7) is their count. */
    public static int groupIndex(int group) {
        // For example, group 1 gives index 0, and groupIndex(7) gives 6.
        return ProtocolCodes.requireDecrement(group);
    }
}
